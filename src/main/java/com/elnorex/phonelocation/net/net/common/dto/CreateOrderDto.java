/*
 * Body for createOrder; the OrderVO reply then goes to PayDao.pay together with the same payType.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

/**
 * 下单：商品、支付方式与联系手机
 */
public class CreateOrderDto extends BaseDto {
    private long productId;
    private PayTypeEnum payType;
    private String phone;

    public CreateOrderDto(long productId, PayTypeEnum payType, String phone) {
        this.productId = productId;
        this.payType = payType;
        this.phone = phone;
    }
}
