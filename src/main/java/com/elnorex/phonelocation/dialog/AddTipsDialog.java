/*
 * Reuses ShowAddFriendTipsDialog and replaces only its message and confirm button text after the
 * parent constructor runs.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;

/**
 * 号码已注册但还不是好友：提示添加好友
 */
public class AddTipsDialog extends ShowAddFriendTipsDialog {

    public AddTipsDialog(Context context) {
        super(context);
        setDesMessage("该号码还不是您的好友，添加好友并征得对方同意后才能查看位置，是否添加？");
        setOkButtonText("添加");
    }
}
