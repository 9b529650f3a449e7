/*
 * An expandable list that watches its own scrolling for three purposes. First, when scrolling
 * stops with the last item visible, it shows a footer and asks OnLoadMoreListener for more data.
 * setLoadCompleted must then be called to remove the footer, and no new load can start until it
 * is. Second, each time scrolling stops, it reports through mScorllMoreListenner whether the last
 * visible position moved past where the touch scroll began. Third, while a scroll is in progress,
 * it calls ScrollTopListenner whenever the list sits exactly at its top.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.rx.RxOnFinishListenner;

/**
 * 类描述：ListView上拉下拉监听
 */
public class LoadMoreListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private Context mContext;
    private View mFootView;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mIsLoading = false;
    private int mTotalItemCount;
    private ScrollTopListenner mScrollTopListenner;
    private RxOnFinishListenner<Boolean>mScorllMoreListenner;
    /**
     * This is false from the start of a touch scroll until the list comes to rest; onScroll only
     * fires the top listener while it is false.
     */
    private boolean isStop=true;
    /**
     * This holds the last visible position captured when a touch scroll begins; the idle branch
     * compares against it.
     */
    private int currentIndex=0;

    public void setmScorllMoreListenner(RxOnFinishListenner<Boolean> mScorllMoreListenner) {
        this.mScorllMoreListenner = mScorllMoreListenner;
    }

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

    private void init(Context context) {
        mContext = context;
        mFootView = LayoutInflater.from(context).inflate(R.layout.foot_view, null);
        setOnScrollListener(this);
    }





    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastVisibleItem = view.getLastVisiblePosition();
        // 当不滚动时
        if (!mIsLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == mTotalItemCount - 1) {
            // The flag blocks repeat triggers until setLoadCompleted. For example, with
            // mTotalItemCount 20 from the last onScroll, resting with position 19 visible starts a
            // load.
            mIsLoading = true;
            // 添加底部View
            addFooterView(mFootView);
            if (mLoadMoreListener != null) {
                // The view's id is passed so that one listener can tell several lists apart.
                mLoadMoreListener.onloadMore(view.getId());
            }
        }



        // 下拉view
        switch (scrollState) {
            case SCROLL_STATE_IDLE: // 触摸后松开
                        // Suppose the drag began with position 5 last visible and the list comes
                        // to rest, after any fling, with 9 last visible: the result is true. If
                        // the list rests at 5 or lower, the result is false.
                        if (view.getLastVisiblePosition()>currentIndex){
                            if (mScorllMoreListenner!=null)
                            mScorllMoreListenner.onFinish(true);
                        }else{
                            //上拉
                            if (mScorllMoreListenner!=null)
                            {
                                mScorllMoreListenner.onFinish(false);
                            }
                        }

                isStop=true;
                break;
            case SCROLL_STATE_TOUCH_SCROLL: // 触摸滚动
                currentIndex= view.getLastVisiblePosition();
                isStop=false;
                break;
            case SCROLL_STATE_FLING: // 惯性滑动（就是用力甩了一下，view飞速运动）
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total is cached here because onScrollStateChanged does not receive it.
        this.mTotalItemCount = totalItemCount;
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = view.getChildAt(0);
            // This fires only when the first child's top edge is exactly at 0 and a scroll is in
            // progress. It can therefore fire on several consecutive onScroll calls.
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0 && mScrollTopListenner != null&&!isStop) {
                mScrollTopListenner.onAction();
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener moreListener) {
        this.mLoadMoreListener = moreListener;
    }

    /**
     * 加载完毕
     */
    public void setLoadCompleted() {
        // Clearing the flag re-arms the load-more trigger, and the footer added when loading began
        // is removed.
        mIsLoading = false;
        removeFooterView(mFootView);
    }

    public interface OnLoadMoreListener {
        public void onloadMore(int listviewId);
    }

    public interface ScrollTopListenner {
        public void onAction();
    }


    public void setmScrollTopListenner(ScrollTopListenner mScrollTopListenner) {
        this.mScrollTopListenner = mScrollTopListenner;
    }
}
