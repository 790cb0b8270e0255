/*
 * Runs one-key login end to end against the test server. Configs enabling it are cached, the SDK's
 * listener is pulled out by reflection, and that listener is given a carrier token the server maps
 * to a number. The test then marks the first launch done, starts WelcomeActivity, and expects
 * MainActivity, a new refresh token and an access token in the cache.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elnorex.phonelocation.activity.WelcomeActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.one_click_login.LoginUtil;
import com.elnorex.phonelocation.util.SPUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class OneKeyLoginTest extends AppTestBase {

    private static Field field(String name) throws Exception {
        // Reads a private field of PhoneNumberAuthHelper by name.
        Field field = PhoneNumberAuthHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void sdkTokenLogsInAndNextLaunchRefreshesToken() throws Exception {
        server.setConfig("use_phone_onekey_login", "true");
        // The server maps this carrier token to the number expected after login.
        server.registerOneKeyToken("carrier-token", "13900000001");
        LoginVO configs = new LoginVO();
        configs.setConfigs(Map.of("use_phone_onekey_login", "true"));
        // The enabling config is set both on the server and in the cached LoginVO read by the
        // client.
        CacheUtils.setLoginData(configs);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean loggedIn = new AtomicBoolean();
        // Clears earlier queued work, so runOneTask below runs only the step that startLogin
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
        LoginUtil.startLogin(activity, () -> loggedIn.set(true));
        // 只运行 startLogin 投到主线程的一步：拉起授权，SDK 排队报告结果
        shadowOf(Looper.getMainLooper()).runOneTask();
        // 取出 OneKeyLoginUtils 交给 SDK 的监听；SDK 改报取到 token，不再报它排队的无网络失败
        PhoneNumberAuthHelper helper = (PhoneNumberAuthHelper) field("sInstance").get(null);
        TokenResultListener listener = (TokenResultListener) field("mListener").get(helper);
        helper.setAuthListener(null);
        // A success result carrying the registered carrier token, which the server exchanges for a
        // login.
        listener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"carrier-token\"}");
        waitFor(loggedIn::get);
        assertEquals("13900000001", CacheUtils.getLoginData().getUserName());
        String refreshToken = CacheUtils.getLoginData().getEncryptedRefreshToken();
        assertNotNull(refreshToken);

        // 下次启动：配置开启一键登录且刷新 token 有效，走 AES/RSA 刷新
        SPUtils.setParam("sp_is_first", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        String refreshed = CacheUtils.getLoginData().getEncryptedRefreshToken();
        // 缓存的是解密后的新刷新 token
        assertTrue(refreshed, refreshed.matches("[0-9a-f-]{36}"));
        assertNotEquals(refreshToken, refreshed);
        assertNotNull(CacheUtils.getLoginData().getToken());
    }
}
