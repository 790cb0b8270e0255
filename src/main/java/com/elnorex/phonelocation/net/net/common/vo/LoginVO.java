/*
 * Login state as the server returns it and as CacheUtils stores it as JSON. Besides the tokens, it
 * holds a server configuration map, read through getConfig with a fallback value, and the
 * purchased features that CacheUtils.canUse walks through.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.SysConfigEnum;

import java.util.List;
import java.util.Map;

/**
 * 登录信息：token、服务器配置与已购买的功能
 */
public class LoginVO {
    private String userName;
    private String token;
    private String encryptedRefreshToken;
    /**
     * Milliseconds, compared with System.currentTimeMillis; 0 when the reply has no value.
     */
    private long refreshTokenExpireTime;
    private Map<String, String> configs;
    private List<UserFeatureVO> userFeatures;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getEncryptedRefreshToken() {
        return encryptedRefreshToken;
    }

    public void setEncryptedRefreshToken(String encryptedRefreshToken) {
        this.encryptedRefreshToken = encryptedRefreshToken;
    }

    public long getRefreshTokenExpireTime() {
        return refreshTokenExpireTime;
    }

    public void setConfigs(Map<String, String> configs) {
        this.configs = configs;
    }

    public List<UserFeatureVO> getUserFeatures() {
        return userFeatures;
    }

    public void setUserFeatures(List<UserFeatureVO> userFeatures) {
        this.userFeatures = userFeatures;
    }

    public String getConfig(String key, String defaultValue) {
        // Because containsKey is checked, a key present with a null value returns null rather than
        // the default.
        if (configs == null || !configs.containsKey(key)) {
            return defaultValue;
        }
        return configs.get(key);
    }

    public boolean getConfigBoolean(String key, boolean defaultValue) {
        // parseBoolean is true only for "true", ignoring case, so any other stored text, such as
        // "1", reads as false.
        return Boolean.parseBoolean(getConfig(key, String.valueOf(defaultValue)));
    }

    public boolean getConfigBoolean(SysConfigEnum sysConfig) {
        // The enum supplies both the key and the fallback, so an absent entry uses the enum's own
        // default.
        return getConfigBoolean(sysConfig.getKeyName(), sysConfig.getValueBoolean());
    }
}
