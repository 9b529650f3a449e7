/*
 * Pager whose swipe handling is gated by a private flag; the flag starts false and nothing here
 * sets it, so touches pass through and pages change only from code.
 */
package vstc.CSAIR.rzi;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    private static final String TAG = "MyViewPager";
    private boolean result = false;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }


    // 事件拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep the touch.
        if (result) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (result) {
            return super.onTouchEvent(ev);
        }
        return false;
    }


}
