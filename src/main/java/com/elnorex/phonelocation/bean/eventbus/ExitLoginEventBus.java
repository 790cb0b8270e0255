/*
 * Has no fields; subscribers react to this event's type alone.
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 *
 * 退出登录的事件bus 统一通知
 */
public class ExitLoginEventBus {

    public ExitLoginEventBus() {

    }
}
