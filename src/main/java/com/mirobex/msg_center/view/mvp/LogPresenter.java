/*
 * Presenter for the message-center screen. It keeps the model passed to its constructor, but
 * attaching and detaching a view do nothing, so the view field is never set.
 */
package com.mirobex.msg_center.view.mvp;

import com.mirobex.msg_center.base.LogBasePresenter;

public class LogPresenter implements LogBasePresenter<MsgCenterView> {
    private MsgCenterView msgCenterView;
    private MsgCenterModel msgCenterModel;

    public LogPresenter(MsgCenterModel msgCenterModel) {
        this.msgCenterModel = msgCenterModel;
    }

    @Override
    public void attachView(MsgCenterView log) {

    }

    @Override
    public void detachView() {

    }


}
