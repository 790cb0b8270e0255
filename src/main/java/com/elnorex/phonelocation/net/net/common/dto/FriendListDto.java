/*
 * Shared by friendList and friendRequestList; pageIndex stays 0, the first page, until it is set.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 分页查询（好友列表、好友请求列表），页码从 0 开始
 */
public class FriendListDto extends BaseDto {
    private int pageIndex;

    public FriendListDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }
}
