/*
 * Converts density-independent pixels to pixels using the display density.
 */
package cn.dralenex.cloudstorage.common.utils;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Rounds to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes truncation round, so 3dp at density 1.5 gives 5.
        return (int) (dp * density + 0.5f);
    }
}
