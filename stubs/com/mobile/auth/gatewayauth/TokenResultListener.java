package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-key sign-in SDK's TokenResultListener (not served by any
 * registry): told the TokenRet JSON of a token request.
 */
public interface TokenResultListener {

    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
