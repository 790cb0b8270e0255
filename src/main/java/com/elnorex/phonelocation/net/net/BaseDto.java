/*
 * Each request object copies the cached login token when it is built; before any login the token
 * is null.
 */
package com.elnorex.phonelocation.net.net;

/**
 * 所有请求体的基类，携带登录 token
 */
public class BaseDto {
    private String token = CacheUtils.getLoginData().getToken();
}
