/*
 * Holds the server code and message from FriendInterface.dialogRequestFriend. isSucces treats only
 * code 0 as success, so code 1, for example, counts as failure.
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 * 添加好友对话框的请求结果
 */
public class DialogRequestFriendEvent {
    private int code;
    private String msg;

    public DialogRequestFriendEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public boolean isSucces() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }
}
