/*
 * Has no fields; the event's type alone tells subscribers it happened.
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 *
 * 登录成功 统一通知
 */
public class LoginSuccessEvent {

    public LoginSuccessEvent() {

    }
}
