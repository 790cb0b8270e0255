/*
 * Shows the app name and, prefixed with 版本, the version name, under a toolbar with a title and a
 * back arrow.
 */
package com.elnorex.phonelocation.activity;

import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.PublicUtil;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("关于我们");
        ((TextView) findViewById(R.id.tvName)).setText(PublicUtil.getAppName());
        ((TextView) findViewById(R.id.tvVersion)).setText("版本 " + PublicUtil.getVersionName());
    }
}
