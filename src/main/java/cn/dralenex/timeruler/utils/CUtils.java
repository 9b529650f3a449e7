/*
 * Converts dp and sp to whole pixels with the system display metrics. Adding 0.5 before truncating
 * rounds to nearest.
 */
package cn.dralenex.timeruler.utils;

import android.content.res.Resources;

public class CUtils {

    private CUtils() {
    }

    /**
     * dp to px with the device density, rounded.
     */
    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // E.g. 2 dp at density 2.625: 5.25 + 0.5 = 5.75, giving 5.
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(float sp) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
