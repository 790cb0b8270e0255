/*
 * Callback with a single success method; no failure or cancel callback is declared.
 */
package com.elnorex.phonelocation.one_click_login;

public interface LoginListener {
    void onLoginSuccess();
}
