/*
 * Shows a centered confirm dialog with a message and OK and Cancel buttons. Each constructor runs
 * init, which inflates the layout, sets a fixed width and binds both buttons to onClick, so the
 * setters work only on a constructed instance. The setters return the dialog for chaining and
 * ignore null or empty text, which leaves the layout's own wording in place. Either button reports
 * to the optional listener and then closes the dialog.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;

public class AcceptDialog extends Dialog  implements View.OnClickListener{

    public AcceptDialog setDesMessage(String message){
        if(!TextUtils.isEmpty(message)){
            desTextView.setText(message);
        }
        return this;
    }

    public AcceptDialog setOkButtonText(String okButtonText){
        if(!TextUtils.isEmpty(okButtonText)){
            okTextView.setText(okButtonText);
        }
        return this;
    }


    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    private OnClickListener onClickListener;
    private Context context;
    TextView desTextView;

    TextView okTextView;

    public AcceptDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public AcceptDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public AcceptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected AcceptDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }


    private void init() {
        setContentView(R.layout.dialog_accept);
        // Only the buttons close it; a tap outside the dialog is ignored.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        // Stays null when there is no window, which skips the size change below.
        WindowManager.LayoutParams lp = null;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            lp = dialogWindow.getAttributes();
        }
        if (lp != null) {
            // Fixed 280dp width converted to pixels, while the height follows the content.
            lp.width = DensityUtil.dp2px(280f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        desTextView = findViewById(R.id.text1);
        okTextView = findViewById(R.id.bt_ok);
        okTextView.setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this handler; with no listener set, the callback is skipped but
        // the dialog still closes.
        switch (v.getId()) {
            case R.id.bt_ok:
                if (onClickListener != null) {
                    onClickListener.onOk();
                }
                break;
            case R.id.bt_cancel:
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
                break;

        }
        // Runs after either button and after its callback, so the listener acts while the dialog
        // is still showing.
        dismiss();
    }
}
