/*
 * Contract a presenter uses to hold and release its view.
 */
package com.mirobex.msg_center.base;

/**
 * 请求接口用的Presenter，负责关联和解绑视图
 */
public interface LogBasePresenter<V extends LogBaseMvpView> {

    void attachView(V v);
    void detachView();
}
