/*
 * Friend-related server calls, each run as a blocking request inside AppExecutors.runNetworkIO and
 * reported only through EventBus, never by a return value. Subscribers pick results by event type:
 * a PagedList for friends, RequestListEvent for requests, an ApiResponse for the friendship check
 * and DialogRequestFriendEvent for a sent request. In every method, code 900 posts a TokenEvent
 * and nothing else.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.DialogRequestFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ReplyRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

/**
 * 好友相关请求，结果通过 EventBus 通知；900 只发 TokenEvent
 */
public class FriendInterface {

    /**
     * 一页好友（PagedList），失败时为空的一页
     */
    public static void friendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(() -> {
            // The service call returns the response synchronously, so the lambda itself is the
            // background work.
            DataResponse<PagedList<UserVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).friendList(dto);
            if (response.getCode() == 900) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                // Subscribers receive the PagedList itself as the event, so a failure looks the
                // same as a page with no friends.
                EventBus.getDefault().post(response.success() ? response.getData() : new PagedList<UserVO>());
            }
        });
    }

    /**
     * 一页待处理的好友请求（RequestListEvent）
     */
    public static void requestList(FriendListDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PagedList<JPushBean>> response = HttpUtils.getInstance().getService(CommonApiService.class).friendRequestList(dto);
            // A failure code other than 900 posts nothing, so a waiting screen receives no event.
            if (response.success()) {
                EventBus.getDefault().post(new RequestListEvent(response.getData().getContent(), response.getData().getTotalPages()));
            } else if (response.getCode() == 900) {
                EventBus.getDefault().post(new TokenEvent());
            }
        });
    }

    public static void replyRequest(ReplyRequestFriendDto dto) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).replyFriendRequest(dto);
            // Success and other failures post nothing, so the caller is not told whether the reply
            // went through.
            if (response.getCode() == 900) {
                EventBus.getDefault().post(new TokenEvent());
            }
        });
    }

    /**
     * 0 已注册且不是好友，101 未注册，102 已是好友；结果为 ApiResponse
     */
    public static void isNotFriend(RequestFriendDto dto) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).isNotFriend(dto);
            // The ApiResponse is posted as the event itself, and subscribers read the code from
            // it.
            EventBus.getDefault().post(response.getCode() == 900 ? new TokenEvent() : response);
        });
    }

    public static void dialogRequestFriend(RequestFriendDto dto) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).requestFriend(dto);
            // isSucces on the event is true only for code 0; any other code carries the server
            // message for display.
            EventBus.getDefault().post(response.getCode() == 900 ? new TokenEvent() : new DialogRequestFriendEvent(response.getCode(), response.getMessage()));
        });
    }
}
