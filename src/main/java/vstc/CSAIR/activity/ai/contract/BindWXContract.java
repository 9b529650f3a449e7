/*
 * Declares a view callback that receives the WeChat binding QR code URL, plus a presenter type
 * with no methods.
 */
package vstc.CSAIR.activity.ai.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface BindWXContract {

    interface View extends BaseView {
        void onSuccess(String qrcode);
    }

    interface Presenter extends BasePresenter {
    }
}
