/*
 * Replaces Gallery's fling with a single step to the neighbouring item, made by sending itself a
 * directional key press.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that moves one page per fling, like a pager, instead of sliding over many items.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A finger moving right steps left to the previous item; when either event is null it
        // steps right. Returning true consumes the fling, so the default slide never starts.
        boolean left = e1 != null && e2 != null && e2.getX() > e1.getX();
        onKeyDown(left ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
