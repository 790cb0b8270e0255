/*
 * Declares the two in-app payment channels, one constant per channel.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum PayTypeEnum {
    ALIPAY_APP,
    WXPAY_APP
}
