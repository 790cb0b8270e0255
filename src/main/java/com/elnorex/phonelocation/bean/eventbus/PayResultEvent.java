/*
 * Built with chained setters that each return this, for example new
 * PayResultEvent().setSuccess(true).setResult(text).
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 * 订单最终状态
 */
public class PayResultEvent {
    private boolean success;
    private String result;

    public PayResultEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public String getResult() {
        return result;
    }

    public PayResultEvent setResult(String result) {
        this.result = result;
        return this;
    }
}
