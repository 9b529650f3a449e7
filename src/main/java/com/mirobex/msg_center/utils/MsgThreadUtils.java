package com.mirobex.msg_center.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the message centre: one single worker thread that runs database and directory work
 * in order, a pool for independent work, and posts to the main thread.
 */
public class MsgThreadUtils {

    private final ExecutorService singleThread = Executors.newSingleThreadExecutor();
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Holder {
        private static MsgThreadUtils instance = new MsgThreadUtils();
    }

    public static MsgThreadUtils getIns() {
        return Holder.instance;
    }

    /**
     * Runs on the single worker thread, after every task given before it.
     */
    public void runSingleThread(Runnable runnable) {
        singleThread.execute(runnable);
    }

    /**
     * Runs on a pool thread, in no fixed order with other tasks.
     */
    public void runThread(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
