/*
 * Shows a centered dialog that loads a privacy policy page in a WebView and reports whether the
 * user accepts or declines through a callback. Both constructors call init(), which sizes the
 * window, routes both buttons to this dialog's onClick and configures the WebView. It then
 * registers a JavaScript bridge and loads the page with the app name and two metadata values
 * appended as query parameters. onClick calls the listener, if one was set, and then dismisses the
 * dialog.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.PublicUtil;

public class ProtocolDialog extends Dialog implements View.OnClickListener {

    private AppCompatCheckBox checkBox;
    private OnClickListener listener;
    private boolean isCheckBoxShow = false;
    private Context context;

    public ProtocolDialog(Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ProtocolDialog(Context context, boolean isCheckBoxShow) {
        super(context, R.style.myDialogTheme);
        this.isCheckBoxShow = isCheckBoxShow;
        this.context = context;
        init();
    }

    /**
     * Returns this, so the call can be chained after the constructor. If no listener is set, the
     * buttons only dismiss the dialog.
     */
    public ProtocolDialog setListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }


    private void init() {
        setContentView(R.layout.dialog_protocol);
        final Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        // wl stays null whenever window is null, so the setAttributes call below only runs with a
        // non-null window.
        WindowManager.LayoutParams wl = null;
        if (window != null) {
            wl = window.getAttributes();
        }
        if (wl != null) {
            wl.width = DensityUtil.dp2px(280f);
            // The dialog takes the full window height with a fixed 280dp width.
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
        Button btOk = findViewById(R.id.bt_ok);
        Button btCancel = findViewById(R.id.bt_cancle);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(PublicUtil.getAppName());
        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        // Together with setCancelable(false), this blocks closing by back press or outside touch,
        // so only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WebView wb = findViewById(R.id.webView);

        WebSettings ws = wb.getSettings();

        // Exposes the bridge to the page's scripts under the name "DuanZiObject". It is passed the
        // same app name and metadata values that are sent in the query string below.
        wb.addJavascriptInterface(new ProtocolActivity.JsInterface(context, PublicUtil.getAppName(), PublicUtil.metadata("COMPANY_NAME"), PublicUtil.metadata("KEFU_QQ")), "DuanZiObject");

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        //用于设置数据库存储API是否开启
        ws.setDatabaseEnabled(true);
        //用于设置webView访问地理位置
        ws.setGeolocationEnabled(true);
        //用于设置JavaScript是否执行
        ws.setJavaScriptEnabled(true);
        //表明DOM storage API是否打开，默认值false
        ws.setDomStorageEnabled(true);



        // The parameters n, gs and qq carry the app name and the COMPANY_NAME and KEFU_QQ metadata
        // values, concatenated as they are.
        String text = "https://policy.example/privacy.html" +
                "?n=" + PublicUtil.getAppName() +
                "&gs=" + PublicUtil.metadata("COMPANY_NAME") +
                "&qq=" + PublicUtil.metadata("KEFU_QQ");
        wb.loadUrl(text);

    }


    @Override
    public void onClick(View view) {
        // The listener runs before dismiss(), so its callback executes while the dialog is still
        // showing.
        switch (view.getId()) {
            case R.id.bt_cancle:
                if (listener != null)
                    listener.onCancel();
                dismiss();
                break;
            case R.id.bt_ok:
                if (listener != null)
                    listener.onOk();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Each button press delivers exactly one of these two calls, then the dialog closes.
     */
    public interface OnClickListener {
        void onOk();
        void onCancel();
    }

}
