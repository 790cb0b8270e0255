package com.elnorex.phonelocation.bean.eventbus;

/**
 * 登录失效（服务器返回 900）
 */
public class TokenEvent {
}
