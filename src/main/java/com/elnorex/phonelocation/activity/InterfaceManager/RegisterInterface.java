/*
 * Background registration calls that report through EventBus. Sending an SMS code yields a
 * SendSMSEvent, and both registration variants yield a RegisterResponseBean carrying the code and
 * message. None of them checks code 900; each response is passed on as it is.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.SendSMSEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.SendSmsCodeDto;

import de.greenrobot.event.EventBus;

/**
 * 注册：验证码结果以 SendSMSEvent 通知，注册结果以 RegisterResponseBean 通知
 */
public class RegisterInterface {

    public static void getVerificationCode(SendSmsCodeDto dto) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).sendSmsCode(dto);
            // Only the success flag and the message are kept; the response code is dropped.
            EventBus.getDefault().post(new SendSMSEvent(response.success(), response.getMessage()));
        });
    }

    public static void loadRegister(String userName, String password) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).register(new RegisterUserDto(userName, password));
            EventBus.getDefault().post(new RegisterResponseBean(response.getCode(), response.getMessage()));
        });
    }

    public static void registerBySmsCode(String userName, String password, String smsCode) {
        AppExecutors.runNetworkIO(() -> {
            // Same as loadRegister but with the SMS code set on the DTO, whose setter returns the
            // DTO for chaining.
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).registerBySmsCode(new RegisterUserDto(userName, password).setSmsCode(smsCode));
            EventBus.getDefault().post(new RegisterResponseBean(response.getCode(), response.getMessage()));
        });
    }
}
