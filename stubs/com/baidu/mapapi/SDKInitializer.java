package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry): the stand-in map
 * needs no key check or native library, so initializing has nothing to do.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
