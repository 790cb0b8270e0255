/*
 * Chooses between one-key login and the login screen from the cached login data's config, after
 * switching to the UI thread.
 */
package com.elnorex.phonelocation.one_click_login;

import android.content.Context;
import android.content.Intent;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.constants.SysConfigEnum;

public class LoginUtil {

    /**
     * 服务器配置开启一键登录时拉起授权页（成功后回调 loginListener），否则打开登录页。可在后台线程调用
     */
    public static void startLogin(Context context, LoginListener loginListener) {
        // All work runs inside the UI-thread runnable, so the config is read when the runnable
        // runs, not when startLogin is called.
        AppExecutors.runOnUi(() -> {
            if (CacheUtils.getLoginData().getConfigBoolean(SysConfigEnum.USE_PHONE_ONEKEY_LOGIN)) {
                // A fresh helper is made on each call, and the listener is given to it before the
                // token request is made.
                OneKeyLoginUtils oneKeyLoginUtils = new OneKeyLoginUtils();
                oneKeyLoginUtils.init(context, loginListener);
                oneKeyLoginUtils.getLoginToken(5000, context);
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }
}
