package vstc.CSAIR.activity.cameraset.presenter;

import java.lang.ref.WeakReference;

import vstc.CSAIR.activity.cameraset.base.SetContract;
import vstc.CSAIR.activity.cameraset.model.BasicSetModel;

/**
 * Presenter of the basic camera settings screen over its BasicSetModel; holds the screen weakly
 * while it is attached.
 */
public class BasicSetPresenter implements SetContract.Presenter {

    private final BasicSetModel model;
    private WeakReference<SetContract.View> viewRef;

    public BasicSetPresenter(BasicSetModel model) {
        this.model = model;
    }

    @Override
    public void attachView(SetContract.View view) {
        viewRef = new WeakReference<SetContract.View>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public boolean isAttachView() {
        return viewRef != null && viewRef.get() != null;
    }
}
