package vstc.CSAIR.mk;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface BaseView<T> {

    /**
     * Called to hand the view its presenter of type T.
     */
    void setPresenter(T presenter);
}
