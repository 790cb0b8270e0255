/*
 * Gson fills the fields from JSON keys of the same names, and there are no setters.
 */
package com.elnorex.phonelocation.bean;

/**
 * 推送消息（自定义消息内容为此 JSON），好友请求列表的每一项也是它
 */
public class JPushBean {
    /**
     * PushMessageReceiver matches these four values and ignores any other type.
     */
    public static final String TYPE_REQUEST_FRIEND = "request_friend";
    public static final String TYPE_ACCEPT_FRIEND = "accept_friend";
    public static final String TYPE_ASK_LOCATION = "ask_location";
    public static final String TYPE_REPLY_LOCATION = "reply_location";

    private String type;
    private String friendUserName;
    private String friendRemark;
    private String requestCode;
    /**
     * PushMessageReceiver stores a message in Constants.agreeMsgList only when this is true on a
     * reply_location push.
     */
    private boolean agreement;

    public String getType() {
        return type;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public boolean isAgreement() {
        return agreement;
    }
}
