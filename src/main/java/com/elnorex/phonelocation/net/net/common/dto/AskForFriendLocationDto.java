/*
 * Names the friend whose position is wanted and a numeric locationType, both sent by Gson as JSON
 * fields.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 征求好友同意查看位置
 */
public class AskForFriendLocationDto extends BaseDto {
    private String otherUserName;
    private int locationType;

    public AskForFriendLocationDto(String otherUserName, int locationType) {
        this.otherUserName = otherUserName;
        this.locationType = locationType;
    }
}
