/*
 * Runs start-up work on the network executor: copying the bundled database, registering the
 * device, fetching server config and logging in. No result is returned. getConfig and Login post
 * events that subscribers must listen for, while newDeviceUser posts nothing.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class WelecomeInterface {

    public static void newDeviceUser(){
        AppExecutors.runNetworkIO(()->{
            // The copy runs on the same background thread before the request, so it has finished
            // by the time the device call is sent. The call's response is ignored.
            AssetsDBHelp.copyDB(MyApplication.appContext,"phone.db");    //拷贝数据库
            HttpUtils.getInstance().getService(CommonApiService.class)
                    .newDeviceUser(new ApplicationDto());
        });
    }

    public static void getConfig(){
        AppExecutors.runNetworkIO(() ->{
             DataResponse<Map<String, String>> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .configs(new BaseDto());
            // Null data is checked before success(), so the status is 0 whenever data is missing,
            // even on success. Status 2 means success with data, and 1 means failure with data
            // present.
            if(response.getData() == null){
                EventBus.getDefault().post(new ConfigEvent(0,null));
            } else {
                if(response.success()){
                    EventBus.getDefault().post(new ConfigEvent(2,response.getData()));
                } else {
                    EventBus.getDefault().post(new ConfigEvent(1,null));
                }
            }
        });
    }

    public static void Login(String userName,String password){
        AppExecutors.runNetworkIO(()->{
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class).login( new RegisterUserDto(userName, password));
            if(response.success()){
                // Login data and credentials are stored before the event is posted, so subscribers
                // reacting to success can read them from CacheUtils.
                CacheUtils.setLoginData(response.getData());
                CacheUtils.setUserNamePassword(userName, password);
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(true));
            }else{
                // On failure an empty LoginVO is handed to CacheUtils in place of the server's
                // data, before false is posted.
                CacheUtils.setLoginData(new LoginVO());
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(false));
            }
        });
    }
}
