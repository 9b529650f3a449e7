/*
 * Keeps cached video files under a size limit by deleting them in file-name order on a background
 * thread. The lazily created singleton uses a 2 GiB limit. clear cancels any earlier run and
 * submits a new task to a single-thread executor, so trims never overlap. Each task lists the
 * files, sorts them by name and deletes from the front until the running total fits, checking for
 * interruption between files. When the task finishes, fails or is cancelled, the caller's
 * ClearCacheCallable is told whether it was cancelled.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.content.Context;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.utils.Logger;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * @description 云录播放磁盘缓存管理
 */
class VideoDiskUsage {

    private static VideoDiskUsage instance;

    /**
     * 磁盘缓存最大值
     */
    private long maxSize;
    private Context mContext;
    /**
     * 运行clearInBackground的线程池
     */
    private final ExecutorService workerThread =
            Executors.newSingleThreadExecutor();
    /**
     * Only the latest task is held, so cancel reaches that one alone; clear has already cancelled
     * earlier ones.
     */
    private FutureTask task;


    private VideoDiskUsage() {
    }

    private VideoDiskUsage(Context context, long max) {
        this.mContext = context.getApplicationContext();
        this.maxSize = max;
    }

    public static VideoDiskUsage get() {
        if (instance == null) {
            synchronized (VideoDiskUsage.class) {
                if (instance == null) {
                    // The L on the last factor makes that multiply long: 2*1024*1024 gives 2097152
                    // as an int, and times 1024L gives 2147483648 bytes. With all-int factors the
                    // product would overflow.
                    instance = new VideoDiskUsage(AM.app(), 2 * 1024 * 1024 * 1024L);
                }
            }
        }
        return instance;
    }

    /**
     * 清理缓存文件
     */
    public void clear(ClearCacheCallable callable) {
        // 取消之前可能执行或正在执行的清理缓存任务
        cancel();
        task = new ClearTaskCallable(callable);
        // The executor runs the FutureTask as a Runnable; with a single worker, a new task waits
        // until any running trim finishes or reacts to its interrupt.
        workerThread.submit(task);

    }

    /**
     * 取消清理缓存任务
     */
    public void cancel() {
        FutureTask task = this.task;
        if (task != null) {
            // Passing true interrupts a running trim, which checks the flag between deletions; a
            // task that has not started never runs, and its done callback still fires.
            task.cancel(true);
        }
    }

    /**
     * 清理缓存任务
     */
    private synchronized void clearInBackground() throws InterruptedException {
        List<File> files = getLruListFiles();
        trim(files);
    }

    /**
     * 裁剪缓存文件
     */
    private void trim(List<File> files) throws InterruptedException {
        long totalSize = countTotalSize(files);
        int totalCount = files.size();
        Logger.i("缓存文件总数 = %s 总大小 = %s 限制大小 = %s", totalCount, totalSize, maxSize);
        // Nothing is deleted when the whole cache already fits.
        if (accept(null, totalSize, totalCount)) {
            return;
        }
        File file;
        long fileSize = 0;
        for (Iterator<File> iterator = files.iterator();
             iterator.hasNext(); ) {
            if (Thread.currentThread().isInterrupted()) {
                Logger.i("线程中断了,停止循环删除缓存文件");
                return;
            }
            file = iterator.next();
            // Example with the 2 GiB limit and 2.5 GiB in total: a 0.3 GiB file is deleted (2.2
            // left), then a 0.4 GiB one (1.8 left), and every later file is kept because only the
            // total is checked.
            if (!accept(file, totalSize, totalCount)) {
                fileSize = file.length();
                boolean flag = file.delete();
                // A failed delete leaves the totals unchanged, so the next file is still a
                // candidate for deletion.
                if (flag) {
                    --totalCount;
                    totalSize -= fileSize;
                    Logger.i("缓存文件超过缓存限制被删除了 " + file);
                } else {
                    Logger.e("删除缓存文件失败 " + file);
                }
            }
        }

    }

    /**
     * 缓存总大小是否在限制之内
     */
    private boolean accept(File file,
                           long totalSize, int totalCount) {
        // file and totalCount do not affect the result; only the running total measured against
        // maxSize decides.
        return totalSize <= maxSize;
    }

    /**
     * 计算缓存文件占用的大小
     *
     * @return 缓存文件占用大小
     */
    private long countTotalSize(List<File> files) {
        return VideoDownloadUtil.countTotalSize(files);
    }

    private List<File> getLruListFiles() {
        List<File> files = VideoDownloadUtil.getAllVideoFiles(mContext);
        // Ascending name order decides which files are deleted first.
        Collections.sort(files, new FileComparator());
        return files;
    }

    /**
     * 比较器
     */
    private static final class FileComparator
            implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            return compareName(file1.getName(), file2.getName());
        }

        /**
         * 比较两个文件名
         */
        private int compareName(String name1, String name2) {
            return name1.compareTo(name2);
        }

        /**
         * 比较两个长整型值
         */
        private int compareLong(long time1, long time2) {
            return Long.compare(time1, time2);
        }
    }

    private class ClearTaskCallable extends FutureTask<Void> {
        ClearCacheCallable callable;

        public ClearTaskCallable(ClearCacheCallable callable) {
            super(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    clearInBackground();
                    return null;
                }
            });
            this.callable = callable;
        }

        @Override
        protected void done() {
            // get rethrows: a cancelled task raises CancellationException and a failed one
            // ExecutionException, so only a successful run reaches end(false).
            try {
                get();
                if (callable != null) {
                    callable.end(false);
                }
            } catch (Exception e) {
                Logger.e(e, "缓存清理执行异常 isDone = %s isCancelled =%s", isDone(), isCancelled());
                if (callable != null) {
                    // isCancelled tells the caller whether the end came from cancel rather than
                    // from an error.
                    callable.end(isCancelled());
                }
            }
        }
    }

    public interface ClearCacheCallable {
        void end(boolean isCancel);
    }
}
