/*
 * Stores a login whose token the server does not know, starts MainActivity, and advances the main
 * looper by two seconds. It then expects a titled, non-cancelable alert reporting the expired
 * login.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LoginExpiredTest extends AppTestBase {

    @Test
    public void staleTokenShowsLoginExpiredAlertOnMain() {
        // 服务器不认识的 token：MainActivity 2 秒后拉取好友请求，得到 900
        SharePreferenceUtils.put("login_data", "{\"userName\":\"13800000001\",\"token\":\"stale\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog dialog = alert("登录失效，请退出重新登录！");
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        // Not cancelable, so the back key or an outside tap cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
