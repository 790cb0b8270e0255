/*
 * Binds the push alias to the logged-in user name and removes it again, optionally stopping push
 * entirely.
 */
package com.elnorex.phonelocation;

import android.content.Context;

import com.elnorex.phonelocation.net.net.CacheUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 以登录的用户名作为推送别名，服务器按用户名推送
 */
public class PhoneLocationJpushManager {
    /**
     * The same sequence is used for set and delete, and JPush echoes it back in its alias
     * callback.
     */
    private static final int SEQUENCE = 1;

    public static void registerJpushManager(Context context) {
        // Reads the name cached by CacheUtils.setUserNamePassword, so call this only after a login
        // has stored it.
        JPushInterface.setAlias(context, SEQUENCE, CacheUtils.getUserPassword().getUserName());
    }

    /**
     * @param stopPush 同时停止推送服务
     */
    public static void unRegisterJpushManager(Context context, boolean stopPush) {
        JPushInterface.deleteAlias(context, SEQUENCE);
        if (stopPush) {
            JPushInterface.stopPush(context);
        }
    }
}
