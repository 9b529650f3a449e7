/*
 * Callbacks the message screen implements for MsgShowPresenter, on top of the loading and toast
 * methods of MsgBaseMvpView. They cover month titles, sync progress, the three date lists, and a
 * day's messages or its failure.
 */
package com.mirobex.msg_center.mvp;

import com.mirobex.msg_center.bean.FirstModel;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.MsgRecentlyBean;

import java.util.List;

public interface MsgShowView extends MsgBaseMvpView {

    /**
     * Called when a day's query returns null or no rows; showType and pos echo the request.
     */
    void showDataListFailed(int showType, int pos);

    void showDataList(List<MsgInfo> list, String s, int showType, int pos);

    void showNoData();

    void hideNoData();

    /**
     * Both calls in MsgShowPresenter pass true for isRefresh.
     */
    void showOrderList(List<String> dates_refresh_1, List<String> dates_refresh_2, List<String> dates_refresh_3, boolean isRefresh);

    void showMonthGroupData(List<FirstModel> model);

    void showProgress(int progressValue);

    void hideProgress();

    void loginOtherPalce(MsgOfflineBean msgOfflineBean);

    void showTempList(MsgRecentlyBean msgRecentlyBean, final int item_position, int next_date_position);

    void showMonthTitle(String month1, String month2, String month3);
}
