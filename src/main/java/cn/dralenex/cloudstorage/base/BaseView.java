package cn.dralenex.cloudstorage.base;

import android.support.annotation.StringRes;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

/**
 * Calls every screen of the module offers to its presenter.
 */
public interface BaseView {

    /**
     * Shows the loading state for the request behind disposable.
     */
    void showLoading(Disposable disposable);

    /**
     * Ends the loading state for the request behind disposable.
     */
    void dismissLoading(Disposable disposable);

    void showErrorMsg(@StringRes int resId);

    void showErrorMsg(String msg);

    /**
     * Ties a stream to the screen's life: it stops emitting once the screen is destroyed.
     */
    <T> ObservableTransformer<T, T> bindToLife();
}
