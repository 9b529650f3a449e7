/*
 * A FrameLayout that uses ViewDragHelper to drag its second child horizontally over its first.
 * onFinishInflate picks the two children, and onLayout pins the hidden one to the right edge and
 * places the row by the current status. The drag callback keeps the row between minus the hidden
 * width and zero, and on release setStatus settles it. computeScroll keeps the settle animation
 * running frame by frame.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row with a hidden part: the first child (e.g. a delete button) lies at the right end
 * under the second child, the row itself. Dragging the row left uncovers the first child; on
 * release the row settles open or closed and the listener hears the new status.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    private int hiddenWidth;
    /**
     * onLayout reads this status, so the row keeps its open or closed place across relayouts.
     */
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    /** Opens or closes the row, sliding when smooth, at once otherwise. */
    public void setStatus(Status status, boolean smooth) {
        // Before inflation has found the children, only the field is set and the listener hears
        // nothing; the next layout applies the status.
        if (itemView == null) {
            this.status = status;
            return;
        }
        // Open means the row's left edge sits at minus the hidden width, e.g. -200 for a 200-pixel
        // button.
        int left = status == Status.Open ? -hiddenWidth : 0;
        if (smooth) {
            if (listener != null) {
                if (status == Status.Open) {
                    listener.onStartOpenAnimation();
                } else {
                    listener.onStartCloseAnimation();
                }
            }
            // The slide starts here and goes on through computeScroll; invalidating only when the
            // helper reports motion avoids extra frames when the row is already in place.
            if (dragHelper.smoothSlideViewTo(itemView, left, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // The row moves by its distance from the target, wherever a drag left it.
            itemView.offsetLeftAndRight(left - itemView.getLeft());
        }
        // The status and the listener change at once, before a smooth slide finishes; the listener
        // hears only real changes.
        changeStatus(status);
    }

    private void changeStatus(Status status) {
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children both views stay null: layout keeps the frame's default
        // placement, no drag is captured, and setStatus only stores the status.
        if (getChildCount() >= 2) {
            hiddenView = getChildAt(0);
            itemView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // This runs after the frame layout has placed the children, so these positions replace the
        // default ones; hiddenWidth is refreshed from the measure each time.
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView == null || itemView == null) {
            return;
        }
        hiddenWidth = hiddenView.getMeasuredWidth();
        int width = right - left;
        hiddenView.layout(width - hiddenWidth, 0, width, hiddenView.getMeasuredHeight());
        int offset = status == Status.Open ? -hiddenWidth : 0;
        itemView.layout(offset, 0, offset + itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always claiming the event keeps the later move and up events coming to the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == itemView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return hiddenWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With a 200-pixel hidden part, a drag to -260 is held at -200 and one to 40 is held
            // at 0.
            return Math.max(-hiddenWidth, Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The row opens when dragged past half the hidden width or flung left faster than 1500
            // pixels per second; with 200 pixels, a slow release at -120 opens and one at -80
            // closes.
            boolean open = releasedChild.getLeft() < -hiddenWidth / 2 || xvel < -1500;
            setStatus(open ? Status.Open : Status.Close, true);
        }
    }
}
