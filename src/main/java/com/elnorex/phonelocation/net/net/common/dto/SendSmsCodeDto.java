/*
 * Phone number sent to sendSmsCode, which answers only with code and message.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class SendSmsCodeDto extends BaseDto {
    private String phone;

    public SendSmsCodeDto(String phone) {
        this.phone = phone;
    }
}
