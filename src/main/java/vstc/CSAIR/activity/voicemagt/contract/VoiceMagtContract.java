/*
 * Callbacks VoiceMagtPresenter reports through: progress control, errors, a loaded and sorted
 * list, and a finished delete. The Presenter interface adds nothing to BasePresenter.
 */
package vstc.CSAIR.activity.voicemagt.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

import java.util.List;

import vstc.CSAIR.activity.voicemagt.entity.VoiceEntity;

public interface VoiceMagtContract {

    /**
     * 调用方法
     * (Presenter层实现的)
     */
    interface Presenter extends BasePresenter {

    }

    /**
     * 显示UI
     * (调用Presenter层来显示结果)
     */
    interface View extends BaseView {
        void cancelProgress();

        void shwoProgress();

        void onError(String error);

        /**
         * position is the value given to getVoiceList, passed back unchanged.
         */
        void onSucces(int position, List<VoiceEntity> entityList);

        void onDelSucces(int position);
    }
}
