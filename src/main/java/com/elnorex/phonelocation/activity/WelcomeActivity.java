/*
 * Splash screen that decides where the user goes after launch. A fresh install first shows a
 * consent dialog; after consent, or straight away on later runs, initConfig starts the login and
 * third-party SDKs and asks WelecomeInterface for server config, whose reply arrives as a
 * ConfigEvent. On success the config is cached in LoginVO and autoLogin either logs in with the
 * saved account or, with none saved, sends the user to the login flow. Results pass through a
 * main-thread Handler so the splash stays for about 1.5 s measured from the start of autoLogin.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.elnorex.phonelocation.Constants;
import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.dialog.FirstProtocolDialog;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AlyunRefreshTokenDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.constants.SysConfigEnum;
import com.elnorex.phonelocation.one_click_login.LoginUtil;
import com.elnorex.phonelocation.one_click_login.OneKeyLoginUtils;
import com.elnorex.phonelocation.util.AESUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.RSAUtil;
import com.elnorex.phonelocation.util.SPUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class WelcomeActivity extends BaseActivity {

    /**
     * Set in autoLogin; both delayed messages subtract the time since then from 1500 ms.
     */
    private long mTime = 0L;
    /**
     * what 0 means no saved account and what 1 carries the AutoLoginEvent; both call
     * WelecomeInterface.newDeviceUser before moving on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://本地无保存账号
                    WelecomeInterface.newDeviceUser();
                    LoginUtil.startLogin(context, () -> {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    });
                    break;
                case 1://等待login登录成功发送AutoLoginEvent
                    WelecomeInterface.newDeviceUser();
                    AutoLoginEvent event = (AutoLoginEvent) msg.obj;
                    // A missing or failed result falls back to the interactive login, whose
                    // callback opens the main screen and closes this one.
                    if (event == null || !event.isSuccess()) {
                        LoginUtil.startLogin(context, () -> {
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            finish();
                        });
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate because requestWindowFeature must come before any content
        // view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        // Registered before initConfig sends the config request, so ConfigEvent and AutoLoginEvent
        // replies reach this screen.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tvName)).setText(PublicUtil.getAppName());
        // SP_IS_FIRST defaults to true, so a fresh install shows the consent dialog. Third-party
        // SDKs are not initialized until the user consents.
        if ((Boolean) SPUtils.getParam(Constants.SP_IS_FIRST, true)) {
            //show dialog
            showProtocolDialog();
        } else {
            initConfig();
        }
    }

    /**
     * 同意隐私政策
     */
    private void showProtocolDialog() {
        // Consent saves both flags and then initializes; reject closes the splash without starting
        // any SDK.
        new FirstProtocolDialog(context).setListener(new FirstProtocolDialog.ProtocolClickListener() {
            @Override
            public void onConsent() {
                SharePreferenceUtils.put("is_read_protocol", true);
                // Cleared so later launches skip the dialog and go straight to initConfig.
                SPUtils.setParam(Constants.SP_IS_FIRST, false);
                initConfig();
            }

            @Override
            public void onReject() {
                finish();
            }
        }).show();
    }

    /**
     * Order: one-click login setup, third-party SDKs, then the config request whose reply drives
     * the rest through configEventBus.
     */
    private void initConfig() {
        OneKeyLoginUtils oneKeyLoginUtils = new OneKeyLoginUtils();
        oneKeyLoginUtils.init(this, null);
        initAll();
        WelecomeInterface.getConfig();
    }

    /**
     * 网络请求结果返回
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void configEventBus(ConfigEvent event) {
        // Type 0 means no network and 1 a failed request; both only show a toast, so the splash
        // stays with no navigation. Any other type is success.
        if (event.getType() == 0) {
            Toast.makeText(this, "网络未打开，请打开网络重试", Toast.LENGTH_SHORT).show();
        } else if (event.getType() == 1) {
            Toast.makeText(this, "请求配置失败，请重新打开App", Toast.LENGTH_SHORT).show();
        } else {
            //获取配置信息成功
            Map<String, String> map = event.getMap();
            if (map != null && map.containsKey("need_sms_verification_code")) {
                // parseBoolean yields true only for "true" in any letter case, so "1" or "yes"
                // stores false.
                SharePreferenceUtils.put("need_sms_verification_code", Boolean.parseBoolean(event.getMap().get("need_sms_verification_code")));
            } else {
                SharePreferenceUtils.put("need_sms_verification_code", false);
            }

            /**
             * 本地化配置
             */
            LoginVO loginVO = CacheUtils.getLoginData();
            // The whole config map is written into the cached login data before autoLogin, because
            // login reads USE_PHONE_ONEKEY_LOGIN from that cache.
            loginVO.setConfigs(event.getMap());
            CacheUtils.setLoginData(loginVO);
            autoLogin();
        }
    }

    /**
     * 初始化第三方
     */
    private void initAll() {
        OneKeyLoginUtils oneKeyLoginUtils = new OneKeyLoginUtils();
        oneKeyLoginUtils.init(this, null);
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        MyApplication.getAppContext().initMap();
        initUmeng();
        //极光
        JCollectionAuth.setAuth(context.getApplicationContext(), true);
        JPushInterface.init(context.getApplicationContext());
        // 关闭自启动
        JCollectionAuth.enableAutoWakeup(context.getApplicationContext(), false);
        JPushInterface.setLinkMergeEnable(context.getApplicationContext(), false);
    }

    /**
     * umeng
     */
    private String initUmeng() {
        // The channel comes from manifest metadata; "360" becomes "c360", and that value is then
        // used as a metadata key to get the channel passed to init.
        String channel = PublicUtil.metadata("UMENG_CHANNEL");
        if ("360".equals(channel)) {
            channel = "c360";
        }
        // Collection of ICCID, IMSI and IMEI is turned off before init runs.
        UMConfigure.enableIccidCollection(false);
        UMConfigure.enableImsiCollection(false);
        UMConfigure.enableImeiCollection(false);
        UMConfigure.init(this, PublicUtil.metadata("UMENG_APPKEY"), PublicUtil.metadata(channel), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        return channel;
    }

    /**
     * 自动登陆
     */
    private void autoLogin() {
        // Start of the minimum splash time used by both delayed messages.
        mTime = System.currentTimeMillis();
        String userName = CacheUtils.getUserPassword().getUserName();
        String userPwd = CacheUtils.getUserPassword().getPassword();
        if (!TextUtils.isEmpty(userName)) {
            login(userName, userPwd);
        } else {
            // Remaining wait is 1500 ms minus elapsed, floored at 0: 200 ms elapsed gives 1300 ms,
            // 1800 ms elapsed gives 0. Removing earlier what-0 messages leaves at most one
            // pending.
            long time = 1500 - (System.currentTimeMillis() - mTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, time < 0 ? 0 : time);
        }
    }

    /**
     * 运营商一键登录或账号密码登录
     */
    private void login(String userName, String userPwd) {
        // The config flag picks the path: a valid refresh token logs in silently, a missing one
        // opens one-key login, and with the flag off a password login is sent whose reply arrives
        // as AutoLoginEvent.
        if (CacheUtils.getLoginData().getConfigBoolean(SysConfigEnum.USE_PHONE_ONEKEY_LOGIN)) {
            //运营商一键登录，有刷新token就刷新token，没有就拉取一键登录页面
            if (CacheUtils.isRefreshTokenValid()) {//运营商刷新token有效通过刷新token登录
                refreshToken(CacheUtils.getLoginData().getEncryptedRefreshToken());
            } else {
                LoginUtil.startLogin(this, () -> {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                });
            }
        } else {
            WelecomeInterface.Login(userName, userPwd);
        }
    }

    /**
     * Runs on the network IO thread with a new AES key each call: the key is sent RSA-encrypted
     * and the token AES-encrypted, and the refresh token in the reply is decrypted with the same
     * key before the login data is cached. Navigation goes back to the UI thread; an exception
     * shows a toast there, and a non-success reply leaves the splash as it is.
     */
    public void refreshToken(String encryptedRefreshToken) {
        AppExecutors.runNetworkIO(() -> {
            try {
                String secretKey = AESUtil.generateKey();
                String secretKeyBase64 = RSAUtil.encrypt(secretKey);
                String result = AESUtil.encrypt(encryptedRefreshToken, secretKey);
                DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class).alyunRefreshToken(new AlyunRefreshTokenDto(result, secretKeyBase64));
                if (response.success()) {
                    LoginVO loginVO = response.getData();
                    loginVO.setEncryptedRefreshToken(AESUtil.decrypt(loginVO.getEncryptedRefreshToken(), secretKey));
                    CacheUtils.setLoginData(loginVO);
                    AppExecutors.runOnUi(() -> {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    });
                    Log.e("url", "刷新token成功");
                }
            } catch (Exception e) {
                AppExecutors.runOnUi(() -> Toast.makeText(this, "登录失败，请退出重试", Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            }
        });
    }

    /**
     * 登录返回结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent event) {
        // Same 1500 ms window from mTime: a reply 900 ms after autoLogin waits 600 ms more. A
        // pending what-1 message is dropped so only the latest result is handled.
        long time = 1500 - (System.currentTimeMillis() - mTime);
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = event;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, time < 0 ? 0 : time);
    }

    @Override
    protected void onDestroy() {
        // Clearing all handler messages stops a delayed navigation from firing after destroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

}
