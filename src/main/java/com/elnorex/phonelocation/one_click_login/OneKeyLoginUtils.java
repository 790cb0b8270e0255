/*
 * Runs a one-tap phone-number login through the gateway auth SDK. init takes an optional LOGIN_KEY
 * metadata value in place of AUTH_SECRET, then sdkInit builds the token listener, gets the helper,
 * sets the secret and starts prefetching the number with a 5000 ms timeout. getLoginToken needs
 * the helper and listener that init creates: it subscribes this object to EventBus, styles the
 * auth page through BaseUIConfig and asks for a token while a spinner shows. A 600000 result sends
 * the token to LoginInterface.loginOneClick, and a later LoginSuccessEvent closes the page and
 * calls the LoginListener. A failure shows a toast and tears the page down.
 */
package com.elnorex.phonelocation.one_click_login;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.bean.eventbus.LoginSuccessEvent;
import com.elnorex.phonelocation.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OneKeyLoginUtils {
    private static final String TAG = "lhp";
    /**
     * Passed to BaseUIConfig.init to pick the page style; nothing in this class changes it from 0.
     */
    private int mUIType = 0;//登录页样式类型
    /**
     * Created on the first showLoadingDialog call and reused after that, so it stays bound to the
     * context of that first call.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set by sdkInit and cleared by loginEvent, so init must run again before another
     * getLoginToken after a successful login.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private BaseUIConfig mUIConfig;
    private LoginListener loginListener;

    /**
     * Static, so a LOGIN_KEY value read by one instance replaces the secret for every later
     * instance.
     */
    public static String AUTH_SECRET = "YOUR_ALIYUN_AUTH_SECRET";//阿里云一键登录SDK密钥，可被 LOGIN_KEY 元数据覆盖

    public void init(Context context, LoginListener loginListener) {
        this.loginListener = loginListener;
        String authSecret = PublicUtil.metadata("LOGIN_KEY");
        // A null or empty metadata value keeps the current secret.
        if (!TextUtils.isEmpty(authSecret)) AUTH_SECRET = authSecret;
        sdkInit(AUTH_SECRET, context);//一键登录初始化

    }

    /**
     * 注意需要先在阿里云创建应用包名签名获取SDK密钥，否则无法登录
     * @param authSecret SDK密钥
     */
    public void sdkInit(String authSecret, Context context) {
        /*
         * 预取号、获取token回调监听初始化
         * @Param
         * onTokenSuccess 成功回调
         * onTokenFailed 失败回调
         * */
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // The spinner is hidden on every success callback, including those that carry no
                // token.
                hideLoadingDialog();
                Log.e(TAG, "获取token成功：" + s);
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // The listener sees more than one code: 600001 is only logged, and only 600000
                    // carries a token that is passed on.
                    if ("600001".equals(ret.getCode())) { //唤起授权页成功
                        Log.i(TAG, "唤起授权页成功：" + s);
                    }

                    if ("600000".equals(ret.getCode())) {
                        Log.i(TAG, "获取token成功：" + s + "   " + mPhoneNumberAuthHelper + "   ");
                        LoginInterface.loginOneClick(ret.getToken());

                    }

                } catch (Exception e) {
                    // A result that can't be parsed is only logged, and no login request is sent.
                    e.printStackTrace();
                    hideLoadingDialog();

                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                // The SDK's own loading state is cleared as well as this class's spinner, so
                // neither stays on screen after a failure.
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // A result whose code is null throws here, and the catch below skips the
                    // toast; the teardown after the catch still runs.
                    if (ret != null && ret.getCode().equals("600008")) {
                        Toast.makeText(context, "请开启移动网络后重试", Toast.LENGTH_SHORT).show();
                    } else if (ret != null && ret.getCode().equals("600011")) {
                        Toast.makeText(context, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    } else if (ret != null && ret.getCode().equals("600012")) {
                        Toast.makeText(context, "预取号失败，请检查手机时间设置是否正确", Toast.LENGTH_SHORT).show();
                    } else if (ret != null) {
                        Toast.makeText(context, "" + ret.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unsubscribing means a stray LoginSuccessEvent can no longer close a page that is
                // already gone or reach the listener.
                if (EventBus.getDefault().isRegistered(OneKeyLoginUtils.this))
                    EventBus.getDefault().unregister(OneKeyLoginUtils.this);
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        /*
         * 获取认证token实例
         * @Param
         * 上下文
         * mTokenResultListener：获取token回调监听
         * */
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(MyApplication.getAppContext(), mTokenResultListener);

        //关闭log
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(false);
        /**
         * 设置sdk秘钥
         * @Param 阿里后台的密钥
         */
        mPhoneNumberAuthHelper.setAuthSDKInfo(authSecret);


        /*
         * 设置预取号监听回调
         * @Param
         * callback：加速预计号监听设置
         * timeOut：获取token的超时时间
         * */
        mPhoneNumberAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            // Prefetch results are only logged; getLoginToken does not wait for them.
            @Override
            public void onTokenSuccess(String vendor) {
                Log.e(TAG, "accelerateLoginPage onTokenSuccess：" + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String msg) {
                Log.e(TAG, "accelerateLoginPage onTokenFailed：" + vendor);
            }
        });


    }

    private void oneKeyLogin(FragmentActivity activity) {

        // Uses the listener that sdkInit built, so sdkInit must have run first or the helper gets
        // a null listener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(MyApplication.appContext, mTokenResultListener);
    }


    /**
     * 唤醒授权页面
     */

    public void getLoginToken(int time, Context context) {

        // Subscribes here so loginEvent gets the LoginSuccessEvent. The check stops a double
        // register, which EventBus rejects when getLoginToken is called again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // BaseUIConfig gets the helper so configAuthPage below can style it before getLoginToken
        // opens the page.
        mUIConfig = BaseUIConfig.init(mUIType, context, mPhoneNumberAuthHelper);
        /*
         * 检测当前环境是否支持认证逻辑
         * */
        mPhoneNumberAuthHelper.checkEnvAvailable(2);

        /*
         * 设置协议复选框默认勾选
         * */
        mPhoneNumberAuthHelper.setProtocolChecked(true);

        //界面

        mUIConfig.configAuthPage();

        //由用户控制授权页的关闭
        mPhoneNumberAuthHelper.userControlAuthPageCancel();
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);

        //全面屏隐藏底部导航栏
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);

        /*
         * SDK获取token方法入口
         * @Param
         * context  上下文
         * timeOut：获取token的超时时间
         * */
        mPhoneNumberAuthHelper.getLoginToken(context, time);
        // Shown after the request starts; either token callback hides it.
        showLoadingDialog("加载中", context);

    }


    /**
     * loading展示
     *
     * @param text
     */
    public void showLoadingDialog(String text, Context context) {
        // The dialog is built only once, so later calls just change the text and show it again.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(text);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * loading隐藏
     */
    public void hideLoadingDialog() {
        // Does nothing if no dialog has been shown yet.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * mUIConfig exists only after getLoginToken has run.
     */
    protected void onResume() {
        mUIConfig.onResume();
    }

    /**
     * Runs on the main thread whatever thread posted the event, because it closes UI.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEvent(LoginSuccessEvent event) {
        mPhoneNumberAuthHelper.hideLoginLoading();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mPhoneNumberAuthHelper.quitLoginPage();
        mPhoneNumberAuthHelper.setAuthListener(null);
        // The helper is dropped before the listener is called, so the listener must not rely on
        // this login flow staying open.
        mPhoneNumberAuthHelper = null;
        if (loginListener != null) {
            loginListener.onLoginSuccess();
        }

    }
}
