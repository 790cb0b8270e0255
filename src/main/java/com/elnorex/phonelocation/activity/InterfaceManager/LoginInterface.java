/*
 * Two background login paths, one by password and one by one-key token. Each caches the returned
 * LoginVO and the user name through CacheUtils on success, before any event is posted.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.eventbus.LoginSuccessEvent;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.OneKeyLoginDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;

/**
 * 登录：账号密码登录结果以 LoginResponseBean 通知，一键登录成功以 LoginSuccessEvent 通知
 */
public class LoginInterface {

    public static void Login(String userName, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto(userName, password));
            if (response.success()) {
                // Caching comes before the post, so a subscriber reacting to the event already
                // finds the new login data and credentials.
                CacheUtils.setLoginData(response.getData());
                CacheUtils.setUserNamePassword(userName, password);
            }
            // Posted for every outcome, and the subscriber checks the code. A failure leaves the
            // cache untouched.
            EventBus.getDefault().post(new LoginResponseBean(response.getCode(), response.getMessage()));
        });
    }

    public static void loginOneClick(String token) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class).alyunOneKeyLogin(new OneKeyLoginDto(token));
            if (response.success()) {
                CacheUtils.setLoginData(response.getData());
                // One-key login supplies no password, so the password is stored empty next to the
                // user name returned by the server.
                CacheUtils.setUserNamePassword(response.getData().getUserName(), "");
                EventBus.getDefault().post(new LoginSuccessEvent());
            } else {
                // Failure posts no event. The server message is shown as a toast with the
                // application context, switched to the UI thread because the lambda runs on the
                // network thread.
                AppExecutors.runOnUi(() -> T.showShort(MyApplication.appContext, response.getMessage()));
            }
        });
    }
}
