package com.elnorex.phonelocation.bean.eventbus;

/**
 * 好友列表有变化，需要刷新
 */
public class RequestFriendEvent {
}
