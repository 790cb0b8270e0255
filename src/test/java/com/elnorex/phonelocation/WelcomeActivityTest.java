/*
 * Robolectric tests of WelcomeActivity's first-launch consent dialog. consent builds the activity,
 * checks that the dialog text mentions 《隐私政策》 and presses tvPrimary. Accepting stores sp_is_first
 * as false: with no saved account the app goes on to LoginActivity, and with a saved account it
 * logs in and opens MainActivity. Pressing tvSecondary instead finishes the activity and leaves
 * the flag unstored.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.WelcomeActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class WelcomeActivityTest extends AppTestBase {

    private WelcomeActivity consent() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tvContent)).getText().toString().contains("《隐私政策》"));
        dialog.findViewById(R.id.tvPrimary).performClick();
        return controller.get();
    }

    @Test
    public void firstLaunchConsentFetchesConfigAndOpensLoginWithoutAccount() {
        server.setConfig("need_sms_verification_code", "true");
        WelcomeActivity activity = consent();
        // The flag is now stored as false, so reading it with a default of true proves that
        // consent was recorded.
        assertEquals(false, SPUtils.getParam("sp_is_first", true));
        waitFor(() -> CacheUtils.getLoginData().getConfigBoolean("need_sms_verification_code", false));
        // Once the fetched config is in the cached login data, 1600 ms of fake time is idled so
        // that the delayed move to LoginActivity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedAccountLogsInAutomaticallyAndOpensMain() {
        login("13800000001", "abc123");
        // The cached login data is replaced with an empty LoginVO, which leaves only the saved
        // account for the welcome screen to log in with.
        CacheUtils.setLoginData(new com.elnorex.phonelocation.net.net.common.vo.LoginVO());
        WelcomeActivity activity = consent();
        waitForAdvancing(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectingConsentFinishes() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSecondary).performClick();
        assertTrue(activity.isFinishing());
        // Rejecting leaves sp_is_first unset, so reading it with a default of true still gives
        // true.
        assertEquals(true, SPUtils.getParam("sp_is_first", true));
    }
}
