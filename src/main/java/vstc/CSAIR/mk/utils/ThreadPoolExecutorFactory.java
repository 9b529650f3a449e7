package vstc.CSAIR.mk.utils;

import java.util.concurrent.Executor;

import vstc.device.smart.utils.threadpool.ThreadPoolExecutorProxy;

/**
 * The app's shared thread pools. The pools themselves live in the smart-home module's factory, so
 * both modules run their work on the same threads.
 */
public class ThreadPoolExecutorFactory {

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
}
