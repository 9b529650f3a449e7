/*
 * Groups the presenter and view types that SetActivity subclasses bind to each other.
 */
package vstc.CSAIR.activity.cameraset.base;

public interface SetContract {

    interface Presenter extends SetPresenter<View> {

    }

    interface View extends SetView {

    }

}
