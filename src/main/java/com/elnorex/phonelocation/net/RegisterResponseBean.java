/*
 * Same shape as LoginResponseBean; reusing its Head means both results are read the same way, with
 * the int code stored as text.
 */
package com.elnorex.phonelocation.net;

/**
 * 注册结果：head.resultCode 为 "0" 表示成功
 */
public class RegisterResponseBean {
    private LoginResponseBean.Head head;

    public RegisterResponseBean(int code, String message) {
        head = new LoginResponseBean.Head(String.valueOf(code), message);
    }

    public LoginResponseBean.Head getHead() {
        return head;
    }
}
