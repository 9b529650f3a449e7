/*
 * Queues video segment downloads through a single OkDownload serial queue and reports each
 * finished segment to a VideoDownloadListener. download() first answers from the in-memory result
 * map, then from a completed file on disk, and only otherwise enqueues a task that writes
 * "<key>.temp" under the uid/date cache folder. The queue listener renames finished files, stores
 * them in mDownloadResult keyed by file name, and notifies the listener. Failures drop the
 * breakpoint record and partial file and are re-enqueued until the retry limit, after which the
 * listener gets a null file. Task tags carry the interrupt index, the download flag and the error
 * count through retries.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadSerialQueue;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

class VideoDownloader {

    /**
     * Tag ids under which each DownloadTask carries its caller-supplied values into the queue
     * callback and across retries.
     */
    private static final int TAG_INTERRUPT_INDEX = 1;
    private static final int TAG_DOWNLOAD = 2;
    private static final int TAG_ERROR_COUNT = 3;

    /**
     * Priority values for download(); in the shown code only PRIORITY_MID is applied directly, to
     * demoted retries.
     */
    public static final int PRIORITY_MAX = 10;
    public static final int PRIORITY_MID_DOWNLOAD = 2;
    public static final int PRIORITY_MID = 1;
    public static final int PRIORITY_MIN = 0;


    /**
     * Counts attempts, not extra retries: the error count is incremented before the comparison, so
     * 3 allows an initial try plus two retries, and 0 or 1 makes the first failure final.
     */
    private int mMaxRetryCount = 3;

    /**
     * Keyed by final file name (the key given to download); only successes are stored, so its size
     * counts downloaded segments.
     */
    private final ConcurrentHashMap<String, File> mDownloadResult = new ConcurrentHashMap<>();

    private final DownloadSerialQueue mDownloadSerialQueue = new DownloadSerialQueue();


    private VideoDownloadListener mVideoDownloadListener;


    public VideoDownloader() {
        // The listener is attached once here, so every task enqueued later reports through it.
        setDownloadListener();
    }

    public synchronized VideoDownloader setMaxRetryCount(int count) {
        this.mMaxRetryCount = count < 0 ? 0 : count;
        return this;
    }


    public synchronized VideoDownloader setVideoDownloadListener(VideoDownloadListener listener) {
        this.mVideoDownloadListener = listener;
        return this;
    }


    /**
     * Throws if any of groupId, requestDate, key or url is empty; interruptIndex and downloadTag
     * are stored on the task and handed back unchanged in the listener's taskEnd.
     */
    public synchronized void download(String groupId,
                                      String requestDate,
                                      String key,
                                      String url,
                                      int priority,
                                      Integer interruptIndex,
                                      Boolean downloadTag) throws IllegalArgumentException {
        if (TextUtils.isEmpty(groupId)
                || TextUtils.isEmpty(requestDate)
                || TextUtils.isEmpty(key)
                || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("下载参数均不能为空");
        }
        File cache = getByCache(key);
        if (VideoDownloadUtil.fileExists(cache)) {
            // Already in the map, so the listener is notified again but the entry is not stored a
            // second time.
            addToCache(cache.getName(), cache, false, interruptIndex, downloadTag);
            return;
        }
        Context context = OkDownload.with().context();
        File pathFile = VideoDownloadUtil.getDownloadPath(context, groupId, requestDate);
        StatusUtil.Status status = StatusUtil.getStatus(url, pathFile.getPath(), key);
        File exists = new File(pathFile, key);
        // A completed OkDownload record alone is not enough; the final-named file must still exist
        // on disk as a regular file.
        if (status == StatusUtil.Status.COMPLETED && VideoDownloadUtil.fileExists(exists)) {
            addToCache(exists.getName(), exists, true, interruptIndex, downloadTag);
        } else {
            LogUtils.i("下载文件");
            String tempName = VideoDownloadUtil.tempFileName(key);
            // Downloads under a temp name so a partly written file is never taken for a finished
            // segment; the rename happens in downloadSuccessProcess.
            DownloadTask.Builder downloadTask = new DownloadTask.Builder(url, pathFile)
                    .setFilename(tempName)
                    .setAutoCallbackToUIThread(false)
                    .setPassIfAlreadyCompleted(true) //是否跳过下载完成的文件
                    .setPriority(priority); //下载优先级
            DownloadTask task = downloadTask.build();
            task.addTag(TAG_INTERRUPT_INDEX, interruptIndex); //中断下载的进度时间点索引
            task.addTag(TAG_DOWNLOAD, downloadTag); //是否有其它任务在下载
            // The retry count starts at 0; downloadFailProcess reads and increments it.
            task.addTag(TAG_ERROR_COUNT, 0); //下载重试次数
            addTask(task);
            Logger.d("未下载，构建下载任务 status = %s key = %s priority = %d interruptIndexTag = %s", status, key, priority, interruptIndex);
        }
    }

    private void setDownloadListener() {
        mDownloadSerialQueue.setListener(
                new DownloadListener2() {

                    @Override
                    public void taskStart(@NonNull DownloadTask task) {

                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                        if (cause == EndCause.COMPLETED) {
                            downloadSuccessProcess(task);
                        } else if (cause == EndCause.CANCELED) {
                            // Cancelled tasks are neither retried nor reported to the listener.
                            Logger.d("setListener:taskEnd:任务已取消 task = %s", task);
                        } else {
                            // Any other end cause, such as an error, goes through the retry path.
                            downloadFailProcess(task);
                        }
                    }
                }
        );
    }

    private void downloadSuccessProcess(DownloadTask task) {
        File sourceFile = task.getFile();
        Integer interruptIndexTag = (Integer) task.getTag(TAG_INTERRUPT_INDEX);
        Boolean downloadTag = (Boolean) task.getTag(TAG_DOWNLOAD);
        // Strips ".temp"; a null result means the downloaded file is no longer present as a
        // regular file.
        File renameFile = VideoDownloadUtil.rename(sourceFile); //下载完成后重命名
        if (null != renameFile) {
            Logger.d("setListener:taskEnd:下载成功 重命名成功 interruptIndexTag =  %s downloadTag = %s file = %s", interruptIndexTag, downloadTag, renameFile);
            // Stored and reported under the renamed file's name, which matches the key that was
            // passed to download().
            addToCache(renameFile.getName(), renameFile, true, interruptIndexTag, downloadTag);
        } else {
            Logger.e("setListener:taskEnd:下载成功 重命名失败 忽略 = " + renameFile);
        }
    }

    private void downloadFailProcess(DownloadTask task) {
        File sourceFile = task.getFile();
        Integer interruptIndexTag = (Integer) task.getTag(TAG_INTERRUPT_INDEX);
        Boolean downloadTag = (Boolean) task.getTag(TAG_DOWNLOAD);
        // Clearing the breakpoint record and the partial file makes the retry start from byte zero
        // instead of resuming from the failed data.
        OkDownload.with().breakpointStore().remove(task.getId());  //下载失败后，先删除原记录
        VideoDownloadUtil.delete(sourceFile); //删除已下载数据
        int errorCount = (int) task.getTag(TAG_ERROR_COUNT);
        errorCount = errorCount + 1;
        if (errorCount < mMaxRetryCount) {
            //重新下载
            DownloadTask.Builder builder = task.toBuilder();
            // Only tasks with no interrupt index and no true download flag are demoted to
            // PRIORITY_MID; other tasks are not given a new priority here.
            boolean isAddToBottomPriority = interruptIndexTag == null && (downloadTag == null || !downloadTag.booleanValue());
            if (isAddToBottomPriority) {
                //调低下载优先级
                builder.setPriority(PRIORITY_MID);
            }
            DownloadTask newTask = builder.build();
            // The tags are set again on the rebuilt task so the count and the caller's values
            // survive the retry.
            newTask.addTag(TAG_ERROR_COUNT, errorCount); //总共重试次数
            newTask.addTag(TAG_INTERRUPT_INDEX, interruptIndexTag);
            newTask.addTag(TAG_DOWNLOAD, downloadTag);
            addTask(newTask);
            Logger.e("setListener:taskEnd:重新下载 interruptIndexTag = %s downloadTag = %s errCount = %d task = %s ", interruptIndexTag, downloadTag, errorCount, newTask);
        } else {
            //重试完毕最终失败
            Logger.e("setListener:taskEnd:重试下载失败 interruptIndexTag = %s  downloadTag = %s errCount = %d task = %s ", interruptIndexTag, downloadTag, errorCount, task);
            String formalName = VideoDownloadUtil.formalFileName(sourceFile);
            // The final failure is reported with the segment's final name and a null file and is
            // not stored, so getDownloadedCount never includes it.
            addToCache(formalName, null, false, interruptIndexTag, downloadTag);
        }
    }

    private File getByCache(String key) {
        return mDownloadResult.get(key);
    }

    /**
     * The cache flag decides only whether the map is updated; the listener, if one is set, is
     * called in every case.
     */
    private void addToCache(String key, File videoFile, boolean cache, Integer interruptIndexTag, Boolean downloadTag) {
        if (cache) {
            mDownloadResult.put(key, videoFile);
        }
        if (null != mVideoDownloadListener) {
            mVideoDownloadListener.taskEnd(key, videoFile, interruptIndexTag, downloadTag);
        }
    }

    public int getDownloadedCount() {
        return mDownloadResult.size();
    }

    /**
     * True only once every expected segment has succeeded; a segment that failed for good keeps
     * this false.
     */
    public boolean isCompleted(int totalCount) {
        return getDownloadedCount() == totalCount;
    }

    public boolean isDownloading() {
        // Based only on the queue's waiting-task count.
        return mDownloadSerialQueue.getWaitingTaskCount() > 0;
    }

    private void addTask(DownloadTask task) {
        mDownloadSerialQueue.enqueue(task);
    }

    public void pause() {
        mDownloadSerialQueue.pause();
    }

    public void resume() {
        mDownloadSerialQueue.resume();
    }

    public void stop() {
        // shutdown stops the queue and returns the tasks it had not finished.
        DownloadTask[] unCompletedTasks = mDownloadSerialQueue.shutdown();
        if (null != unCompletedTasks && unCompletedTasks.length > 0) {
            // Results are cleared only when unfinished tasks remained; if every task had finished,
            // the map is kept.
            mDownloadResult.clear();
            for (DownloadTask task : unCompletedTasks) {
                File sourceFile = task.getFile();
                // The breakpoint record and partial file are removed so a later download of the
                // same segment starts fresh.
                OkDownload.with().breakpointStore().remove(task.getId());
                VideoDownloadUtil.delete(sourceFile); //删除剩余任务
            }
        }
    }


    /**
     * Downloads every original of a group record in one serial DownloadContext; results go only
     * into the local map, not mDownloadResult, and no VideoDownloadListener is notified.
     */
    private void downloadBatch(GroupVideoInfo record) {
        Context context = OkDownload.with().context();
        File pathFile = VideoDownloadUtil.getDownloadPath(context, record.getUid(), record.getDate());
        final DownloadContext.Builder builder = new DownloadContext.QueueSet()
                .setParentPathFile(pathFile)
                .setAutoCallbackToUIThread(false)
                .setPassIfAlreadyCompleted(false) //不跳过下载完成的文件
                .commit();

        List<GroupVideoInfo.Original> originals = record.fullSortOriginals();
        int originalSize = originals.size();
        final ConcurrentHashMap<String, File> result = new ConcurrentHashMap<>(originalSize);
        int downloadTaskCount = 0;
        for (GroupVideoInfo.Original original : originals) {
            String fileName = original.getKey();
            String url = original.getVideoUrl();
            if (StatusUtil.isCompleted(url, pathFile.getPath(), fileName)) { //是否下载完成
                File downloaded = new File(pathFile, fileName);
                if (VideoDownloadUtil.fileExists(downloaded)) {
                    result.put(fileName, downloaded);
                }
                Logger.e("已下载完成，无需再下载 " + downloaded);
            } else {
                downloadTaskCount++;
                DownloadTask.Builder task = new DownloadTask.Builder(url, pathFile.getPath(), VideoDownloadUtil.tempFileName(fileName));
                builder.bind(task);
                Logger.e("未下载，构建下载任务 " + fileName);
            }
        }

        int queueSize = downloadTaskCount;

        // Nothing to download when every original was already complete, so no context is started.
        if (queueSize <= 0) {
            Logger.e("没有下载任务  已完成 = " + result.size());
            return;
        }
        Logger.e("下载任务   = " + queueSize);

        DownloadListener2 simpleTaskListener = new DownloadListener2() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {

            }
        };
        builder.setListener(new DownloadContextListener() {
            @Override
            public void queueEnd(@NonNull DownloadContext context) {
                Logger.e("setListener:queueEnd:队列结束 ");
                // Stops the context once all bound tasks have ended.
                context.stop();
            }

            @Override
            public void taskEnd(@NonNull DownloadContext context, @NonNull DownloadTask task, @NonNull EndCause cause,
                                @Nullable Exception realCause, int remainCount) {
                File file = task.getFile();
                if (cause == EndCause.COMPLETED) {
                    File f = VideoDownloadUtil.rename(file);
                    if (null != f) {
                        result.put(f.getName(), f);
                        Logger.e("setListener:taskEnd:下载成功 重命名 =  " + f.getName());
                    }
                } else {
                    // Failed tasks are not retried here; only their record and partial file are
                    // removed.
                    OkDownload.with().breakpointStore().remove(task.getId()); //下载失败，删除记录
                    VideoDownloadUtil.delete(file);
                }
            }
        });
        DownloadContext downloadContext = builder.build();
        // simpleTaskListener does nothing, so all per-task handling happens in the
        // DownloadContextListener above.
        downloadContext.startOnSerial(simpleTaskListener);
    }

}
