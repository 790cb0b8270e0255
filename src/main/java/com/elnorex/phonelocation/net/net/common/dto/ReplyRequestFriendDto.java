/*
 * Names the user whose friend request is being answered and carries the boolean answer to
 * replyFriendRequest.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 同意或拒绝好友请求
 */
public class ReplyRequestFriendDto extends BaseDto {
    private String otherUserName;
    private boolean agreement;

    public ReplyRequestFriendDto(String otherUserName, boolean agreement) {
        this.otherUserName = otherUserName;
        this.agreement = agreement;
    }
}
