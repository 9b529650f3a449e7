/*
 * A ThreadPoolExecutor subclass used by the factory for its shared pools; each override only
 * delegates to the superclass, so it behaves exactly like ThreadPoolExecutor.
 */
package vstc.device.smart.utils.threadpool;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的代理类
 */

public class ThreadPoolExecutorProxy extends ThreadPoolExecutor {

    /**
     *
     * @param corePoolSize 核心线程的数量
     * @param maximumPoolSize 最大线程数量
     * @param keepAliveTime 保持存活时间
     * @param unit 时间单位
     * @param workQueue 阻塞队列
     * @param handler 异常处理器
     */
    public ThreadPoolExecutorProxy(int corePoolSize,
                                   int maximumPoolSize,
                                   long keepAliveTime,
                                   TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue,
                                   RejectedExecutionHandler handler) {
        // The superclass checks the arguments and throws on invalid sizes or a null queue or
        // handler.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler );
    }


    /**
     *
     * @param corePoolSize 核心线程的数量
     * @param maximumPoolSize 最大线程数量
     * @param keepAliveTime 保持存活时间
     * @param unit 时间单位
     * @param workQueue 阻塞队列
     */
    public ThreadPoolExecutorProxy(int corePoolSize,
                                   int maximumPoolSize,
                                   long keepAliveTime,
                                   TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue) {
        // Defaults to DiscardPolicy, so rejected tasks vanish without a
        // RejectedExecutionException.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new DiscardPolicy());
    }
    @Override
    public void shutdown() {
        // Tasks already queued still run; anything submitted after this goes to the rejection
        // handler.
        super.shutdown();
    }

    @Override
    public void execute(Runnable command) {
        // A task goes to a new core thread first, then to the queue, then to extra threads up to
        // the maximum, then to the handler.
        super.execute(command);
    }

    @Override
    public long getTaskCount() {
        // Approximate count of all tasks ever scheduled, finished ones included.
        return super.getTaskCount();
    }

    @Override
    public boolean isShutdown() {
        return super.isShutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        // Interrupts running workers and returns the queued tasks that never started.
        return super.shutdownNow();
    }


}
