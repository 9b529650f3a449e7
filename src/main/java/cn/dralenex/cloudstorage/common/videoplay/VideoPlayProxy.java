/*
 * Wraps whichever native video caller is currently registered and forwards playback, file-put and
 * merge requests to it, while relaying playback events to a single listener on the Android main
 * thread. The registered caller is held through a static weak reference, and the static default
 * caller is used whenever that reference is empty or its target has been collected. Both caller
 * fields are static, so every proxy instance shares the same resolution. Forwarding methods return
 * 0 when no caller can be resolved.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.os.Handler;
import android.os.Looper;

import cn.dralenex.cloudstorage.common.utils.Logger;

import java.lang.ref.WeakReference;

public class VideoPlayProxy extends VideoNativeCaller implements VideoPlayListener {
    /**
     * Held weakly, so once the registered caller is garbage-collected, lookups silently fall back
     * to the default caller.
     */
    private static volatile WeakReference<VideoNativeCaller> sVideoNativeCaller;
    private static VideoNativeCaller defVideoNativeCaller;

    private VideoPlayListener mVideoPlayListener;
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whatever thread the
     * events arrive on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    VideoPlayProxy() {
        // The default is created only when no caller resolves; if one is already registered the
        // default is cleared to null, so if that caller is later collected every forwarded call
        // returns 0.
        defVideoNativeCaller = (getVideoNativeCaller() == null) ? new VideoNativeCallerDefaultImpl() : null;
        Logger.e("初始化设置默认的视频JNI本地调用器 = " + defVideoNativeCaller);
    }

    public static void setVideoNativeCaller(VideoNativeCaller nativeCaller) {
        synchronized (VideoPlayProxy.class) {
            VideoNativeCaller videoCaller = getVideoNativeCaller();
            // Detaches the outgoing caller's callback before replacing it, but leaves the default
            // caller's callback attached because the default may still be used as the fallback.
            if (videoCaller != null && videoCaller != defVideoNativeCaller)
                videoCaller.setVideoPlayAndMergeCallback(null);
            // Passing null removes the registration, so later lookups resolve to the default
            // caller if one exists.
            sVideoNativeCaller = nativeCaller != null ? new WeakReference<>(nativeCaller) : null;
            Logger.e("设置视频JNI本地调用器 = " + nativeCaller + " 默认调用器 = " + defVideoNativeCaller);
        }
    }

    @Override
    void setVideoPlayAndMergeCallback(VideoPlayAndMergeCallback callback) {
        VideoNativeCaller videoCaller = getVideoNativeCaller();
        if (videoCaller != null)
            videoCaller.setVideoPlayAndMergeCallback(callback);
        // A null callback also drops the default caller, so afterwards only an explicitly
        // registered caller can serve requests.
        if (callback == null) {
            defVideoNativeCaller = null;
        }
    }

    /**
     * 必须设置的接口，才能得到数据，才能显示界面
     */
    public void setVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayListener = listener;
    }

    // ----------------------视频回放------------------------

    private static VideoNativeCaller getVideoNativeCaller() {
        // Resolution order: the live registered caller first, then the default, else null.
        VideoNativeCaller videoCaller = sVideoNativeCaller != null ? sVideoNativeCaller.get() : null;
        if (videoCaller == null)
            videoCaller = defVideoNativeCaller;    // 默认调用器
        Logger.e("获取到视频JNI本地调用器 " + videoCaller);
        return videoCaller;
    }

    @Override
    public int playerStart(String url) {
        VideoNativeCaller videoCaller = getVideoNativeCaller();
        // 0 is returned when no caller resolves; the other forwarding methods below follow the
        // same rule.
        return videoCaller != null ? videoCaller.playerStart(url) : 0;
    }

    @Override
    public int playerStop() {
        VideoNativeCaller videoCaller = getVideoNativeCaller();
        return videoCaller != null ? videoCaller.playerStop() : 0;
    }

    @Override
    public int playerPause(int is_pause) {
        VideoNativeCaller videoCaller = getVideoNativeCaller();
        return videoCaller != null ? videoCaller.playerPause(is_pause) : 0;
    }

    @Override
    public int putFile(String taskId, String filePath) {
        VideoNativeCaller videoCaller = getVideoNativeCaller();
        return videoCaller != null ? videoCaller.putFile(taskId, filePath) : 0;
    }

    @Override
    public int startMergeMP4File(String taskId, String recordPath, String parentPath, int startOffset) {
        VideoNativeCaller videoCaller = getVideoNativeCaller();
        return videoCaller != null ? videoCaller.startMergeMP4File(taskId, recordPath, parentPath, startOffset) : 0;
    }

    @Override
    public int stratMergeH265File(String recordId, String paths, String filePath, int recordTimeLength) {
        VideoNativeCaller videoCaller = getVideoNativeCaller();
        return videoCaller != null ? videoCaller.stratMergeH265File(recordId, paths, filePath, recordTimeLength) : 0;
    }

    @Override
    public int stopMergeMP4File(String taskId) {
        VideoNativeCaller videoCaller = getVideoNativeCaller();
        return videoCaller != null ? videoCaller.stopMergeMP4File(taskId) : 0;
    }

    @Override
    public void playReady(final boolean isOk, final Throwable cause) {
        // With no listener the event is dropped rather than queued; a listener set later never
        // sees it.
        if (mVideoPlayListener == null)
            return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayListener.playReady(isOk, cause);
            }
        });
    }

    @Override
    public void showLoading(final boolean isShow) {
        if (mVideoPlayListener == null)
            return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayListener.showLoading(isShow);
            }
        });
    }

    @Override
    public void updateVideoTimeInfo(final int totalTime, final int currentTime, final int currentPlayTime) {
        if (mVideoPlayListener == null)
            return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayListener.updateVideoTimeInfo(totalTime, currentTime, currentPlayTime);
            }
        });
    }

    @Override
    public void playFinished() {
        if (mVideoPlayListener == null)
            return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayListener.playFinished();
            }
        });
    }

    @Override
    public void updateDownload(final boolean isDownloading, final boolean hasError, final boolean isCompleted, final int currentProgress, final int totalProgress) {
        if (mVideoPlayListener == null)
            return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayListener.updateDownload(isDownloading, hasError, isCompleted, currentProgress, totalProgress);
            }
        });
    }

    // -------------------------切换到主线程---------------------------

    void runOnMainThread(Runnable runnable) {
        runOnMainThread(0, runnable);
    }

    /**
     * A positive delay always posts; otherwise the runnable runs inline when already on the main
     * thread, so it completes before the caller returns, and is posted from any other thread.
     */
    private void runOnMainThread(long delayMillis, Runnable runnable) {
        if (delayMillis > 0) {
            mHandler.postDelayed(runnable, delayMillis);
        } else if (isMainThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
