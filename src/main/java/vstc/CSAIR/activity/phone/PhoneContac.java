/*
 * Declares the empty presenter and view contracts that pair the phone screen with its presenter.
 */
package vstc.CSAIR.activity.phone;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface PhoneContac {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {

    }
}
