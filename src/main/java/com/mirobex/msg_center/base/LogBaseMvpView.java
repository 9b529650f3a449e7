package com.mirobex.msg_center.base;

/**
 * View callbacks the presenter uses around a request: show and hide the loading state, and show
 * messages.
 */
public interface LogBaseMvpView {

    /**
     * 加载提示，在发起请求的时候视图提示
     * @param msg
     */
    void showLoding(String msg);

    /**
     * 隐藏加载提示，在数据返回后的时候隐藏加载提示
     */
    void hideLoding();

    /**
     * 提示信息
     * @param msg
     */
    void showMsg(String msg);
}
