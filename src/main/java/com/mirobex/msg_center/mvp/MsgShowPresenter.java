/*
 * Presenter for the message screen. start triggers a sync through MSG and reports its progress to
 * the view; once the sync reports 100, it loads the three date lists of the directory and hands
 * them to showOrderList on the main thread. loadDataFormDb reads the same three lists from
 * DirectoryManager without syncing. The four-argument getOrderList queries one day's messages from
 * MsgDbHelper on a worker thread and sends them to showDataList or showDataListFailed. Each entry
 * point first checks getMvpView and caches it in msgCenterView, which the callbacks later use.
 */
package com.mirobex.msg_center.mvp;

import android.content.Context;

import com.mirobex.msg_center.DirectoryManager;
import com.mirobex.msg_center.MSG;
import com.mirobex.msg_center.R;
import com.mirobex.msg_center.bean.FirstModel;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.SecondModel;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.itf.ActionCall3;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.utils.MsgArrayListUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.MsgTimeUtils;
import com.mirobex.msg_center.view.fragment.MsgBaseMsgShowFragment;
import com.mirobex.msg_center.view.mvp.MsgCenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 仅处理界面和 数据
 * 处理完的数据返回给view 显示
 */
public class MsgShowPresenter extends MsgBaseMvpPresenter<MsgShowView> {
    /**
     * Cached view, refreshed from getMvpView at the start of each public loader; the callbacks
     * read this field, not getMvpView.
     */
    private MsgShowView msgCenterView;
    /**
     * 外部引用数据
     */
    private MsgShowModel msgCenterModel;
    /**
     * Last query result, written by both getOrderList overloads.
     */
    private List<MsgInfo> list;
    /**
     * num, startTime and emptyContent are reset each time start runs.
     */
    private int num = 0;
    private long startTime = 0;
    private int emptyContent = 0;

    /**
     * MsgShowModel declares no members, so only the reference is kept.
     */
    public MsgShowPresenter(MsgShowModel msgCenterModel) {
        this.msgCenterModel = msgCenterModel;
    }

    public void getLogForEachDay(Context context, String date) {
    }

    public void getSummary(Context context, String date) {
    }

    public void loadTempDataFormDb(MsgDbHelper msgDbHelper) {
    }

