/*
 * Extends the camera play model for a screen opened from a pushed message, adding the message
 * data, playback of cloud and TF-card recordings, their downloads, deleting the message and an
 * urgent phone number. Results for these additions return through IPushModelCallBack, registered
 * separately from the inherited camera callback.
 */
package vstc.CSAIR.mk.cameraplay.model;

import com.mirobex.msg_center.bean.PushBean;

import vstc.CSAIR.mk.utils.ConstantString;

/**
 *
 * PushPlay的model接口类
 */

public interface IPushPlayModel extends ICameraPlayModel {

    void setIPushModelCallBack(IPushModelCallBack modelCallBack);
    void setDate(PushBean bean);
    void getYunVideo();
    void cancelTimer();
    void rePlayVideo();
    /**
     * Supplies in one call the cloud video URLs, whether to reset, the push bean, a date, a
     * position string, a percent, and the start and end times of the cloud range.
     */
    void setYunUrlList(String[] url, boolean isReset, PushBean cloudDetailBean, String date, String position, int percent, int yunStartTime, int yunEndTime);
    void setYunUrl(String s);
    void setplayBackVideoProgress(float percent);
    /**
     * Switches between the playback kinds in ConstantString.VIDEO_PLAY_TYPE; canSelectVideoType in
     * the callback reports a value of the same type.
     */
    void switchVideo(ConstantString.VIDEO_PLAY_TYPE videoType);

    void tfVideoDownload();

    void yunVideoDownload();

    void playBackPause(boolean push_playBack_play);

    void msgDelete();

    void saveUrgentPhone(String phone);

    String getUrgentPhone();


    public static interface IPushModelCallBack {
        void tfVideoUpdateCallback(boolean errorCallBack);
        void cloudVideoUpdateCallback(boolean errorCallBack);
        void tfVideoRecordCallback(float i, int percent);
        void cloudVideoRecordCallback(int i, int percent);
        void resetLoadingYunView();
        void hasYunVideo(boolean hasVideo);
        void conectFial();
        void updateVideoProgress(float currentPosition, float duration);

        void setContent(String memberName, String pushContent, String pushTime);

        void resetView();

        void isSuportYun(boolean isSuport, boolean isTFCard);

        void noLogin();

        void setYunProgressMax(int dateProgress);

        void isRenewYun(boolean isRenewYun);

        void isInOneMin(int isInOneMin);

        void showDownloadVideoButton(boolean b);

        void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE videoType);

        void msgDeleteSuccess(boolean b);

        void urgentPhone(boolean isUrgent);

        void showTitleSub(boolean b);
    }
}
