/*
 * Static helpers backed by the application context from MyApplication: app name, manifest
 * meta-data, version name, soft keyboard and policy page URLs. Each of the five policy getters
 * passes a page name to getDocumentUrl, which appends the app name and two manifest meta-data
 * values as query parameters; their Context argument is not used.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elnorex.phonelocation.BuildConfig;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;

public class PublicUtil {

    public static String getAppName() {
        return MyApplication.appContext.getString(R.string.app_name);
    }

    /**
     * 读取清单中 application 的 meta-data，不存在返回 null
     */
    public static String metadata(String key) {
        try {
            ApplicationInfo info = MyApplication.appContext.getPackageManager()
                    .getApplicationInfo(MyApplication.appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The key is read twice; any non-null value, such as integer meta-data, is turned into
            // text with String.valueOf.
            return metaData == null || metaData.get(key) == null ? null : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * show uses SHOW_IMPLICIT; hiding needs the view's window token, so the view must be attached
     * to a window.
     */
    public static void hideShowInput(Context context, View view, boolean show) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 用户协议
     */
    public static String getPrivacyPolicyUser(Context context) {
        return getDocumentUrl("user");
    }

    /**
     * 隐私政策
     */
    public static String getPrivacyPolicy(Context context) {
        return getDocumentUrl("privacy");
    }

    /**
     * 会员服务协议
     */
    public static String getVipPrivacy(Context context) {
        return getDocumentUrl("vip");
    }

    /**
     * 个人信息收集清单
     */
    public static String getInfoAgreement(Context context) {
        return getDocumentUrl("info");
    }

    /**
     * 第三方 SDK 共享清单
     */
    public static String getSdkShareAgreement(Context context) {
        return getDocumentUrl("sdk");
    }

    private static String getDocumentUrl(String page) {
        // For page user the path ends in user.html, followed by the n, gs and qq parameters; a
        // missing meta-data key is joined in as the literal text null.
        return "https://policy.example/" + page + ".html" +
                "?n=" + getAppName() +
                "&gs=" + metadata("COMPANY_NAME") +
                "&qq=" + metadata("KEFU_QQ");
    }
}
