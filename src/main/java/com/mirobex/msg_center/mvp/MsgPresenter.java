package com.mirobex.msg_center.mvp;

/**
 *  主持者
 *  处理界面和分发 数据
 */
public interface MsgPresenter<V extends MsgBaseMvpView> {
    /**
     * 关联view
     * @param view
     */
    void attachView(V view);

    /**
     * 断开view
     */
    void detachView();
}
