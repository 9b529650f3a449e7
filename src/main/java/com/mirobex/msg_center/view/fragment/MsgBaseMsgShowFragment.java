/*
 * Shows messages as up to three month sections. Each section is an expandable load-more list that
 * a presenter fills one day at a time from a local database. After setContentView builds the
 * views, initData schedules a cached-data load, registers two broadcast receivers and sets up
 * pull-to-refresh. The presenter then calls showOrderList with each section's dates, and
 * showDataList and showDataListFailed walk through those dates page by page, moving to the next
 * section when one runs out. Each section keeps its dates, page index, group list and adapter in
 * parallel fields suffixed 1 to 3, with adapter tags 0 to 2.
 */
package com.mirobex.msg_center.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.ImageLoder;
import com.common.util.LocaleUtils;
import com.mirobex.msg_center.R;
import com.mirobex.msg_center.adpter.RecentlyLogAdapter;
import com.mirobex.msg_center.bean.FirstModel;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.MsgRecentlyBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.insertdb.MsgSelectorBean;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.mvp.MsgBaseMvpFragment;
import com.mirobex.msg_center.mvp.MsgOfflineBean;
import com.mirobex.msg_center.mvp.MsgShowModel;
import com.mirobex.msg_center.mvp.MsgShowPresenter;
import com.mirobex.msg_center.mvp.MsgShowView;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.MsgTimeUtils;
import com.mirobex.msg_center.view.activity.LMessageFiltrateActivity;
import com.mirobex.msg_center.view.dialog.MsgProgressDialog;
import com.mirobex.msg_center.view.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.widgets.ToastUtils;

/**
 * Acts as the presenter's view (MsgShowView), the lists' load-more listener and the click handler
 * for the month titles. bindPresenter supplies the presenter that every callback below talks to.
 */
public class MsgBaseMsgShowFragment extends MsgBaseMvpFragment<MsgShowPresenter, MsgShowView> implements MsgShowView, LoadMoreListView.OnLoadMoreListener, View.OnClickListener {
    protected RelativeLayout rlNodata;
    protected ImageView gifLoad;
    protected ProgressBar pbProgrssbar;
    protected RelativeLayout alarmEmpty;
    protected TextView tvRecently1;
    protected LoadMoreListView elvListview1;
    protected LinearLayout llRecently1;
    protected TextView tvRecently2;
    protected LoadMoreListView elvListview2;
    protected LinearLayout llRecently2;
    protected TextView tvRecently3;
    protected LoadMoreListView elvListview3;
    protected LinearLayout llRecently3;
    protected LinearLayout llListContent;
    protected LinearLayout llAll;
    /**
     * A null adapter means that section has not shown a day yet. showDataList creates it on the
     * first successful day, and refresh, filtering and onClear reset it to null.
     */
    protected RecentlyLogAdapter adapter_1;
    protected RecentlyLogAdapter adapter_2;
    protected RecentlyLogAdapter adapter_3;
    /**
     * Each element is one day's group, a MsgRecentlyBean holding that day's messages and its date.
     * The group index here is the group_position used when a child is removed.
     */
    protected List<MsgRecentlyBean> listdata_1;
    protected List<MsgRecentlyBean> listdata_2;
    protected List<MsgRecentlyBean> listdata_3;
    /**
     * Date strings for each section, in the order they are requested. The page numbers passed to
     * the presenter index into these lists.
     */
    protected List<String> orderList1;
    protected List<String> orderList2;
    protected List<String> orderList3;
    protected LinearLayout headView;
    protected TextView tvLoadProgress;
    protected MsgDbHelper helper;
    /**
     * Broadcast action handled by MsgRefreshReceiver. The pull-to-refresh listener also sends it,
     * with the forced-refresh extra set.
     */
    public static String MSGREFRESH_ACTION = "MSGREFRESH.RECIVER.ACTION";
    public static String PROGRESS_ACTION = "PROGRESS_ACTION";
    /**
     * Static, so the value is shared by every instance. Here it is only read for logging.
     */
    public static boolean isCanShowNodata;
    /**
     * Raw month titles from showMonthTitle. showDataList reformats one through MsgTimeUtils only
     * when it is exactly 6 characters long.
     */
    protected String month_1 = "";
    protected String month_2 = "";
    protected String month_3 = "";
    /**
     * Page (date index) of the last day appended to each section. Reset to 0 by onClear.
     */
    protected int mPage_1 = 0;
    protected int mPage_2 = 0;
    protected int mPage_3 = 0;

