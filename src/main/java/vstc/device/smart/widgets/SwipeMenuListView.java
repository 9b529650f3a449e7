/*
 * Wraps any adapter it is given in MenuAdapter, which puts each row view inside a SwipeMenuLayout
 * and builds that row's menu anew on every getView. A gesture is handled in two steps.
 * onInterceptTouchEvent records the down point, finds the row under it and closes any other open
 * row; once a move is mostly sideways and past the touch slop, it takes the gesture. onTouchEvent
 * then drags that row and, on lift, opens or closes it. touchLayout is the row of the current
 * gesture and openLayout the row left open; openLayout is cleared wherever a row is closed or
 * recycled.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows uncover menu buttons (made for each row by the SwipeMenuCreator) when
 * swiped to the left. A swipe past half the menu's width opens the row, a shorter one closes it;
 * one row is open at a time. A tap on a button closes the row and reports (row, menu, button).
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Null when the gesture began off a row or on a child that is not a SwipeMenuLayout.
     */
    private SwipeMenuLayout touchLayout;
    private SwipeMenuLayout openLayout;
    private float downX;
    private float downY;
    /**
     * The row's offset at touch down, so dragging an already open row continues from its open
     * position.
     */
    private int startOffset;
    private boolean swiping;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Closes the row that is open, if any. */
    public void smoothCloseMenu() {
        if (openLayout != null) {
            openLayout.close();
            openLayout = null;
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            // Forwards changes from the caller's adapter, so notifying that adapter refreshes this
            // list.
            inner.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View content;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row hands the inner adapter its own earlier view to reuse.
                content = inner.getView(position, layout.getContentView(), parent);
            } else {
                layout = new SwipeMenuLayout(getContext(), new SwipeMenuLayout.OnItemClick() {
                    @Override
                    public void onMenuClick(SwipeMenuLayout l, SwipeMenu menu, int index) {
                        l.close();
                        if (openLayout == l) {
                            openLayout = null;
                        }
                        if (menuItemClickListener != null) {
                            // The position is read at tap time, because the layout may have been
                            // reused for another row since it was made.
                            menuItemClickListener.onMenuItemClick(l.getPosition(), menu, index);
                        }
                    }
                });
                content = inner.getView(position, null, parent);
            }
            layout.setContentView(content);
            // Without a creator the menu stays empty, its width is 0, and the row cannot be
            // opened.
            SwipeMenu menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            layout.setMenu(menu);
            layout.setPosition(position);
            // A recycled layout may still be open from the row it showed before; closing it and
            // dropping openLayout keeps an open state from carrying over to different data.
            layout.close();
            if (openLayout == layout) {
                openLayout = null;
            }
            return layout;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Off any row, pointToPosition gives -1, getChildAt returns null for an out-of-range
            // index, and touchLayout becomes null.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View child = getChildAt(position - getFirstVisiblePosition());
            touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            if (openLayout != null && openLayout != touchLayout) {
                smoothCloseMenu();
            }
            startOffset = touchLayout == null ? 0 : touchLayout.getOffset();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchLayout != null) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // With a touch slop of 8 px, dx -20 and dy 5 counts as a swipe, while dx -20 and dy 25
            // stays a list scroll. Returning true sends the rest of the gesture to onTouchEvent.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                swiping = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swiping && touchLayout != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A leftward drag gives a positive offset: downX 300, x 220 and startOffset 0
                    // give 80, and setOffset clamps it.
                    touchLayout.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // With a 200 px menu, an offset of 120 opens the row fully; exactly 100 closes
                    // it, since the test is strictly greater.
                    if (touchLayout.getOffset() > touchLayout.getMenuWidth() / 2) {
                        touchLayout.open();
                        openLayout = touchLayout;
                    } else {
                        touchLayout.close();
                        if (openLayout == touchLayout) {
                            openLayout = null;
                        }
                    }
                    swiping = false;
                    return true;
                default:
                    // Other actions are consumed during a swipe, so the list neither scrolls nor
                    // clicks.
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
