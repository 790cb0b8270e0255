package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 刷新 token：AES 加密的刷新 token 与 RSA 加密的 AES 密钥
 */
public class AlyunRefreshTokenDto extends BaseDto {
    private String encryptedRefreshToken;
    private String secretKey;

    public AlyunRefreshTokenDto(String encryptedRefreshToken, String secretKey) {
        this.encryptedRefreshToken = encryptedRefreshToken;
        this.secretKey = secretKey;
    }
}
