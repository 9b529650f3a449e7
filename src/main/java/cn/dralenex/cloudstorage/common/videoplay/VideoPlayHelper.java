/*
 * Plays back a day's recorded video segments and downloads them for merging into one MP4 file.
 * playBatch stores the segment list and timing state, starts audio and clears the disk cache
 * through VideoDiskUsage. When the clear ends, it queues every segment for download and starts at
 * the first segment or at the requested time. playNext plays the current segment's local file, or
 * queues it at top priority and shows loading. The helper is also the callback for VideoPlayProxy
 * (frames, segment end, merge progress) and VideoDownloader (taskEnd). Both callbacks share
 * mVideos, mCurrentIndex, mDownloadFiles and the two merge flags, which gate the merge so it
 * starts only once all requested files are present.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.timeruler.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放录像辅助类
 *
 */
public class VideoPlayHelper implements VideoPlayAndMergeCallback, VideoDownloadListener {
    //音频数据头的起始标记
    private static final int AUDIO_BUFFER_START_CODE = 0x00ff00ff;
    /**
     * Used only to send the media-scan broadcast after a successful merge; it is taken from the
     * surface view's context.
     */
    private Context mContext;
    //视频相关
    private String mUid, mDate;
    /**
     * mStartTimestamp is the absolute second the batch starts at. mCurrentTime is the offset from
     * it that updateTime keeps, and pause(false) reads 0 as the start position.
     */
    private int mStartTimestamp,//回放开始时间戳
            mTotalTime,//回放视频总时长，单位秒
            mCurrentTime;//当前时间 单位秒
    /**
     * Added to a relative offset in findVideoWithTimePoint, so the result can be compared with
     * each segment's start_index and end_index.
     */
    private int mStartIndex;//回放视频开始时间点(距0点的当天秒数)
    /**
     * Replaced by playBatch and emptied by stop(true). It is read from main-thread playback
     * callbacks and from download callbacks, hence volatile.
     */
    private volatile List<GroupVideoInfo.Original> mVideos;
    /**
     * Index of the segment being played. It advances on the segment-end callback and when a
     * download that playback waited for fails. taskEnd compares it with interruptIndexTag to
     * decide whether to resume playback.
     */
    private final AtomicInteger mCurrentIndex = new AtomicInteger(0);

    //渲染相关
    private GLSurfaceView mGLSView;
    private GLRender mRender;
    private VideoPlayProxy mVideoPlayProxy;

    //下载相关
    private VideoDownloader mDownloader;
    /**
     * Segment key to local file, holding only the files that belong to the current merge request;
     * the merge takes them in key order.
     */
    private final ConcurrentHashMap<String, File> mDownloadFiles = new ConcurrentHashMap<>();
    /**
     * Number of files the merge waits for; isDownloadCompleted is true only when mDownloadFiles
     * holds exactly this many entries.
     */
    private volatile int mDownloadFileTotal;
    private volatile File mOutMergeMP4File;
    /**
     * isMergeMP4File means a merge was requested, and isStartMergeMP4File means it was handed to
     * the proxy; stopMergeMP4File resets both.
     */
    private volatile boolean isMergeMP4File = false, isStartMergeMP4File = false;

    //音频播放相关
    private CustomBuffer mAudioBuffer;
    private AudioPlayer mAudioPlayer;

    /**
     * 构造函数
     */
    public VideoPlayHelper(GLSurfaceView glsView) {
        this.mGLSView = glsView;
        this.mContext = mGLSView.getContext();
        init();
    }

