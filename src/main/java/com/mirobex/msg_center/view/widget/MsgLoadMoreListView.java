/*
 * Expandable list that acts as its own scroll listener for paging and scroll feedback. When
 * scrolling goes idle with the last row visible and no load pending, it marks itself loading, adds
 * its footer and requests a page. setLoadCompleted must follow before another request. On idle it
 * tells an ActionCall whether the last visible position grew since the drag began. The top
 * listener is called without arguments only while the first row is flush at the top and a scroll
 * is still active.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.mirobex.msg_center.R;
import com.mirobex.msg_center.itf.ActionCall;

/**
 * 加载分页
 * 下拉刷新-滚动到顶部-展示浮标
 * 分页加载，(懒加载+脚视图)
 */
public class MsgLoadMoreListView extends ExpandableListView implements AbsListView.OnScrollListener {

    //-------------------------------------------
    private OnLoadMoreListener mLoadMoreListener;
    private View mFootView;
    /**
     * Blocks overlapping loads. It is set when a page is requested and cleared only by
     * setLoadCompleted.
     */
    private boolean mIsLoading = false;
    private Context mContext;
    /**
     * Updated by every onScroll and read by the last-row test.
     */
    private int mTotalItemCount;
    private ScrollTopListenner mScrollTopListenner;
    private ActionCall<Boolean> mScorllMoreListenner;

    /**
     * The callback receives true on idle when the list settled further down than where the drag
     * began, otherwise false.
     */
    public void setmScorllMoreListenner(ActionCall<Boolean> mScorllMoreListenner) {
        this.mScorllMoreListenner = mScorllMoreListenner;
    }

    /**
     * Starts true, so a list at rest never triggers the top listener. A fling keeps it false until
     * idle.
     */
    private boolean isStop = true;
    private int currentIndex = 0;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int lastVisiblePosition = absListView.getLastVisiblePosition();
        // Example: with 12 items a load fires only when the list settles with position 11 last
        // visible.
        if (!mIsLoading && (scrollState == SCROLL_STATE_IDLE) && (lastVisiblePosition == mTotalItemCount - 1)) {
            mIsLoading = true;
            // The footer adds a row, so the next onScroll count grows by one while a load is
            // pending.
            addFooterView(mFootView);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onloadMore(absListView.getId());
            }
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触碰滑动
                // Snapshot compared in the idle branch to get the direction.
                currentIndex = absListView.getLastVisiblePosition();
                isStop = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动
                //****判断当前列表不滚动之后，当前下标与list下标对比****//
                if (absListView.getLastVisiblePosition() > currentIndex) {
                    if (mScorllMoreListenner != null)
                        mScorllMoreListenner.call(true);
                } else {
                    if (mScorllMoreListenner != null)
                        mScorllMoreListenner.call(false);
                }
                isStop = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved before any other check because paging depends on it even without a top listener.
        mTotalItemCount = totalItemCount;
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = view.getChildAt(0);
            // Only an exact top offset of 0 counts. Unlike the true/false variant, nothing is
            // reported when this is not the case.
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                if (mScrollTopListenner != null && !isStop) {
                    mScrollTopListenner.onAction();
                }
            }
        }
    }

    public interface OnLoadMoreListener {
        /**
         * Receives the view id of the list that hit its end.
         */
        void onloadMore(int loadResid);
    }

    //-------------------------------------------

    public MsgLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public MsgLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public MsgLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Run by every constructor. The footer is inflated once without a parent so it can be attached
     * and detached repeatedly. Replacing the scroll listener later disables paging.
     */
    private void init(Context context) {
        mContext = context;
        //---------------
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.msg_foot_view, null);
        this.setOnScrollListener(this);

    }

    public void setOnLoadMoreListener(OnLoadMoreListener moreListener) {
        mLoadMoreListener = moreListener;
    }

    /**
     * Required after each request, success or failure, or no further page loads start.
     */
    public void setLoadCompleted() {
        mIsLoading = false;
        removeFooterView(mFootView);
    }


    //----------------------------

    public interface ScrollTopListenner {
        void onAction();
    }


    public void setmScrollTopListenner(ScrollTopListenner scrollTopListenner) {
        mScrollTopListenner = scrollTopListenner;
    }

}
