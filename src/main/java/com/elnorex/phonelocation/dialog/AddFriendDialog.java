/*
 * Collects a phone number and an optional remark and sends a friend request. init subscribes the
 * dialog to the default EventBus and onDismiss unsubscribes it, so results reach it only until it
 * is first dismissed. A tap on the add button validates the number, builds a RequestFriendDto and
 * hands it to FriendInterface.dialogRequestFriend without closing the dialog. The outcome returns
 * as a DialogRequestFriendEvent: code 101 reveals the tvNotInstall view, and any other code shows
 * a toast and closes the dialog only on success. Editing the number hides tvNotInstall again.
 */
package com.elnorex.phonelocation.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.bean.eventbus.DialogRequestFriendEvent;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.ScreenUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AddFriendDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    private OnClickListener onClickListener;
    private Context context;
    private AppCompatEditText etPhone;
    private AppCompatEditText etName;
    private TextView tvCancel;
    private TextView tvNotInstall;
    private String phone;

    public AddFriendDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public AddFriendDialog(@NonNull Context context, String phone) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        // Pre-fills the number field; the other constructors leave phone null.
        this.phone = phone;
        init();
    }

    public AddFriendDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected AddFriendDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }


    @SuppressLint("SetTextI18n")
    private void init() {
        setContentView(R.layout.dialog_add_friend);
        // Registered only here, during construction, and undone in onDismiss.
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = null;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            lp = dialogWindow.getAttributes();
        }
        if (lp != null) {

            // Screen width less 48dp, which leaves about 24dp on each side once the dialog is
            // centered.
            lp.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(48f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        findViewById(R.id.btAdd).setOnClickListener(this);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("添加朋友");
        tvNotInstall = findViewById(R.id.tvNotInstall);
        etPhone = findViewById(R.id.etPhone);
        etName = findViewById(R.id.etName);
        tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        etPhone.setText(phone);
        // When a number is given, the cursor starts in the name field instead.
        if (!TextUtils.isEmpty(phone)) {
            etName.requestFocus();
        }
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit makes an earlier code-101 result stale, so its view is hidden.
                if (tvNotInstall != null) {

                    tvNotInstall.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btAdd:
                // Checks run in order, empty first and then AppValidationMgr.isPhone; a failure
                // shows an inline error and returns with the dialog still open. The remark may be
                // empty.
                String phoneNumber = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    etPhone.setError("请输入");
                    return;
                }
                if (!AppValidationMgr.isPhone(phoneNumber)) {
                    etPhone.setError("号码不对，请检查");
                    return;
                }
                RequestFriendDto dto = new RequestFriendDto();
                dto.setOtherUserName(phoneNumber).setFriendRemark(etName.getText().toString().trim());
                // No dismiss here, because the dialog waits for the DialogRequestFriendEvent
                // handled in requestFriend.
                FriendInterface.dialogRequestFriend(dto);
                break;
            case R.id.tvCancel:
                // Goes through onDismiss, which unsubscribes the dialog and hides the keyboard.
                dismiss();
                break;

        }

    }


    /**
     * Delivered on the main thread because it changes views and shows a Toast.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(DialogRequestFriendEvent dialogRequestFriendEvent) {
        int code = dialogRequestFriendEvent.getCode();
        // Code 101 keeps the dialog open with tvNotInstall shown, and no toast appears.
        if (code == 101) {
            tvNotInstall.setVisibility(View.VISIBLE);
        } else {
            tvNotInstall.setVisibility(View.INVISIBLE);
            // Success shows a fixed text and failure shows the event's own message; only success
            // closes the dialog, so a failed entry can be corrected and sent again.
            Toast.makeText(context, dialogRequestFriendEvent.isSucces() ? "发送请求成功" : dialogRequestFriendEvent.getMsg(), Toast.LENGTH_LONG).show();
            if (dialogRequestFriendEvent.isSucces()) {
                dismiss();
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the bus from delivering to, and holding, this dialog once it is closed.
        EventBus.getDefault().unregister(this);

        // Hides the soft keyboard tied to the number field.
        PublicUtil.hideShowInput(context, etPhone, false);
    }
}
