/*
 * Blocks finger swiping by declining touch and intercept events while noScroll is set, which it is
 * from the start; setNoScroll(false) restores normal ViewPager swiping.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that the finger cannot swipe; pages change only through setCurrentItem (the home
 * screen's bottom tabs).
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining the event means the pager never starts a drag of its own.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves every touch with the page's children.
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
