/*
 * Declares the view callbacks for a loaded user profile, the notice e-mail slot list and a deleted
 * slot, plus a presenter type with no methods of its own.
 */
package vstc.CSAIR.activity.ai.contract;

import com.common.entity.EmailInfo;
import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

import java.util.List;

import vstc.CSAIR.bean.UserBean;

public interface AiRemindContract {

    interface View extends BaseView {
        void onSuccess(UserBean info);
        void onSuccess(List<EmailInfo> list);
        void onDelSuccess(EmailInfo info);
    }

    interface Presenter extends BasePresenter {
    }
}
