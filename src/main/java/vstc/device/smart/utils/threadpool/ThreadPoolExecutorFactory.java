/*
 * Hands out shared executors: one that posts tasks to the Android main thread, and three
 * ThreadPoolExecutorProxy pools sized from the CPU count, plus new single-thread and scheduled
 * executors on every call. Each shared object is built on the first call to its getter, under a
 * lock on this class, and the same instance is returned to every later caller. All three pools
 * drop tasks silently once their threads and queue are full, so callers get no error when work is
 * refused.
 */
package vstc.device.smart.utils.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 提供不同的线程池对象
 */

public class ThreadPoolExecutorFactory {

    /**
     * Created once by getMianThreadPool; tasks given to it run on the main thread, not on a pool
     * thread.
     */
    private static Executor mianThreadPoolExecutorProxy;//主线程线程池

    /**
     * Each pool field stays null until its getter first runs, then holds the single instance for
     * the rest of the process.
     */
    private static ThreadPoolExecutorProxy commonThreadPool;//普通的线程池

    private static ThreadPoolExecutorProxy networkTaskThreadPool;//网络访问网络请求线程池

    private static ThreadPoolExecutorProxy appendThreadPool;//追加


    /**
     * Private constructor, so the class is used only through its static getters.
     */
    private ThreadPoolExecutorFactory(){}

    /**
     * 获取主线程的线程池
     *
     * @return
     */
    public static Executor getMianThreadPool() {
        // Tested first without the lock so later calls skip synchronization, then tested again
        // inside it so two threads that both pass the first test create only one instance.
        if(mianThreadPoolExecutorProxy == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if(mianThreadPoolExecutorProxy == null) {
                    mianThreadPoolExecutorProxy = new MianThreadPoolExecutorProxy();
                }
            }
        }
        return mianThreadPoolExecutorProxy;
    }

    /**
     * 获取普通的线程池
     *
     * @return
     */
    public static ThreadPoolExecutorProxy getCommonThreadPool() {
        if (commonThreadPool == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (commonThreadPool == null) {
                    /*
                     * 第一个参数：corePoolSize核心线程的数量，cpu数量(最多8)的两倍
                     * 第二个参数：maximumPoolSize 最大线程数量
                     * 第三个参数：keepAliveTime 保持存活时间
                     * 第四个参数：unit 时间单位
                     * 第五个参数：workQueue 阻塞队列
                     * 第六个参数：handler 异常处理器
                     */
                    int cpuCount = Runtime.getRuntime().availableProcessors();//获取系统cpu数量
                    // Caps the count at 8, so 12 CPUs still give 16 core threads, 32 maximum and a
                    // queue of 32, while 4 CPUs give 8, 16 and 16.
                    cpuCount = cpuCount > 8 ? 8 : cpuCount;
                    int corePoolSize = cpuCount << 1;//核心线程的数量
                    int maximumPoolSize = cpuCount << 2;//最大线程数量
                    long keepAliveTime = 10;//休眠时间
                    TimeUnit unit = TimeUnit.SECONDS;//时间单位
                    // Threads beyond the core count start only after this bounded queue is full;
                    // once the maximum is also reached, DiscardPolicy drops the task without
                    // throwing.
                    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(cpuCount << 2);//阻塞队列
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();//异常处理器-----》忽略，什么都不做

                    //创建线程池
                    commonThreadPool = new ThreadPoolExecutorProxy(corePoolSize, maximumPoolSize, keepAliveTime,
                            unit, workQueue, handler);
                }
            }
        }
        return commonThreadPool;
    }

    /**
     * 访问网络请求的线程池
     * @return
     */
    public static ThreadPoolExecutorProxy getNetworkTaskThreadPool() {
        if (networkTaskThreadPool == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (networkTaskThreadPool == null) {
                    // No cap here, so 4 CPUs give 16 core threads, 32 maximum and a queue of 16.
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    int corePoolSize = cpuCount << 2;
                    int maximumPoolSize = cpuCount << 3;
                    long keepAliveTime = 10;
                    TimeUnit unit = TimeUnit.SECONDS;
                    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(cpuCount << 2);
                    // The empty body drops a rejected task silently, the same effect as
                    // DiscardPolicy.
                    RejectedExecutionHandler handler = new RejectedExecutionHandler() {///异常处理器-----》忽略，什么都不做
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

                        }
                    };

                    networkTaskThreadPool  = new ThreadPoolExecutorProxy(corePoolSize, maximumPoolSize, keepAliveTime,
                            unit, workQueue, handler);

                }
            }
        }
        return networkTaskThreadPool;
    }

    /**
     * 获取单线程的线程池
     * @return
     */
    public static ExecutorService getNewSingleThreadExecutor() {
        // Each call creates a new executor that the caller owns and must shut down itself.
        return Executors.newSingleThreadExecutor();
    }

    /**
     * 获取定时任务的线程池ScheduledThreadPool
     * @return
     */
    public static ExecutorService getNewScheduledThreadPool() {
        // Each call creates a new five-thread pool; it is typed as ExecutorService, so scheduling
        // needs a cast to ScheduledExecutorService.
        return Executors.newScheduledThreadPool(5);
    }

    /**
     * 追加任务
     * @return
     */
    public static  ThreadPoolExecutorProxy getAppendThreadPool() {
        if (appendThreadPool == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (appendThreadPool == null) {
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    // Core size is at most 2, so 4 CPUs give 2 core threads, 8 maximum and a queue
                    // of 16, while 1 CPU gives 1, 4 and 8.
                    int corePoolSize = cpuCount >2 ? 2 :cpuCount;
                    int maximumPoolSize = corePoolSize <<2;
                    long keepAliveTime = 10;
                    TimeUnit unit = TimeUnit.SECONDS;
                    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(corePoolSize << 3);

                    // The five-argument constructor supplies DiscardPolicy, so overflow is dropped
                    // just as in the other pools.
                    appendThreadPool  = new ThreadPoolExecutorProxy(corePoolSize, maximumPoolSize, keepAliveTime,
                            unit, workQueue);

                }
            }
        }
        return appendThreadPool;
    }

    /**
     * 主线程的线程池代理
     */
    private static class MianThreadPoolExecutorProxy implements Executor{
        //创建一个主线程的handler
        private Handler mainThreadHeadler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posts to the main looper's queue, so tasks run later on the UI thread in posting
            // order, never inline, even when called from the main thread.
            mainThreadHeadler.post(command);
        }
    }
}
