/*
 * Shows message summaries grouped by date, loaded through the presenter and merged into one list
 * kept by the fragment. On a resume while the adapter is still null, initData starts the refresh
 * spinner and loads data; pull-to-refresh loads again the same way. showList adds each incoming
 * group whose date is not yet held and sorts the groups newest date first. It then builds a new
 * adapter, and the spinner is hidden half a second after either success or failure. Touch moves on
 * the list hide or show the home activity's bottom radio group, gated by the static
 * FinalConstants.radiogroupFlag that showBottomView also reads and clears.
 */
package vstc.CSAIR.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.adapter.InformationWholeAdapter;
import vstc.CSAIR.bean.results.InfoWholeBean;
import vstc.CSAIR.bean.results.RsNewsSummary;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mvp.base.BaseMvpFragment;
import vstc.CSAIR.mvp.model.InfomationModel;
import vstc.CSAIR.mvp.presenter.InformationPresenter;
import vstc.CSAIR.mvp.view.InformationView;
import vstc.CSAIR.rx.RxListCallBack;
import vstc.CSAIR.utils.AnimationUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.FinalConstants;

/**
 * des: 消息中心Fragment
 */
public class InformationFragment extends BaseMvpFragment<InformationPresenter, InformationView> implements InformationView {

    /**
     * These three views are assigned by ButterKnife in setContentView, and the binding's unbind
     * sets them back to null, so they cannot be used after onDestroyView.
     */
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rl_nodata_view)
    RelativeLayout rlNodataView;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    private InformationWholeAdapter adapter;
    /**
     * Groups build up across loads and the list is never cleared, so a refresh only appends dates
     * not already held and leaves existing groups' items as they were.
     */
    private List<InfoWholeBean> infoWholeBeansList = new ArrayList<>();

    private int currentIndex = 0;

    @Override
    public View setContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_infomation, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onKeyBack() {

    }

    @Override
    public InformationPresenter bindPresenter() {
        return new InformationPresenter(new InfomationModel());
    }

    @Override
    public void onFragmentRusume() {
        // adapter is created only in showList once some data exists, so while nothing has loaded,
        // every resume starts another load.
        if (adapter == null) {
            initData();
        }
    }

    @Override
    public void initData() {
        // The spinner stays until hideSwipeRefreshLoading runs from showList or from the failure
        // callback.
        srl.setRefreshing(true);//显示刷新圆圈
        loadDataFromDb();
        showBottomView();
    }

    //上次触摸位置的Y坐标
    private float lastTouchY = 0;

    /**
     * Touch movement drives the bottom bar: a finger moving down the screen shows it and moving up
     * hides it.
     */
    @Override
    public void setListenner() {
        lvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A value of 0 means no earlier sample, so the first event of a gesture only
                // records Y; e.g. last 300 then 320 calls listDown, last 320 then 300 calls
                // listUp.
                if (lastTouchY != 0) {
                    if (lastTouchY < motionEvent.getY()) {
                        listDown();
                    } else if (lastTouchY > motionEvent.getY()) {
                        listUp();
                    }
                }
                lastTouchY = motionEvent.getY();
                // Returning false leaves the event to the ListView, so scrolling still works.
                return false;
            }
        });

        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Resetting at idle makes the next gesture start without comparing against the
                    // previous gesture's last position.
                    lastTouchY = 0;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //下拉刷新
        srl.setColorSchemeResources(R.color.color_tabhost_textcolor, R.color.color_tabhost_textcolor);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh uses the same load path as the first load, so results are merged into
                // the list rather than replacing it.
                loadDataFromDb();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The RsNewsSummary table is dropped from the local database each time the view is
        // destroyed.
        MyDBUtils.getDbUtils(getActivity()).dropTable(RsNewsSummary.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the bottom bar is shown if the shared flag asks
        // for it.
        if (!hidden) {
            //显示导航栏
            showBottomView();
        }
    }

    @Override
    public void showList(List<InfoWholeBean> list) {
        LogTools.debug("msg", "list size=" + list.size());

        for (int i = 0; i < list.size(); i++) {
            LogTools.debug("msg", "list data=" + list.get(i).getDate());
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                LogTools.debug("msg", "list get title=" + list.get(i).getList().get(j).getTitle());
                LogTools.debug("msg", "list get image=" + list.get(i).getList().get(j).getImage());
            }
        }

        // Merging is by date only, with a linear search per incoming group; e.g. held [A],
        // incoming [A', B] appends only B, and A keeps its old items.
        for (int i = 0; i < list.size(); i++) {

            boolean isContain = false;

            //判断date列表里是否已经包含
            for (int j = 0; j < infoWholeBeansList.size(); j++) {
                if (infoWholeBeansList.get(j).getDate().equals(list.get(i).getDate())) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                infoWholeBeansList.add(list.get(i));
            }
        }

        LogTools.debug("msg", "infoWholeBeansList size=" + infoWholeBeansList.size());
        for (int i = 0; i < infoWholeBeansList.size(); i++) {
            LogTools.debug("msg", "infoWholeBeansList data=" + infoWholeBeansList.get(i).getDate());
            for (int j = 0; j < infoWholeBeansList.get(i).getList().size(); j++) {
                LogTools.debug("msg", "infoWholeBeansList get title=" + infoWholeBeansList.get(i).getList().get(j).getTitle());
                LogTools.debug("msg", "infoWholeBeansList get image=" + infoWholeBeansList.get(i).getList().get(j).getImage());
            }
        }

        if (infoWholeBeansList.size() > 0) {
            // Calling compareTo with the arguments swapped sorts in descending order, so the
            // greatest date comes first.
            Collections.sort(infoWholeBeansList, new Comparator<InfoWholeBean>() {
                @Override
                public int compare(InfoWholeBean lhs, InfoWholeBean rhs) {
                    return rhs.getDate().compareTo(lhs.getDate());
                }
            });

            // A new adapter is built on every non-empty result; if the merged list is still empty,
            // the no-data view keeps its current visibility.
            adapter = new InformationWholeAdapter(getActivity(), infoWholeBeansList);
            lvContent.setAdapter(adapter);
            rlNodataView.setVisibility(View.GONE);
        }

        // Runs whether or not anything was added, so the spinner also stops on an empty result.
        hideSwipeRefreshLoading();
    }

    private void loadDataFromDb() {
        // On success the result goes to showList; on failure only the spinner is stopped and the
        // shown list is left unchanged.
        presenter.getSummary(getActivity(), new RxListCallBack<InfoWholeBean>() {
            @Override
            public void onSuccess(List<InfoWholeBean> list) {
                LogTools.debug("msg", "loadDataFromDb onSuccess size=" + list.size());
                showList(list);
            }

            @Override
            public void onFailed(int code, String str) {
                LogTools.debug("msg", "loadDataFromDb onFailed code=" + code + ", json=" + str);
                hideSwipeRefreshLoading();
            }
        });
    }

    private void listUp() {
        // Lists with fewer than two items never hide the bar.
        if (lvContent.getCount() < 2) {
            return;
        }
        // The radio group is a static field of the home activity and may be null, so it is checked
        // before use.
        if (IHomeMainActivity.ahm_radiogroup != null) {
            IHomeMainActivity.ahm_radiogroup.hideAnimation();
        }
    }

    private void listDown() {
        if (lvContent.getCount() < 2) {
            return;
        }
        // The show runs only while the shared flag is set, and clearing it afterwards keeps
        // further downward moves from replaying the animation until other code sets the flag
        // again.
        if (FinalConstants.radiogroupFlag) {
            if (IHomeMainActivity.ahm_radiogroup != null) {
                IHomeMainActivity.ahm_radiogroup.showAnimation();
            }
            if (IHomeMainActivity.ahm_radiogroup != null) {
                AnimationUtils.verticalDownRun(getActivity(), IHomeMainActivity.ahm_radiogroup, false, 500);
            }
            FinalConstants.radiogroupFlag = false;
        }
    }


    private void showBottomView() {
        // Uses the same show-once logic as listDown, but without the item-count check.
        if (FinalConstants.radiogroupFlag) {
            if (IHomeMainActivity.ahm_radiogroup != null) {
                IHomeMainActivity.ahm_radiogroup.showAnimation();
            }
            if (IHomeMainActivity.ahm_radiogroup != null) {
                AnimationUtils.verticalDownRun(getActivity(), IHomeMainActivity.ahm_radiogroup, false, 500);
            }
            FinalConstants.radiogroupFlag = false;
        }
    }

    private void hideSwipeRefreshLoading() {
        // Delayed by 500 ms on the main thread; the null check covers the case where the views
        // were unbound during the delay.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (srl != null) {
                    srl.setRefreshing(false);
                }
            }
        },500);
    }
}
