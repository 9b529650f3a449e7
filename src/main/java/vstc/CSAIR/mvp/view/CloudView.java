/*
 * Declares the callbacks for a cloud recording playback screen. They cover progress and error
 * states, free or paid cloud-service prompts, the day's time bar and clip selection, and playback
 * of recorded and RTMP streams. They also cover TF card menu and play-state updates, and an
 * OfflineBean notice through loginOtherPalce. The interface holds no state and fixes no call
 * order, and implementers receive all data through the parameters.
 */
package vstc.CSAIR.mvp.view;

import vstc.CSAIR.bean.results.CloudStatus;
import vstc.CSAIR.bean.results.OfflineBean;
import vstc.CSAIR.bean.results.RenderBean;
import vstc.CSAIR.bean.results.RsD004Info;
import vstc.CSAIR.mvp.base.BaseMvpView;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;

public interface CloudView extends BaseMvpView {

    void hideProgressDialog();

    void getVideoMapFailed();

    void getFreeCloudService(boolean state);
    //云录像
    void notRecordArea();

    void getMoreMap(long startTime , long endTime);

    void playVideo(RenderBean bean);
    //初始化播放列表
    void showNoVideoView();
    //显示某日视频时间表
    void showTimeBar(long time);

    void onVideoFinish(VideoDbBean obj);

    void onTimeRefresh(long time);

    void showSelectVideo(VideoDbBean obj , int videoPosition , long seekTime);

    void showProgressDialog(int size);

    void onVideoError();

    void loginOtherPalce(OfflineBean info);

    void hideDownLoadView();

    void getD004Info(RsD004Info info , boolean isCullCru);

    void selectCloudServiceType();

    void payCloudService();

    //显示tfcard录像选择类型dialog
    void showMenu(boolean status);

    //显示当前播放状态
    void showPlayType(CloudStatus content);

    //播放实时视频
    void playVideoRTMP(RenderBean bean);

    void loadVideoError(long seekTime);
}
