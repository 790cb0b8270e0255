/*
 * Sends location requests to the server through CommonApiService and reports results back through
 * EventBus instead of return values. Every method hands its call to AppExecutors.runNetworkIO, so
 * the caller returns before the request is made, and subscribers receive the outcome later. Three
 * of the four methods treat a response code of 900 the same way: they post a TokenEvent in place
 * of the normal result.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import android.util.Log;

import com.elnorex.phonelocation.bean.eventbus.RequestLocationEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.AskForFriendLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

public class LocationInterface {
    public static void requestGetLocation(String phoneNumber,int locationType) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .askForFriendLocation(new AskForFriendLocationDto(phoneNumber, locationType));
            // The event is built before the code check, so on 900 it is dropped and only
            // TokenEvent is posted. Any other code, success or not, reaches subscribers with its
            // code and message.
            RequestLocationEvent event = new RequestLocationEvent();
            event.setCode(response.getCode());
            event.setMessage(response.getMessage());
            if(response.getCode()==900){
                EventBus.getDefault().post(new TokenEvent());
            }else{
                EventBus.getDefault().post(event);
            }

        });
    }

    public static void addLocation(AddLocationDto addLocationDto){
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class)
                        .addLocation(addLocationDto);
                // No event is posted here except the TokenEvent on 900. Success and other failures
                // are only logged.
                if(response.success()){
                    Log.d("addLocation","addLocation = "+response.success());
                }else{
                    if(response.getCode()==900){
                        EventBus.getDefault().post(new TokenEvent());
                    }else{
                        Log.d("addLocation","addLocation = "+response.success());
                    }
                }
            }
        });
    }

    public static void lastLocation(LastLocationDto lastLocationDto){
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<LocationHistory> response = HttpUtils.getInstance().getService(CommonApiService.class)
                        .lastLocation(lastLocationDto);
                if(response.success()){
                    // EventBus routes by the posted object's class, so subscribers listen for
                    // LocationHistory itself, not a wrapper event.
                    EventBus.getDefault().post(response.getData());
                }else{
                    if(response.getCode()==900){
                        EventBus.getDefault().post(new TokenEvent());
                    }else{
                        // Posting an empty LocationHistory on failure still gives waiting
                        // subscribers a reply, which they must tell apart from real data.
                        EventBus.getDefault().post(new LocationHistory());
                    }
                }
            }
        });
    }

    public static void updaeLocationTime(LastLocationDto lastLocationDto){
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The result of success() is discarded and nothing is posted, so callers hear
                // nothing of a failure, including code 900.
                HttpUtils.getInstance().getService(CommonApiService.class)
                        .updateLocationTime(lastLocationDto).success();
            }
        });
    }
}
