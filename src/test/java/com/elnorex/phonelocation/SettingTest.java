/*
 * Robolectric tests of SettingActivity for the logged-in user ME. They cover the location-sharing
 * switch and its confirm dialog, sharing replies that arrive after the screen is gone, the VIP
 * label, the rows that open ProtocolActivity or AboutActivity, account deletion through a password
 * dialog, and logout. start logs in, builds the activity and waits until tvLocationStatus shows
 * ON, so every test begins with sharing on. The helpers compare the screen with the server through
 * api() and server.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.AboutActivity;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingTest extends AppTestBase {
    /**
     * These are the exact texts of tvLocationStatus when sharing is on and when it is off.
     * waitForStatus matches them with equals.
     */
    private static final String ON = "（位置可被查看）";
    private static final String OFF = "（位置不被查看）";

    /**
     * The controller is kept so that tests can pause, resume or destroy the same activity that
     * start built.
     */
    private ActivityController<SettingActivity> controller;

    /** Logs in and opens the settings once the sharing flag has been read. */
    private SettingActivity start() {
        login(ME, PWD);
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // start returns only after the status reads ON, so the tests below assume ME's sharing is
        // on when they begin.
        waitForStatus(ON);
        return controller.get();
    }

    private void waitForStatus(String status) {
        TextView view = controller.get().findViewById(R.id.tvLocationStatus);
        waitFor(() -> status.equals(view.getText().toString()));
    }

    /**
     * This asks the server directly whether ME shares its location, so a switch change is checked
     * where it was stored and not only on screen.
     */
    private static boolean shared() {
        return api().isUserLocationShared(new IsUserLocationSharedDto(ME)).getData();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper lets work posted by the button's handler run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(SettingActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sharingSwitchFollowsServer() {
        SettingActivity activity = start();
        activity.findViewById(R.id.ivTrackSwitch).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Turning sharing off is guarded by a dialog whose message starts with this question. The
        // positive button confirms it.
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("是否关闭共享数据？"));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        waitForStatus(OFF);
        assertFalse(shared());
        // turning it on asks nothing
        activity.findViewById(R.id.ivTrackSwitch).performClick();
        waitForStatus(ON);
        assertTrue(shared());
    }

    @Test
    public void leavingBeforeSharingRepliesDropsThem() {
        login(ME, PWD);
        // Inside replyAfter, a second settings screen is built and torn down at once, so its
        // sharing-status request is still outstanding after destroy. The test asserts nothing
        // itself and relies on a late reply reaching a destroyed screen without error.
        replyAfter(() -> Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy());
        SettingActivity activity = start();
        // The same pattern is repeated for the switch-off request: confirm it, then destroy the
        // screen within the same block.
        replyAfter(() -> {
            activity.findViewById(R.id.ivTrackSwitch).performClick();
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            controller.pause().stop().destroy();
        });
    }

    @Test
    public void vipLabelAndDocumentRows() {
        SettingActivity activity = start();
        TextView userType = activity.findViewById(R.id.tvUserType);
        assertEquals("普通用户", userType.getText().toString());
        LoginVO loginVO = CacheUtils.getLoginData();
        // Gson builds a feature list holding a LOCATION feature with amount 3, which turns the
        // cached login into a VIP one. The label only changes after pause and resume, so that is
        // the point where the screen reads the cache again.
        loginVO.setUserFeatures(new Gson().fromJson("{userFeatures:[{feature:'LOCATION',amount:3}]}", LoginVO.class).getUserFeatures());
        CacheUtils.setLoginData(loginVO);
        controller.pause().resume();
        assertEquals("Vip用户", userType.getText().toString());

        // rows[i] must start ProtocolActivity with type types[i]: the privacy row gives 2, info
        // gives 4 and sdk gives 5, the same numbering ProtocolActivityTest checks.
        int[] rows = {R.id.privacyRelative, R.id.rlInfo, R.id.rlSdk};
        int[] types = {2, 4, 5};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getIntExtra("type", 0));
        }
        activity.findViewById(R.id.aboutRelative).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // AboutActivity is built from the captured intent, and its version line must read 版本
        // followed by the build's VERSION_NAME.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本 " + BuildConfig.VERSION_NAME, ((TextView) aboutActivity.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void deleteAccount() {
        // Coordinates 30.25,120.16 are cached before the account is deleted, so the test can see
        // them reset to 0 afterwards.
        CacheInteracter cache = new CacheInteracter(null);
        cache.setLatitude(30.25);
        cache.setLongitude(120.16);
        SettingActivity activity = start();
        activity.findViewById(R.id.logout_user).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("输入密码", shadowOf(password).getTitle().toString());
        ((EditText) shadowOf(password).getView()).setText(PWD);
        click(password, DialogInterface.BUTTON_POSITIVE);
        // The deletion completes later, so the test waits until an activity start is queued. It
        // only peeks, leaving the intent in place for next() to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertFalse(server.hasUser(ME));
        // Deleting clears the saved credentials to empty strings and the cached coordinates to 0,
        // and it removes ME from the server.
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals("", CacheUtils.getUserPassword().getPassword());
        assertEquals(0, cache.getLatitude(), 0);
        assertEquals(0, cache.getLongitude(), 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logout() {
        SettingActivity activity = start();
        activity.findViewById(R.id.btLogout).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals("", CacheUtils.getUserPassword().getPassword());
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        // Logout clears only the local credentials, so the account must still exist on the server.
        assertTrue(server.hasUser(ME));
    }
}
