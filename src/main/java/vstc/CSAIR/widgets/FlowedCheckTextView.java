/*
 * TextView that checks whether its text, measured as one line with its own paint, is wider than
 * the space inside its padding. The check runs either at once or after a short delay, through a
 * callback.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义一个TextView，一定要固定宽度，，需要时候的去检查内容显示是否被完全显示，
 * 如果没有完全显示则执行回调
 */
public class FlowedCheckTextView extends TextView {

    public FlowedCheckTextView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowedCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowedCheckTextView(Context context) {
        super(context);
    }


    public int getAvailableWidth() {
        // Width 300 with 10 px padding on each side leaves 280, so text measuring 290 px counts as
        // overflowed; before layout the width is 0.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public boolean isOverFlowed() {
        Paint paint = getPaint();
        String testString = getText().toString();
        float stringWidth = paint.measureText(testString);
        if (stringWidth > getAvailableWidth()) {
            return true;
        }

        return false;
    }

    public void check(final OnOverFlowedCall actionCall) {
        // The 300 ms delay gives layout time to set the width; the callback runs on the UI thread,
        // and only when the text overflows.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Paint paint = getPaint();
                String testString = getText().toString();
                float stringWidth = paint.measureText(testString);
                if (stringWidth > getAvailableWidth()) {
                    actionCall.onOverFlowed();
                }
            }
        }, 300);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    public interface OnOverFlowedCall {
        void onOverFlowed();
    }
}
