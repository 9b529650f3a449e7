/*
 * Callbacks for the synthetic-voice screen: progress control and upload outcome, used by
 * VoiceSyntheticPresenter, plus access to the screen's text input field.
 */
package vstc.CSAIR.activity.voicemagt.contract;

import android.widget.EditText;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface VoiceSyntheticContract {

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
        void shwoProgress();
        void cancelProgress();
        void uploadSucces();
        void uploadFailure();
        EditText getTextEt();
    }
}
