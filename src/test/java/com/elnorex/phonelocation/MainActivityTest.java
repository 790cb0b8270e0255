/*
 * Covers how MainActivity handles friend requests and location-request pushes. Requests are made
 * through the API by logging in as other users, and the session is switched back to ME before the
 * activity starts. Pushes queued on the server are taken with takePushes and replayed to the app
 * as the push SDK's receive broadcast. Dialogs are answered by button, and outcomes are read back
 * from the server's friend lists and queued replies.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.dialog.AcceptDialog;
import com.elnorex.phonelocation.net.net.common.dto.AskForFriendLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ReplyRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class MainActivityTest extends AppTestBase {
    private static final String FRIEND = "13900000002";
    private static final String OTHER = "13900000003";

    private static void requestFriend(String from) {
        // Logging in switches identity, so the request below is sent as `from` to ME.
        login(from, PWD);
        api().requestFriend(new RequestFriendDto().setOtherUserName(ME).setFriendRemark(""));
    }

    private static void answer(String from, int button) {
        // Waits until the latest dialog is a showing AcceptDialog that names this sender, so each
        // answer goes to the right request when two are queued.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AcceptDialog && dialog.isShowing()
                    && ((TextView) dialog.findViewById(R.id.text1)).getText().toString().equals(from + " 请求添加您为好友");
        });
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void friendRequestsAnsweredOneByOne() {
        login(ME, PWD);
        requestFriend(FRIEND);
        requestFriend(OTHER);
        // requestFriend left the session as OTHER, so ME logs in again before the activity starts.
        login(ME, PWD);
        start();
        // Starting the activity sets the push alias to the logged-in user name.
        assertEquals(ME, JPushInterface.getAlias());
        // the request list is fetched 2 s after start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        answer(FRIEND, R.id.bt_ok);
        answer(OTHER, R.id.bt_cancel);
        // Both requests are used up, with FRIEND accepted and OTHER declined, so only FRIEND ends
        // up in the friend list.
        waitFor(() -> api().friendRequestList(new FriendListDto()).getData().getContent().isEmpty());
        List<UserVO> friends = api().friendList(new FriendListDto()).getData().getContent();
        assertEquals(1, friends.size());
        assertEquals(FRIEND, friends.get(0).getUserName());
    }

    /** Hands a push to the app as the push SDK's broadcast. */
    private static void deliver(JsonObject push) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .putExtra("cn.jpush.android.MESSAGE", push.toString()));
    }

    /** Waits for the server to queue a location reply for the user; returns its JSON. */
    private JsonObject reply(String userName, boolean agreement) {
        List<JsonObject> pushes = new ArrayList<>();
        waitFor(() -> {
            // Each poll appends whatever was taken, so a reply is still found if it arrives among
            // other pushes.
            pushes.addAll(server.takePushes(userName));
            return pushes.stream().anyMatch(p -> "reply_location".equals(p.get("type").getAsString()));
        });
        JsonObject push = pushes.stream().filter(p -> "reply_location".equals(p.get("type").getAsString())).findFirst().get();
        assertEquals(ME, push.get("friendUserName").getAsString());
        assertEquals(agreement, push.get("agreement").getAsBoolean());
        return push;
    }

    private void askMe() {
        login(FRIEND, PWD);
        // Sends the ask as FRIEND, then restores the ME session.
        api().askForFriendLocation(new AskForFriendLocationDto(ME, 0));
        login(ME, PWD);
    }

    @Test
    public void locationRequestPushes() {
        login(ME, PWD);
        requestFriend(FRIEND);
        login(ME, PWD);
        api().replyFriendRequest(new ReplyRequestFriendDto(FRIEND, true));
        // FRIEND's pending pushes from accepting the request are taken now, so reply() only sees
        // later ones.
        server.takePushes(FRIEND);
        MainActivity activity = start();
        String ask = FRIEND + " 好友征求获取一次您的位置，是否允许";

        askMe();
        // ME's queued pushes, including the ask, reach the app as receive broadcasts and raise the
        // permission alert.
        server.takePushes(ME).forEach(MainActivityTest::deliver);
        alert(ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The agreeing reply is kept and replayed later as if FRIEND's device had received it.
        JsonObject agreed = reply(FRIEND, true);

        askMe();
        server.takePushes(ME).forEach(MainActivityTest::deliver);
        alert(ask).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        reply(FRIEND, false);

        // the agreeing reply as the requester's device gets it
        deliver(agreed);
        AlertDialog agreedDialog = alert(ME + " 同意您的查看他的位置，您可查看他的位置信息一次");
        // One agree message is pending while the alert is up; it is removed once the positive
        // button has been handled.
        assertEquals(1, Constants.agreeMsgList.size());
        agreedDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted work, so the list and the started activity are settled before being checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Constants.agreeMsgList.isEmpty());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ME, intent.getStringExtra(LocationActivity.EXTRA_BEAN));
    }
}
