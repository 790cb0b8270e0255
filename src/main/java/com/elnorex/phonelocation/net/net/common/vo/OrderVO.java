/*
 * Order returned by createOrder and orderStatus. PayDao reads orderNo and payInfo, and payStatus
 * tells the caller where the order stands.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.PayStatusEnum;

/**
 * 订单：payInfo 为支付宝的订单串，或微信 PayReq 参数的 JSON
 */
public class OrderVO {
    private String orderNo;
    private PayStatusEnum payStatus;
    private String payInfo;

    public String getOrderNo() {
        return orderNo;
    }

    public PayStatusEnum getPayStatus() {
        return payStatus;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
