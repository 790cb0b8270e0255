/*
 * Read-only entry in LoginVO.userFeatures. CacheUtils.canUse treats it as usable when expireTime
 * is later than now or amount is above 0.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

/**
 * 用户已购买的功能：到期时间（毫秒，0 为不限时）或剩余次数
 */
public class UserFeatureVO {
    private FeatureEnum feature;
    private long expireTime;
    private int amount;

    public FeatureEnum getFeature() {
        return feature;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getAmount() {
        return amount;
    }
}
