/*
 * Immutable payment outcome. PayInterface posts it with succeed false and a null orderNo when
 * order creation fails, so a failure event may carry no order number.
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 * 支付步骤结果：成功后按订单号查询订单状态
 */
public class PayEvent {
    private boolean succeed;
    private String orderNo;
    private String msg;

    public PayEvent(boolean succeed, String orderNo, String msg) {
        this.succeed = succeed;
        this.orderNo = orderNo;
        this.msg = msg;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getMsg() {
        return msg;
    }
}
