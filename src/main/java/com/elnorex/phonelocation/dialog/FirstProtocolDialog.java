/*
 * Shows a consent dialog that the user cannot cancel. It holds a welcome line, a notice with two
 * tappable agreement titles and a permission note, and it reports the user's choice through
 * ProtocolClickListener. The layout is built in onCreate, so the views exist only once the dialog
 * is shown, while setListener can be called earlier. Each title opens ProtocolActivity with code 1
 * or 2. Either button dismisses the dialog and then calls onConsent or onReject.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.util.PublicUtil;

public class FirstProtocolDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ProtocolClickListener listener;

    public FirstProtocolDialog(Context ctx) {
        super(ctx, R.style.dialog_translation);
        this.mContext = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_first_protocol);
        //        不允许点击取消。
        setCancelable(false);
        // The window is sized only when getWindow returns non-null. Otherwise the theme's own size
        // is kept.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is 88% of the screen width in pixels, truncated by the int cast. For
            // example, 1080 px gives 950.4, which becomes 950.
            lp.width = (int) (getScreenWidth(mContext) * 0.88); // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
        }
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvContent = findViewById(R.id.tvContent);
        // Fake bold is applied to the title's paint rather than through a typeface, so the title
        // font stays the same.
        TextPaint tp = tvTitle.getPaint();
        tp.setFakeBoldText(true);

        SpannableStringBuilder span = new SpannableStringBuilder();

        String mAppName = PublicUtil.getAppName();
        span.append("欢迎您使用").append(mAppName).append("\n");
        span.append("我们非常重视您的隐私和个人信息保护，请您充分阅读并理解《用户协议》和《隐私政策》，我们将按照前述政策为您提供更好的服务，点击同意按钮表示您同意以上协议。\n");
        span.append("以下为权限说明：\n");
        span.append("位置权限：地图功能中需获取定位权限，用于显示实时位置经纬度；\n");

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                ProtocolActivity.startIntent(mContext, 1);
            }
        };
        ClickableSpan privatePolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                ProtocolActivity.startIntent(mContext, 2);
            }
        };
        // These offsets are hard-coded character counts into the text appended above, so any
        // change to that wording or its order moves the links. Only the app name is measured. Each
        // title 《用户协议》 and 《隐私政策》 is 6 characters, and the single 和 between them gives
        // privateStart = uEnd + 1. With a 4-character name: uStart 37, uEnd 43, privateStart 44,
        // privateEnd 50.
        int uStart = 32 + mAppName.length() + 1;
        int uEnd = uStart + 6;
        int privateStart = uEnd + 1;
        int privateEnd = privateStart + 6;
        span.setSpan(userAgreementSpan, uStart, uEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(privatePolicySpan, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(span);

        // This fixed end offset also depends on the exact text above and must stay within the
        // builder's length.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0
                , 91 + mAppName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#005BDD")), uStart
                , uEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#005BDD")), privateStart
                , privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(span);

        findViewById(R.id.tvPrimary).setOnClickListener(this);
        findViewById(R.id.tvSecondary).setOnClickListener(this);
    }

    /**
     * Reads the pixel width from the application context's display metrics. The DisplayMetrics
     * created on the line before is replaced, not filled in.
     */
    public static int getScreenWidth(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel. For example, 16 dp at density 2.75 gives 44.5, which becomes
     * 44.
     */
    public static int dp2px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns this so it can be chained after the constructor. It must be called before either
     * button is tapped, because onClick uses the listener without a null check.
     */
    public FirstProtocolDialog setListener(ProtocolClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, for both buttons.
        dismiss();
        switch (v.getId()) {
            case R.id.tvPrimary: //同意
                listener.onConsent();
                break;
            case R.id.tvSecondary: //拒绝
                listener.onReject();
                break;
        }
    }

    public interface ProtocolClickListener {
        /**
         * Click on consent
         */
        void onConsent();

        /**
         * click rejection
         */
        void onReject();
    }
}
