/*
 * Drives the login form through its account, password, agreement checkbox and login button. Each
 * invalid input must stop with its own toast and start nothing. A registered pair must cache the
 * login and open MainActivity. A wrong password must show the server's message and empty the
 * password field.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity activity;

    private void submit(String user, String password, boolean agree) {
        // Built lazily once, so successive submits in one test reuse the same screen.
        if (activity == null) {
            activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        }
        ((EditText) activity.findViewById(R.id.account_edt)).setText(user);
        ((EditText) activity.findViewById(R.id.pwd_edt)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_xieyi)).setChecked(agree);
        activity.findViewById(R.id.login).performClick();
    }

    private void register(String user, String password) {
        // Registers through the API, so the account exists on the server before the form is used.
        api().register(new RegisterUserDto(user, password));
    }

    @Test
    public void checksStopWithTheirMessage() {
        // Only the first case leaves the agreement unchecked (i > 0 below), so each later case
        // tests one field rule, e.g. 13800 has 5 characters (below 6) and abcdefgh123456789 has 17
        // (above 16).
        String[][] cases = {
                {"13800000001", "abc123", "请您阅读同意并勾选用户协议"},
                {"", "abc123", "用户名不能为空"},
                {"13800000001", "", "密码不能为空"},
                {"13800", "abc123", "用户名长度不能少于6位"},
                {"13800000001", "abc12", "密码长度不能少于6位"},
                {"13800000001", "abcdefgh123456789", "密码长度不能超过16位"},
                {"12800000001", "abc123", "用户名只能输入手机号码"},
                {"13800000001", "abc@123", "密码只能输入字母和数字"}};
        for (int i = 0; i < cases.length; i++) {
            submit(cases[i][0], cases[i][1], i > 0);
            assertEquals(cases[i][2], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected inputs started another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goodInputLogsInAndOpensMain() {
        register("13800000001", "abc123");
        submit("13800000001", "abc123", true);
        // Login completes asynchronously, and finishing the screen marks its end.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", CacheUtils.getLoginData().getUserName());
        assertEquals("abc123", CacheUtils.getUserPassword().getPassword());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndClearsPassword() {
        register("13800000001", "abc123");
        submit("13800000001", "abc124", true);
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) activity.findViewById(R.id.pwd_edt)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