    protected RefrshAdapterReciver mRefrshAdapterReciver;
    protected MsgRefreshReceiver mMsgRefreshReceiver;
    protected Timer timer;
    protected static String userid;
    /**
     * Temporary list and adapter that this class only clears or nulls in onClear.
     */
    List<MsgRecentlyBean> listdata_temp;
    protected RecentlyLogAdapter adapter_temp;
    public boolean isRealtimeData = false;
    /**
     * Set in setContentView and used to log how long startup took once listeners are attached.
     */
    protected long startTime = 0;
    /**
     * Time of the last accepted summary refresh. 0 means no refresh has happened yet, so the first
     * non-forced broadcast always goes through.
     */
    protected long switchAllowTime = 0;
    public final static int MSG_DELETE_CODE = 0x1234;
    /**
     * Static flag set back to true whenever a chain of day requests ends, whether it succeeded or
     * failed.
     */
    public static boolean isNotLoading = true;
    /**
     * Static flag read before asking the presenter for a refresh or summary, so no second request
     * starts while data is loading.
     */
    public static boolean isMsgDataLoading = false;
    /**
     * Gates the "no more messages" toast shown when every section is exhausted. Cleared when the
     * view or the fragment is destroyed.
     */
    public static boolean isCanShowToast = false;
    /**
     * Used as both request code and expected result code. onActivityResult reloads only when both
     * match.
     */
    public final static int FILTRATE_REQUEST_CODE = 0x3333;
    protected MsgSelectorBean msgSelectorBean;
    /**
     * Pull-to-refresh is enabled only while list 1 reports it is scrolled to the top, and it is
     * visible only while section 1 is shown.
     */
    SwipeRefreshLayout srl;
    private MsgProgressDialog msgProgressDialog;
    protected TextView tv_load_more_1;
    protected TextView tv_load_more_2;
    protected TextView tv_load_more_3;


