/*
 * Downloads the cloud recording segments that CloudCacheManager reports as missing, then merges
 * all cached segments into one MP4 through NativeCaller. Each start command asks CloudCacheManager
 * for the download list. A null list sends control straight to compileFile on the single worker
 * thread; otherwise one CloudDownRunnable per segment goes into a cached thread pool kept in
 * executorService, and each finished file raises the shared progress and sends
 * DOWN_PROGRESS_ACTION. Two receivers are registered in onCreate and removed in onDestroy. The
 * DOWN_CANCLE_ACTION receiver shuts the pool down, and the COMPILE_FILE_ACTION receiver shuts it
 * down and also starts the merge.
 */
package vstc.CSAIR.mvp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.mvp.helper.CTimeHelper;
import vstc.CSAIR.mvp.helper.CloudCacheManager;
import vstc.CSAIR.mvp.thread.CloudDownRunnable;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.CSAIR.widgets.recordsliderview.bean.FileType;

import vstc2.nativecaller.NativeCaller;

public class CloudDownLoadService extends Service {
    /**
     * Held so onCreate can register both receivers; onDestroy fetches the manager again to
     * unregister them.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Shared by onStartCommand, which creates it, and both receivers, which shut it down; it stays
     * null until the first non-null download list arrives.
     */
    private ExecutorService executorService;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so callers reach the service only through start commands and
        // local broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The list arrives through the listener, so the pool or the merge may start after
        // onStartCommand has already returned.
        CloudCacheManager.getInstance().downloadList(new RxOnFinishListenner<List<RecordAlarmTimeSegment>>() {
            @Override
            public void onFinish(List<RecordAlarmTimeSegment> list) {
                // The downloading flag is set even when nothing needs fetching; in this class it
                // is cleared only by the merge callback once the native merge reports completion.
                CloudCacheManager.getInstance().setDownLoading(true);
                // A null list means every segment already exists locally, so merging starts at
                // once. An empty but non-null list takes the else branch and creates a pool with
                // no tasks in it.
                if (list == null) {
                    LogTools.print("onStartCommand:全部文件都存在");
                    LogTools.print("onStartCommand 所有文件都存在，无需下载，直接合并视频");
                    ThreadUtils.getIns().runSingleThread(new Runnable() {
                        @Override
                        public void run() {
                            compileFile();
                        }
                    });
                } else {
                    LogTools.print("onStartCommand 需要下载的文件size：" + list.size());
                    // Read once and passed to every task, so all tasks of this run share one uid
                    // value.
                    String uid = CloudCacheManager.getInstance().getUid();
                    // A new pool is made only when none exists or the last one was shut down by
                    // the cancel receiver or once its list was done. While a pool is live, a
                    // repeated start command adds no tasks for the new list.
                    if (executorService == null || executorService.isShutdown()) {//当为第一次下载时，以及下载完成后在获取新列表,继续下载
                        LogTools.print("CloudDownLoadService list.size2:" + list.size());
                        executorService = Executors.newCachedThreadPool();
                        for (int i = 0; i < list.size(); i++) {
                            // One task per segment; a cached pool reuses idle threads and
                            // otherwise adds a thread, so the downloads run concurrently.
                            executorService.execute(new CloudDownRunnable(uid,list.get(i), new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String filePath) {
                                    // Runs on whichever pool thread finished the file. This
                                    // broadcast carries no extras, while the merge-completion
                                    // broadcast adds meger=true so receivers can tell the two
                                    // apart.
                                    CloudCacheManager.getInstance().updateProgress();
                                    Intent intent = new Intent();
                                    intent.setAction(CloudCacheManager.DOWN_PROGRESS_ACTION);
                                    LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
                                }
                            }));
                        }
                    }
                }
            }
        });
        return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CloudCacheManager.DOWN_CANCLE_ACTION);
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(CloudCacheManager.COMPILE_FILE_ACTION);
        // The compile action is handled by complieFileReciver, which merges the cached files.
        localBroadcastManager.registerReceiver(complieFileReciver, filter1);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are removed so the local broadcast manager stops delivering to this
        // service; the pool is not shut down here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(complieFileReciver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shutdown stops new submissions, but already submitted downloads still run to the
            // end; isShutdown then reports true, so the next start command builds a new pool.
            if (executorService != null && !executorService.isShutdown()) {
                executorService.shutdown();
            }
        }
    };

    /**
     * Handles the compile action, sent once every segment of the list is done: the pool is shut
     * down so the next start command builds a fresh one. Merging runs on the single worker thread,
     * not on the main thread.
     */
    private BroadcastReceiver complieFileReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Unlike the cancel receiver, this skips the isShutdown check; a second shutdown call
            // has no further effect.
            if (executorService != null) {
                executorService.shutdown();
            }
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    compileFile();
                }
            });
        }
    };

    /**
     * Merges every segment in the full list, not only the ones fetched in this run.
     * CloudCacheManager resolves the list to local files, and an empty or null result only logs.
     */
    private void compileFile() {
        LogTools.print("compileFile 进入合并视频的方法");
        List<RecordAlarmTimeSegment> list = CloudCacheManager.getInstance().getAllArmTimeSegmentList();
        CloudCacheManager.getInstance().getFile(list, new RxOnFinishListenner<List<FileType>>() {
            @Override
            public void onFinish(List<FileType> fileTypes) {
                //合并视频
                if (fileTypes != null && fileTypes.size() > 0) {

                    //合并完成回调方法
                    BridgeService.setMererVideoCall(new BridgeService.MergerVideoCall() {
                        @Override
                        public void mergerVideoCall(String did, float pecent, int total, int what) {
                            LogTools.print("mergerVideoCall:did:" + did + "___pos:" + pecent + "___index:" + total + "___nError:" + what);
                            // Completion is assumed when the reported position reaches 1 or the
                            // what code is 0. Either condition raises progress once more,
                            // broadcasts with meger=true and clears the downloading flag.
                            if (pecent == 1 || what == 0) {//等于1为最后一个播放文件的最后一帧
                                CloudCacheManager.getInstance().updateProgress();
                                Intent intent = new Intent();
                                intent.putExtra("meger",true);
                                intent.setAction(CloudCacheManager.DOWN_PROGRESS_ACTION);
                                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
                                CloudCacheManager.getInstance().setDownLoading(false);
                            }
                        }
                    });

                    // The list is fetched again to name the output file. Its first segment's start
                    // and its last segment's end are used, so an empty list would throw at get(0).
                    List<RecordAlarmTimeSegment> alarmTimeSegments = CloudCacheManager.getInstance().getAllArmTimeSegmentList();
                    // The name is long2stringVideo(first start) + "to" + long2stringVideo(last
                    // end) + ".MP4", with the time format set by CTimeHelper.
                    String name = CTimeHelper.long2stringVideo(alarmTimeSegments.get(0).getStartTimeInMillisecond()) +
                            "to" + CTimeHelper.long2stringVideo(alarmTimeSegments.get(alarmTimeSegments.size() - 1).getEndTimeInMillisecond()) + ".MP4";
                    // The output goes to a fixed directory under shared storage.
                    String path = "/storage/emulated/0/DCIM/eye4/" + name;
                    String uid = CloudCacheManager.getInstance().getUid();
                    for (int i = 0; i < fileTypes.size(); i++) {
                        FileType fileType = fileTypes.get(i);
                        LogTools.print("fileTypes " + i + " :" + fileType.getFilePath());
                        // The order matters: the first file opens the merge together with the
                        // total file count, and PutFile adds the rest in list order. With three
                        // files this is one StratMergeMP4File call followed by two PutFile calls.
                        if (i == 0) {
                            NativeCaller.StratMergeMP4File(uid, fileType.getFilePath(), path,fileTypes.size());
                        } else {
                            NativeCaller.PutFile(uid, fileType.getFilePath());
                        }
                    }
                }else{
                    LogTools.print("fileTypes is null");
                }
            }
        });
    }
}
