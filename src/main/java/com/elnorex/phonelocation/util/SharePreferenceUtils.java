/*
 * put picks the editor method from the value's runtime type and saves with apply, get picks the
 * getter from the default's type, and remove deletes one key.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorex.phonelocation.MyApplication;

/**
 * 应用唯一的 SharedPreferences 文件；按默认值的类型读取
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "phone_location";

    private static SharedPreferences getSp() {
        return MyApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, Double included, fails the String cast with ClassCastException; null
            // is stored as a null string, which removes the key.
            editor.putString(key, (String) object);
        }
        // apply writes to disk in the background, but the new value is visible to get at once.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null or String default falls through to here; reading a key stored under another type
        // throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
