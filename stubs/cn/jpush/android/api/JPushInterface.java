package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JPushInterface (not served by any registry): there is no push
 * connection here; it keeps the alias set for this device, which getAlias reads back.
 */
public class JPushInterface {
    private static String sAlias;

    // 没有推送连接，初始化、设置和停止都无事可做
    public static void init(Context context) {
    }

    public static void setLinkMergeEnable(Context context, boolean enable) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    public static String getAlias() {
        return sAlias;
    }
}
