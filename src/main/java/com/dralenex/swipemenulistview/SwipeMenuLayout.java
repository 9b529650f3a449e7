/*
 * Builds one list row from an adapter view plus a horizontal strip of buttons, one per
 * SwipeMenuItem, and slides both left by a shared offset that stays between 0 and the sum of the
 * item widths. setOffset stores the clamped offset and asks for layout. onLayout then shifts the
 * content left by that offset and places the menu just past its right edge, so a full offset shows
 * the whole menu. Animated opening and closing run a Scroller whose current x is fed back into
 * setOffset from computeScroll on each frame. Button presses reach the OnItemClick callback only
 * while the row is fully open.
 */
package com.dralenex.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * One row of a SwipeMenuListView: the adapter's view with the row's menu buttons lying to its
 * right; swiping moves both to the left by up to the menu's width.
 */
public class SwipeMenuLayout extends FrameLayout {

    /**
     * Callback supplied by the list; index is the button's place in the menu's item list.
     */
    interface OnItemClick {
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private int mPosition;
    /**
     * How far the row is moved left, in px: 0 is closed, getMenuWidth() is fully open.
     */
    private int mOffset;
    /**
     * Its x coordinate stands for the offset during an animation; the view itself is never
     * scrolled.
     */
    private Scroller mScroller;
    private OnItemClick mOnItemClick;

    public SwipeMenuLayout(Context context) {
        super(context);
        mScroller = new Scroller(context);
    }

    /**
     * The content is inserted at child index 0 and the menu appended after it, so the menu is the
     * later child and draws over the content where they overlap.
     */
    SwipeMenuLayout(View contentView, SwipeMenu menu, OnItemClick onItemClick) {
        this(contentView.getContext());
        mMenu = menu;
        mOnItemClick = onItemClick;
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        buildMenu();
        setContentView(contentView);
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void buildMenu() {
        int index = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            // Copy of the counter captured by this button's listener, so each button reports its
            // own index rather than the final count.
            final int itemIndex = index++;
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            Drawable background = item.getBackground();
            if (background != null) {
                button.setBackground(background);
            }
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                button.addView(icon);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A press while the menu is only partly shown is ignored, because isOpen needs
                    // the offset to reach the full menu width.
                    if (mOnItemClick != null && isOpen()) {
                        mOnItemClick.onItemClick(SwipeMenuLayout.this, mMenu, itemIndex);
                    }
                }
            });
            // Each button gets exactly its item's width, and getMenuWidth adds up the same widths,
            // so the strip's size and the offset range agree.
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Passing the view already held does nothing, so a recycled row whose adapter returned the
     * same view is not removed and re-added.
     */
    void setContentView(View contentView) {
        if (mContentView == contentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Recomputed from the items on every call; an empty menu gives 0, which the list uses to
     * refuse horizontal swipes.
     */
    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    public boolean isOpen() {
        // mOffset > 0 keeps a menu of width 0 from counting as open at offset 0.
        return mOffset > 0 && mOffset >= getMenuWidth();
    }

    /**
     * Moves the row left by offset px, kept between closed and fully open.
     */
    void setOffset(int offset) {
        // With a menu width of 200, setOffset(-30) stores 0 and setOffset(250) stores 200.
        mOffset = Math.max(0, Math.min(getMenuWidth(), offset));
        // The offset only takes effect in onLayout, so a layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    int getOffset() {
        return mOffset;
    }

    public void smoothOpenMenu() {
        // Moves from the current offset by the remaining distance over 250 ms; with width 200 and
        // offset 120 the scroll covers 80 px.
        mScroller.startScroll(mOffset, 0, getMenuWidth() - mOffset, 0, 250);
        postInvalidateOnAnimation();
    }

    public void smoothCloseMenu() {
        mScroller.startScroll(mOffset, 0, -mOffset, 0, 250);
        postInvalidateOnAnimation();
    }

    public void closeMenu() {
        // Any running animation is stopped first, otherwise computeScroll would overwrite the 0
        // with the scroller's next positions.
        mScroller.forceFinished(true);
        setOffset(0);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false once the animation ends, which stops the repost loop.
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame is measured first so its height is known for the menu's exact measure below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is as tall as the row.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // With a width of 600, an offset of 200 and a 200 px menu, the content spans -200 to 400
        // and the menu 400 to 600.
        mContentView.layout(-mOffset, 0, width - mOffset, mContentView.getMeasuredHeight());
        mMenuView.layout(width - mOffset, 0, width - mOffset + getMenuWidth(), height);
    }
}
