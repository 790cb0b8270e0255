/*
 * Reads the map_no string resource in the given context's locale.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;

import com.elnorex.phonelocation.R;

public class MapUtil {

    /**
     * 地图页面显示的审图号
     */
    public static String getMapNo(Context context) {
        return context.getString(R.string.map_no);
    }
}
