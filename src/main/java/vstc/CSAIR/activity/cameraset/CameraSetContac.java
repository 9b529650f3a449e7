/*
 * Empty MVP contract that pairs a Presenter and a View interface for the voice settings screen.
 */
package vstc.CSAIR.activity.cameraset;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface CameraSetContac {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {

    }

}
