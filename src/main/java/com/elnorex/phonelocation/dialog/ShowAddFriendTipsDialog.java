/*
 * Shows a confirm/cancel tip dialog with a fixed width. Its message and button labels can be
 * replaced through chained setters. init runs in every constructor, so the setters can be called
 * right after construction. Each button first notifies the optional OnClickListener, with onOk or
 * onCancel, and then dismisses the dialog.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;

public class ShowAddFriendTipsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnClickListener onClickListener;
    TextView okTextView;
    TextView cancelTextView;
    TextView desTextView;

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    /**
     * Empty or null text is ignored, so the label from the layout stays. Returns this for
     * chaining, as the other setters do.
     */
    public ShowAddFriendTipsDialog setOkButtonText(String text){
        if(!TextUtils.isEmpty(text)){
            okTextView.setText(text);
        }
        return this;
    }

    /**
     * Replaces the message view text. It behaves like the button setters, so an empty string
     * cannot clear the message.
     */
    public ShowAddFriendTipsDialog setDesMessage(String text){
        if(!TextUtils.isEmpty(text)){
            desTextView.setText(text);
        }
        return this;
    }

    public ShowAddFriendTipsDialog setCancelButtonText(String text){
        if(!TextUtils.isEmpty(text)){
            cancelTextView.setText(text);
        }
        return this;
    }

    /**
     * The listener is optional. Without it, the buttons only dismiss.
     */
    public ShowAddFriendTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public ShowAddFriendTipsDialog(Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ShowAddFriendTipsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected ShowAddFriendTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_add_friend_tips);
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
        // The cancel view gets its click handler here and is stored as cancelTextView just below.
        // Both refer to the same view.
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        okTextView=findViewById(R.id.bt_ok);
        cancelTextView=findViewById(R.id.bt_cancel);
        desTextView=findViewById(R.id.text1);
        okTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                if(onClickListener!=null){
                    onClickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.bt_ok:
                if(onClickListener!=null){
                    onClickListener.onOk();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
