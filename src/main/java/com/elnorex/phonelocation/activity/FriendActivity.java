/*
 * Shows a friend list for one phone number. startIntent stores the number as the "phoneNumber"
 * extra, and initView reads it back and passes it to a FriendFragment placed in the container.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.FriendFragment;

public class FriendActivity extends BaseActivity implements View.OnClickListener {
    public static void startIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, FriendActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_friend;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("我的好友");
        // commitAllowingStateLoss lets the fragment swap go through even if the activity state was
        // already saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, FriendFragment.newInstance(getIntent().getStringExtra("phoneNumber")))
                .commitAllowingStateLoss();
    }
}
