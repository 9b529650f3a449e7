package cn.dralenex.cloudstorage.common.videoplay;

/**
 * Callbacks are delivered through VideoPlayProxy. updateDownload reports both download and merge
 * progress, with cancel true when a merge will not complete.
 */
public interface VideoPlayListener {
    /**
     * 播放就绪
     *
     * @param ready 是否就绪
     * @param e     Exception
     */
    void playReady(boolean ready, Throwable e);

    /**
     * 更新当前视频信息
     *
     * @param totalTime        总时长 单位 秒
     * @param current          当前时间 单位 秒
     * @param currentTimeStamp 当前 播放 位置 时间戳 单位 s
     */
    void updateVideoTimeInfo(int totalTime, int current, int currentTimeStamp);
    /**
     * 播放结束后的回调
     */
    void playFinished();

    /**
     * 显示加载动画
     *
     * @param show boolean
     */
    void showLoading(boolean show);

    /**
     * 更新下载信息
     * @param startDownload 是否开始下载
     * @param cancel 是否取消
     * @param success 是否成功
     * @param downloadedCount 已下载成功视频片段数量
     * @param downloadVideoTotal 需下载视频片段数量
     */
    void updateDownload(boolean startDownload, boolean cancel, boolean success, int downloadedCount, int downloadVideoTotal);
}