    public void start(Context context) {
        MsgLog.print("start==========================");
        if (getMvpView() != null) {
            // The static flag stays true until the sync fails for lack of network or the directory
            // callback arrives; any other progress value leaves it set.
            MsgBaseMsgShowFragment.isMsgDataLoading = true;
            msgCenterView = getMvpView();
            emptyContent = 0;

            // Indexes 0 to 2 are read, so the month list must hold at least three entries.
            List<String> dayList_refresh = MsgTimeUtils.getThreeMonthList();
            msgCenterView.showMonthTitle(dayList_refresh.get(0), dayList_refresh.get(1), dayList_refresh.get(2));

            num = 0;
            startTime = System.currentTimeMillis();//当前时间记录此时此刻的值
            MSG.l().start(context, UserInfo.getUserInfo().getUserid(), UserInfo.getUserInfo().getAuthkey(), new MsgRxCall<Integer>() {

                @Override
                public void onFinish(Integer result) {
                    // Every callback value reaches the view as progress first; only the no-network
                    // code and 100 trigger further work.
                    msgCenterView.showProgress(result);
                    if (result == Constant.NO_INTERNET_CODE) {
                        MsgBaseMsgShowFragment.isMsgDataLoading = false;
                        msgCenterView.showMsg(context.getResources().getString(R.string.no_net_work_tip));
                    } else if (result == 100) {
                        // A result of 100 is taken as the finished sync, so the directory is
                        // fetched only then.
                        MSG.l().getDirectory(context, UserInfo.getUserInfo().getUserid(), new ActionCall3<List<String>, List<String>, List<String>>() {
                            @Override
                            public void onFinish(List<String> dates_refresh_1, List<String> dates_refresh_2, List<String> dates_refresh_3) {
                                MsgBaseMsgShowFragment.isMsgDataLoading = false;
                                // With the date record stored already, this is called on the progress's worker thread;
                                // the view is touched on the main thread.
                                MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        msgCenterView.showOrderList(dates_refresh_1, dates_refresh_2, dates_refresh_3, true);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    public void loadDataFormDb(final Context context) {
        if (getMvpView() != null) {
            msgCenterView = getMvpView();

            // Unlike start, this reads the stored directory without a sync and does not touch
            // isMsgDataLoading.
            MsgThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    DirectoryManager.l().get(context, UserInfo.getUserInfo().getUserid(), new ActionCall3<List<String>, List<String>, List<String>>() {

                        @Override
                        public void onFinish(List<String> dates_refresh_1, List<String> dates_refresh_2, List<String> dates_refresh_3) {
                            MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isRefresh is true here just as in start, so the view gets
                                    // the same call from both paths.
                                    msgCenterView.showOrderList(dates_refresh_1, dates_refresh_2, dates_refresh_3, true);
                                }
                            });
                        }
                    });

                }
            });
        }
    }


    public void getOrderList(final MsgDbHelper msgDbHelper, final String date, final int showType, final int pos) {
        if (getMvpView() != null) {
            msgCenterView = getMvpView();

            MsgLog.print("getOrderList date=" + date + ", type=" + showType + ", page=" + pos);
            MsgThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    // The query result is also kept in a field, but the delayed UI post reads its
                    // own local copy so a later query cannot replace it.
                    final List<MsgInfo> data = msgDbHelper.msg_select(date);
                    // data and list refer to the same object here, so the two size logs after the
                    // dedupe call report the same list.
                    list = data;
                    if (data != null && data.size() > 0) {
                        MsgLog.print("获取数据库数据(去重前)=" + date + "的数据size=" + data.size());
                        // The list passes through MsgArrayListUtils.removeDuplicateWithOrde before
                        // the view gets it; the logs on either side record its size.
                        MsgArrayListUtils.removeDuplicateWithOrde(data);
                        MsgLog.print("获取数据库数据(去重后)=" + date + "的数据size=" + list.size());
                        MsgLog.print("getOrderList 获取数据库数据(去重后)=" + date + "的数据size=" + list.size());
                        // The view update is posted to the main thread with a 200 ms delay.
                        // showType and pos go back unchanged, so the view can match the result to
                        // the page that asked for it.
                        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                msgCenterView.showDataList(data, date, showType, pos);
                                msgCenterView.hideProgress();
                            }
                        }, 200L);
                    } else {
                        MsgLog.print("获取数据库数据=" + date + "的数据size=0,查询下一天的数据");
                        MsgLog.print("getOrderList 获取数据库数据=" + date + "的数据size=0,查询下一天的数据");
                        // A null or empty day gives showDataListFailed with the same showType and
                        // pos, followed by hideProgress.
                        msgCenterView.showDataListFailed(showType, pos);
                        msgCenterView.hideProgress();
                    }
                }
            });
        }
    }


    public void getDbData(Context context, MsgCenterView view, List<String> dates_refresh_1, List<String> dates_refresh_2, List<String> dates_refresh_3) {
        // Builds one FirstModel per month, pairing label i of getThreeMonthList with the day
        // groups found for dates_refresh_i. With fewer than three labels, the get calls throw.
        MsgDbHelper msgDbHelper = new MsgDbHelper(context);
        List<String> dayList = MsgTimeUtils.getThreeMonthList();

        List<SecondModel> list1 = getRecentlyBeanList(msgDbHelper, dates_refresh_1);
        List<SecondModel> list2 = getRecentlyBeanList(msgDbHelper, dates_refresh_2);
        List<SecondModel> list3 = getRecentlyBeanList(msgDbHelper, dates_refresh_3);


        FirstModel mfirstModel_refresh_1 = new FirstModel(dayList.get(0), list1);
        FirstModel mfirstModel_refresh_2 = new FirstModel(dayList.get(1), list2);
        FirstModel mfirstModel_refresh_3 = new FirstModel(dayList.get(2), list3);
        List<FirstModel> mfirstModelList = new ArrayList();
        mfirstModelList.clear();
        mfirstModelList.add(mfirstModel_refresh_1);
        mfirstModelList.add(mfirstModel_refresh_2);
        mfirstModelList.add(mfirstModel_refresh_3);

        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 遍历日期目录
     *
     * @param msgDbHelper
     * @param dates
     * @return
     */
    private List<SecondModel> getRecentlyBeanList(MsgDbHelper msgDbHelper, List<String> dates) {
        SecondModel mSecondModel_temp;
        List<MsgInfo> msgList_temp;
        List<SecondModel> recentlyBeanList = new ArrayList();
        for (int i = 0; i < dates.size(); i++) {//遍历一个月的日期
            // Days whose query returns null (which covers no rows) are skipped, so the result
            // holds only days with messages, in the order of dates. For example, dates d1, d2, d3
            // with d2 empty yield two SecondModel entries.
            msgList_temp = getOrderList(msgDbHelper, dates.get(i));
            if (msgList_temp != null) {
                mSecondModel_temp = new SecondModel(dates.get(i), msgList_temp);
                recentlyBeanList.add(mSecondModel_temp);
            }
        }
        // Logs each kept day with its message count.
        for (int i = 0; i < recentlyBeanList.size(); i++) {
            MsgLog.print("recentlyBeanList:" + i + "__" + recentlyBeanList.get(i).getDate() + " size" + recentlyBeanList.get(i).getThirdDataList().size());
        }
        return recentlyBeanList;
    }


    public List<MsgInfo> getOrderList(final MsgDbHelper msgDbHelper, final String date) {
        // Overwrites the shared list field, the same one the worker-thread overload writes.
        list = msgDbHelper.msg_select(date);
        // Null and empty results both come back as null, so callers need only a null check.
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

}
