/*
 * Declares the view callbacks for a message list screen. They cover progress and empty-state
 * toggles, a month title, and the detail list or a failure for a message type and screen position.
 * They also cover a RecentlyBean summary, three string lists with a flag through showOrderList,
 * and an OfflineBean notice.
 */
package vstc.CSAIR.mvp.view;

import java.util.List;

import vstc.CSAIR.bean.results.MsgCenterDeatilsBean;
import vstc.CSAIR.bean.results.OfflineBean;
import vstc.CSAIR.bean.results.RecentlyBean;
import vstc.CSAIR.mvp.base.BaseMvpView;

public interface MsgCenterView extends BaseMvpView {

    void showProgress(int per);

    void hideProgress();

    void showNoData();

    void hideNoData();

    void showMonthTitle(String date , String year , String month);

    void showDataList(List<MsgCenterDeatilsBean> alarms, String date , int selectType ,int type);

    void showDataListFailed(int msgType , int screenPosition);

    void showTempList(RecentlyBean data, int selectType , int type);

    void showOrderList(List<String> aps , List<String> reasons , List<String> labels , boolean state);
    
    void loginOtherPalce(OfflineBean info);
}
