/*
 * Callbacks for the recording screen: the result of the microphone permission request, progress
 * control, and upload success or failure, which VoiceRecordPresenter reports.
 */
package vstc.CSAIR.activity.voicemagt.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface VoiceRecordContract {

    /**
     * 调用方法
     * (Presenter层实现的)
     */
    interface Presenter extends BasePresenter{

    }

    /**
     * 显示UI
     * (调用Presenter层来显示结果)
     */
    interface  View extends BaseView{
        void accept(boolean isOk);
        void shwoProgress();
        void cancelProgress();
        void uploadSucces();
        void uploadFailure();
    }
}
