package com.huawei.library.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the store and push calls that block.
 */
public class HmsThreadUtils {

    private static final HmsThreadUtils INSTANCE = new HmsThreadUtils();
    private final ExecutorService mSingleThread = Executors.newSingleThreadExecutor();

    private HmsThreadUtils() {
    }

    public static HmsThreadUtils getIns() {
        return INSTANCE;
    }

    /**
     * Tasks run one after another, in the order given.
     */
    public void runSingleThread(Runnable runnable) {
        if (runnable != null) {
            mSingleThread.execute(runnable);
        }
    }
}
