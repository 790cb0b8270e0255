/*
 * Base reply shape from the server, either filled by Gson from the JSON reply or built by
 * HttpUtils with code -1 when the request fails.
 */
package com.elnorex.phonelocation.net.net;

/**
 * 服务器统一返回：code 为 0 表示成功，900 表示登录失效
 */
public class ApiResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean success() {
        return code == 0;
    }
}
