/*
 * Scroller that ignores the duration its caller asks for and always uses the one set by
 * setScrollDuration. It installs itself into a ViewPager by reflection, so that pager's page
 * changes take this fixed time.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自定义的Scroller 可以改变滚动的速度
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Starts at 0, so scrolls finish at once until setScrollDuration is called; for example, 800
     * makes every page change last 800 ms.
     */
    private int mDuration = 0;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setScrollDuration(int time) {
        mDuration = time;
    }

    /**
     * 用于给NoScrollViewPager初始化一个这个类，使其具备减缓滚动的功能
     */
    public void initViewPagerScroll(NoScrollViewPager viewpager) {
        // Replaces ViewPager's private mScroller field; any reflection failure is printed, and the
        // pager keeps its own scroller.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewpager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
