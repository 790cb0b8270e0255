package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-key sign-in SDK's PreLoginResultListener (not served by any
 * registry): told how the number pre-fetch went.
 */
public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String msg);
}
