/*
 * Immutable result of an SMS code request: a success flag and the server message to show.
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 * 发送短信验证码结果
 */
public class SendSMSEvent {
    private boolean success;
    private String msg;

    public SendSMSEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
