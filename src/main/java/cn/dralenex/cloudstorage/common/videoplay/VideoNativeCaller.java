/*
 * Base for the bridge to native playback and MP4/H.265 merging. Subclasses implement the
 * int-returning play and merge calls, and this class holds the callback they report to.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import java.lang.ref.WeakReference;

public abstract class VideoNativeCaller {

    /**
     * Held weakly so the bridge does not keep the callback's owner alive; getPlayAndMergeCallback
     * returns null if none was set or once it has been collected.
     */
    private WeakReference<VideoPlayAndMergeCallback> mCloudPlayAndMergeCallback;

    void setVideoPlayAndMergeCallback(VideoPlayAndMergeCallback cloudPlayAndMergeCallback) {
        this.mCloudPlayAndMergeCallback = cloudPlayAndMergeCallback == null ? null : new WeakReference<>(cloudPlayAndMergeCallback);
    }

    public VideoPlayAndMergeCallback getPlayAndMergeCallback() {
        return this.mCloudPlayAndMergeCallback == null ? null : this.mCloudPlayAndMergeCallback.get();
    }

    public abstract int playerStart(String filePath);

    public abstract int playerPause(int status);

    public abstract int playerStop();

    public abstract int startMergeMP4File(String fileName, String prefix, String fileId, int index);

    public abstract int stratMergeH265File(String fileName, String prefix, String fileId, int index);

    public abstract int stopMergeMP4File(String fileId);

    public abstract int putFile(String name, String value);

}
