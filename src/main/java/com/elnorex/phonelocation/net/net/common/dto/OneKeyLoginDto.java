/*
 * Carries the access token to alyunOneKeyLogin, whose LoginVO reply holds the refresh token
 * fields.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 运营商一键登录的 token
 */
public class OneKeyLoginDto extends BaseDto {
    private String accessToken;

    public OneKeyLoginDto(String accessToken) {
        this.accessToken = accessToken;
    }
}
