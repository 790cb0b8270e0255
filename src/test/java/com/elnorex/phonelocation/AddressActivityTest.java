/*
 * Robolectric test of the number lookup screen. It starts with a phone extra and an open query
 * dialog, then uses the dialog to check a known prefix, a rejected number and a number with no
 * match.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.AddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressActivityTest extends AppTestBase {

    // 在号码对话框里填号码并点查询
    private Dialog query(String phone) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null leaves the field as it was filled from the intent's phone extra.
        if (phone != null) {
            ((TextView) dialog.findViewById(R.id.etPhone)).setText(phone);
        }
        dialog.findViewById(R.id.btQuery).performClick();
        return dialog;
    }

    @Test
    public void knownAndUnknownPrefix() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class,
                new Intent().putExtra("phone", "13800138000").putExtra("showDialog", true)).setup().get();
        TextView tvAddress = activity.findViewById(R.id.tvAddress);
        // The valid prefilled number closes the dialog and fills province, city and carrier.
        assertFalse(query(null).isShowing());
        assertEquals("省份：广东\n城市：广州\n运营商：中国移动", tvAddress.getText().toString());
        activity.findViewById(R.id.btQuery).performClick();
        // An invalid number keeps the dialog open and shows a toast.
        assertTrue(query("12345").isShowing());
        assertEquals("请输入正确号码", ShadowToast.getTextOfLatestToast());
        query("13912345678");
        assertEquals("13912345678", ((TextView) activity.findViewById(R.id.tvPhone)).getText().toString());
        // A valid number with no matching entry is shown, together with the not-found message.
        assertEquals("无法找到该号码归属地！", tvAddress.getText().toString());
    }
}
