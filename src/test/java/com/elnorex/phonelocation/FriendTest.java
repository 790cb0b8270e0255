/*
 * Robolectric tests of the friend list screen against the stub server: paging with refresh and
 * load-more, the payment gate before adding a friend, and the steps to view a friend's location.
 * Users are registered and linked through api() calls before the activity starts, and each UI step
 * waits on the main looper for the network reply. share logs in as FRIEND to set sharing, then
 * logs back in as ME, so later API calls and the screen run as ME.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.activity.FriendActivity;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.adapter.FriendAdapter;
import com.elnorex.phonelocation.bean.eventbus.ReplyAskForFriendLocationMsg;
import com.elnorex.phonelocation.dialog.AddFriendDialog;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.SetSharingLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

public class FriendTest extends AppTestBase {
    private static final String FRIEND = "13900000002";

    private static void share(boolean share) {
        login(FRIEND, PWD);
        api().setShareMyLocation(new SetSharingLocationDto(share));
        login(ME, PWD);
    }

    private static FriendActivity start() {
        return Robolectric.buildActivity(FriendActivity.class).setup().get();
    }

    private static boolean loadMoreEnabled(SmartRefreshLayout layout) throws Exception {
        // Reads SmartRefreshLayout's private mEnableLoadMore field by reflection; the test depends
        // on that field name in the library.
        Field field = SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
        field.setAccessible(true);
        return field.getBoolean(layout);
    }

    private static void settle(SmartRefreshLayout layout, BooleanSupplier loaded) {
        // Waits for both the data change and the layout's return to None, so the next autoRefresh
        // or autoLoadMore, which the test asserts returns true, starts from an idle layout.
        waitForAdvancing(() -> loaded.getAsBoolean() && layout.getState() == RefreshState.None);
    }

    @Test
    public void listPagesLoadMoreAndRefresh() throws Exception {
        // Eleven friends with pages of 10 give one full page and a second page with one item.
        String[] others = new String[11];
        for (int i = 0; i < others.length; i++) {
            // %02d yields the numbers 13900010000 to 13900010010.
            others[i] = String.format("139000100%02d", i);
        }
        befriend(others);
        FriendActivity activity = start();
        SmartRefreshLayout layout = activity.findViewById(R.id.swipeToLoadLayout);
        FriendAdapter adapter = (FriendAdapter) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter();
        waitFor(() -> adapter.getItemCount() == 10);
        assertTrue(loadMoreEnabled(layout));
        // When friends are present, the add-friend container stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.addContainer).getVisibility());
        // as the user pulls: each pull waits until the layout is done with the one before
        List<UserVO> first = adapter.getDatas();
        assertTrue(layout.autoRefresh());
        // A refresh is detected by the adapter holding a new list object, not by a change in size.
        settle(layout, () -> adapter.getDatas() != first);
        assertTrue(layout.autoLoadMore());
        settle(layout, () -> adapter.getItemCount() == 11);
        assertEquals(others[10], adapter.getDatas().get(10).getUserName());
        // After the short last page, load-more is off; the refresh below brings back the 10-item
        // first page and turns it on again.
        assertTrue(!loadMoreEnabled(layout));
        assertTrue(layout.autoRefresh());
        settle(layout, () -> adapter.getItemCount() == 10);
        assertTrue(loadMoreEnabled(layout));
    }

    @Test
    public void addFriendAfterPaidGate() {
        login(FRIEND, PWD);
        login(ME, PWD);
        FriendActivity activity = start();
        waitFor(() -> activity.findViewById(R.id.addContainer).getVisibility() == View.VISIBLE);
        // cityFree unset: payment needed and nothing owned
        activity.findViewById(R.id.btAdd).performClick();
        // Without the flag, tapping add starts PayActivity instead of opening the dialog.
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With cityFree set in preferences, the next tap opens the add-friend dialog.
        SharePreferenceUtils.put("cityFree", true);
        activity.findViewById(R.id.btAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddFriendDialog);
        EditText phone = dialog.findViewById(R.id.etPhone);
        phone.setText("13900009999");
        dialog.findViewById(R.id.btAdd).performClick();
        // An unregistered number shows tvNotInstall and keeps the dialog open.
        waitFor(() -> dialog.findViewById(R.id.tvNotInstall).getVisibility() == View.VISIBLE);
        phone.setText(FRIEND);
        dialog.findViewById(R.id.btAdd).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("发送请求成功", ShadowToast.getTextOfLatestToast());
        login(FRIEND, PWD);
        // Logging in as FRIEND confirms the server holds the request, with ME as the requester.
        assertEquals(ME, api().friendRequestList(new FriendListDto()).getData().getContent().get(0).getFriendUserName());
    }

    @Test
    public void locateFriend() {
        befriend(FRIEND);
        share(false);
        FriendActivity activity = start();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        // Advancing 100 ms lets RecyclerView lay out its row, so the holder at position 0 exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View location = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvLocation);

        location.performClick();
        // With sharing off, tapping the row shows this alert instead of opening the map.
        alert("对方已关闭定位和运动轨迹分享").dismiss();

        share(true);
        // A stored agreement from FRIEND lets the tap open LocationActivity directly, and the test
        // checks that it is used up.
        Constants.agreeMsgList.add(new ReplyAskForFriendLocationMsg(FRIEND, "code", true));
        location.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(FRIEND, intent.getStringExtra(LocationActivity.EXTRA_BEAN));
        assertTrue(Constants.agreeMsgList.isEmpty());

        location.performClick();
        // With no stored agreement, the app asks before sending; confirming pushes ask_location to
        // FRIEND with ME as the sender.
        alert("查看好友位置需征求对方同意才能查看，是否发送请求信息").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "已发送请求".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.takePushes(FRIEND).stream().anyMatch(p -> "ask_location".equals(p.get("type").getAsString())
                && ME.equals(p.get("friendUserName").getAsString())));

        // the list's view is made again, then the screen is left before the sharing reply
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment friends = fragments.findFragmentById(R.id.fragment_container);
        // Both transactions use commitNow, so the view is rebuilt before the next step.
        fragments.beginTransaction().detach(friends).commitNow();
        fragments.beginTransaction().attach(friends).commitNow();
        // replyAfter holds back the server's reply until the fragment is removed, then runs that
        // reply on the main looper; the test passes if nothing throws.
        replyAfter(() -> {
            location.performClick();
            fragments.beginTransaction().remove(friends).commitNow();
        });
    }
}
