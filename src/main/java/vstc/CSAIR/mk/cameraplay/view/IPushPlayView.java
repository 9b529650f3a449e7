/*
 * Extends the camera playback view contract with screens that play a pushed message's video from
 * cloud or TF storage. It adds methods for message content, loading states, download and record
 * progress, and an urgent-phone option. User actions come back through IPushViewCallBakck, which
 * the view receives through the method of the same name.
 */
package vstc.CSAIR.mk.cameraplay.view;

import vstc.CSAIR.mk.utils.ConstantString;

public interface IPushPlayView extends ICameraPlayView {
    void setContent(String memberName, String pushContent, String pushTime);
    void isSupportYun(boolean isSupport, boolean isLoading);
    void showUrgentPhone(boolean isShow);
    void setVideoType(int TYPE);
    void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE type);
    void showTitleSub(boolean isShow);
    void msgDeleteSuccess(boolean isSuccess);
    void setProgressMax(int progressMax);
    /**
     * Shares its name with the nested interface and takes the callback, just as
     * setICameraPlayViewCallBack does in the parent interface.
     */
    void IPushViewCallBakck(IPushViewCallBakck callBack);
    void resetLoadingYunView();

    void cloudVideoRecordCallback(int status,int percent);

    void cloudVideoUpdateCallback(boolean show);

    void tfVideoRecordCallback(float percent,int seconds);

    void tfVideoUpdateCallback(boolean show);

    void isFromMsgCenter(boolean isFromMsgCenter);

    void showVideoLoadingView();

    void showVideoDownloadButton(boolean show);

    void showYunLoadingView(boolean show);

    void showTFSupportLoadingView(boolean isTrue);

    void setVideoProgress(float percent, float recordTime);

    void isRenewYun(boolean isRenew);


    interface IPushViewCallBakck {
        void goOpenYun();

        void msgDelete();

        void pause(boolean mIsPause);

        void getYunFile();

        void rePlayVideo();

        void switchVideo(ConstantString.VIDEO_PLAY_TYPE type);

        void updateProgress(float progress);

        void callPhone(String extraNumber);

        /**
         * The only callback here that returns a value, a String.
         */
        String getUrgentPhone();

        void addPhone();

        void tfVideoDownload();

        void yunVideoDownload();
    }
}
