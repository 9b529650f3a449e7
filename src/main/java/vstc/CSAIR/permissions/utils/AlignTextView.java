/*
 * Turns on inter-word justification whichever constructor built the view; on releases before
 * Android 8.0 (API 26) it stays a plain TextView.
 */
package vstc.CSAIR.permissions.utils;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines are justified, so long hint texts line up at both edges.
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
        init();
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setJustificationMode exists only from API 26, so older devices must not call it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
