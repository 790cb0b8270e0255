package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JCollectionAuth (not served by any registry): the stand-in push
 * SDK collects nothing and never wakes itself up, so these switches have nothing to change.
 */
public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
    }
}
