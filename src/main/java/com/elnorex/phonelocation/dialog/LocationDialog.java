/*
 * Shows a fixed-width dialog where the user types a phone number or taps a stored one. Either path
 * goes through clickLocation, which validates the number and closes the dialog only when it
 * passes. Stored numbers are read once during construction from one object in ObjectWriter under
 * PHONE_LIST_FILE_NAME. That object is a single dash-separated string, and each part becomes a
 * tappable chip in llPhoneContainer.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ObjectWriter;
import com.elnorex.phonelocation.util.T;

public class LocationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private AppCompatEditText editText;
    /**
     * The key under which the dash-separated list of recent numbers is stored.
     */
    public static final String PHONE_LIST_FILE_NAME = "phoneListFileName";
    private LinearLayout llPhoneContainer;

    /**
     * Shared click handler for every chip. The chip's tag holds the number it shows.
     */
    public class PhoneItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clickLocation((String) v.getTag());
        }
    }

    public LocationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        // init runs inside each constructor, so the views are ready as soon as the object exists.
        init();
    }

    protected LocationDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    public LocationDialog(Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_location);
        editText = findViewById(R.id.etPhone);
        llPhoneContainer = findViewById(R.id.llPhoneContainer);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = null;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER); //居中显示
            lp = dialogWindow.getAttributes();
        }
        if (lp != null) {
            // The width comes from DensityUtil.dp2px(280). The height wraps the content.
            lp.width = DensityUtil.dp2px(280); // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
        }
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);

        //初始化最近创建的号码组
        String str = (String) ObjectWriter.read(context, PHONE_LIST_FILE_NAME);
        if (!TextUtils.isEmpty(str)) {
            PhoneItemClick phoneItemClick = new PhoneItemClick();
            // split drops trailing empty parts but keeps inner ones, which the isEmpty check below
            // skips. For example, "A-B--C" yields "A", "B", "" and "C", which makes three chips.
            String array[] = str.split("-");
            // One LayoutParams instance is reused for every chip. Its margins and padding are raw
            // pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4, 4, 4, 4);
            for (String value : array) {
                if (!TextUtils.isEmpty(value)) {
                    TextView textView = new TextView(context);
                    textView.setText(value);
                    textView.setTag(value);
                    textView.setOnClickListener(phoneItemClick);
                    textView.setPadding(6, 2, 6, 2);
                    textView.setLayoutParams(layoutParams);
                    textView.setBackgroundResource(R.drawable.setting_login_selector);
                    llPhoneContainer.addView(textView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_ok:
                // The typed text is trimmed before validation, so surrounding spaces do not fail
                // the check.
                String phone = editText.getText().toString().trim();
                clickLocation(phone);
                break;
            default:
                break;
        }
    }

    /**
     * When the number is invalid, a toast is shown and the dialog stays open. A valid number only
     * dismisses the dialog.
     */
    private void clickLocation(String phoneStr) {
        if (!AppValidationMgr.isPhone(phoneStr)) {
            T.show(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return;
        }
        dismiss();
    }

    private boolean checkUserNameExist(String key) {
        Object value = ObjectWriter.read(context, key);
        return value != null;
    }
}
