/*
 * MVP contract for the portrait player. The Model fills a GroupVideoInfo with download URLs for a
 * list of keys. The Presenter plays, seeks, pauses, toggles audio and downloads on an injected
 * GLSurfaceView. Time, progress and readiness are reported back through the View.
 */
package cn.dralenex.cloudstorage.feature.contract;

import android.opengl.GLSurfaceView;

import cn.dralenex.cloudstorage.base.BaseModel;
import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.base.BaseView;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 播放器
 */
public interface VideoPlayContract {

    interface Model extends BaseModel {

        /**
         * Takes the existing GroupVideoInfo together with a list of strings and emits a
         * GroupVideoInfo, so the URLs are tied to that recording.
         */
        Observable<GroupVideoInfo> queryVideoDownloadUrl(String uid, String channel, List<String> list, GroupVideoInfo videoInfo);

    }

    interface View extends BaseView {

        void updateVideoTimeInfo(int playMinute, int playSecond, int videoProgress);

        void updateVideoDownloadInfo(boolean isPlayReady, boolean isDownloadStart, boolean isDownloadend, int progress, int videoDegree);

        void showPlayLoading(boolean isShow);

        void playFinished();

        void playReady(boolean ready);
    }

    interface Presenter extends BasePresenter {

        void inject(GLSurfaceView glSurfaceView);

        /**
         * Besides the recording, takes a path for the video to play.
         */
        void play(GroupVideoInfo videoInfo, String videoPath);

        void restartPlay();

        void pause(boolean isPause);

        void startOrStopAudio(boolean isChecked);

        void draggingPlay(int touchTime);

        void release();

        void downloadVideo(GroupVideoInfo videoInfo);

        void cancelDownload();

        /**
         * Takes the same touchTime argument as draggingPlay; callers have to choose between the
         * two.
         */
        void draggingPlayTime(int touchTime);

    }

}
