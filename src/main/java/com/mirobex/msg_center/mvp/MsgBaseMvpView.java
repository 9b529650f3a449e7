package com.mirobex.msg_center.mvp;

/**
 * Description:
 * 接口view  实现显示的功能
 */
public interface MsgBaseMvpView {
    /**
     * 显示loading
     * @param msg
     */
    void showLoding(String msg);

    /**
     * 隐藏loading
     */
    void hideLoding();

    /**
     * 显示信息
     */
    void showMsg(String msg);

}
