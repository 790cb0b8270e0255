/*
 * Hosts the home screen and turns EventBus messages into dialogs for friends' location requests,
 * their replies, and pending friend requests. onCreate registers with EventBus, registers push,
 * puts HomeFragment in the container and, two seconds later, calls FriendInterface.requestList for
 * page pageIndex. A RequestListEvent loads a list that is shown one dialog at a time; each answer
 * is sent, then the next entry is shown or the list is requested again. Answers to location
 * requests are sent on the network executor, and onDestroy undoes the EventBus registration made
 * in onCreate.
 */
package com.elnorex.phonelocation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.AskFriendLocationEvent;
import com.elnorex.phonelocation.bean.eventbus.ReplyAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.eventbus.RequestListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.bean.eventbus.UpdataAskFriendLocationEvent;
import com.elnorex.phonelocation.dialog.AcceptDialog;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ReplyRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.ReplyAskForFriendLocationDto;
import com.elnorex.phonelocation.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * 待处理的好友请求：当前页、页内位置与总页数
     */
    private int pageIndex = 0;
    /**
     * Replaced whole by each non-empty RequestListEvent; replyRequestFriend reads it only from a
     * dialog shown after it was set.
     */
    private List<JPushBean> list;
    private int mPosition;
    private int mTotalPage;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setTitle(PublicUtil.getAppName());

        initView();
        try {
            // Only checks that the class can be loaded from this package; when it cannot, a dialog
            // that outside touches don't close reports it and startup continues.
            Class.forName(this.getPackageName() + ".wxapi.WXPayEntryActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                    .setMessage("还未添加微信支付WXPayEntryActivity")
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        PhoneLocationJpushManager.registerJpushManager(getApplicationContext());
        // commitAllowingStateLoss still commits if state was already saved, at the cost of this
        // transaction being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new HomeFragment())
                .commitAllowingStateLoss();

        //每次运行进行获取最新的我的好友列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 2000 ms after onCreate; pageIndex stays 0 because
                // nothing here assigns it.
                FriendInterface.requestList(new FriendListDto().setPageIndex(pageIndex));
            }
        }, 2000);
    }

    /**
     * Moves the task to the background instead of finishing, so the activity and its EventBus
     * registration stay alive.
     */
    public void onBackPressed() {
        Toast.makeText(this, "后台运行", Toast.LENGTH_SHORT).show();
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MainThread delivery lets the dialog be shown whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent tokenEvent) {
        showAlertDialog("提示", "登录失效，请退出重新登录！", null, null, false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdataThreadAskFriendEvent(UpdataAskFriendLocationEvent updataAskFriendEvent) {
        if (updataAskFriendEvent != null) {
            // Re-posting from the main thread means onAskFriendEvent, which runs on the posting
            // thread, shows its dialogs on the main thread.
            AskFriendLocationEvent event = updataAskFriendEvent.getEvent();
            //进行推送
            EventBus.getDefault().post(event);
        }
    }

    /**
     * PostThread runs this on the thread that posted; priority 1 puts it before default-priority
     * subscribers on the same delivery thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.PostThread)
    public void onAskFriendEvent(AskFriendLocationEvent askFriendEvent) {
        if (askFriendEvent != null) {
            ReplyAskForFriendLocationMsg askMsg = askFriendEvent.getLocationMsg();
            if (askFriendEvent.isReply()) {
                //这里区分一个 自己的回复
                showFriendReplyMeDialog(askMsg);
            } else {
                //好友请求我的位置信息
                showFriendAskMeLocationDailog(askMsg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(RequestListEvent requestListEvent) {
        if (requestListEvent != null) {
            List<JPushBean> jPushBeanList = requestListEvent.getjPushBeanList();
            // A null or empty list is ignored, leaving the previous list and position as they
            // were.
            if (jPushBeanList != null && jPushBeanList.size() > 0) {
                this.list = jPushBeanList;
                mPosition = 0;
                mTotalPage = requestListEvent.getTotalPage();
                // Starts at the first entry; replyRequestFriend shows the rest in order.
                showRequestFriendDialog(list.get(mPosition));
            }
        }
    }

    private void showFriendReplyMeDialog(ReplyAskForFriendLocationMsg datumDTO) {
        // An agreement offers an immediate view, removing this message from Constants.agreeMsgList
        // before opening LocationActivity; a refusal only informs.
        if (datumDTO.getAgreement()) {
            //显示的是成功的回调
            new DialogTextViewBuilder.Builder(context, "温馨提示", datumDTO.getFriendUserName() + " 同意您的查看他的位置，您可查看他的位置信息一次", "立即查看")
                    .twoButton("稍后查看")
                    .isCancelable()
                    .listener(new DialogTextViewBuilder.ListenerRealize() {
                        @Override
                        public void oneClick() {
                            //立即会获取到自己好友的位置信息了
                            Constants.agreeMsgList.remove(datumDTO);
                            LocationActivity.startIntent(context, datumDTO.getFriendUserName());
                        }
                    })
                    .build(false);
        } else {
            //提示拒绝
            new DialogTextViewBuilder.Builder(context, "温馨提示", datumDTO.getFriendUserName() + " 拒绝您的查看他的位置，您可再次征求查看他的位置信息", "知道了")
                    .isCancelable()
                    .build(false);
        }
    }

    //显示对方请求获取个人的位置信息
    private void showFriendAskMeLocationDailog(ReplyAskForFriendLocationMsg datumDTO) {
        // Both buttons send the friend's name, the request code from the message and the decision,
        // running the HTTP call off the main thread; its return value is not read here.
        new DialogTextViewBuilder.Builder(context, "位置查看提示", datumDTO.getFriendUserName() + " 好友征求获取一次您的位置，是否允许", "允许")
                .twoButton("拒绝")
                .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                    @Override
                    public void oneClick() {
                        ReplyAskForFriendLocationDto body = new ReplyAskForFriendLocationDto(datumDTO.getFriendUserName(), datumDTO.getRequestCode(), true);
                        AppExecutors.runNetworkIO(() -> {
                            HttpUtils.getInstance().getService(CommonApiService.class).replyAskForFriendLocation(body);
                        });
                    }

                    @Override
                    public void twoClick() {
                        ReplyAskForFriendLocationDto body = new ReplyAskForFriendLocationDto(datumDTO.getFriendUserName(), datumDTO.getRequestCode(), false);
                        AppExecutors.runNetworkIO(() -> {
                            HttpUtils.getInstance().getService(CommonApiService.class).replyAskForFriendLocation(body);
                        });
                    }
                })
                .build(false);
    }

    //逐个显示好友请求
    private void showRequestFriendDialog(JPushBean jPushBean) {
        // The next dialog opens only after this one is answered, so one request dialog is visible
        // at a time.
        new AcceptDialog(context)
                .setDesMessage(jPushBean.getFriendUserName() + " 请求添加您为好友")
                .setOnClickListener(new AcceptDialog.OnClickListener() {
                    @Override
                    public void onOk() {
                        replyRequestFriend(jPushBean, true);
                    }

                    @Override
                    public void onCancel() {
                        replyRequestFriend(jPushBean, false);
                    }
                })
                .show();
    }

    /**
     * 回复后显示下一个；本页处理完还有其他页时再请求。已回复的请求服务器不再返回，所以仍请求 pageIndex 这一页
     */
    private void replyRequestFriend(JPushBean jPushBean, boolean agreement) {
        FriendInterface.replyRequest(new ReplyRequestFriendDto(jPushBean.getFriendUserName(), agreement));
        mPosition++;
        // Example: with 3 entries and mTotalPage 2, the third answer makes mPosition 3, so the
        // list for pageIndex is requested again; with mTotalPage 1 the sequence simply ends.
        if (mPosition < list.size()) {
            showRequestFriendDialog(list.get(mPosition));
        } else if (mTotalPage > 1) {
            FriendInterface.requestList(new FriendListDto().setPageIndex(pageIndex));
        }
    }
}
