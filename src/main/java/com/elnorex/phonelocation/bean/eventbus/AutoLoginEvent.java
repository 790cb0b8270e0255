/*
 * Carries one flag, false by default, set through a chainable setter such as new
 * AutoLoginEvent().setSuccess(true).
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 * 启动页自动登录结果
 */
public class AutoLoginEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public AutoLoginEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
