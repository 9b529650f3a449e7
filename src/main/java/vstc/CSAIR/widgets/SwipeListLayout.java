package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list row that slides open to show the view behind it (the smart-home SwipeListLayout), whose
 * sliding can be switched off for rows that offer nothing behind: setCloseDraw stops it,
 * setOpenDraw allows it again.
 */
public class SwipeListLayout extends vstc.device.smart.widgets.SwipeListLayout {

    private boolean canDraw = true;

    public SwipeListLayout(Context context) {
        super(context);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /**
     * Stops the row from sliding; an open row is closed.
     */
    public void setCloseDraw() {
        canDraw = false;
        if (getStatus() == Status.Open) {
            setStatus(Status.Close, false);
        }
    }

    public void setOpenDraw() {
        canDraw = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDraw) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
