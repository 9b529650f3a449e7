package vstc.CSAIR.mvp.base;

import java.lang.ref.WeakReference;

/**
 * Keeps the attached view weakly, so a destroyed screen is not held; getMvpView is null before
 * attachView and after detachView.
 */
public abstract class BaseMvpPresenter<V extends BaseMvpView> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getMvpView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getMvpView() != null;
    }

    /**
     * Throws IllegalStateException when no view is attached, for presenter work that needs one.
     */
    public void checkViewAttach() {
        if (!isViewAttached()) {
            throw new IllegalStateException("no view attached to " + getClass().getSimpleName());
        }
    }
}
