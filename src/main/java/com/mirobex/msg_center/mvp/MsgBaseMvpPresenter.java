package com.mirobex.msg_center.mvp;

import java.lang.ref.WeakReference;

/**
 * Keeps the attached view weakly, so a destroyed fragment is not held; getMvpView is null before
 * attachView and after detachView.
 */
public abstract class MsgBaseMvpPresenter<V extends MsgBaseMvpView> implements MsgPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getMvpView() {
        return viewRef == null ? null : viewRef.get();
    }
}
