package com.elnorex.phonelocation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.ReplyRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.service.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * Each test gets a fresh stub server on the port of the app's API_BASE_URL and a fresh default EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ME = "13800000001";
    protected static final String PWD = "abc123";
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
        Constants.agreeMsgList.clear();
        // Robolectric connects bindService to no service of its own: hand HomeFragment the real LocationService
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.setupService(LocationService.class).onBind(null));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (network calls run on AppExecutors' thread). */
    protected static void waitFor(BooleanSupplier condition) {
        poll(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /** Checks the condition every 20 ms, without running the main looper, until it holds. */
    private static void poll(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** waitFor, moving the main looper's clock on 100 ms a round (for delays and animations) */
    protected static void waitForAdvancing(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Runs requestAndLeave while the stub server holds back its replies, then waits until the reply
     * is posted to the main looper and runs it there.
     */
    protected void replyAfter(Runnable requestAndLeave) {
        synchronized (server) {
            requestAndLeave.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        poll(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a showing AlertDialog with this message and returns it. */
    protected static AlertDialog alert(String message) {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    /** Each other user asks ME to be friends and ME accepts them all; ends logged in as ME. */
    protected static void befriend(String... others) {
        login(ME, PWD);
        for (String other : others) {
            login(other, PWD);
            api().requestFriend(new RequestFriendDto().setOtherUserName(ME).setFriendRemark(""));
        }
        login(ME, PWD);
        for (String other : others) {
            api().replyFriendRequest(new ReplyRequestFriendDto(other, true));
        }
    }

    /** Registers the user on the stub server and caches the login as LoginInterface does. */
    protected static LoginVO login(String userName, String password) {
        api().register(new RegisterUserDto(userName, password));
        DataResponse<LoginVO> response = api().login(new RegisterUserDto(userName, password));
        CacheUtils.setLoginData(response.getData());
        CacheUtils.setUserNamePassword(userName, password);
        return response.getData();
    }
}
