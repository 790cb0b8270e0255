/*
 * Payment is needed unless the cached cityFree flag was stored as true; an absent flag counts as
 * false.
 */
package com.elnorex.phonelocation.help;

import com.elnorex.phonelocation.util.SharePreferenceUtils;

/**
 * 付费判断：所在城市免费（服务器回复，HomeFragment 保存为 cityFree）时不需付费
 */
public class FreeExpireHelp {

    public static boolean isNeedPay() {
        return !(Boolean) SharePreferenceUtils.get("cityFree", false);
    }
}
