/*
 * Wraps a numeric code and a message in a Head whose resultCode is the code as text, so 0 becomes
 * "0" for the string check.
 */
package com.elnorex.phonelocation.net;

/**
 * 登录结果：head.resultCode 为 "0" 表示成功
 */
public class LoginResponseBean {
    private Head head;

    public LoginResponseBean(int code, String message) {
        head = new Head(String.valueOf(code), message);
    }

    public Head getHead() {
        return head;
    }

    /**
     * Immutable pair of result code and message, also reused by RegisterResponseBean.
     */
    public static class Head {
        private String resultCode;
        private String resultMsg;

        public Head(String resultCode, String resultMsg) {
            this.resultCode = resultCode;
            this.resultMsg = resultMsg;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }
    }
}
