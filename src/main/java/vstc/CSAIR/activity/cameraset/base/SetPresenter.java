/*
 * Presenter side of the screen contract, through which a view is attached, checked and detached.
 */
package vstc.CSAIR.activity.cameraset.base;

public interface SetPresenter<T extends SetView> {

    void attachView(T view);

    void detachView();

    boolean isAttachView();

}
