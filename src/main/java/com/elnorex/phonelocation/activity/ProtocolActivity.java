/*
 * Shows one legal document in a WebView, picked by an int "type" extra that startIntent puts on
 * the intent and initView reads back. initView sets the title from that type, shows the confirm
 * bar only for type 3, gives the page a JavaScript bridge carrying the app name, company name and
 * support contact read from metadata, and then loads one of five URLs from PublicUtil. Confirming
 * records the "is_read_protocol" flag, opens MainActivity and closes this screen.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

/**
 * 隐私政策和用户服务协议
 */
public class ProtocolActivity extends BaseActivity {
    /**
     * Stays 1 when the intent has no "type" extra; initView also handles the values 3, 4 and 5.
     */
    private int type = 1;// 1协议 2隐私政策

    @Override
    protected int layoutId() {
        return R.layout.dialog_protocol;
    }

    public static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 1);
        }
        showBack();
        // Only 1 and 2 get their own titles; 3, 4, 5 and any other value share the combined title.
        if (type == 1) {
            setTitle("用户协议");
        } else if (type == 2) {
            setTitle("隐私政策");
        } else {
            setTitle("用户协议和隐私政策");
        }
        LinearLayout llBottom = findViewById(R.id.ll_bottom);
        Button btnOk = findViewById(R.id.bt_ok);
        // The cancel/confirm bar is visible only for type 3, so the confirm path below is
        // reachable only from that page.
        llBottom.setVisibility(type == 3 ? View.VISIBLE : View.GONE);

        findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing key reads as false, so the flag is written the first time and left as
                // it is after that.
                if (!(Boolean) SharePreferenceUtils.get("is_read_protocol", false)) {
                    SharePreferenceUtils.put("is_read_protocol", true);
                }
                // Finishing after the start means going back from the main screen does not return
                // to this page.
                startActivity(new Intent(ProtocolActivity.this, MainActivity.class));
                finish();
            }
        });

        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        //允许javascript反向调用java
        webView.addJavascriptInterface(new JsInterface(this, PublicUtil.getAppName(), PublicUtil.metadata("COMPANY_NAME"), PublicUtil.metadata("KEFU_QQ")), "DuanZiObject");
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 Geolocation
        webSettings.setGeolocationEnabled(true);
        //移除部分系统JavaScript接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // A type outside 1 to 5 loads no URL and leaves the WebView blank.
        if (type == 1) {
            webView.loadUrl(PublicUtil.getPrivacyPolicyUser(context));
        } else if (type == 2) {
            webView.loadUrl(PublicUtil.getPrivacyPolicy(context));
        } else if (type == 3) {
            webView.loadUrl(PublicUtil.getVipPrivacy(context));
        } else if (type == 4) {
            webView.loadUrl(PublicUtil.getInfoAgreement(context));
        } else if (type == 5) {
            webView.loadUrl(PublicUtil.getSdkShareAgreement(context));
        }

    }

    /**
     * Holds values fixed at construction; the annotated getters are what page scripts can call
     * through the "DuanZiObject" name given in initView.
     */
    public static class JsInterface {
        private Context mContext;
        private String appName;
        private String kefuQQ;
        private String companyName;

        /**
         * Parameter order is company name before support contact, matching the call in initView;
         * swapping them would swap what the page shows.
         */
        public JsInterface(Context context, String appName, String companyName, String kefuQQ) {
            this.mContext = context;
            this.appName = appName;
            this.kefuQQ = kefuQQ;
            this.companyName = companyName;
        }

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public String getKefuQQ() {
            return kefuQQ;
        }

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }

    }

}
