/*
 * Looks up the province, city and carrier of a phone number in a bundled SQLite database. The
 * lookup uses either the number passed in directly or the number the user confirms in a
 * QueryAddressDialog. The query button reopens the dialog, prefilled with the number currently
 * shown.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.dialog.QueryAddressDialog;
import com.elnorex.phonelocation.util.AssetsDBHelp;

/**
 * 号码归属地：按号码前 7 位查询 assets/phone.db
 */
public class AddressActivity extends BaseActivity {
    private static final String DB_NAME = "phone.db";
    private TextView tvPhone;
    private TextView tvAddress;

    /**
     * Depending on showDialog, phone is either queried as-is or used as the dialog's initial text.
     */
    public static void startIntent(Context context, String phone, boolean showDialog) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("showDialog", showDialog);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("号码归属地");
        tvPhone = findViewById(R.id.tvPhone);
        tvAddress = findViewById(R.id.tvAddress);
        findViewById(R.id.btQuery).setOnClickListener(this);
        String phone = getIntent().getStringExtra("phone");
        // showDialog defaults to false, so an intent without it queries immediately.
        if (getIntent().getBooleanExtra("showDialog", false)) {
            showQueryDialog(phone);
        } else {
            query(phone);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btQuery) {
            showQueryDialog(tvPhone.getText().toString());
        }
    }

    private void showQueryDialog(String phone) {
        new QueryAddressDialog(this, phone).setOnClickListener(new QueryAddressDialog.OnClickListener() {
            @Override
            public void onOk(String phoneNumber) {
                query(phoneNumber);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    private void query(String phone) {
        tvPhone.setText(phone);
        // Called before each open so that the database file exists under getDatabasePath when
        // openDatabase runs.
        AssetsDBHelp.copyDB(this, DB_NAME);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The phone must have at least 7 characters or substring throws. For 13812345678 the
        // prefix is 1381234. The cursor is closed by try-with-resources and the database by
        // finally.
        try (Cursor cursor = db.rawQuery("select province, city, isp from phone where prefix = ?", new String[]{phone.substring(0, 7)})) {
            // Columns 0 to 2 follow the select order province, city, isp. An empty result shows
            // the not-found text.
            tvAddress.setText(cursor.moveToFirst()
                    ? "省份：" + cursor.getString(0) + "\n城市：" + cursor.getString(1) + "\n运营商：" + cursor.getString(2)
                    : "无法找到该号码归属地！");
        } finally {
            db.close();
        }
    }
}
