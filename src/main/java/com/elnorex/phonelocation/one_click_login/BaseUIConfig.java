/*
 * init ignores all three arguments and returns a new instance, and both of its hooks are empty.
 */
package com.elnorex.phonelocation.one_click_login;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 一键登录授权页样式，使用 SDK 默认样式
 */
public class BaseUIConfig {

    public static BaseUIConfig init(int uiType, Context context, PhoneNumberAuthHelper authHelper) {
        return new BaseUIConfig();
    }

    public void configAuthPage() {
    }

    public void onResume() {
    }
}
