/*
 * Reports the vertical scroll direction to one ScrollViewListener whenever the offset changes by
 * at least SCROLLLIMIT pixels in one step.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class StickyScrollView extends ScrollView {

    private static final int SCROLLLIMIT = 10;

    private ArrayList<Callbacks> mCallbacks;
    private float xDistance, yDistance, xLast, yLast;
    private ScrollViewListener mListener;

    public enum Orition{
        SCROLL_DOWN,SCROLL_UP;
    }
    public interface ScrollViewListener {
        public void scrollOritention(Orition orientation);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // d is how far the last child's bottom lies below the visible bottom; 0 means the view is
        // scrolled to the end. At least one child is required here.
        View view = getChildAt(getChildCount() - 1);
        int d = view.getBottom();
        d -= (getHeight() + getScrollY());
        // A falling offset, such as 120 to 100, reports SCROLL_DOWN unless the view is at the end.
        // A rise of 10 or more reports SCROLL_UP unless the view is at the top. Steps under 10 px
        // report nothing.
        if(oldt > t && oldt - t >= SCROLLLIMIT) {
            if(d == 0)
                return;
            if(mListener != null)
                mListener.scrollOritention(Orition.SCROLL_DOWN);
        } else if(oldt <= t && t - oldt >= SCROLLLIMIT) {
            if(t == 0)
                return;
            if(mListener != null)
                mListener.scrollOritention(Orition.SCROLL_UP);
        }
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public interface Callbacks {
        public void onScrollChanged();
    }

    /**
     * The list is created on the first add, and duplicates are kept.
     */
    public void addCallbacks(Callbacks listener) {
        if (mCallbacks == null) {
            mCallbacks = new ArrayList<Callbacks>();
        }
        mCallbacks.add(listener);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.mListener = listener;
    }
}
