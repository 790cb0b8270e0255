/*
 * Used for password login, plain registration and SMS registration, and also rebuilt by
 * CacheUtils.getUserPassword from the stored credentials. smsCode stays null unless setSmsCode is
 * called, and setSmsCode returns this for chaining.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 登录、注册的账号密码（短信注册时带验证码）
 */
public class RegisterUserDto extends BaseDto {
    private String userName;
    private String password;
    private String smsCode;

    public RegisterUserDto(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public RegisterUserDto setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }
}
