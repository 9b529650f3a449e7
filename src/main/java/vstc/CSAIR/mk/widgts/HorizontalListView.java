/*
 * Scrolling works by moving the children rather than through View scrolling. Drags, flings and
 * setSelection all go through scrollToX, which clamps the offset and requests a layout. onLayout
 * then places each child shifted left by that offset. A fling runs in the Scroller and is stepped
 * forward frame by frame in computeScroll. Adapter changes only set a flag, and the next layout
 * rebuilds the children from the adapter.
 */
package vstc.CSAIR.mk.widgts;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its items out in one row and scrolls sideways. Items are built from the adapter
 * when the data changes (the lists shown here are short), measured at their wanted width and the
 * view's height, and taps report to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final List<View> mItems = new ArrayList<>();
    /**
     * Pixels the row is shifted left, kept within 0..mMaxScrollX and applied in onLayout as x -
     * mScrollX.
     */
    private int mScrollX = 0;
    /**
     * Content width plus horizontal padding minus view width, never below 0; it is 0 until the
     * first layout and whenever the items fit.
     */
    private int mMaxScrollX = 0;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Starts true so that the first layout builds the items.
     */
    private boolean mDataChanged = true;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            // The old data is gone, so the row returns to its start.
            mScrollX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so a new touch takes over; returning true lets the
                // detector go on to report scrolls and flings.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous minus the current finger position, so dragging left
                // gives a positive value and shows later items.
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling (negative velocity) must raise the
                // offset, which stays within 0..mMaxScrollX.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested, as children fill the row's height.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // mItems holds the children in adapter order, so the index is the adapter
                        // position.
                        int position = mItems.indexOf(child);
                        if (position >= 0) {
                            performItemClick(child, position, mAdapter.getItemId(position));
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mScrollX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        // getLeft already has the offset taken off, so adding it back gives the item's content
        // position, e.g. a left of 200 at offset 100 gives 300.
        scrollToX(mItems.get(position).getLeft() + mScrollX);
    }

    private void rebuildItems() {
        removeAllViewsInLayout();
        List<View> old = new ArrayList<>(mItems);
        mItems.clear();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The previous view at the same index is offered back to the adapter as its convert
            // view.
            View convert = i < old.size() ? old.get(i) : null;
            View child = mAdapter.getView(i, convert, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without params take their wanted width and the full height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            mItems.add(child);
        }
        mDataChanged = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDataChanged) {
            rebuildItems();
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft();
        for (View child : mItems) {
            // An unspecified width lets each item report its own width, while the height is forced
            // to the row's inner height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
            int w = child.getMeasuredWidth();
            child.layout(x - mScrollX, getPaddingTop(), x - mScrollX + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
        }
        // Three items 100 wide in a 250-wide view without padding end at x = 300, so the offset
        // can reach 50.
        mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
        if (mScrollX > mMaxScrollX) {
            mScrollX = mMaxScrollX;
            // After the content shrinks, the offset is clamped and a second layout places the
            // children at the new offset.
            requestLayout();
        }
    }

    private void scrollToX(int x) {
        int target = Math.max(0, Math.min(x, mMaxScrollX));
        if (target != mScrollX) {
            mScrollX = target;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame applies its current position and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // children keep their own touches; the row scrolls and reports taps for every event
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
