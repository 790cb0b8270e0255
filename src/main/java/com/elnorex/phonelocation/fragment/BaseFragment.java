/*
 * Base fragment giving subclasses shared screen helpers: opening activities with optional extras,
 * one reusable progress dialog, a confirm/cancel alert, a typed findViewById shortcut, and an
 * empty click handler. The context field is filled from the host activity in onCreate, so
 * subclasses should only use it after that callback has run.
 */
package com.elnorex.phonelocation.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public long time = System.currentTimeMillis();
    public Context context;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once from the host activity; code that reads context before onCreate sees null.
        context = getActivity();
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * Extras are attached only when a bundle is given, so the one-argument overload starts the
     * activity with a bare intent.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }


    public void showProgress() {
        showProgress(false);
    }

    /**
     * The dialog is built lazily and reused, and its cancelable flag and message are set only on
     * first creation, so a later call with a different flag keeps the first value; show is skipped
     * when already visible so repeated calls do not stack.
     */
    public void showProgress(boolean isCancel) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(isCancel);
            mProgressDialog.setMessage("请稍候...");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog was ever built or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String title, String message,
                                   DialogInterface.OnClickListener confirm,
                                   DialogInterface.OnClickListener cancle) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Each button is added only for a non-null listener; passing both as null gives a dialog
        // with no buttons.
        if (confirm != null) {
            alertDialog.setPositiveButton("确定", confirm);
        }
        if (cancle != null) {
            alertDialog.setNegativeButton("取消", cancle);
        }
        alertDialog.create().show();
    }

    /**
     * 减少一次findViewById
     *
     * @param parent  父View
     * @param childId 子Viewid
     */
    public <V extends View> V getView(View parent, int childId) {
        return parent.findViewById(childId);
    }


    /**
     * Empty default so subclasses override it only when they handle clicks; FriendFragment still
     * calls it through super.
     */
    @Override
    public void onClick(View view) {

    }
}
