/*
 * Turns the adapter's views into child tiles, places child i on page i / (colCount*rowCount) with
 * pages side by side along the x axis, and moves between pages by animating the scroll offset with
 * a Scroller. Touch handling runs in two steps: onInterceptTouchEvent records the down point,
 * finds the tile under it and schedules longPress, and takes the gesture over once the finger
 * moves sideways. onTouchEvent then either drags the chosen tile or scrolls and snaps to a page.
 * dragPosition, set on the down event, is the state both steps share. When a tile is dropped, the
 * adapter swaps the two positions and refreView rebuilds all children.
 */
package com.dralenex.crossView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.bean.CustomInfraAirBean;

/**
 * Tiles in pages of colCount x rowCount that slide sideways a page at a time. A long press on a
 * tile starts edit mode: the tile follows the finger and, let go over another tile, the two swap
 * places (the adapter moves the item). showEdit(false) or the back key ends edit mode.
 */
public class ScrollLayout extends ViewGroup {

    /**
     * The tiles: their views, how many, how to move one, and the item behind each.
     */
    public interface SAdapter {
        /**
         * Called once per position by refreView; a null return adds no tile for that position.
         */
        View getView(int position);

        int getCount();

        /**
         * Called on a drop with the dragged and target child indices; refreView runs right after
         * and reads the new order back through getView.
         */
        void exchange(int startPosition, int endPosition);

        /**
         * Read by getAllMoveItems for each position from 0 to getCount() - 1.
         */
        CustomInfraAirBean getMoveItem(int position);
    }

    private SAdapter adapter;
    private OnAddOrDeletePage onAddOrDeletePage;
    private OnPageChangedListener onPageChangedListener;
    private OnEditModeListener onEditModeListener;
    private int colCount = 3;
    private int rowCount = 2;
    /**
     * Set by refreView, and at least 1 after its first run; while it is still 0 refreView sends no
     * page added or removed event.
     */
    private int pageCount;
    /**
     * The zero-based page that the last snap aimed at; swipes step from this page, not from the
     * current scroll offset.
     */
    private int currentPage;
    private String devname;
    private boolean editting;
    private final Scroller scroller;
    /**
     * The distance in px a finger must travel before it counts as a swipe; below it a long press
     * can still fire.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * The child index under the finger at the down event, or -1 when it fell outside every tile.
     */
    private int dragPosition = -1;
    private View dragView;
    /**
     * Posted with the system long-press delay on a down event over a tile; a swipe, an up or a
     * cancel removes it before it can fire.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSaAdapter(SAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnAddPage(OnAddOrDeletePage listener) {
        this.onAddOrDeletePage = listener;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
    }

    public void setOnEditModeListener(OnEditModeListener listener) {
        this.onEditModeListener = listener;
    }

    /**
     * Kept at 1 or more because the measure, layout and hit-test code divide by it; takes effect
     * at the next measure and layout.
     */
    public void setColCount(int colCount) {
        this.colCount = Math.max(1, colCount);
    }

    public void setRowCount(int rowCount) {
        this.rowCount = Math.max(1, rowCount);
    }

    /**
     * The device whose buttons the tiles are.
     */
    public void setDevname(String devname) {
        this.devname = devname;
    }

    public String getDevname() {
        return devname;
    }

    public boolean isEditting() {
        return editting;
    }

    /**
     * Returns early when nothing changes, so onEdit fires once each time edit mode starts; leaving
     * edit mode also drops any tile being dragged.
     */
    public void showEdit(boolean edit) {
        if (editting == edit) {
            return;
        }
        editting = edit;
        if (edit && onEditModeListener != null) {
            onEditModeListener.onEdit();
        }
        if (!edit) {
            endDrag();
        }
    }

