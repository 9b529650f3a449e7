/*
 * Runs portrait playback. play asks the model for download URLs for a group's clips, sorts the
 * returned clips and starts batch playback at the group's start timestamp, while VideoPlayHelper
 * callbacks are forwarded to the view. inject must run first, because every playback, seek, audio
 * and download call goes through the mPlayHelper it creates.
 */
package cn.dralenex.cloudstorage.feature.presenter;

import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import cn.dralenex.cloudstorage.common.http.RxDataProcessFactory;
import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.common.videoplay.VideoPlayHelper;
import cn.dralenex.cloudstorage.common.videoplay.VideoPlayListener;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.feature.contract.VideoPlayContract;
import cn.dralenex.cloudstorage.feature.model.VideoPlayModel;

import java.util.List;

public class VideoPlayPresenter implements VideoPlayContract.Presenter, VideoPlayListener {

    VideoPlayContract.View mView;
    VideoPlayContract.Model mModel;
    VideoPlayHelper mPlayHelper;

    public VideoPlayPresenter(VideoPlayContract.View view) {
        mView = view;
        mModel = new VideoPlayModel();
    }

    @Override
    public void inject(GLSurfaceView glSurfaceView) {
        mPlayHelper = new VideoPlayHelper(glSurfaceView);
        mPlayHelper.setVideoPlayListener(this);
    }

    /**
     * Delegates audio on/off to the helper, which exists only after inject.
     */
    @Override
    public void startOrStopAudio(boolean isStart) {
        mPlayHelper.startOrStopAudio(isStart);
    }

    /**
     * The player callbacks from here down to updateDownload only forward to the view; the
     * throwable is not passed on.
     */
    @Override
    public void playReady(boolean isReady, Throwable throwable) {
        mView.playReady(isReady);
    }

    @Override
    public void showLoading(boolean isShow) {
        mView.showPlayLoading(isShow);
    }

    @Override
    public void updateVideoTimeInfo(int progress, int length, int timestamp) {
        mView.updateVideoTimeInfo(progress, length, timestamp);
    }

    @Override
    public void playFinished() {
        mView.playFinished();
    }

    @Override
    public void updateDownload(boolean isStartDownload, boolean isCurDownloadFinished, boolean isAllFinished, int curProgress, int allProgress) {
        mView.updateVideoDownloadInfo(isStartDownload, isCurDownloadFinished, isAllFinished, curProgress, allProgress);
    }

    /**
     * Returns silently when the group, its uid, the token or its list of original keys is missing
     * or empty.
     */
    @Override
    public void play(GroupVideoInfo videoInfo, String token) {
        String uid = videoInfo == null ? null : videoInfo.getUid();
        List<String> allOriginalKeys = videoInfo == null ? null : videoInfo.getAllOriginalKeys();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) || allOriginalKeys == null || allOriginalKeys.isEmpty()) {
            return;
        }
        LogUtils.i("***********************");
        mModel.queryVideoDownloadUrl(uid, token, allOriginalKeys, videoInfo).compose(mView.bindToLife())
                .subscribe(new RxDataProcessFactory.AutoLoadObserver<GroupVideoInfo>(mView) {
                    @Override
                    public void onNext(GroupVideoInfo groupVideoInfo) {
                        // The group emitted by the model, not the argument, is sorted and played.
                        groupVideoInfo.setOriginal(groupVideoInfo.fullSortOriginals());
                        startPlay(groupVideoInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed URL query only hides loading; no message is shown and playback
                        // does not start.
                        dismissLoading();
                    }
                });
    }

    /**
     * Playback always begins at the group's start timestamp.
     */
    private void startPlay(GroupVideoInfo videoInfo) {
        mPlayHelper.playBatch(videoInfo, videoInfo.getStartTimestamp());
    }

    /**
     * Seeks through playToTimePoint, while draggingPlayTime below uses playToTimePointByActualTime
     * instead.
     */
    @Override
    public void draggingPlay(int playTime) {
        mPlayHelper.playToTimePoint(playTime);
    }

    @Override
    public void draggingPlayTime(int playTime) {
        mPlayHelper.playToTimePointByActualTime(playTime);
    }

    @Override
    public void pause(boolean isPause) {
        mPlayHelper.pause(isPause);
    }

    @Override
    public void restartPlay() {
        mPlayHelper.restart();
    }

    @Override
    public void release() {
        mPlayHelper.release();
    }

    @Override
    public void downloadVideo(GroupVideoInfo videoInfo) {
        mPlayHelper.downloadAndConvertToMp4Video();
    }

    @Override
    public void cancelDownload() {
        mPlayHelper.cancelDownloadAndConvertToMp4Video();
    }
}
