/*
 * Robolectric tests of RegisterActivity against the inherited test server. open fills in the phone
 * number and two matching passwords and ticks the agreement box. One test registers with an SMS
 * code and follows the resend countdown on tvSend. The other registers without a code, then checks
 * that the same number is refused and the screen stays open.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.RegisterActivity;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RegisterActivityTest extends AppTestBase {

    private static void fill(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static RegisterActivity open(String phone) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(activity, R.id.account_edt, phone);
        fill(activity, R.id.pwd_edt, "abc123");
        fill(activity, R.id.pwd_edt2, "abc123");
        ((CheckBox) activity.findViewById(R.id.cb_xieyi)).setChecked(true);
        return activity;
    }

    @Test
    public void registersWithSmsCodeAfterCooldownStarts() {
        // The flag is set both in the server config and in the stored preference before the
        // activity is built, because the verification row's visibility is checked straight after
        // setup.
        server.setConfig("need_sms_verification_code", "true");
        SharePreferenceUtils.put("need_sms_verification_code", true);
        RegisterActivity activity = open("13800000002");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llVerificationCode).getVisibility());
        TextView send = activity.findViewById(R.id.tvSend);
        send.performClick();
        waitFor(() -> !send.isEnabled());
        // The countdown text has the form "<n>秒后重发". n is read rather than fixed because some time
        // may pass while the send completes, so any value from 86 to 90 is accepted.
        int left = Integer.parseInt(send.getText().toString().replace("秒后重发", ""));
        assertTrue(left > 85 && left <= 90);
        // Idling the main looper for 10 seconds of fake time must lower the counter by exactly 10.
        // For example, 90 becomes 80.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals((left - 10) + "秒后重发", send.getText().toString());

        fill(activity, R.id.etVerification, server.smsCode("13800000002"));
        activity.findViewById(R.id.register).performClick();
        waitFor(activity::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.hasUser("13800000002"));

        // Another 80 seconds brings the total to 90 since left was read, and left is at most 90,
        // so the countdown has ended and tvSend is enabled again with its starting text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());
    }

    @Test
    public void registersWithoutCodeAndRefusesDuplicate() {
        RegisterActivity first = open("13800000003");
        assertEquals(View.GONE, first.findViewById(R.id.llVerificationCode).getVisibility());
        first.findViewById(R.id.register).performClick();
        waitFor(first::isFinishing);
        assertTrue(server.hasUser("13800000003"));

        RegisterActivity second = open("13800000003");
        second.findViewById(R.id.register).performClick();
        // The test waits on the toast text rather than on isFinishing, because a refused number
        // must leave the activity open.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }
}
