/*
 * Callback contract a message-center screen implements on top of the base MVP view. Through it the
 * screen gets paged server data with its time bounds, sorted lists for the month wheel strip,
 * three month titles, load-failure codes, progress and empty-state toggles, and an offline notice
 * bean.
 */
package com.mirobex.msg_center.view.mvp;

import com.mirobex.msg_center.base.LogBaseMvpView;
import com.mirobex.msg_center.bean.LogOfflineBean;
import com.mirobex.msg_center.bean.MsgInfo;

import java.util.List;

public interface MsgCenterView extends LogBaseMvpView {

    //从服务器获得数据。
    void showDataList(List<MsgInfo> list, String endTime, int startTime, int pageIndex);

    /*
     *@param isFromWheel 是否是车轮条发起
     * */

    void showOrderList(List<String> stampList, List<String> monthList, List<String> normalList, boolean isFromWheel);

    //服务器获取数据失败。
    void showDataListFailed(int err, int pageIndex);

    //设置车轮条。
    void showMonthTitle(String first, String second, String third);


    //显示列表加载进度条
    void showProgress(int position);

    //隐藏列表加载进度条
    void hideProgress();

    //展示无数据
    void showNoData();

    //隐去无数据
    void hideNoData();

    //异地登陆
    void loginOtherPalce(LogOfflineBean bean);

}
