/*
 * Both methods scale by a display density and round by adding 0.5 before truncating: 3 dip at
 * density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package vstc.device.smart.utils;

import android.content.Context;

/**
 * Unit conversions at the screen's density.
 */
public class ScreenUtil {

    public static int dipConvertPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public static int spConvertPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
