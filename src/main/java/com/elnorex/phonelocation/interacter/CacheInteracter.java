/*
 * Keeps your own last known latitude and longitude in shared preferences as strings and parses
 * them back as doubles. Each getter returns 0.0 when nothing was stored.
 */
package com.elnorex.phonelocation.interacter;

import android.content.Context;

import com.elnorex.phonelocation.util.SharePreferenceUtils;

/**
 * 缓存的自己最近一次位置
 */
public class CacheInteracter {

    public CacheInteracter(Context context) {
    }

    public double getLatitude() {
        // String.valueOf and parseDouble round-trip a double exactly, so 31.2304 is stored and
        // read back as 31.2304.
        return Double.parseDouble((String) SharePreferenceUtils.get("cache_latitude", "0"));
    }

    public void setLatitude(double latitude) {
        SharePreferenceUtils.put("cache_latitude", String.valueOf(latitude));
    }

    public double getLongitude() {
        return Double.parseDouble((String) SharePreferenceUtils.get("cache_longitude", "0"));
    }

    public void setLongitude(double longitude) {
        SharePreferenceUtils.put("cache_longitude", String.valueOf(longitude));
    }
}
