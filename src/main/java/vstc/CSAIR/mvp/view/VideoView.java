/*
 * Declares the callbacks for a recorded video playback screen. They cover progress dialogs, an
 * empty or failed video map, and cloud-service purchase, activation and renewal prompts. They also
 * cover clip selection and finish, a segment time bar with speed and time, and position updates
 * through onMoving and onMoveFinish, each given a long time.
 */
package vstc.CSAIR.mvp.view;

import java.util.List;

import vstc.CSAIR.bean.results.CloudStateBean;
import vstc.CSAIR.bean.results.OfflineBean;
import vstc.CSAIR.bean.results.RenderBean;
import vstc.CSAIR.mvp.base.BaseMvpView;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;

public interface VideoView extends BaseMvpView {

    void hideProgressDialog();

    void getVideoMapFailed();

    void showNoVideoView();

    void getFreeCloudService(boolean state);

    void payCloudService();

    void selectCloudServiceType();

    void playVideo(RenderBean bean);

    void showSelectVideo(VideoDbBean bean);

    void showProgressDialog(int picNumber);

    void showSummary();

    void onVideoFinish(VideoDbBean db);

    void showTimeBar(List<RecordAlarmTimeSegment> list , int speed , int time);

    void onMoving(long time);

    void onMoveFinish(long time);

    void activateDevice();

    void loginOtherPalce(OfflineBean info);

    void showRenewDialog(CloudStateBean info);

    void toRenew();
}
