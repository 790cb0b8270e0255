/*
 * Two static dispatchers: one worker thread for blocking network calls and a Handler bound to the
 * main looper.
 */
package com.elnorex.phonelocation.net.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求在同一个后台线程顺序执行，界面更新回到主线程
 */
public class AppExecutors {
    /**
     * With a single thread, each request waits until the one before it returns.
     */
    private static final ExecutorService networkIO = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runNetworkIO(Runnable runnable) {
        networkIO.execute(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
