/*
 * Friend entry from friendList pages, holding the account name and the friend's remark.
 */
package com.elnorex.phonelocation.net.net.common.vo;

/**
 * 好友
 */
public class UserVO {
    private String userName;
    private String friendRemark;

    public String getUserName() {
        return userName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }
}
