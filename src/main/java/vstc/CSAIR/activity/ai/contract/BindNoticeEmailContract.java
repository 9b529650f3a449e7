/*
 * Declares the view callbacks for a sent notice e-mail verification and a bound account e-mail,
 * plus a presenter type with no methods.
 */
package vstc.CSAIR.activity.ai.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface BindNoticeEmailContract {

    interface View extends BaseView {
        void onSuccess();
        void onBindSuccess();
    }

    interface Presenter extends BasePresenter {
    }
}
