/*
 * Keeps a process-wide reference to the application and a live list of the created activities.
 * Lifecycle callbacks registered in onCreate fill and empty that list. exitApp uses the list to
 * finish all open screens, and initMap starts the Baidu map SDK when it is called.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.elnorex.phonelocation.net.net.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so it is null for any code that runs before Application.onCreate.
     */
    public static MyApplication appContext;
    /**
     * Only the lifecycle callbacks add to and remove from this list, and exitApp reads it. An
     * activity stays listed from creation until destruction, even while it is stopped.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static MyApplication getAppContext() {
        return appContext;
    }

    /**
     * 地图 SDK 初始化，用户同意隐私政策后调用
     */
    public void initMap() {
        SDKInitializer.initialize(this);
    }

    /**
     * 关闭所有打开的页面（可在后台线程调用）
     */
    public static void exitApp() {
        AppExecutors.runOnUi(() -> {
            // Iterates over a copy so that removals made by onActivityDestroyed cannot change the
            // list being walked.
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
        });
    }
}
