/*
 * Builds and shows a plain AlertDialog holding one EditText, and returns the dialog so callers can
 * dismiss it.
 */
package com.elnorex.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class DialogFragmentHelper {

    /**
     * Callback that receives the value a dialog produces.
     */
    public interface IDialogResultListener<T> {
        void onDataResult(T result);
    }

    /**
     * 输入框对话框，确定时把输入的文字交给 resultListener
     */
    public static AlertDialog showEditTextDialog(Context context, String title, String text, String hint, IDialogResultListener<String> resultListener) {
        EditText editText = new EditText(context);
        editText.setText(text);
        editText.setHint(hint);
        // The text is read when the OK button is pressed, so edits made in the dialog are passed
        // on. Cancel has no listener and only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setPositiveButton("确定", (d, which) -> resultListener.onDataResult(editText.getText().toString()))
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }
}
