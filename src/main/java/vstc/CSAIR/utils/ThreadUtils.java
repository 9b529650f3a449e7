package vstc.CSAIR.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's threads: one single worker thread that runs its tasks one after another in the order
 * given, a pool for independent work, and posting to the main thread.
 */
public class ThreadUtils {

    private final ExecutorService singleThread = Executors.newSingleThreadExecutor();
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Holder {
        private static final ThreadUtils INSTANCE = new ThreadUtils();
    }

    public static ThreadUtils getIns() {
        return Holder.INSTANCE;
    }

    /**
     * Runs on the single worker thread, after every task given to it before.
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
