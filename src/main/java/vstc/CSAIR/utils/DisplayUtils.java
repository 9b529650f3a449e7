package vstc.CSAIR.utils;

import android.content.Context;

/**
 * Converts sizes for the screen.
 */
public class DisplayUtils {

    /**
     * dp to pixels on this screen, rounded.
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
