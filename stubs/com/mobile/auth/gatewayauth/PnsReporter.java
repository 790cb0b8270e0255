package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-key sign-in SDK's PnsReporter (not served by any registry): the
 * stand-in SDK writes no log, so there is nothing to switch.
 */
public class PnsReporter {

    public void setLoggerEnable(boolean enable) {
    }
}
