package vstc.CSAIR.mk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import vstc.device.smart.utils.threadpool.ThreadPoolExecutorProxy;

/**
 * The app's shared thread pools. The pools themselves live in the smart-home module's factory, so
 * both modules run their work on the same threads.
 */
public class ThreadPoolExecutorFactory {

    private static volatile ThreadPoolExecutorProxy commonThreadPoolP2p;

    private ThreadPoolExecutorFactory() {
    }

    /**
     * Runs tasks on the main thread, posted to its looper.
     */
    public static Executor getMianThreadPool() {
        return vstc.device.smart.utils.threadpool.ThreadPoolExecutorFactory.getMianThreadPool();
    }

    /**
     * The pool for ordinary background work.
     */
    public static ThreadPoolExecutorProxy getCommonThreadPool() {
        return vstc.device.smart.utils.threadpool.ThreadPoolExecutorFactory.getCommonThreadPool();
    }

    /**
     * A single thread for the cameras' P2P status messages, so they are handled one at a time in
     * the order they came, and never wait behind other background work.
     */
    public static ThreadPoolExecutorProxy getCommonThreadPoolP2p() {
        if (commonThreadPoolP2p == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (commonThreadPoolP2p == null) {
                    commonThreadPoolP2p = new ThreadPoolExecutorProxy(1, 1, 10, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return commonThreadPoolP2p;
    }
}