    /**
     * startTime is taken before inflating, so the startup time logged later includes inflation.
     * Views must be found before initListenner attaches click handlers. onClear resets section
     * state so a recreated view starts with no adapters or pages.
     */
    @Override
    public View setContentView(LayoutInflater inflater) {
        startTime =System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_msgcenter, null);
        LocaleUtils.initLan(getActivity());
        initView(view);
        initListenner();
        onClear();
        return view;
    }

    /**
     * Looks up all views from the inflated layout. Every later method assumes these fields are
     * non-null, so this must run before any callback touches them.
     */
    protected void initView(View view) {
        msgProgressDialog = new MsgProgressDialog(getActivity());
        rlNodata = view.findViewById(R.id.rl_nodata);
        gifLoad = view.findViewById(R.id.gif_load);
        pbProgrssbar = view.findViewById(R.id.pb_progrssbar);
        tvLoadProgress = view.findViewById(R.id.tv_load_progress);
        headView = view.findViewById(R.id.head_view);
        alarmEmpty = view.findViewById(R.id.alarm_empty);
        tvRecently1 = (TextView) view.findViewById(R.id.tv_recently_1);
        elvListview1 = (LoadMoreListView) view.findViewById(R.id.elv_listview_1);
        llRecently1 = (LinearLayout) view.findViewById(R.id.ll_recently_1);
        tvRecently2 = (TextView) view.findViewById(R.id.tv_recently_2);
        elvListview2 = (LoadMoreListView) view.findViewById(R.id.elv_listview_2);
        llRecently2 = (LinearLayout) view.findViewById(R.id.ll_recently_2);
        tvRecently3 = (TextView) view.findViewById(R.id.tv_recently_3);
        elvListview3 = (LoadMoreListView) view.findViewById(R.id.elv_listview_3);
        llRecently3 = (LinearLayout) view.findViewById(R.id.ll_recently_3);
        llListContent = (LinearLayout) view.findViewById(R.id.ll_list_content);
        llAll = view.findViewById(R.id.ll_all);
        srl = view.findViewById(R.id.srl);
        tv_load_more_1 = view.findViewById(R.id.tv_load_more_1);
        tv_load_more_2 = view.findViewById(R.id.tv_load_more_2);
        tv_load_more_3 = view.findViewById(R.id.tv_load_more_3);
    }

    /**
     * Registers this fragment for clicks on the three month titles and the three load-more labels.
     * onClick decides which section to show.
     */
    private void initListenner(){
        tvRecently1.setOnClickListener(this);
        tvRecently2.setOnClickListener(this);
        tvRecently3.setOnClickListener(this);
        tv_load_more_1.setOnClickListener(this);
        tv_load_more_2.setOnClickListener(this);
        tv_load_more_3.setOnClickListener(this);
    }


    /**
     * Builds the presenter over a new MsgShowModel. The base MVP class stores it in the presenter
     * field used everywhere below.
     */
    @Override
    public MsgShowPresenter bindPresenter() {
        return new MsgShowPresenter(new MsgShowModel());
    }

    /**
     * Sizes the root layout to the full display size in pixels. It then creates the database
     * helper, and only after that schedules the cache read, because the posted task uses helper.
     */
    @Override
    public void initData() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        llAll.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        helper = new MsgDbHelper(getActivity());
        //首先读取缓存数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadTempDataFormDb(helper);
            }
        }, 200);

        // The null guard registers each receiver only once per instance. onDestroy unregisters
        // both.
        if (mRefrshAdapterReciver == null) {
            mRefrshAdapterReciver = new RefrshAdapterReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Constant.ADAPTER_RECIVER_ACTION);
            getActivity().registerReceiver(mRefrshAdapterReciver, intentFilter);
        }
        if (mMsgRefreshReceiver == null) {
            mMsgRefreshReceiver = new MsgRefreshReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MSGREFRESH_ACTION);
            getActivity().registerReceiver(mMsgRefreshReceiver, intentFilter);
        }

        srl.setColorSchemeResources(
                R.color.msg_color_tabhost_textcolor, R.color.msg_color_tabhost_textcolor);
        // Pulling down does not load directly: it broadcasts MSGREFRESH_ACTION with
        // MSG_LIST_VIEW_REFRASH true, so MsgRefreshReceiver handles it as a forced refresh. The
        // spinner is stopped at once, and the header progress view shows loading instead.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isMsgDataLoading) {
                    getActivity().sendBroadcast(new Intent().setAction(MSGREFRESH_ACTION).putExtra("MSG_LIST_VIEW_REFRASH", true));
                }
                srl.setRefreshing(false);
            }
        });
        // Starts disabled. The scroll-top listener on list 1 turns it on only at the top, so the
        // pull gesture does not fight list scrolling.
        srl.setEnabled(false);

        if (!"VSTC".equals("VSTC")) {
            pbProgrssbar.setVisibility(View.VISIBLE);
            gifLoad.setVisibility(View.GONE);
        } else {
            ImageLoder.getLoder().dispalyGif(getContext(), R.drawable.load_progress,
                    gifLoad);
        }
    }

    /**
     * Unregisters both receivers registered in initData and cancels the timer if one was set. It
     * also clears the static toast flag so a later instance starts without toasts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefrshAdapterReciver != null) {
            getActivity().unregisterReceiver(mRefrshAdapterReciver);
        }
        if (mMsgRefreshReceiver != null) {
            getActivity().unregisterReceiver(mMsgRefreshReceiver);
        }
        if (timer != null) {
            timer.cancel();
        }
        isCanShowToast = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MsgLog.print("Msg 生命周期 onResume()");
    }

    /**
     * Hooks up load-more for all three lists and scroll-to-top behaviour. List 1 toggles
     * pull-to-refresh. Lists 2 and 3 jump back one section when scrolled to the top and the
     * previous section has data: scrolling list 3 to the top with listdata_2 non-empty switches to
     * section 2.
     */
    @Override
    public void setListenner() {
        elvListview1.setOnLoadMoreListener(this);
        elvListview2.setOnLoadMoreListener(this);
        elvListview3.setOnLoadMoreListener(this);
        MsgLog.print("消息中心启动时间是："+(System.currentTimeMillis() -startTime));
        elvListview1.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction(boolean isTop) {
                MsgLog.print(" onAction(boolean isTop)：" + isTop);
                srl.setEnabled(isTop);
            }
        });
        elvListview2.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction(boolean isTop) {
                    if (isTop && listdata_1 != null && listdata_1.size() > 0) {
                        SwithListView(1);
                    }
            }
        });
        elvListview3.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction(boolean isTop) {
                    if (isTop && listdata_2 != null && listdata_2.size() > 0) {
                        SwithListView(2);
                    }
            }
        });
    }

    /**
     * Receives each section's date list and starts loading the first day of the first non-empty
     * section, checked in order 1, 2, 3. For example, with list1 empty and list2 = [d1, d2], title
     * 1 is hidden and getOrderList(helper, d1, 2, 0) is requested. With all three empty, the
     * no-data view is shown.
     */
    @Override
    public void showOrderList(List<String> list1, List<String> list2, List<String> list3, boolean isRefrash) {
        // On refresh, dropping the old order lists and adapters makes the next showDataList build
        // fresh adapters instead of appending to stale groups.
        if(isRefrash){
            helper.msg_selectAll();
            orderList1 = null;
            orderList2 = null;
            orderList3 = null;
            adapter_1 = null;
            adapter_2 = null;
            adapter_3 = null;
        }
        if (list1.size() == 0) {
            tvRecently1.setVisibility(View.GONE);
        }
        if (list2.size() == 0) {
            tvRecently2.setVisibility(View.GONE);
        }
        if (list3.size() == 0) {
            tvRecently3.setVisibility(View.GONE);
        }
        // The order lists are stored only when at least one is non-empty. showDataListFailed
        // relies on them being non-null to move to later dates.
        if (list1.size() > 0 || list2.size() > 0 || list3.size() > 0) {
            orderList1 = list1;
            orderList2 = list2;
            orderList3 = list3;
            hideNoData();
            if (list1.size() > 0) {
                MsgLog.print("getOrderList orderList1 date=" + list1.get(0) + ", type=1, page=0");
                for (int i = 0; i < list1.size(); i++) {
                    MsgLog.print("list_1:" + list1.get(i));
                }
                showCenterDialog();
                presenter.getOrderList(helper, list1.get(0), 1, 0);
            } else {
                if (list2.size() > 0) {
                    for (int i = 0; i < list2.size(); i++) {
                        MsgLog.print("list_2:" + list2.get(i));
                    }
                    showCenterDialog();
                    MsgLog.print("getOrderList orderList2 date=" + list2.get(0) + ", type=2, page=0");
                    presenter.getOrderList(helper, list2.get(0), 2, 0);
                } else {
                    if (list3.size() > 0) {
                        for (int i = 0; i < list3.size(); i++) {
                            MsgLog.print("list_3:" + list3.get(i));
                        }
                        showCenterDialog();
                        MsgLog.print("getOrderList orderList3 date=" + list3.get(0) + ", type=3, page=0");
                        presenter.getOrderList(helper, list3.get(0), 3, 0);
                    }
                }
            }
        } else {
            MsgLog.print("showNoData");
            showNoData();
        }
    }

    /**
     * Called when a requested day yields nothing. It tries the next date in the same section, then
     * the first date of the next section. Example: type 1, mpage 2, orderList1 size 3 gives 3 < 3
     * false, so it moves to orderList2's first date. When every section is exhausted, it shows
     * no-data if no adapter exists, otherwise an optional toast.
     */
    @Override
    public void showDataListFailed(int type, int mpage) {
        printLog();
        if (orderList1 == null && orderList2 == null && orderList3 == null) {
            MsgLog.print("showNoData");
            showNoData();
        } else {
            MsgLog.print("type=" + type + ", mPage=" + mpage + ", orderList1 size=" + orderList1.size() + ", orderList2 size=" + orderList2.size() + ", orderList3 size=" + orderList3.size());
            if (type == 1) {
                if (mpage + 1 < orderList1.size()) {
                    MsgLog.print("getOrderList orderList1 date=" + orderList1.get(mpage + 1) + ", type=1, page=" + (mpage + 1));
                    presenter.getOrderList(helper, orderList1.get(mpage + 1), 1, mpage + 1);
                } else {
                    if (orderList2 != null && orderList2.size() > 0) {
                        MsgLog.print("getOrderList orderList2 date=" + orderList2.get(0) + ", type=2, page=0");
                        presenter.getOrderList(helper, orderList2.get(0), 2, 0);
                    } else {
                        if (orderList3 != null && orderList3.size() > 0) {
                            MsgLog.print("getOrderList orderList3 date=" + orderList3.get(0) + ", type=3, page=0");
                            presenter.getOrderList(helper, orderList3.get(0), 3, 0);
                        } else {
                            if (adapter_1 == null && adapter_2 == null && adapter_3 == null) {
                                MsgLog.print("showNoData");
                                showNoData();
                            } else {
                                // At least one section already shows data, so only the optional
                                // "no more messages" toast is shown instead of the empty view.
                                if (isCanShowToast)
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                            }
                        }
                    }
                }
            } else if (type == 2) {
                if (mpage + 1 < orderList2.size()) {
                    MsgLog.print("getOrderList orderList2 date=" + orderList2.get(mpage + 1) + ", type=2, page=" + (mpage + 1));
                    presenter.getOrderList(helper, orderList2.get(mpage + 1), 2, mpage + 1);

                } else {
                    if (orderList3 != null && orderList3.size() > 0) {
                        MsgLog.print("getOrderList orderList3 date=" + orderList3.get(0) + ", type=3, page=0");
                        presenter.getOrderList(helper, orderList3.get(0), 3, 0);
                    } else {
                        if (adapter_1 == null && adapter_2 == null && adapter_3 == null) {
                            MsgLog.print("showNoData");
                            showNoData();
                        } else {
                            if (isCanShowToast) {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                                // Calls the load-more hook with type 0; the hook has an empty body
                                // in this class.
                                onloadMore(0);
                            }
                        }
                    }
                }
            } else if (type == 3) {
                if (mpage + 1 < orderList3.size()) {
                    MsgLog.print("getOrderList orderList3 date=" + orderList3.get(mpage + 1) + ", type=3, page=" + (mpage + 1));
                    presenter.getOrderList(helper, orderList3.get(mpage + 1), 3, mpage + 1);
                } else {
                    if (adapter_1 == null && adapter_2 == null && adapter_3 == null) {
                        MsgLog.print("showNoData");
                        showNoData();
                    } else {
                        if (isCanShowToast)
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    }
                }
            }
        }
        // Reached on every path, including when another request was just issued, so the loading
        // flag is cleared after each failed day.
        isNotLoading = true;
    }

    /**
     * Sends the percentage as the message's what field, so the view updates run on the handler's
     * thread rather than the caller's.
     */
    @Override
    public void showProgress(int progress) {
        MsgLog.print("showProgress----------------------------------" + progress);
        progressHandler.sendEmptyMessage(progress);
    }
    /**
     * Created when the fragment is constructed, so it uses that thread's looper. It shows the
     * header and writes "refresh N%" for values up to 100, then hides the header exactly at 100: a
     * progress of 100 sets the text and hides it in one message.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (headView.getVisibility()!=View.VISIBLE){
                headView.setVisibility(View.VISIBLE);
            }
            if (tvLoadProgress != null) {
                if (msg.what <= 100)
                    tvLoadProgress.setText(getResources().getString(R.string.message_refresh)+" " + msg.what + "%");
            }
            if (msg.what == 100) headView.setVisibility(View.GONE);
        }
    };

    /**
     * Shows the header with the refresh text but no percentage. It is posted to the main looper so
     * it can be called from any thread.
     */
    public void showProgressWithGress(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                headView.setVisibility(View.VISIBLE);
                tvLoadProgress.setText(getResources().getString(R.string.message_refresh));
            }
        });

    }

    /**
     * Hides the header on the main looper. The null check covers calls that come in before
     * initView or after the view is gone.
     */
    @Override
    public void hideProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (headView != null) headView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the raw titles and shows them as-is. showDataList later replaces a title with the
     * formatted month when it is 6 characters long.
     */
    @Override
    public void showMonthTitle(String month1, String month2, String month3) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                month_1 = month1;
                month_2 = month2;
                month_3 = month3;
                MsgLog.print("showMonthTitle month_1=" + month_1 + ", month_2=" + month_2 + ", month_3=" + month_3);
                tvRecently1.setText(month_1);
                tvRecently2.setText(month_2);
                tvRecently3.setText(month_3);
            }
        });
    }

    /**
     * Load-more callback from the three lists. Its body is empty in this class, so scrolling to
     * the bottom loads nothing unless a subclass overrides it.
     */
    @Override
    public void onloadMore(final int type) {
    }

    /**
     * Clearing the static toast flag here stops later failure callbacks from toasting against a
     * view that no longer exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCanShowToast = false;
    }

    /**
     * Maps a tapped month title to its section. The three checks compare the same view id, so at
     * most one section switch happens per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_recently_1) {
            SwithListView(1);
        } else if (v.getId() == R.id.tv_recently_2) {
            SwithListView(2);
        }
        if (v.getId() == R.id.tv_recently_3) {
            SwithListView(3);
        }
    }

    /**
     * Shows the empty view only when all three group lists are null or empty, so a section already
     * on screen is never covered. The UI changes run on the main thread via MsgThreadUtils.
     */
    @Override
    public void showNoData() {
        if ((listdata_1 == null || listdata_1.size() == 0) && (listdata_2 == null || listdata_2.size() == 0) && (listdata_3 == null || listdata_3.size() == 0)) {
            MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    llListContent.setVisibility(View.VISIBLE);
                    alarmEmpty.setVisibility(View.VISIBLE);
                    helper.msg_selectAll();
                }
            });
        }
    }

    /**
     * Posted to the main looper; the null check covers calls before initView.
     */
    @Override
    public void hideNoData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (alarmEmpty != null) alarmEmpty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends one day's messages to a section. The first day creates the group list and adapter;
     * later days add a group and notify. It then expands every group and switches to that section.
     * If the day had fewer than 5 messages, it chains a request for the next date in the same
     * section, otherwise it marks loading finished.
     */
    @Override
    public void showDataList(final List<MsgInfo> List, final String date, final int type, final int mPage) {
        MsgLog.print("showDataList 1111111");
        if (type == 1) {
            if (adapter_1 == null) {
                listdata_1 = new ArrayList<MsgRecentlyBean>();
                listdata_1.add(new MsgRecentlyBean(List, date));
                adapter_1 = new RecentlyLogAdapter(getActivity(), listdata_1);
                // The tag (0 for section 1) is the tag_position that RefrshAdapterReciver uses to
                // pick which list to remove a child from.
                adapter_1.setTag(0);
                elvListview1.setAdapter(adapter_1);
                // Only a 6-character month string is reformatted. Any other title keeps the text
                // set by showMonthTitle.
                if (month_1.length() == 6) {
                    tvRecently1.setText(MsgTimeUtils.get6FormMonth(month_1));
                }
                tvRecently1.setVisibility(View.VISIBLE);
                setHideOrShow( elvListview1);
                MsgLog.print("adapter_1 new RecentlyLogAdapter");
                tv_load_more_1.setVisibility(View.VISIBLE);
            } else {
                listdata_1.add(new MsgRecentlyBean(List, date));
                adapter_1.notifyDataSetChanged();
                hideCenterDialog();
            }
            // Saved before the chained request below, which reads orderList1.get(mPage_1 + 1).
            // Since mPage_1 now equals mPage, this matches the page mPage + 1.
            mPage_1 = mPage;
            for (int i = 0; i < listdata_1.size(); i++)
                elvListview1.expandGroup(i);
            MsgLog.print("type=" + type + ", mPage=" + mPage + ", listdata_1 size=" + listdata_1.size() + ", BeenList size=" + List.size() + ", date=" + date);
            SwithListView(1);
        }

        if (type == 2) {
            // If section 2 loads while section 1 has no adapter, section 1 has no data, so its
            // title is hidden.
            if (adapter_1 == null)
                tvRecently1.setVisibility(View.GONE);
            if (adapter_2 == null) {
                listdata_2 = new ArrayList<MsgRecentlyBean>();
                listdata_2.add(new MsgRecentlyBean(List, date));
                adapter_2 = new RecentlyLogAdapter(getActivity(), listdata_2);
                adapter_2.setTag(1);
                elvListview2.setAdapter(adapter_2);
                if (month_2.length() == 6) {
                    tvRecently2.setText(MsgTimeUtils.get6FormMonth(month_2));
                }
                tv_load_more_1.setVisibility(View.VISIBLE);
                setHideOrShow(elvListview2);
            } else {
                listdata_2.add(new MsgRecentlyBean(List, date));
                adapter_2.notifyDataSetChanged();
                hideCenterDialog();
            }
            mPage_2 = mPage;
            MsgLog.print("type=" + type + ", mPage=" + mPage + ", listdata_2 size=" + listdata_2.size() + ", BeenList size=" + List.size() + ", date=" + date);
            SwithListView(2);
            for (int i = 0; i < listdata_2.size(); i++)
                elvListview2.expandGroup(i);
        }
        if (type == 3) {
            if (adapter_2 == null)
                tvRecently2.setVisibility(View.GONE);
            if (adapter_3 == null) {
                listdata_3 = new ArrayList<MsgRecentlyBean>();
                listdata_3.add(new MsgRecentlyBean(List, date));
                adapter_3 = new RecentlyLogAdapter(getActivity(), listdata_3);
                adapter_3.setTag(2);
                elvListview3.setAdapter(adapter_3);
                tv_load_more_1.setVisibility(View.VISIBLE);
                if (month_3.length() == 6) {
                    tvRecently3.setText(MsgTimeUtils.get6FormMonth(month_3));
                }
                setHideOrShow(elvListview3);
            } else {
                listdata_3.add(new MsgRecentlyBean(List, date));
                adapter_3.notifyDataSetChanged();
                hideCenterDialog();
            }
            MsgLog.print("type=" + type + ", mPage=" + mPage + ", listdata_3 size=" + listdata_3.size() + ", BeenList size=" + List.size() + ", date=" + date);
            SwithListView(3);
            mPage_3 = mPage;
            for (int i = 0; i < listdata_3.size(); i++)
                elvListview3.expandGroup(i);
        }
        MsgLog.print("mPage_1=" + mPage_1 + ", mpage2=" + mPage_2 + ", mpage3=" + mPage_3);
        // Example: type 1, mPage 0, 3 messages and orderList1 size 4 gives 1 < 4, so
        // orderList1.get(1) is requested as page 1. With a null list, the outer else just clears
        // the loading flag.
        if (List != null && List.size() < 5) { //此天的消息列表数量过少，多加载一天
            if (type == 1 && mPage + 1 < orderList1.size()) {
                MsgLog.print("List.size()<5 多加载1天");
                MsgLog.print("getOrderList orderList1 date=" + orderList1.get(mPage_1 + 1) + ", type=1, page=" + (mPage + 1) + "-----------------");
                presenter.getOrderList(helper, orderList1.get(mPage_1 + 1), type, mPage + 1);
            } else {
                if (type == 2 && mPage + 1 < orderList2.size()) {
                    MsgLog.print("List.size()<5 多加载1天");
                    MsgLog.print("getOrderList orderList2 date=" + orderList2.get(mPage_2 + 1) + ", type=2, page=" + (mPage + 1) + "-----------------");
                    presenter.getOrderList(helper, orderList2.get(mPage_2 + 1), type, mPage + 1);
                } else {
                    if (type == 3 && mPage + 1 < orderList3.size()) {
                        MsgLog.print("List.size()<5 多加载1天");
                        MsgLog.print("getOrderList orderList3 date=" + orderList3.get(mPage_3 + 1) + ", type=3, page=" + (mPage + 1) + "-----------------");
                        presenter.getOrderList(helper, orderList3.get(mPage_3 + 1), type, mPage + 1);
                    } else {
                        isNotLoading = true;

                    }
                }
            }
        } else {
            isNotLoading = true;
        }
        // Hides the header once this day is on screen, even if a follow-up day was just requested.
        hideProgress();
    }

    @Override
    public void showMonthGroupData(List<FirstModel> top5) {

    }

    @Override
    public void showTempList(MsgRecentlyBean bean, int tag, int child) {

    }

    /**
     * Tells the matching list that loading is complete. Any type other than 1, 2 or 3 is ignored.
     */
    public void stopLoadCompleted(final int types) {
        if (types == 1)
            elvListview1.setLoadCompleted();
        else if (types == 2)
            elvListview2.setLoadCompleted();
        else if (types == 3)
            elvListview3.setLoadCompleted();
    }

    /**
     * Shows one section. Section 1 shows the refresh container and hides lists 2 and 3; sections 2
     * and 3 hide the container and show only their own list. This method only makes titles and
     * containers visible, so earlier sections' titles stay on screen. hideNoData runs first so the
     * empty view never overlaps a list.
     */
    protected void SwithListView(int which) {
        hideNoData();
            if (which == 1) {
                tvRecently1.setVisibility(View.VISIBLE);
                    llRecently1.setVisibility(View.VISIBLE);
                    srl.setVisibility(View.VISIBLE);
                    elvListview2.setVisibility(View.GONE);
                    elvListview3.setVisibility(View.GONE);

            } else if (which == 2) {
                tvRecently2.setVisibility(View.VISIBLE);
                    llRecently2.setVisibility(View.VISIBLE);
                    srl.setVisibility(View.GONE);
                    elvListview2.setVisibility(View.VISIBLE);
                    elvListview3.setVisibility(View.GONE);
            } else if (which == 3) {
                tvRecently3.setVisibility(View.VISIBLE);
                llRecently3.setVisibility(View.VISIBLE);
                srl.setVisibility(View.GONE);
                elvListview2.setVisibility(View.GONE);
                elvListview3.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Resets section state. Adapters go to null and group lists are cleared in place, so any
     * adapter still holding a list sees it empty. Order lists and month titles are kept.
     */
    public void onClear() {
        isRealtimeData = false;
        adapter_temp = null;
        adapter_1 = null;
        adapter_2 = null;
        adapter_3 = null;
        if (listdata_temp != null) listdata_temp.clear();
        if (listdata_1 != null) listdata_1.clear();
        if (listdata_2 != null) listdata_2.clear();
        if (listdata_3 != null) listdata_3.clear();
        mPage_1 = 0;
        mPage_2 = 0;
        mPage_3 = 0;
        msgSelectorBean = null;
    }


    /**
     * A forced refresh (the extra set to true) restarts the presenter unconditionally. Otherwise
     * the first request always loads the summary, and later ones only if more than 20000 ms have
     * passed: a broadcast 15 s after the last refresh is only logged. switchAllowTime is updated
     * even when isMsgDataLoading skips the summary call.
     */
    private class MsgRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MsgLog.print("onReceive 刷新消息中心----" + " isCanShowNodata=" + isCanShowNodata);
            if (intent.getBooleanExtra("MSG_LIST_VIEW_REFRASH", false)) {
                presenter.start(getActivity());
                switchAllowTime = System.currentTimeMillis();
            } else {
                // non-forced refreshes are throttled by the time since the last one
                if (switchAllowTime == 0) {
                    showCenterDialog();
                    if (!isMsgDataLoading)
                        presenter.getSummary(getActivity(), userid);
                    switchAllowTime = System.currentTimeMillis();
                } else {
                    if ((System.currentTimeMillis() - switchAllowTime) > 20000) {
                        MsgLog.print("时间间隔---大于10s---，刷新消息中心");
                        showCenterDialog();
                        if (!isMsgDataLoading)
                            presenter.getSummary(getActivity(), userid);
                        switchAllowTime = System.currentTimeMillis();
                    } else {
                        MsgLog.print("时间间隔---不够10s---，不刷新消息中心");
                    }
                }
            }
        }
    }

    /**
     * Applies list changes from outside 300 ms later on the main looper. Types 1 to 3 refresh that
     * section's adapter. Type 4 removes one child, with tag_position 0, 1 or 2 choosing section 1,
     * 2 or 3 to match the adapter tags set in showDataList. Type 100 shows the empty view and
     * resets state with onClear.
     */
    public class RefrshAdapterReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            MsgLog.print("刷新界面*************************");
            final int type = intent.getIntExtra("type", 0);
            MsgLog.print("onReceive 刷新界面----" + " type=" + type);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        if (adapter_1 != null) adapter_1.notifyDataSetChanged();
                    } else if (type == 2) {
                        if (adapter_2 != null) adapter_2.notifyDataSetChanged();
                    } else if (type == 3) {
                        if (adapter_3 != null) adapter_3.notifyDataSetChanged();
                    } else if (type == 4) {
                        int groupposition = intent.getIntExtra("group_position", 0);
                        int childposition = intent.getIntExtra("child_position", 0);
                        int tagposition = intent.getIntExtra("tag_position", 0);
                        MsgLog.print("remove msg itemt MsgBaseMsgShowFragment group:" + groupposition + "____child:" + childposition + "____tag:" + tagposition);
                        if (tagposition == 0) {
                            // Assumes the section's list has that group and child. Extras that are
                            // missing default to 0, which means section 1, group 0, child 0.
                            listdata_1.get(groupposition).getList().remove(childposition);
                            adapter_1.notifyDataSetChanged();
                        } else if (tagposition == 1) {
                            listdata_2.get(groupposition).getList().remove(childposition);
                            adapter_2.notifyDataSetChanged();
                        } else if (tagposition == 2) {
                            listdata_3.get(groupposition).getList().remove(childposition);
                            adapter_3.notifyDataSetChanged();
                        }
                    }else if(type == 100){
                        MsgLog.print("====================删除监听===================");
                        hideProgress();
                        if(alarmEmpty!=null)alarmEmpty.setVisibility(View.VISIBLE);
                        onClear();

                    }
                }
            }, 300);
        }
    }

    /**
     * Logs page indexes, order list sizes and group list sizes, writing "null" for a missing list.
     * It only reads state.
     */
    private void printLog() {
        MsgLog.print("mpage1=" + mPage_1 + "_____mpage2=" + mPage_2 + "_______mpage3=" + mPage_3);
        MsgLog.print("orderList1=" + (orderList1 != null ? String.valueOf(orderList1.size()) : "null")
                + "_____orderList2=" + (orderList2 != null ? String.valueOf(orderList2.size()) : "null")
                + "_______orderList3=" + (orderList3 != null ? String.valueOf(orderList3.size()) : "null"));
        if (listdata_1 != null)
            MsgLog.print("listdata_1=" + listdata_1.size());
        else MsgLog.print("listdata_1=null");
        if (listdata_2 != null)
            MsgLog.print("listdata_2=" + listdata_2.size());
        else MsgLog.print("listdata_2=null");
        if (listdata_3 != null)
            MsgLog.print("listdata_3=" + listdata_3.size());
        else MsgLog.print("listdata_3=null");
    }


    /**
     * Shows a long toast on the main thread, so the presenter can report messages from background
     * work.
     */
    @Override
    public void showMsg(final String str) {
        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void loginOtherPalce(MsgOfflineBean bean) {

    }

    @Override
    public void onFragmentRusume() {

    }

    @Override
    public void onKeyBack() {

    }

    /**
     * Runs only when the filter screen returns FILTRATE_REQUEST_CODE as both request and result
     * code. It drops all adapters and group lists, hides every title, container and list, then
     * asks the presenter to reload from the database. The presenter's callbacks rebuild the
     * sections from scratch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MsgLog.print("onActivityResult");
        if (requestCode == FILTRATE_REQUEST_CODE && resultCode == FILTRATE_REQUEST_CODE) {
            adapter_1 = null;
            adapter_2 = null;
            adapter_3 = null;
            listdata_1 = null;
            listdata_2 = null;
            listdata_3 = null;

            tvRecently1.setVisibility(View.GONE);
            tvRecently2.setVisibility(View.GONE);
            tvRecently3.setVisibility(View.GONE);
            llRecently1.setVisibility(View.GONE);
            llRecently2.setVisibility(View.GONE);
            llRecently3.setVisibility(View.GONE);
            srl.setVisibility(View.GONE);
            elvListview2.setVisibility(View.GONE);
            elvListview3.setVisibility(View.GONE);
            showCenterDialog();
            presenter.loadDataFormDb(getActivity());
        }
    }

    /**
     * Opens the filter screen for a result. The reload happens in onActivityResult when it
     * finishes with the matching code.
     */
    public void goFiltrate(){
    startActivityForResult(new Intent(getActivity(), LMessageFiltrateActivity.class), FILTRATE_REQUEST_CODE);
    }

    private void showCenterDialog() {
    }

    private void hideCenterDialog() {
    }
    /**
     * Forwards the list's scroll-more boolean unchanged to the host callback, so true is passed on
     * as true and false as false. If no callback has been set, the event is dropped.
     */
    public void setHideOrShow(LoadMoreListView listview){
        listview.setmScorllMoreListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean aBoolean) {
                if(!aBoolean){
                    if (isHideBottomBarCall!=null){
                        isHideBottomBarCall.call(false);
                    }

                }else{
                    if (isHideBottomBarCall!=null){
                        isHideBottomBarCall.call(true);
                    }
                }
            }
        });
        hideCenterDialog();
    }
    /**
     * Callback set by the host through the setter below. Until it is set, scroll events from
     * setHideOrShow are ignored.
     */
    private ActionCall<Boolean> isHideBottomBarCall;
    public void setIsHideBottomBarCall(ActionCall<Boolean> isHideBottomBarCall) {
        this.isHideBottomBarCall = isHideBottomBarCall;

    }


}
