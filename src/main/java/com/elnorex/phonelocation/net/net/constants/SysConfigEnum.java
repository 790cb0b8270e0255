/*
 * Each constant pairs the key name looked up in the server's config with a boolean default value;
 * only the one-key-login switch is declared, and its default is false.
 */
package com.elnorex.phonelocation.net.net.constants;

/**
 * 服务器配置项与默认值
 */
public enum SysConfigEnum {
    USE_PHONE_ONEKEY_LOGIN("use_phone_onekey_login", false);

    private final String keyName;
    private final boolean valueBoolean;

    SysConfigEnum(String keyName, boolean valueBoolean) {
        this.keyName = keyName;
        this.valueBoolean = valueBoolean;
    }

    public String getKeyName() {
        return keyName;
    }

    public boolean getValueBoolean() {
        return valueBoolean;
    }
}
