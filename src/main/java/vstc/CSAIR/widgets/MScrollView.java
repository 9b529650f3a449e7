/*
 * A ScrollView that forwards every scroll position change to a registered callback while
 * forwarding is enabled. Registering a non-null callback enables forwarding and registering null
 * disables it; setListener can toggle forwarding afterward without changing the callback.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {
    public MScrollView(Context context) {
        super(context);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private onScrollChanged scrollChanged=null;
    private boolean isListener=false;

    public void setListener(boolean listener) {
        isListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Both the flag and a non-null callback are required, so setListener(true) with no
        // callback does nothing.
        if (isListener&&scrollChanged!=null)
            scrollChanged.onScrollChanged( l,  t,  oldl,  oldt);
    }

    public void setOnScrollChanged(onScrollChanged scrollChanged) {
        this.scrollChanged = scrollChanged;
        this.isListener=this.scrollChanged!=null;
    }

    public interface onScrollChanged {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
