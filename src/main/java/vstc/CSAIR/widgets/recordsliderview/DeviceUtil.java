package vstc.CSAIR.widgets.recordsliderview;

import android.content.res.Resources;

/**
 * Screen unit conversions by the system display density.
 */
public class DeviceUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
