/*
 * A bound service that, once started over AIDL, asks each registered client to refresh its
 * location every three minutes. startRequest queues a delayed BACKGROUND_UPDATE_LOCATION message
 * on a main-looper Handler. When it fires, handleMessage sends requestLocation to each callback
 * and queues the next message, so the cycle repeats until stopRequest removes it or the service is
 * destroyed. The first broadcast comes 180 s after startRequest, not right away.
 */
package com.elnorex.phonelocation.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;

public class LocationService extends Service {

    public static final int BACKGROUND_UPDATE_LOCATION=3000;//后台定时请求位置的消息标识

    private Handler uiHandler;
    /**
     * RemoteCallbackList drops a callback on its own when the process that holds it dies.
     */
    private RemoteCallbackList<ILocationServiceCallback> remoteCallbackList = new RemoteCallbackList<>();
    private ILocationService.Stub stub = new ILocationService.Stub() {
        @Override
        public void registerCallback(ILocationServiceCallback locationServiceCallback) throws RemoteException {
            remoteCallbackList.register(locationServiceCallback);
        }

        @Override
        public void unregisterCallback(ILocationServiceCallback locationServiceCallback) throws RemoteException {
            remoteCallbackList.unregister(locationServiceCallback);
        }

        @Override
        public void startRequest() throws RemoteException {
            serviceStartRequest();
        }

        @Override
        public void stopRequest() throws RemoteException {
            serviceStopRequest();
        }
    };


    public LocationService() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills it.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Broadcasts first and then reschedules, which keeps the cycle going.
                if (msg.what == BACKGROUND_UPDATE_LOCATION) {
                    startRequest();
                    serviceStartRequest();
                }
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending message so no broadcast runs on a destroyed service.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    private void serviceStartRequest() {
        // Removing first keeps at most one message queued: two quick startRequest calls still give
        // one broadcast per 180000 ms.
        uiHandler.removeMessages(BACKGROUND_UPDATE_LOCATION);
        uiHandler.sendEmptyMessageDelayed(BACKGROUND_UPDATE_LOCATION, 180000L);//3分钟刷新一次
    }

    private void serviceStopRequest() {

        uiHandler.removeMessages(BACKGROUND_UPDATE_LOCATION);
    }

    private synchronized void startRequest() {
        // beginBroadcast gives a fixed count and must be paired with finishBroadcast. It is
        // synchronized because only one broadcast may be open at a time.
        int N = remoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {

            try {
                // A RemoteException from one client is logged, and the loop goes on to the rest.
                if (remoteCallbackList.getBroadcastItem(i) != null) remoteCallbackList.getBroadcastItem(i).requestLocation();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        remoteCallbackList.finishBroadcast();
    }



}
