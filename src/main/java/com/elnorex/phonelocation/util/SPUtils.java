/*
 * Thin pass-through to SharePreferenceUtils; the default's type still picks which getter runs.
 */
package com.elnorex.phonelocation.util;

public class SPUtils {

    public static void setParam(String key, Object object) {
        SharePreferenceUtils.put(key, object);
    }

    public static Object getParam(String key, Object defaultObject) {
        return SharePreferenceUtils.get(key, defaultObject);
    }
}
