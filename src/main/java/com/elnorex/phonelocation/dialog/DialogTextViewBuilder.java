/*
 * Builder collects the title, message, button labels, cancelability and a listener, and build then
 * creates, configures and shows an AlertDialog in one step. The first label becomes the positive
 * button, and a second label, if given, adds a negative button.
 */
package com.elnorex.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 文字提示对话框：标题、内容、一个或两个按钮
 */
public class DialogTextViewBuilder {

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }

    /**
     * 只关心第一个按钮
     */
    public abstract static class ListenerRealize implements DialogOnClickListener {
        @Override
        public void twoClick() {
        }
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String text;
        private final String firstButton;
        /**
         * Null unless twoButton is called, and while it is null build adds only the positive
         * button.
         */
        private String secondButton;
        /**
         * False by default, so Back does not close the dialog unless isCancelable is called.
         */
        private boolean cancelable;
        /**
         * May be null, in which case the buttons only close the dialog.
         */
        private DialogOnClickListener listener;

        public Builder(Context context, String title, String text, String firstButton) {
            this.context = context;
            this.title = title;
            this.text = text;
            this.firstButton = firstButton;
        }

        public Builder twoButton(String secondButton) {
            this.secondButton = secondButton;
            return this;
        }

        /**
         * 可用返回键关闭
         */
        public Builder isCancelable() {
            this.cancelable = true;
            return this;
        }

        public Builder listener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * @param canceledOnTouchOutside 点击对话框外部是否关闭
         */
        public AlertDialog build(boolean canceledOnTouchOutside) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(text).setCancelable(cancelable)
                    .setPositiveButton(firstButton, (dialog, which) -> {
                        // AlertDialog buttons dismiss the dialog on their own after this handler,
                        // so the listener needs no dismiss call.
                        if (listener != null) {
                            listener.oneClick();
                        }
                    });
            if (secondButton != null) {
                builder.setNegativeButton(secondButton, (dialog, which) -> {
                    if (listener != null) {
                        listener.twoClick();
                    }
                });
            }
            AlertDialog dialog = builder.create();
            // Set after create. Passing true also makes the dialog cancelable, even if
            // isCancelable was not called.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The dialog is shown before it is returned, so the caller gets one already on screen.
            dialog.show();
            return dialog;
        }
    }
}
