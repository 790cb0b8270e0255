/*
 * Sends the asking user's name, the request code and whether the request is granted to
 * replyAskForFriendLocation.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 回复好友的位置查看请求
 */
public class ReplyAskForFriendLocationDto extends BaseDto {
    private String otherUserName;
    private String requestCode;
    private boolean agreement;

    public ReplyAskForFriendLocationDto(String otherUserName, String requestCode, boolean agreement) {
        this.otherUserName = otherUserName;
        this.requestCode = requestCode;
        this.agreement = agreement;
    }
}
