/*
 * Value object for one location request or reply, compared by all three of its fields.
 */
package com.elnorex.phonelocation.bean.eventbus;

import java.util.Objects;

/**
 * 好友的位置查看请求或对我请求的回复；按内容比较，Constants.agreeMsgList 靠 equals 移除
 */
public class ReplyAskForFriendLocationMsg {
    private String friendUserName;
    private String requestCode;
    private boolean agreement;

    public ReplyAskForFriendLocationMsg(String friendUserName, String requestCode, boolean agreement) {
        this.friendUserName = friendUserName;
        this.requestCode = requestCode;
        this.agreement = agreement;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public boolean getAgreement() {
        return agreement;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReplyAskForFriendLocationMsg)) return false;
        ReplyAskForFriendLocationMsg that = (ReplyAskForFriendLocationMsg) o;
        // Objects.equals accepts null names or codes. Two messages from different pushes with the
        // same name, code and agreement are equal, so List.remove drops the first equal entry.
        return agreement == that.agreement && Objects.equals(friendUserName, that.friendUserName) && Objects.equals(requestCode, that.requestCode);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal messages get equal hash codes.
        return Objects.hash(friendUserName, requestCode, agreement);
    }
}
