/*
 * Holds keys for stored settings and one shared, mutable list of location-reply messages, from
 * which MainActivity removes an entry when the user opens that friend's location.
 */
package com.elnorex.phonelocation;

import com.elnorex.phonelocation.bean.eventbus.ReplyAskForFriendLocationMsg;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    /**
     * 是否开启了城市计费
     */
    public static final String SAVE_IS_CITY_FREE = "save_is_city_free";
    /**
     * 是否需要验证码
     */
    public static final String SAVE_NEED_SMS_CODE = "save_need_sms_code";


    public static final String SP_IS_FIRST = "sp_is_first";
    public static final String SP_IS_FIRST_PER = "sp_is_first_per";


    public static List<ReplyAskForFriendLocationMsg> agreeMsgList = new ArrayList<>();

}
