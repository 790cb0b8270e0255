/*
 * Fetches one day's location track in the background and posts it through EventBus, turning code
 * 900 into a TokenEvent.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HistoryInterface {

    /**
     * 某天的轨迹以 List<LocationHistory> 通知，失败时为空列表
     */
    public static void history(QueryLocationHistoryDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<LocationHistory>> response = HttpUtils.getInstance().getService(CommonApiService.class).locationHistory(dto);
            if (response.getCode() == 900) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                // The list itself is the event, so a failed request and a day without points both
                // reach subscribers as an empty list.
                EventBus.getDefault().post(response.success() ? response.getData() : new ArrayList<LocationHistory>());
            }
        });
    }
}
