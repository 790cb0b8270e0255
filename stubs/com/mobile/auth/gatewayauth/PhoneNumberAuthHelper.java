package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the carrier one-key sign-in SDK's PhoneNumberAuthHelper (not served by any
 * registry): there is no carrier network here, so it shows no sign-in page and issues no token;
 * pre-fetch and token requests fail, reported on the main thread.
 */
public class PhoneNumberAuthHelper {
    private static final String NO_NETWORK = "无运营商网络，无法一键登录";
    private static PhoneNumberAuthHelper sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter mReporter = new PnsReporter();
    private TokenResultListener mListener;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.mListener = listener;
        return sInstance;
    }

    public PnsReporter getReporter() {
        return mReporter;
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        mHandler.post(() -> listener.onTokenFailed("", NO_NETWORK));
    }

    public void getLoginToken(Context context, int timeout) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onTokenFailed("{\"code\":\"600002\",\"msg\":\"" + NO_NETWORK + "\"}");
            }
        });
    }

    // 没有密钥校验、环境检测和授权页，以下方法无事可做
    public void setAuthSDKInfo(String info) {
    }

    public void checkEnvAvailable(int type) {
    }

    public void setProtocolChecked(boolean checked) {
    }

    public void userControlAuthPageCancel() {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void keepAllPageHideNavigationBar() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
