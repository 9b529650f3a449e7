/*
 * MVP contract for the landscape player. The Model returns Observables for a day's summary and for
 * one recording group. The Presenter turns these into timeline data for the View, drives playback
 * and download on a GLSurfaceView, and runs face search. Progress is pushed back through the
 * View's update methods.
 */
package cn.dralenex.cloudstorage.feature.contract;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import cn.dralenex.cloudstorage.base.BaseModel;
import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.base.BaseView;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Person;
import cn.dralenex.cloudstorage.entity.Summary;
import cn.dralenex.timeruler.bean.VideoArea;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

/**
 * 横屏播放器
 */
public interface LandscapeVideoPlayContract {

    interface Model extends BaseModel {

        /**
         * Returns a single GroupVideoInfo selected by groupCode, not a whole day's list.
         */
        Observable<GroupVideoInfo> queryOneDayGroupVideoInfo(String uid, String channel, String date, String groupCode);

        Observable<List<Summary>> querySummary(String uid, String channel, String date);

    }

    interface View extends BaseView {

        /**
         * Carries the summary as a list of Dates together with a start and end time bounding the
         * timeline.
         */
        void updateSummary(int i, List<Date> list, long startTime, long endTime);

        void updateGroupVideoInfo(GroupVideoInfo videoInfo, int minProgress, long startTime, VideoArea videoArea);

        void updateVideoTimeInfo(int playMinute, int playSecond, int videoProgress);

        void updateVideoDownloadInfo(boolean isPlayReady, boolean isDownloadStart, boolean isDownloadend, int progress, int videoDegree);

        void showPlayLoading(boolean isShow);

        void playFinished();

        void playReady(boolean ready);

        void onSucces(List<FaceInfo> list);
    }

    interface Presenter extends BasePresenter {

        void inject(GLSurfaceView glSurfaceView);

        void querySummary(String uid, String channel, String prodId);

        /**
         * The presenter receives a Date while the Model takes a String date, so the presenter must
         * convert it before querying.
         */
        void queryGroupVideoInfo(String uid, String channel, Date date);

        /**
         * Synchronous lookup of a group by its code inside an already loaded list; no request is
         * made.
         */
        GroupVideoInfo getVideoInfoInfo(String groupCode, List<GroupVideoInfo> group);

        void startPlay(GroupVideoInfo videoInfo, int pos);

        void pause(boolean isPause);

        void stop(boolean isStop);

        void draggingPlay(int touchTime);

        /**
         * Unlike the portrait player's downloadVideo, this one returns an int and takes a min/max
         * progress range.
         */
        int downloadVideo(String uid, long minProgress, long maxProgress);

        void cancelDownload();

        void release();


        void faceSearch(Activity activity, PararInfo pararInfo, String startStamp, String endStamp);

        /**
         * Filters the given face records for one person and returns the result directly rather
         * than through the View.
         */
        List<FaceInfo> searchFace(Person people, List<FaceInfo> faceInfos);
    }

}
