/*
 * Pairs one location message with whether it is an ask or a reply. PushMessageReceiver sets reply
 * from the push type and wraps the event in UpdataAskFriendLocationEvent.
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 * 好友征求查看我的位置（reply 为 false），或好友对我的征求的回复（reply 为 true）
 */
public class AskFriendLocationEvent {
    private ReplyAskForFriendLocationMsg locationMsg;
    private boolean reply;

    public AskFriendLocationEvent(ReplyAskForFriendLocationMsg locationMsg, boolean reply) {
        this.locationMsg = locationMsg;
        this.reply = reply;
    }

    public ReplyAskForFriendLocationMsg getLocationMsg() {
        return locationMsg;
    }

    public boolean isReply() {
        return reply;
    }
}
