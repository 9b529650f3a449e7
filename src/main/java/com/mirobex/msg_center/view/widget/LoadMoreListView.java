/*
 * Expandable list that acts as its own scroll listener to drive paging and scroll feedback. When
 * scrolling goes idle with the last row visible and no load pending, it marks itself loading, adds
 * the footer and asks the load-more listener for a page. The caller must then call
 * setLoadCompleted before another load can start. It also saves the last visible position when a
 * drag begins and, on idle, tells a callback whether that position grew. While the first row sits
 * flush at the top, onScroll tells a top listener whether scrolling is still active.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.mirobex.msg_center.R;

import vstc.device.smart.able.RxOnFinishListenner;

/**
 * LoadMoreListView 加载分页，下拉刷新滚动到顶部展示浮标，分页加载(懒加载+脚视图)
 */
public class LoadMoreListView extends ExpandableListView implements AbsListView.OnScrollListener {

    //-------------------------------------------
    private OnLoadMoreListener mLoadMoreListener;
    private View mFootView;
    /**
     * Guards against overlapping page loads. It is set when a load is requested and cleared only
     * by setLoadCompleted.
     */
    private boolean mIsLoading = false;
    private Context mContext;
    /**
     * Item count from the latest onScroll, used to locate the last row.
     */
    private int mTotalItemCount;
    private ScrollTopListenner mScrollTopListenner;
    private RxOnFinishListenner<Boolean> mScorllMoreListenner;

    /**
     * The callback receives true on each idle if the last visible position grew since the drag
     * began, otherwise false.
     */
    public void setmScorllMoreListenner(RxOnFinishListenner<Boolean> mScorllMoreListenner) {
        this.mScorllMoreListenner = mScorllMoreListenner;
    }

    /**
     * Starts true so an untouched list counts as resting. A fling does not reset it, so it stays
     * false from drag start until idle.
     */
    private boolean isStop = true;
    private int currentIndex = 0;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int lastVisiblePosition = absListView.getLastVisiblePosition();
        // Example: with 20 items the load fires only when the list settles with position 19 last
        // visible.
        if (!mIsLoading && (scrollState == SCROLL_STATE_IDLE) && (lastVisiblePosition == mTotalItemCount - 1)) {
            // Set before the request so later idle events cannot start a second load.
            mIsLoading = true;
            // The footer raises the count seen by the next onScroll, so while loading the last-row
            // target moves down by one.
            addFooterView(mFootView);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onloadMore(absListView.getId());
            }
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触碰滑动
                currentIndex = absListView.getLastVisiblePosition();
                isStop = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动
                //****判断当前列表不滚动之后，当前下标与list下标对比****//
                if (absListView.getLastVisiblePosition() > currentIndex) {
                    // Example: a drag starts with row 5 last visible and settles at row 9, so the
                    // callback gets true. Settling at 5 or lower gives false.
                    if (mScorllMoreListenner != null)
                        mScorllMoreListenner.onFinish(true);
                } else {
                    if (mScorllMoreListenner != null)
                        mScorllMoreListenner.onFinish(false);
                }
                isStop = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved before the listener check because the paging test reads it even when no top
        // listener is set.
        mTotalItemCount = totalItemCount;
        if (mScrollTopListenner == null) {
            return;
        }
        // Once the first visible item is past position 0 no call is made, so the listener keeps
        // the last value it was given.
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = view.getChildAt(0);
            // At the top only when the first row's top edge is exactly 0, so a partly hidden first
            // row reports false.
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                if (!isStop) {
                    mScrollTopListenner.onAction(true);//执行
                } else {
                    mScrollTopListenner.onAction(false);
                }
            } else {
                mScrollTopListenner.onAction(false);
            }
        }
    }

    public interface OnLoadMoreListener {
        /**
         * Receives the view id of the list that reached its end.
         */
        void onloadMore(int loadResid);
    }

    //-------------------------------------------

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Shared by all constructors. The footer is inflated once without a parent so it can be added
     * and removed repeatedly. Setting another scroll listener later replaces this view and stops
     * paging and both callbacks.
     */
    private void init(Context context) {
        mContext = context;
        //---------------
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.foot_view, null);
        this.setOnScrollListener(this);

    }

    public void setOnLoadMoreListener(OnLoadMoreListener moreListener) {
        mLoadMoreListener = moreListener;
    }

    /**
     * Call after every load request, whether it succeeded or failed, or paging stays blocked.
     */
    public void setLoadCompleted() {
        mIsLoading = false;
        removeFooterView(mFootView);
    }


    //----------------------------

    public interface ScrollTopListenner {
        void onAction(boolean isSubscribe);
    }


    public void setmScrollTopListenner(ScrollTopListenner scrollTopListenner) {
        mScrollTopListenner = scrollTopListenner;
    }

}
