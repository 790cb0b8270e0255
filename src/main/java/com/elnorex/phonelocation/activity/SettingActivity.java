/*
 * Shows a blue toolbar titled "设置" and fills the fragment container with a SettingFragment.
 */
package com.elnorex.phonelocation.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.SettingFragment;

/**
 *  setting
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        // The toolbar and its title text are recolored only when the layout contains a toolbar.
        if (mToolbar != null) {
            mToolbar.setBackgroundResource(R.color.blue);
            ((TextView) findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.ad_prefix_white));
        }

        showBack();
        setTitle("设置");

        // replace leaves a single SettingFragment in the container; commitAllowingStateLoss
        // commits even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingFragment()).commitAllowingStateLoss();
    }
}
