/*
 * Body for both lastLocation and updateLocationTime; setOtherUserName returns this so it can be
 * chained after construction.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 查询好友最后位置；不设置好友时为自己
 */
public class LastLocationDto extends BaseDto {
    private String otherUserName;

    public LastLocationDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }
}
