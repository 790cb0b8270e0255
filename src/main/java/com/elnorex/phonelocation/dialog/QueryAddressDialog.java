/*
 * Shows a dialog for entering a phone number to query. The field can be pre-filled from the
 * constructor argument. The query button checks network availability, emptiness and phone format
 * in that order. Only a number that passes all three is passed to OnClickListener.onOk, and then
 * the dialog closes. Cancel notifies onCancel and closes. The listener is optional everywhere.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.ScreenUtils;
import com.elnorex.phonelocation.util.T;

public class QueryAddressDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private AppCompatEditText etPhone;
    private TextView tvCancel;
    private OnClickListener onClickListener;
    /**
     * Pre-fill value. Only the two-argument constructor taking a String sets it, so the other
     * constructors leave the field empty.
     */
    private String phoneNumber;

    public interface OnClickListener {
        void onOk(String phoneNumber);

        void onCancel();
    }

    public QueryAddressDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * phoneNumber must be assigned before init, because init copies it into the text field.
     */
    public QueryAddressDialog(Context context, String phoneNumber) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        this.phoneNumber = phoneNumber;
        init();
    }

    public QueryAddressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected QueryAddressDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_query_address);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = null;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER); //居中显示
            lp = dialogWindow.getAttributes();
        }
        if (lp != null) {
            // The width is the screen width minus DensityUtil.dp2px(48), leaving a margin on the
            // sides.
            lp.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(48); // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
        }
        etPhone = findViewById(R.id.etPhone);
        tvCancel = findViewById(R.id.tvCancel);
        if (!TextUtils.isEmpty(phoneNumber)) {
            etPhone.setText(phoneNumber);
        }
        findViewById(R.id.btQuery).setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btQuery:
                // This local holds the trimmed text from the field, not the pre-fill field of the
                // same name.
                String phoneNumber = etPhone.getText().toString().trim();
                // Each failed check breaks out without dismissing, so the user can correct the
                // input. An empty entry fails silently, without a message.
                if (!NetUtil.isNetWorkAvailable(context)) {
                    Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    break;
                }
                if (!AppValidationMgr.isPhone(phoneNumber)) {
                    T.showShort(context, "请输入正确号码");
                    break;
                }
                // The listener receives the trimmed, validated number before the dialog is
                // dismissed.
                if (onClickListener != null) {
                    onClickListener.onOk(phoneNumber);
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