    /**
     * GLSurfaceView.setRenderer may be called only once per view, so a second helper built on the
     * same view would fail here.
     */
    private void init() {
        this.mVideoPlayProxy = new VideoPlayProxy();
        this.mDownloader = new VideoDownloader();
        // Registering the helper makes finished downloads arrive in taskEnd.
        this.mDownloader.setVideoDownloadListener(this);
        this.mRender = new GLRender(mGLSView);
        this.mGLSView.setRenderer(mRender);
        this.mVideoPlayProxy.setVideoPlayAndMergeCallback(VideoPlayHelper.this);
        this.mAudioBuffer = new CustomBuffer();
        // The player drains the same buffer that updateAudio fills from decoded audio callbacks.
        this.mAudioPlayer = new AudioPlayer(mAudioBuffer);
    }

    public void setVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.mVideoPlayProxy.setVideoPlayListener(videoPlayListener);
    }

    /**
     * Only clears the merge flags and tells the proxy to stop merging; downloads already queued
     * keep running.
     */
    public synchronized void cancelDownloadAndConvertToMp4Video() {
        stopMergeMP4File();
    }

    /**
     * 下载时间段内的录像文件并转成MP4
     *
     * @param startTime 单位秒
     * @param endTime   单位秒
     * @return 下载的视频数量
     */
    public int downloadAndConvertToMp4Video(String uid, long startTime, long endTime) {
        synchronized (VideoPlayHelper.this) {
            Logger.e("下载时间段 startTime = %s endTime = %s ", DateUtils.getDateTime(startTime * 1000), DateUtils.getDateTime(endTime * 1000));
            // Reports a cancelled download of 0 of 0 when no batch has been loaded by playBatch.
            if (TextUtils.isEmpty(mUid) || TextUtils.isEmpty(mDate) || mVideos == null || mVideos.isEmpty()) {
                Logger.e("未获取到视频信息 请先获取后下载");
                mVideoPlayProxy.updateDownload(true, true, false, 0, 0);
                return 0;
            }
            List<GroupVideoInfo.Original> videos = new ArrayList<>();
            for (GroupVideoInfo.Original video : mVideos) {
                int videoStartTimestamp = video.getStartTimestamp();
                // The end is the start timestamp plus the segment's index span, e.g. start 1000
                // with indexes 3600..3660 ends at 1060. For a range of 1050..2000 the end lies
                // inside, so the segment is selected.
                int videoEndTimestamp = videoStartTimestamp + (video.getEnd_index() - video.getStart_index());
                boolean startTimeInside = videoStartTimestamp >= startTime && videoStartTimestamp <= endTime;
                boolean endTimeInside = videoEndTimestamp >= startTime && videoEndTimestamp <= endTime;
                if (startTimeInside || endTimeInside) {
                    videos.add(video);
                }
            }
            Logger.e("要下载的的视频 = " + videos);
            downloadAndConvertToMp4Video(videos);
            // Returns how many segments were chosen, although their download and merge continue
            // asynchronously.
            return videos.size();
        }
    }

    /**
     * 异步批量下载并转成MP4
     */
    public synchronized void downloadAndConvertToMp4Video() {
        downloadAndConvertToMp4Video(mVideos);
    }

    private void downloadAndConvertToMp4Video(List<GroupVideoInfo.Original> videos) {
        if (TextUtils.isEmpty(mUid) || TextUtils.isEmpty(mDate) || videos == null || videos.isEmpty()) {
            Logger.e("未获取到视频信息 请先获取后下载");
            mVideoPlayProxy.updateDownload(true, true, false, 0, 0);
            return;
        }
        boolean cancelDownload = false;
        // The total is set and the map emptied before counting, so segments already on disk count
        // as downloaded at once.
        this.mDownloadFileTotal = videos.size();
        this.mDownloadFiles.clear();
        List<GroupVideoInfo.Original> downloadVideos = new ArrayList<>();
        for (GroupVideoInfo.Original video : videos) {
            File file = video.getVideoFile();
            if (VideoDownloadUtil.fileExists(file)) {
                String key = video.getKey();
                mDownloadFiles.put(key, file);
            } else {
                downloadVideos.add(video);
            }
        }
        // Set before any completion check, so mergeMP4File, whether called below or from taskEnd,
        // is allowed to proceed.
        this.isMergeMP4File = true;
        int downloadedCount = getDownloadedCount();
        mVideoPlayProxy.updateDownload(true, cancelDownload, false, downloadedCount, mDownloadFileTotal);
        boolean downloadCompleted = isDownloadCompleted();
        // With every file cached, the merge starts right away. Otherwise the downloader is
        // resumed, since pause() may have paused it, and the missing segments are queued with the
        // merge tag.
        if (downloadCompleted) {
            // The frame type chooses the merge call; startMergeMP4File acts only on "h264" or
            // "h265".
            String frameType = Utils.getType(videos);
            mergeMP4File(frameType);
        } else {
            if (!mDownloader.isDownloading()) {
                mDownloader.resume();
            }
            download(mUid, mDate, downloadVideos, true);
        }
    }

    /**
     * 播放
     *
     * @param startPlayTimePoint 开始播放的时间戳 单位秒
     */
    public synchronized void playBatch(GroupVideoInfo info, int startPlayTimePoint) {
        List<GroupVideoInfo.Original> original = info.getOriginal();
        String uid = info.getUid(), date = info.getDate();
        LogUtils.i(uid+"-"+date);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(date) || original == null || original.isEmpty()) {
            IllegalArgumentException ex = new IllegalArgumentException("摄像机uid/播放日期date为空或没有可播放视频片段");
            mVideoPlayProxy.playReady(false, ex);
            return;
        }
        // State is stored before the asynchronous cache clear, so seeks and time updates already
        // use the new batch.
        mUid = uid;
        mDate = date;
        mStartIndex = info.getStart();
        mTotalTime = info.getDuration();
        mStartTimestamp = info.getStartTimestamp();
        this.mVideos = original;
        mCurrentIndex.set(0);
        Logger.d("开始时间戳 = " + mStartTimestamp + " mStartIndex = " + mStartIndex + " mTotalTime = " + mTotalTime + " info = " + info);
        int mVideosSize = mVideos.size();
        int totalTime = info.getEnd() - info.getStart();
        Logger.d("mVideosSize = %s mTotalTime = %s 计算TotalTime = %s", mVideosSize, mTotalTime, totalTime);
        // Starting exactly at the batch start plays from index 0; any other point is resolved
        // through playToTimePointByActualTime once the clear ends.
        final boolean isPlayFirst = mStartTimestamp == startPlayTimePoint;
        updateTime(isPlayFirst ? mStartTimestamp : startPlayTimePoint);
        startOrStopAudio(true);

        // release() cancels this clear, and the callback then returns with nothing queued or
        // played.
        VideoDiskUsage.get().clear(new VideoDiskUsage.ClearCacheCallable() {
            @Override
            public void end(boolean cancel) {
                if (cancel) {
                    return;
                }
                mDownloader.resume();
                // Every segment is queued at the lowest priority with the merge tag false, so
                // prefetching for playback never adds files to a merge.
                download(mUid, mDate, mVideos, false);
                mVideoPlayProxy.playReady(true, null);
                if (isPlayFirst) {
                    playNext();
                } else {
                    playToTimePointByActualTime(startPlayTimePoint);
                }

            }
        });
    }

    public synchronized void playToTimePointByActualTime(int currentActualTime) {
        //当前秒
        int currentTime = currentActualTime - mStartTimestamp;
        Logger.d("playToTimePointByActualTime mStartTimestamp = %s currentActualTime = %s calculateCurrentTime = %s", DateUtils.getDateTime(mStartTimestamp * 1000L), DateUtils.getDateTime(currentActualTime * 1000L), currentTime);
        playToTimePoint(currentTime);
    }

    /**
     * 跳转到指定时间点播放
     *
     * @param currentTime 时间戳
     */
    public synchronized void playToTimePoint(int currentTime) {
        int position = findVideoWithTimePoint(currentTime);
        Logger.d("playToTimePoint当前时间 = " + currentTime + " 播放位置 = " + position);
        // A negative position occurs only when there are no segments or no segment is at or after
        // the time, and then nothing is played.
        if (position < 0) {
            Logger.e("没有找到指定时间点的视频片段 currentTime = " + currentTime);
        } else {
            // Resumed because stop or pause may have paused the downloader; the seek target then
            // plays or is queued at top priority.
            this.mDownloader.resume();
            this.mCurrentIndex.set(position);
            playNext();
        }
    }

    /**
     * @param pause true 暂停  false 开始
     */
    public synchronized void pause(boolean pause) {
        if (pause) {
            this.mVideoPlayProxy.playerPause(1);
            this.mDownloader.pause();
        } else {
            // An offset of 0 means playback is at the batch start, so the current segment is
            // started through playNext instead of unpausing the player.
            if (mCurrentTime == 0) {
                playNext();
            } else {
                this.mVideoPlayProxy.playerPause(0);
            }
            this.mDownloader.resume();
        }
    }

    /**
     * 停止所有播放+下载
     */
    public synchronized void release() {
        Logger.d("-----停止播放,释放资源-----");
        // Cancelling the disk clear first stops a pending playBatch callback from queueing
        // downloads after release. The merge callback is detached last, so late merge progress no
        // longer reaches this helper.
        VideoDiskUsage.get().cancel();
        this.mDownloader.stop();
        this.mVideoPlayProxy.playerStop();
        stopMergeMP4File();
        startOrStopAudio(false);
        this.mVideoPlayProxy.setVideoPlayAndMergeCallback(null);

    }

    private synchronized void playNext() {
        // Running past the last segment stops playback and pauses downloads without clearing the
        // list, then reports the end.
        if (this.mVideos == null || this.mCurrentIndex.get() >= this.mVideos.size()) {
            stop(false);
            mVideoPlayProxy.playFinished();
            return;
        }
        GroupVideoInfo.Original original = this.mVideos.get(this.mCurrentIndex.get());
        File videoFile = original.getVideoFile();
        if (!VideoDownloadUtil.fileExists(videoFile)) {

            Logger.e("当前位置没有可用视频文件，中断位置 = %d ,重新加入下载队列  = %s", this.mCurrentIndex.get(), original);
            // The current index is passed as the interrupt tag, so taskEnd resumes here when this
            // file arrives. The null merge tag keeps it out of any merge count.
            this.download(mUid, mDate, original.getKey(), original.getVideoUrl(), VideoDownloader.PRIORITY_MAX, this.mCurrentIndex.get(), null);
            mVideoPlayProxy.showLoading(true);
        } else {
            Logger.d("开始播放 = " + this.mCurrentIndex.get() + " info = " + original);
            Logger.d("开始播放 = " + this.mCurrentIndex.get() + " file.getPath() = " + videoFile.getPath());
            play(videoFile.getPath());
            mVideoPlayProxy.showLoading(false);
        }
    }

    /**
     * 停止播放并暂停下载
     */
    public synchronized void stop(boolean reset) {
        mVideoPlayProxy.playerStop();
        mDownloader.pause();
        // Clears the list object itself, which is the same list playBatch took from the
        // GroupVideoInfo.
        if (reset && mVideos != null) {
            mVideos.clear();
        }
    }

    /**
     * 重新播放
     */
    public synchronized void restart() {
        mDownloader.resume();
        mCurrentIndex.set(0);
        // Resets the offset to 0, which is always reported, so listeners see the return to the
        // start.
        updateTime(mStartTimestamp);
        playNext();
    }

    private void play(String path) {
        mVideoPlayProxy.playerStart(path);
    }

    public void startOrStopAudio(boolean play) {
        // The buffer is emptied on both start and stop, so stale samples are never played after a
        // restart.
        mAudioBuffer.ClearAll();
        if (play) {
            mAudioPlayer.AudioPlayStart();
        } else {
            mAudioPlayer.AudioPlayStop();
        }
    }

    private void updateTime(final int currentActualTime) {
        int time = currentActualTime - mStartTimestamp;
        // Duplicate updates within the same second are skipped, but an offset of 0 is always sent,
        // so a seek to the start still notifies the listener.
        if (time != 0 && mCurrentTime == time) {
            return;
        }
        mCurrentTime = time;
        this.mVideoPlayProxy.updateVideoTimeInfo(mTotalTime, mCurrentTime, currentActualTime);
    }

    private void updateVideo(byte[] buff, int width, int height) {
        mRender.writeSample(buff, width, height);
    }

    private void updateAudio(byte[] buff, int dataLen) {
        // Each audio chunk is wrapped with the fixed start code and its length before it is queued
        // for the AudioPlayer.
        CustomBufferHead head = new CustomBufferHead();
        CustomBufferData b = new CustomBufferData();
        head.startcode = AUDIO_BUFFER_START_CODE;
        head.length = dataLen;
        b.head = head;
        b.data = buff;
        mAudioBuffer.addData(b);
    }

    /**
     * 根据时间点寻找当前位置的播放片段
     *
     * @param totalTime 相对回放开始的时间 单位秒
     * @return 片段位置，没有视频时为 -1
     */
    private int findVideoWithTimePoint(int totalTime) {
        LogUtils.i("--" + totalTime);
        if (this.mVideos == null || this.mVideos.isEmpty()) {
            return -1;
        }
        // Out-of-range offsets are clamped: zero or less maps to the first segment, and the total
        // duration or more maps to the last.
        if (totalTime <= 0) {
            return 0;
        }
        final int size = this.mVideos.size();
        if (totalTime >= this.mTotalTime) {
            return size - 1;
        }
        // For example, mStartIndex 3600 and offset 90 give 3690. Against segments [3600,3650] and
        // [3700,3760], the first fails both tests and the second matches 3690 <= 3700, so a gap
        // resolves to the next segment.
        int currentTime = totalTime + mStartIndex;
        Logger.e("findVideoWithTimePoint 查找位置 mStartIndex = %s  currentTime = %s", mStartIndex, currentTime);
        int defaultPosition = -1;
        for (int i = 0; i < this.mVideos.size(); i++) {
            GroupVideoInfo.Original info = this.mVideos.get(i);
            if ((currentTime >= info.getStart_index() && currentTime <= info.getEnd_index()) || currentTime <= info.getStart_index()) {
                defaultPosition = i;
                break;
            }
        }
        return defaultPosition;
    }

    @Override
    public void playBack(String did, final byte[] buff, final int type, final int dataLen, final int width, final int height, final int actualTime, float pos, float index) {
        // All handling is posted to the main thread, so segment advance, time updates and
        // rendering run there.
        this.mVideoPlayProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Type 100 marks the end of one segment, so the index advances and the next
                // segment is played or queued.
                if (type == 100) {// //播放单个视频完成
                    Logger.d("播放结束,继续下一个");
                    mCurrentIndex.incrementAndGet();
                    playNext();
                } else if (type == 6) {//write audio data
                    updateAudio(buff, dataLen);
                } else if (type == 0 || type == 1 || type == 17 || type == 18) {// write video data
                    // Frames with no actual time, or arriving after the list was emptied, are
                    // dropped without updating the time or the picture.
                    if (actualTime == 0) {
                        return;
                    }
                    if (mVideos == null || mVideos.isEmpty()) {
                        return;
                    }
                    updateTime(actualTime);
                    updateVideo(buff, width, height);
                }

            }
        });
    }

    private void download(String uid, String date, List<GroupVideoInfo.Original> videos, boolean forMerge) {
        Logger.d("需再下载片段数量 = " + videos.size());
        for (GroupVideoInfo.Original info : videos) {
            // Downloads for a merge get a middle priority and prefetch gets the lowest; playNext's
            // interrupted segment uses the maximum.
            download(uid, date, info.getKey(), info.getVideoUrl(), forMerge ? VideoDownloader.PRIORITY_MID_DOWNLOAD : VideoDownloader.PRIORITY_MIN, null, Boolean.valueOf(forMerge));
        }
    }

    private void download(String uid, String date, String key, String originalUrl, int priority, Integer interruptIndexTag, Boolean downloadTag) {
        this.mDownloader.download(uid, date, key, originalUrl, priority, interruptIndexTag, downloadTag);
    }

    @Override
    public void taskEnd(String key, File file, Integer interruptIndexTag, Boolean downloadTag) {
        // Completions that arrive after stop(true), or before any batch was loaded, are ignored.
        if (this.mVideos == null || this.mVideos.isEmpty()) {
            return;
        }
        Logger.d("下载完成 key = %s interruptIndexTag = %s downloadTag = %s file = %s", key, interruptIndexTag, downloadTag, file);
        // The file is attached to the matching segment so playNext can find it. A null file is
        // treated below as a failed download.
        if (file != null) {
            for (GroupVideoInfo.Original original : this.mVideos) {
                if (TextUtils.equals(key, original.getKey())) {
                    original.setVideoFile(file);
                    break;
                }
            }
        }
        // Only downloads tagged for a merge, and only files that exist, are counted toward the
        // merge total.
        if (downloadTag != null && downloadTag) {
            if (VideoDownloadUtil.fileExists(file)) {
                this.mDownloadFiles.put(key, file);
            }
        }
        int interruptIndex = interruptIndexTag == null ? -1 : interruptIndexTag;
        // Playback resumes only if it is still waiting at the interrupted index; a failed download
        // skips that segment instead of retrying.
        if (this.mCurrentIndex.get() == interruptIndex) {
            Logger.e("上次中断位置 %d 下载完成 key =%s ", interruptIndex, key);
            if (file == null) {
                this.mCurrentIndex.incrementAndGet();
                Logger.e("下载失败 跳过，播放下一个 %d ", this.mCurrentIndex.get());
            }
            playNext();
        }
        // A merge is attempted after every completion, and mergeMP4File returns at once unless a
        // merge was requested and not yet started.
        String frameType = Utils.getType(mVideos);
        mergeMP4File(frameType);
    }

    private boolean isDownloadCompleted() {
        return getDownloadedCount() == this.mDownloadFileTotal;
    }

    private int getDownloadedCount() {
        return this.mDownloadFiles.size();
    }

    private void mergeMP4File(String type) {
        synchronized (VideoPlayHelper.this) {
            // The merge proceeds only when requested and not already started, so repeated calls
            // from taskEnd cannot start it twice.
            if (!this.isMergeMP4File) {
                return;
            }
            if (isStartMergeMP4File) {
                return;
            }
            int downloadFileTotal = mDownloadFileTotal;
            boolean downloadCompleted = isDownloadCompleted();
            if (!downloadCompleted) {
                // If files are still missing and the downloader is idle, the merge is abandoned
                // and reported as cancelled; otherwise only progress is reported.
                boolean downloading = mDownloader.isDownloading();
                if (!downloading) {
                    stopMergeMP4File();
                }
                mVideoPlayProxy.updateDownload(true, !downloading, false, getDownloadedCount(), downloadFileTotal);
                return;
            }
            // Copying into a TreeMap orders files by segment key rather than by completion order.
            Collection<File> files = new TreeMap<>(mDownloadFiles).values();
            List<File> fs = new ArrayList<>();
            for (File file : files) {
                if (VideoDownloadUtil.fileExists(file)) {
                    fs.add(file);
                }
            }
            // Any recorded file that no longer exists stops the merge, which is reported as
            // cancelled with the count actually found.
            if (fs.size() != downloadFileTotal) {
                Logger.d("有未下载成功的文件或没有可合并的文件 不合并");
                stopMergeMP4File();
                mVideoPlayProxy.updateDownload(true, true, false, fs.size(), downloadFileTotal);
                return;
            }
            startMergeMP4File(type, fs);
        }
    }

    private void startMergeMP4File(String type, List<File> fs) {
        synchronized (VideoPlayHelper.this) {
            if (isStartMergeMP4File) {
                return;
            }
            // Set before calling the proxy, so a second call made while the merge runs returns
            // early.
            isStartMergeMP4File = true;
            int fileSize = fs.size();
            // The file count is taken before the first file is removed; that file starts the merge
            // and the remaining files are then fed in order with putFile.
            String inFilePath = fs.remove(0).getPath();
            // A random name gives each merge its own output file in the folder for this uid and
            // date.
            this.mOutMergeMP4File = VideoDownloadUtil.getOutMergeMP4File(mUid, mDate, UUID.randomUUID().toString());
            String outFilePath = this.mOutMergeMP4File.getPath();
            Logger.d("合并文件数 = %d 输出文件 = %s 第一个输入文件 = %s ", fileSize, outFilePath, inFilePath);
            LogUtils.i(outFilePath+"---"+fileSize);
            if(type.equals("h264")){
                mVideoPlayProxy.startMergeMP4File(mUid, inFilePath, outFilePath, fileSize);
            }else if(type.equals("h265")){
                mVideoPlayProxy.stratMergeH265File(mUid, inFilePath, outFilePath, fileSize);
            }
            if (fs.size() > 0) {
                for (File file : fs) {
                    String path = file.getPath();
                    mVideoPlayProxy.putFile(mUid, path);
                }
            }
        }
    }

    private void stopMergeMP4File() {
        isStartMergeMP4File = false;
        isMergeMP4File = false;
        // The proxy stop is skipped when no batch uid is set, since no merge could have been
        // started for it.
        if (!TextUtils.isEmpty(mUid)) {
            mVideoPlayProxy.stopMergeMP4File(mUid);
        }
    }

    @Override
    public void mergeVideoBack(final String did, float pos, final int index, final int errCode) {
        // Progress that arrives after the merge was stopped or cancelled is ignored.
        if (!this.isStartMergeMP4File) {
            return;
        }
        if (errCode == 0) {
            // The callback index is reported as the merged count against the number of downloaded
            // files.
            mVideoPlayProxy.updateDownload(false, false, false, index, getDownloadedCount());
        }
        if (pos == 1.0f) {
            boolean hasError = errCode != 0;
            // At the final position the merge counts as complete when the index equals the
            // downloaded count; an error or completion ends it and handles the output file.
            boolean downloadCompleted = index == getDownloadedCount();
            if ((hasError || downloadCompleted)) {
                stopMergeMP4File();
                notifyMergeVideoEnd(hasError, downloadCompleted);
            }
            Logger.d("合并文件回调 线程 = %s did = %s pos = %s index = %s hasError = %b", Thread.currentThread().getName(), did, pos, index, hasError);
            mVideoPlayProxy.updateDownload(false, hasError, downloadCompleted, index, getDownloadedCount());
        }
    }

    private void notifyMergeVideoEnd(boolean hasError, boolean isDownloadCompleted) {
        // A local copy of the volatile field keeps the existence check and the later use on the
        // same file.
        File mOutMergeMP4File = this.mOutMergeMP4File;
        if (!VideoDownloadUtil.fileExists(mOutMergeMP4File)) {
            return;
        }
        // A failed merge deletes its partial output; a successful one is announced with a
        // media-scanner broadcast so it shows up in the gallery.
        if (hasError) {
            VideoDownloadUtil.delete(mOutMergeMP4File);
        } else {
            Logger.d("合并完成 通知相册更新 %s", mOutMergeMP4File);
            Uri uri = Uri.fromFile(mOutMergeMP4File);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
            this.mContext.sendBroadcast(intent);
        }
    }

}