    /**
     * The items in the order the tiles show them now.
     */
    public List<CustomInfraAirBean> getAllMoveItems() {
        List<CustomInfraAirBean> items = new ArrayList<CustomInfraAirBean>();
        if (adapter == null) {
            return items;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getMoveItem(i));
        }
        return items;
    }

    /**
     * Builds the tiles again from the adapter.
     */
    public void refreView() {
        // Every child is removed and built again, so views returned earlier by the adapter are no
        // longer shown.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i);
            if (view != null) {
                addView(view);
            }
        }
        int perPage = colCount * rowCount;
        // Rounds up, with a minimum of one page. Example: with 3x2 = 6 tiles per page, 7 items
        // give (7+5)/6 = 2 pages and 0 items give 1.
        int pages = Math.max(1, (count + perPage - 1) / perPage);
        if (pages != pageCount && pageCount != 0 && onAddOrDeletePage != null) {
            // Going from 1 to 2 pages reports page 1 with isDel false; going from 2 to 1 reports
            // page 1 (the one removed) with isDel true.
            onAddOrDeletePage.onAddOrDeletePage(pages > pageCount ? pages - 1 : pageCount - 1, pages < pageCount);
        }
        pageCount = pages;
        // When the page on show no longer exists, scrolls to the last remaining page.
        if (currentPage >= pageCount) {
            snapToPage(pageCount - 1);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each tile is sized exactly to one cell, and the layout takes the full size its parent
        // offers, whatever the spec mode. Example: 720 px across 3 columns gives 240 px cells.
        int cellW = width / colCount;
        int cellH = height / rowCount;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellW = width / colCount;
        int cellH = (b - t) / rowCount;
        int perPage = colCount * rowCount;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: with 6 tiles per page, 3 columns, width 720 and height 400, child 7 is on
            // page 1 at index 1, so left = 720 + 240 = 960 and top = 0.
            int page = i / perPage;
            int index = i % perPage;
            int left = page * width + (index % colCount) * cellW;
            int top = (index / colCount) * cellH;
            child.layout(left, top, left + cellW, top + cellH);
        }
    }

    private void snapToPage(int page) {
        // The page is clamped to the range 0 to pageCount - 1, then the scroll offset moves to
        // page * width over 300 ms.
        page = Math.max(0, Math.min(pageCount - 1, page));
        currentPage = page;
        int target = page * getWidth();
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while the animation lasts, moving the content to the Scroller's
        // current x.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Maps a touch point to a child index by adding the scroll offset. Example: width 720, height
     * 400, scrollX 720 and a touch at (300, 250) give page 1, column 1, row 1, so 6 + 3 + 1 = 10.
     * The result is -1 before the first layout or past the last child.
     */
    private int positionAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return -1;
        }
        float absoluteX = x + getScrollX();
        int page = (int) (absoluteX / getWidth());
        int col = (int) ((absoluteX - page * getWidth()) / (getWidth() / colCount));
        int row = (int) (y / (getHeight() / rowCount));
        if (col < 0 || col >= colCount || row < 0 || row >= rowCount) {
            return -1;
        }
        int position = page * colCount * rowCount + row * colCount + col;
        return position < getChildCount() ? position : -1;
    }

    private void startDrag() {
        // Returns when the down event missed every tile, or when the index no longer matches a
        // child.
        if (dragPosition < 0 || dragPosition >= getChildCount()) {
            return;
        }
        showEdit(true);
        dragView = getChildAt(dragPosition);
        dragView.setAlpha(0.6f);
        dragView.bringToFront();
        dragging = true;
        // Keeps ancestors such as a scrolling parent from taking the gesture while a tile is
        // dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void endDrag() {
        if (dragView != null) {
            dragView.setAlpha(1f);
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
        }
        dragView = null;
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragPosition = positionAt(ev.getX(), ev.getY());
                if (dragPosition >= 0) {
                    // Returns false so the touched child still gets the down event; only the
                    // delayed longPress reacts to a hold.
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once dragging, or after a sideways move past the slop, the gesture goes to
                // onTouchEvent for dragging or paging.
                if (dragging || Math.abs(ev.getX() - downX) > touchSlop) {
                    removeCallbacks(longPress);
                    return true;
                }
                // Vertical movement only cancels the long press; the gesture stays with the
                // children.
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(longPress);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && dragView != null) {
                    // The offset is measured from the down point, so the tile keeps the same place
                    // under the finger.
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                } else {
                    // Moves the content by the finger's change since the last event; lastX is
                    // updated after the branch for that reason.
                    scrollBy((int) (lastX - ev.getX()), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragging) {
                    int from = dragPosition;
                    int to = positionAt(ev.getX(), ev.getY());
                    // Called before the swap so the dragged tile's alpha and translation are reset
                    // before the tiles are rebuilt.
                    endDrag();
                    if (to >= 0 && to != from && adapter != null) {
                        int perPage = colCount * rowCount;
                        adapter.exchange(from, to);
                        if (from / perPage != to / perPage && onPageChangedListener != null) {
                            // The destination page comes first. Example: with 6 tiles per page,
                            // dropping child 4 on child 7 reports onPage2Other(1, 0).
                            onPageChangedListener.onPage2Other(to / perPage, from / perPage);
                        }
                        refreView();
                    }
                } else if (getWidth() > 0) {
                    float moved = downX - ev.getX();
                    int page = currentPage;
                    // A swipe of more than a quarter of the width turns the page. Example: at
                    // width 720, a finger that moves 200 px left moves to the next page, and
                    // snapToPage keeps the result in range.
                    if (moved > getWidth() / 4f) {
                        page++;
                    } else if (moved < -getWidth() / 4f) {
                        page--;
                    }
                    snapToPage(page);
                }
                return true;
            default:
                return true;
        }
    }
}
