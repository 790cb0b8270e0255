/*
 * Wraps one AskFriendLocationEvent unchanged, giving it a separate event type for subscribers.
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 * 推送线程收到的位置征求，由 MainActivity 在主线程转发
 */
public class UpdataAskFriendLocationEvent {
    private AskFriendLocationEvent event;

    public UpdataAskFriendLocationEvent(AskFriendLocationEvent event) {
        this.event = event;
    }

    public AskFriendLocationEvent getEvent() {
        return event;
    }
}
