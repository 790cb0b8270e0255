/*
 * Runs the settings screen. It shows the cached user name, the app version and a support contact,
 * and it has a switch that controls whether friends can see the user's location. It also has rows
 * for the protocol pages, logout and account deletion. The sharing state lives in isSwitch: it is
 * read from the server when the view is built, inverted after each successful set request, and
 * drawn by setSwitch. Network calls run off the main thread and post their results back through
 * AppExecutors.runOnUi, which first checks that the fragment still has an activity. Logout and
 * deletion both wipe the cached credentials and call LoginUtil.startLogin with a callback that
 * starts MainActivity in a new task.
 */
package com.elnorex.phonelocation.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.PhoneLocationJpushManager;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AboutActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.DeleteUserBySelfDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.SetSharingLocationDto;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.net.net.constants.SysConfigEnum;
import com.elnorex.phonelocation.one_click_login.LoginUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

public class SettingFragment extends BaseFragment {
    private RelativeLayout protocolRelative, aboutRelative;
    private TextView btLogout;
    private AppCompatCheckBox radioButton;
    private TextView tvUserType;
    private ImageView ivTrackSwitch;
    private TextView tvLocationStatus;
    /**
     * Last known server-side sharing state, where true means the location can be viewed. It sets
     * the switch image and the status text, and it decides whether a tap asks for confirmation
     * before sending a request.
     */
    private boolean isSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment host adds the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds the views and registers this fragment as the click listener for every row, so all taps
     * go through onClick below. It ends by starting the sharing-state fetch, so the switch shows
     * the server's value and not a default.
     */
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tvQQ)).setText(PublicUtil.metadata("KEFU_QQ"));
        ivTrackSwitch = view.findViewById(R.id.ivTrackSwitch);
        tvLocationStatus = view.findViewById(R.id.tvLocationStatus);
        radioButton = view.findViewById(R.id.radioButton);
        tvUserType = view.findViewById(R.id.tvUserType);
        protocolRelative = view.findViewById(R.id.protocolRelative);
        aboutRelative = view.findViewById(R.id.aboutRelative);
        btLogout = view.findViewById(R.id.btLogout);
        tvUserType = view.findViewById(R.id.tvUserType);

        view.findViewById(R.id.logout_user).setOnClickListener(this);
        protocolRelative.setOnClickListener(this);
        aboutRelative.setOnClickListener(this);
        btLogout.setOnClickListener(this);
        view.findViewById(R.id.privacyRelative).setOnClickListener(this);
        view.findViewById(R.id.rlInfo).setOnClickListener(this);
        view.findViewById(R.id.rlSdk).setOnClickListener(this);

        TextView name = view.findViewById(R.id.tvName);
        // The same cached user name is later compared with the phone number typed to confirm
        // account deletion.
        name.setText(CacheUtils.getUserPassword().getUserName());
        TextView version = view.findViewById(R.id.tvVersion);
        version.setText(PublicUtil.getVersionName());

        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the new value to preferences at once; no save step is needed.
                SharePreferenceUtils.put("is_save_history", isChecked);
            }
        });
        requestGetShareApi();
        // Turning sharing off needs confirmation, and only the first button's callback sends
        // false. Turning it on sends true at once.
        view.findViewById(R.id.ivTrackSwitch).setOnClickListener(v -> {
            if (isSwitch) {
                new DialogTextViewBuilder.Builder(context, "温馨提示", "是否关闭共享数据？\n关闭后，你的好友将不能查看你的位置信息", "是").twoButton("否").listener(new DialogTextViewBuilder.ListenerRealize() {
                    @Override
                    public void oneClick() {
                        requestSetShareApi(false);
                    }
                }).build(true);
            } else {
                requestSetShareApi(true);
            }
        });
    }

    /**
     * 获取共享位置的状态
     */
    private void requestGetShareApi() {
        // The progress indicator is hidden on every branch of the UI callback, but not when the
        // fragment has lost its activity.
        showProgress();
        new Thread(() -> {
            CommonApiService service = HttpUtils.getInstance().getService(CommonApiService.class);
            // The service call returns the response directly on this worker thread. A null result
            // is treated as a failed request below.
            final DataResponse<Boolean> response = service.isUserLocationShared(new IsUserLocationSharedDto(CacheUtils.getLoginData().getUserName()));
            // Views may only be touched on the main thread, so the result is posted back to it
            // before updating the switch. The page may have been left while the request ran.
            AppExecutors.runOnUi(() -> {
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                if (response == null) {
                    T.showShort(getActivity(), "请求失败，请重试");
                    return;
                }
                if (!response.success()) {
                    T.showShort(getActivity(), response.getMessage());
                    return;
                }
                // The switch takes the server's Boolean as is, so the display matches what the
                // server reports.
                isSwitch = response.getData();
                setSwitch();

            });
        }).start();
    }

    /**
     * On success the local state is inverted, not set from isShare. This is correct because
     * callers always ask for the opposite of isSwitch. Example: isSwitch is true, the user
     * confirms, and false is sent; on success isSwitch becomes false and the default switch image
     * and "not viewable" text are shown.
     */
    final void requestSetShareApi(boolean isShare) {
        showProgress();
        new Thread(() -> {
            CommonApiService service = HttpUtils.getInstance().getService(CommonApiService.class);
            final ApiResponse response = service.setShareMyLocation(new SetSharingLocationDto(isShare));
            AppExecutors.runOnUi(() -> {
                // The page may have been left while the request ran.
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                if (response == null) {
                    T.showShort(getActivity(), "请求失败，请重试");
                    return;
                }
                if (!response.success()) {
                    T.showShort(getActivity(), response.getMessage());
                    return;
                }

                isSwitch = !isSwitch;
                setSwitch();
            });
        }).start();

    }

    /**
     * This method touches views, so it must run on the main thread; both callers reach it from
     * runOnUi callbacks.
     */
    private void setSwitch() {
        ivTrackSwitch.setImageResource(isSwitch ? R.drawable.ic_switch_check : R.drawable.ic_switch_default);
        tvLocationStatus.setText(isSwitch ? "（位置可被查看）" : "（位置不被查看）");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user-type label is rebuilt on every resume from CacheUtils.canUse(LOCATION), so it
        // follows the current cached feature rights and not the rights held when the view was
        // created.
        if (tvUserType != null) {
            tvUserType.setText(CacheUtils.canUse(FeatureEnum.LOCATION) ? "Vip用户" : "普通用户");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The integers passed to ProtocolActivity.startIntent choose which
        // page opens; protocolRelative opens the same activity with a plain intent.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.protocolRelative:
                startActivity(new Intent(context, ProtocolActivity.class));
                break;
            case R.id.aboutRelative:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.btLogout:
                logoutDialog();
                break;
            case R.id.privacyRelative://隐私政策
                ProtocolActivity.startIntent(getActivity(), 2);
                break;
            case R.id.rlInfo://个人信息
                ProtocolActivity.startIntent(getActivity(), 4);
                break;
            case R.id.rlSdk:
                ProtocolActivity.startIntent(getActivity(), 5);
                break;
            case R.id.logout_user:
                //注销帐号
                logoutAccoutDialog();
                break;
        }
    }

    //注销帐号
    private void logoutAccoutDialog() {
        // First step of a two-step deletion. This dialog only leads to the input dialog, and
        // Cancel does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("注销帐号将抹去该账号下所有信息，请您认真考虑是否注销，确定注销请点击确定按钮并输入密码");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //显示编辑框，填写密码
                showEditPasswordDialog();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    private void showEditPasswordDialog() {
        // Decides which value the user must type. With phone one-key login configured it is the
        // current phone number; otherwise it is the account password. The enum's own boolean is
        // the default when the config has no entry.
        boolean hasOneKeyLogin = CacheUtils.getLoginData().getConfigBoolean(SysConfigEnum.USE_PHONE_ONEKEY_LOGIN.getKeyName(), SysConfigEnum.USE_PHONE_ONEKEY_LOGIN.getValueBoolean());
        String title = hasOneKeyLogin ? "输入手机号" : "输入密码";
        String tips = hasOneKeyLogin ? "输入当前手机号注销" : "输入帐号的密码";
        DialogFragmentHelper.showEditTextDialog(getActivity(), title, "", tips, value -> {
            // Blank or whitespace-only input is rejected before any other check.
            if (value.trim().equals("")) {
                Toast.makeText(context, "请在输入框输入完成", Toast.LENGTH_SHORT).show();
                return;
            }

            /**
             * 判断用户使用了手机快捷登录时，输入手机号和帐号名称不匹配
             */
            boolean hasOneKeyLogin1 = CacheUtils.getLoginData().getConfigBoolean(SysConfigEnum.USE_PHONE_ONEKEY_LOGIN.getKeyName(), SysConfigEnum.USE_PHONE_ONEKEY_LOGIN.getValueBoolean());
            // In phone mode the input must equal the cached user name exactly, with no trimming,
            // so a number with a trailing space is rejected. In password mode nothing is checked
            // locally, and the text is passed on as typed.
            if (hasOneKeyLogin1 && !value.equals(CacheUtils.getUserPassword().getUserName())) {
                Toast.makeText(context, "输入手机号不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            //请求网络注销用户
            logoutAccount(value);
        });
    }

    /**
     * 注销帐号
     */
    private void logoutAccount(String inputKeyWord) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // In phone mode the DTO gets an empty string, because the typed number was already
                // matched locally. Otherwise it carries the typed password.
                DeleteUserBySelfDto deleteUserBySelfDto = new DeleteUserBySelfDto(CacheUtils.getLoginData().getConfigBoolean(SysConfigEnum.USE_PHONE_ONEKEY_LOGIN) ? "" : inputKeyWord);
                // This runs on the network executor, so the call blocks this thread and not the
                // UI.
                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).deleteUserBySelf(deleteUserBySelfDto);
                // Local data is cleared only after the server confirms deletion. On failure, or
                // with no reply, no message is shown and nothing local changes.
                if (apiResponse != null && apiResponse.success()) {
                    // After the server confirms, the steps run in this order: exit the app, clear
                    // credentials, reset the protocol-read flag, zero the cached coordinates,
                    // unregister push, drop save_time, then start login.
                    MyApplication.exitApp();
                    CacheUtils.setUserNamePassword("", "");
                    SharePreferenceUtils.put("is_read_protocol", false);
                    CacheInteracter interacter = new CacheInteracter(context);
                    interacter.setLatitude(0);
                    interacter.setLongitude(0);
                    //解绑jPush账号
                    PhoneLocationJpushManager.unRegisterJpushManager(context, false);
                    //清除 save_time 记录
                    SharePreferenceUtils.remove("save_time");
                    //重新登录
                    LoginUtil.startLogin(context, () -> {
                        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                        // needed to start MainActivity from it.
                        Intent restartIntent = new Intent(MyApplication.appContext, MainActivity.class);
                        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.appContext.startActivity(restartIntent);
                    });
                }
            }
        });
    }

    /**
     * 退出登录确认弹框。
     */
    private void logoutDialog() {
        // Logout also sets IS_FIRST_LOGIN to true, but unlike deletion it leaves the cached
        // coordinates, the push registration and save_time alone. The dialog cannot be cancelled,
        // so only its two buttons close it.
        new android.app.AlertDialog.Builder(context).setTitle("退出")
                .setMessage("确定退出登陆？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出应用
                        MyApplication.exitApp();
                        CacheUtils.setUserNamePassword("", "");
                        SharePreferenceUtils.put("is_read_protocol", false);
                        SharePreferenceUtils.put("IS_FIRST_LOGIN", true);
                        //重新登录
                        LoginUtil.startLogin(context, () -> {
                            Intent restartIntent = new Intent(MyApplication.appContext, MainActivity.class);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.appContext.startActivity(restartIntent);
                        });
                        // The dialog is dismissed only after exitApp and the login start have been
                        // called.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).setCancelable(false).create().show();

    }

}
