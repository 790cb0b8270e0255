/*
 * Common screen setup: onCreate sets the subclass layout, installs its toolbar as the action bar
 * with the built-in title hidden, and then calls initView. Because of that order, initView can
 * already find views and use the action bar. Helpers add a back arrow, write the toolbar title,
 * show one reusable progress dialog and build alert dialogs.
 */
package com.elnorex.phonelocation.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elnorex.phonelocation.R;

/**
 * Activity基类：onCreate 中设置 layoutId() 的布局，把其中的 toolbar 设为 ActionBar，再调用 initView()
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    private ProgressDialog mProgressDialog;

    protected abstract int layoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView so that subclasses can use context there.
        context = this;
        setContentView(layoutId());
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The title is shown in toolbar_title by setTitle instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initView();
    }

    /**
     * Relies on a support action bar, which onCreate installs only when the layout has
     * R.id.toolbar.
     */
    protected void showBack() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * This is an overload taking String, not an override of Activity.setTitle(CharSequence). Calls
     * with a String pick it and write to toolbar_title, which the layout must contain.
     */
    protected void setTitle(String title) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled by showBack arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        showProgress(null, "请稍候...", false);
    }

    public void showProgress(String title, String message, boolean cancelable) {
        // One dialog per activity is created lazily and reused; later calls only change its title,
        // message and cancelability.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        // Prevents calling show again on a dialog already on screen when showProgress is called
        // repeatedly.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing if showProgress was never called or the dialog is already dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String title, String message,
                                   DialogInterface.OnClickListener confirm,
                                   DialogInterface.OnClickListener cancel, boolean cancelable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(cancelable);
        // A button is added only for a non-null listener, so passing both as null with cancelable
        // false leaves the user no button or Back to close the dialog.
        if (confirm != null) {
            alertDialog.setPositiveButton("确定", confirm);
        }
        if (cancel != null) {
            alertDialog.setNegativeButton("取消", cancel);
        }
        alertDialog.create().show();
    }

    /**
     * Empty default, so subclasses that register this as a click listener override it;
     * AddressActivity does so for its query button.
     */
    @Override
    public void onClick(View v) {

    }
}
