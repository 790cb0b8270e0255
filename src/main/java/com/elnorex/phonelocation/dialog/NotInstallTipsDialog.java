/*
 * Single-button notice that the number has no account yet; hiding the cancel button leaves only
 * the OK button.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.view.View;

import com.elnorex.phonelocation.R;

/**
 * 号码还未注册：提示邀请对方安装
 */
public class NotInstallTipsDialog extends AcceptDialog {

    public NotInstallTipsDialog(Context context) {
        super(context);
        setDesMessage("该号码还未注册，请邀请对方安装并注册后再查看位置");
        setOkButtonText("知道了");
        findViewById(R.id.bt_cancel).setVisibility(View.GONE);
    }
}
