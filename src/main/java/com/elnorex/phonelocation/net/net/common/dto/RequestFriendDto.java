/*
 * Shared by requestFriend and isNotFriend. The setters return this, so a request can be built as
 * new RequestFriendDto().setOtherUserName(n).setFriendRemark(r). Fields left null are omitted by
 * Gson.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 添加好友（及查询是否已是好友）
 */
public class RequestFriendDto extends BaseDto {
    private String otherUserName;
    private String friendRemark;

    public RequestFriendDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public RequestFriendDto setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        return this;
    }
}
