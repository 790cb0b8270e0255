/*
 * Parses each custom push message body as a JPushBean and turns it into app-side work by its type.
 * Location asks and replies become an EventBus event, and a friend request triggers a fetch of the
 * first page of requests. An accepted friend request posts a refresh event. A type other than the
 * four constants matches no case and is ignored.
 */
package com.elnorex.phonelocation;

import android.content.Context;

import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.AskFriendLocationEvent;
import com.elnorex.phonelocation.bean.eventbus.ReplyAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.UpdataAskFriendLocationEvent;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.google.gson.Gson;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import de.greenrobot.event.EventBus;

/**
 * 服务器的自定义推送消息（JPushBean 的 JSON）：位置征求与回复交给 MainActivity 弹框，
 * 好友请求让 MainActivity 拉取请求列表，好友通过后刷新好友列表
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        JPushBean bean = new Gson().fromJson(customMessage.message, JPushBean.class);
        switch (bean.getType()) {
            case JPushBean.TYPE_ASK_LOCATION:
            case JPushBean.TYPE_REPLY_LOCATION:
                // Both location types share one branch, and this flag tells the subscriber whether
                // the message is a reply.
                boolean isReply = JPushBean.TYPE_REPLY_LOCATION.equals(bean.getType());
                ReplyAskForFriendLocationMsg msg = new ReplyAskForFriendLocationMsg(bean.getFriendUserName(), bean.getRequestCode(), bean.isAgreement());
                // A fresh ask and a refused reply are not stored; only an agreed reply is added.
                if (isReply && msg.getAgreement()) {
                    //对方同意后可查看一次位置
                    Constants.agreeMsgList.add(msg);
                }
                EventBus.getDefault().post(new UpdataAskFriendLocationEvent(new AskFriendLocationEvent(msg, isReply)));
                break;
            case JPushBean.TYPE_REQUEST_FRIEND:
                // The list itself arrives later as a RequestListEvent posted by
                // FriendInterface.requestList.
                FriendInterface.requestList(new FriendListDto().setPageIndex(0));
                break;
            case JPushBean.TYPE_ACCEPT_FRIEND:
                EventBus.getDefault().post(new RequestFriendEvent());
                break;
        }
    }
}
