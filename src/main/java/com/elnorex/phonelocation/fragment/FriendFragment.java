/*
 * Shows the user's friend list in a paged, pull-to-refresh list and lets the user add friends or
 * ask to see a friend's location. Pages are requested through FriendInterface and arrive as
 * PagedList events on EventBus, where LOAD_TYPE decides whether the page replaces or extends the
 * adapter's data. Tapping a friend first checks on a worker thread whether that user shares
 * location, and only then either opens the map directly (when an agreement is waiting in
 * Constants.agreeMsgList) or offers to send a request. The fragment registers with EventBus when
 * its view is created and unregisters when the view is destroyed.
 */
package com.elnorex.phonelocation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elnorex.phonelocation.Constants;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.adapter.FriendAdapter;
import com.elnorex.phonelocation.bean.eventbus.ReplyAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestLocationEvent;
import com.elnorex.phonelocation.dialog.AddFriendDialog;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FriendFragment extends BaseFragment implements View.OnClickListener
        , OnRefreshListener, OnLoadMoreListener {
    private AppCompatButton btAdd;
    private RecyclerView recycler;
    private FriendAdapter adapter;
    private LinearLayout addContainer;
    private SmartRefreshLayout swipeToLoadLayout;

    /**
     * Zero-based index of the page most recently requested; REFRESH and LOADMORE are the two
     * values LOAD_TYPE takes, read by friendEventBus when a page arrives.
     */
    private int pageIndex = 0;
    private int REFRESH = 0;
    private int LOADMORE = 1;
    private int LOAD_TYPE = 0;

    /**
     * A non-empty phoneNumber makes initView open the add-friend dialog prefilled with it as soon
     * as the view is built.
     */
    public static FriendFragment newInstance(String phoneNumber) {
        FriendFragment newFriend = new FriendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        newFriend.setArguments(bundle);
        return newFriend;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        // Registered here and unregistered in onDestroyView, so each view lifetime receives events
        // once; getData then loads the first page every time the view is recreated.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        initView(view);
        getData();
        return view;
    }

    public void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        btAdd = view.findViewById(R.id.btAdd);
        addContainer = view.findViewById(R.id.addContainer);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        adapter = new FriendAdapter(context);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A tap runs the sharing check first; locationFriend is reached only when the server
        // reports the friend shares location.
        adapter.setFriendItem(vo -> requestGetShareApi(vo.getUserName(), () -> {
            locationFriend(vo.getUserName());
        }));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        btAdd.setOnClickListener(this);
        if (getArguments() != null) {//处理其他页面跳转的添加好友指令
            String phoneNumber = getArguments().getString("phoneNumber");
            if (!TextUtils.isEmpty(phoneNumber)) {
                showAddDialog(phoneNumber);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestLocationEvent(RequestLocationEvent msg) {
        // Outcome of the location request sent by locationFriend: a short confirmation on success,
        // otherwise the server's message.
        if (msg.success()) {
            T.showShort(getActivity(), "已发送请求");

        } else {
            T.showShort(getActivity(), msg.getMessage());
        }
    }

    /**
     * 对方已同意时直接查看位置，否则询问是否发送查看请求
     */
    public void locationFriend(String phoneNumber) {
        // An entry in agreeMsgList for this number means the friend already agreed, so the map
        // opens without asking again.
        if (Constants.agreeMsgList.size() != 0) {
            for (int i = 0; i < Constants.agreeMsgList.size(); i++) {
                ReplyAskForFriendLocationMsg bean = Constants.agreeMsgList.get(i);
                if (bean.getFriendUserName().equals(phoneNumber)) {
                    // Removing the entry makes an agreement usable once; the next look at the same
                    // friend goes through the request dialog again.
                    Constants.agreeMsgList.remove(bean);
                    LocationActivity.startIntent(context, phoneNumber);
                    return;
                }
            }
        }
        new DialogTextViewBuilder
                .Builder(
                context,
                "温馨提示",
                "查看好友位置需征求对方同意才能查看，是否发送请求信息",
                "发送")
                .twoButton("取消")
                .isCancelable()
                .listener(new DialogTextViewBuilder.ListenerRealize() {
                    @Override
                    public void oneClick() {
                        // Only the "send" button issues the request; cancelling or dismissing
                        // sends nothing.
                        LocationInterface.requestGetLocation(phoneNumber, 0);
                    }
                })
                .build(false);
    }

    /**
     * Callback passed to requestGetShareApi and run on the UI thread only when the friend's
     * sharing flag is true.
     */
    interface AllowGetLocation {
        void allow();
    }

    private void requestGetShareApi(String userName, AllowGetLocation allowGetLocation) {
        showProgress();
        // The blocking API call runs on a new thread, and all UI work, including hiding the
        // progress dialog, is posted back through AppExecutors.runOnUi.
        new Thread(() -> {
            DataResponse<Boolean> shared = HttpUtils.getInstance()
                    .getService(CommonApiService.class)
                    .isUserLocationShared(new IsUserLocationSharedDto(userName));
            AppExecutors.runOnUi(() -> {
                // The screen may have been left while the request ran.
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                // Three outcomes: a null response shows a retry toast, a failed response shows the
                // server's message, and a successful one branches on the boolean sharing flag.
                if (null == shared) {
                    T.showShort(getActivity(), "请求失败，请重试");
                } else {
                    if (!shared.success()) {
                        T.showShort(getActivity(), shared.getMessage());
                    } else {
                        if (shared.getData()) {
                            allowGetLocation.allow();
                        } else {
                            // Sharing is off, so an informational dialog is shown instead of
                            // calling allowGetLocation.
                            new DialogTextViewBuilder.Builder(
                                    context,
                                    "无法查询数据",
                                    "对方已关闭定位和运动轨迹分享"
                                    , "知道了")
                                    .build(false);

                        }
                    }
                }
            });
        }).start();

    }


    private void getData() {
        // The progress shown here is hidden when a PagedList event reaches friendEventBus.
        showProgress();
        FriendListDto dto = new FriendListDto().setPageIndex(this.pageIndex);
        FriendInterface.friendList(dto);
    }

    public void refresh() {
        LOAD_TYPE = REFRESH;
        // Resetting to page zero together with REFRESH makes the next page replace the list
        // instead of appending.
        pageIndex = 0;
        getData();
    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btAdd:
                addFriend();
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        LOAD_TYPE = LOADMORE;
        // The index is advanced before requesting, so with pages 0 and 1 loaded the next call asks
        // for page 2.
        pageIndex++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshInfo) {
        refresh();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu item and the btAdd button both go through addFriend, so the payment check
        // applies to both.
        if (id == R.id.menu_add) {
            addFriend();
        }
        // The super result is returned even when the add item was handled here.
        return super.onOptionsItemSelected(item);
    }

    private void addFriend() {
        // PayActivity opens only when payment is needed and the LOCATION feature is not usable;
        // otherwise the add dialog opens with an empty number.
        if ((FreeExpireHelp.isNeedPay()) && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
            Intent intent = new Intent(this.context, PayActivity.class);
            startActivity(intent);
        } else {
            showAddDialog("");
        }
    }

    public void showAddDialog(String phoneNumber) {
        AddFriendDialog addFriendDialog = new AddFriendDialog(getActivity(), phoneNumber);
        addFriendDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(RequestFriendEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(PagedList<UserVO> pagedList) {
        hideProgress();
        if (pagedList != null) {
            // pageIndex is zero-based, so with 3 total pages load-more stays enabled on pages 0
            // and 1 and turns off once page 2 has arrived (2 < 2 is false).
            swipeToLoadLayout.setEnableLoadMore(pageIndex < pagedList.getTotalPages() - 1);
            // REFRESH replaces the whole list; any other LOAD_TYPE appends the page.
            if (LOAD_TYPE == REFRESH) {
                adapter.setDatas(pagedList.getContent());
                swipeToLoadLayout.finishRefresh();
            } else {
                // Size before appending; with 20 rows shown and 10 arriving, rows 20 to 29 are
                // reported as inserted.
                int positionStart = adapter.getDatas().size();
                adapter.getDatas().addAll(pagedList.getContent());
                int itemCount = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(positionStart, itemCount - positionStart);
                swipeToLoadLayout.finishLoadMore();
            }
            // The add prompt is shown only while the list has no rows.
            addContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

}
