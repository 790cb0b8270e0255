package com.baidu.lbsapi;

import android.content.Context;

/**
 * Stand-in for the Baidu panorama SDK's BMapManager (not served by any registry): there is no key
 * to check, so init always reports permission state 0 (granted) and the user is never illegal.
 */
public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        listener.onGetPermissionState(0);
        return true;
    }

    public static boolean isIllegalPanoSDKUser() {
        // 只会报告状态 0，所以从不非法
        return false;
    }
}
