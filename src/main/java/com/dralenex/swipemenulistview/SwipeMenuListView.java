/*
 * Adds swipe menus to a ListView: setAdapter wraps the app's adapter in MenuAdapter, which puts
 * each row in a SwipeMenuLayout whose menu the SwipeMenuCreator fills. A touch records the pressed
 * row on down; once movement passes the touch slop the gesture is fixed as vertical or horizontal,
 * and a horizontal one drags that row's offset and snaps it open or closed on release. mOpenView
 * tracks the row last left open, so touching another row, opening one by position or pressing a
 * menu button closes it. Listeners hear of swipe start and end and of button presses with the
 * row's position.
 */
package com.dralenex.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left to show buttons that the SwipeMenuCreator made for them;
 * pressing a button reports the row, its menu and the button's index, and closes the menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * Gesture states: NONE until movement passes the slop, X for a row swipe, Y for a list scroll;
     * Y lasts until the gesture ends, so a scroll never turns into a swipe.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_X = 1;
    private static final int STATE_Y = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    /**
     * Distance in px a finger must move before a gesture counts as a swipe or a scroll.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's offset at down, so dragging an already open row continues from where it
     * is.
     */
    private int mDownOffset;
    private int mTouchState = STATE_NONE;
    private int mTouchPosition = INVALID_POSITION;
    private SwipeMenuLayout mTouchView;
    /**
     * Row whose menu is open or opening; null when there is none.
     */
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    /**
     * Rows made from now on get no menu.
     */
    public void clearMenuCreator() {
        // Recycled rows keep the menus they were built with, because MenuAdapter only asks the
        // creator when it builds a new row.
        this.mMenuCreator = null;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed on unwrapped, so clearing the adapter behaves as in ListView.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens the menu of the row at position, if that row is on screen.
     */
    public void smoothOpenMenu(int position) {
        // Child indexes count from the first visible row; a row off screen gives null, which the
        // instanceof check skips.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            // Closes any other open row before opening this one.
            closeOpenMenu();
            mOpenView = (SwipeMenuLayout) view;
            mOpenView.smoothOpenMenu();
        }
    }

    public void smoothCloseMenu() {
        closeOpenMenu();
    }

    private void closeOpenMenu() {
        // Only a row that is not already closed is animated, but mOpenView is cleared either way.
        if (mOpenView != null && mOpenView.getOffset() > 0) {
            mOpenView.smoothCloseMenu();
        }
        mOpenView = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recording the down here also covers gestures whose down a child view consumes, which
        // then never reaches onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchState == STATE_X) {
            // Once a swipe has begun, later moves are taken from the children and delivered to
            // onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = STATE_NONE;
        // A point on no row gives INVALID_POSITION; getChildAt then gets a negative index and
        // returns null, so mTouchView is null.
        mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
        mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        mDownOffset = mTouchView == null ? 0 : mTouchView.getOffset();
        // Touching another row closes a menu left open.
        if (mOpenView != null && mOpenView != mTouchView) {
            closeOpenMenu();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, not the last move, so the whole drag
                // counts against the slop.
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mTouchState == STATE_NONE) {
                    // Vertical movement is tested first, so with a slop of 10 a drag of dx 20, dy
                    // 20 becomes a list scroll.
                    if (Math.abs(dy) > mTouchSlop) {
                        mTouchState = STATE_Y;
                    } else if (Math.abs(dx) > mTouchSlop && mTouchView != null && mTouchView.getMenuWidth() > 0) {
                        mTouchState = STATE_X;
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwipeStart(mTouchPosition);
                        }
                        // The list stops treating the gesture as a press or a scroll.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mTouchState == STATE_X) {
                    // Dragging left makes dx negative and raises the offset: from a down offset of
                    // 0, dx -80 gives 80, and setOffset clamps anything past the menu width.
                    mTouchView.setOffset(mDownOffset - (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == STATE_X) {
                    // More than half the menu shown opens it; less closes it.
                    if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        // With a 200 px menu, a release at offset 101 opens it and one at 100
                        // closes it, since the test is strictly greater than 200 / 2.
                        mTouchView.smoothOpenMenu();
                        // Remembered so that the next touch on another row closes it.
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.smoothCloseMenu();
                        mOpenView = null;
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    mTouchState = STATE_NONE;
                    return true;
                }
                // A vertical or undecided gesture ends here and the event goes on to ListView, so
                // taps and flings finish as usual.
                mTouchState = STATE_NONE;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Wraps each row of the app's adapter in a SwipeMenuLayout holding the row's menu.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // ListView hands back a row of the same item view type, and the menu was built for
            // that type, so it is reused as is.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // Closed at once without animation, so a row scrolled back into view never shows
                // another item's open menu.
                layout.closeMenu();
                // The old content view is offered as convertView so the app's adapter can rebind
                // it.
                View content = mAdapter.getView(position, layout.getContentView(), parent);
                layout.setContentView(content);
            } else {
                View content = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                // The view type is stored so the creator can build different menus for different
                // row types.
                menu.setViewType(mAdapter.getItemViewType(position));
                // Without a creator the menu stays empty, giving a row of menu width 0 that cannot
                // be swiped.
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu, new SwipeMenuLayout.OnItemClick() {
                    @Override
                    public void onItemClick(SwipeMenuLayout row, SwipeMenu rowMenu, int index) {
                        if (mOnMenuItemClickListener != null) {
                            // The position is read at press time, so a recycled row reports the
                            // item it shows now.
                            mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), rowMenu, index);
                        }
                        row.smoothCloseMenu();
                        if (mOpenView == row) {
                            mOpenView = null;
                        }
                    }
                });
            }
            // Set for new and recycled rows alike, so getPosition matches the item just bound.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data change notices reach the
            // list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so recycling groups rows by the app's own types.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
