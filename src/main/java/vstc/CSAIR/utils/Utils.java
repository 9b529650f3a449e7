/*
 * Holds app-wide helpers: a click throttle that reports whether enough time has passed since its
 * previous call, and a launcher that points the given intent at a start activity and starts it.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.content.Intent;

import vstc.CSAIR.activity.BSplashActivity;
import vstc.CSAIR.activity.BStartActivity;

public class Utils {


    private static final int MIN_CLICK_DELAY_TIME = 2000;
    private static long lastClickTime = 0;

    /**
     * 距上次点击是否已超过最小间隔
     *
     * @return 超过最小间隔时返回true
     */

    public static boolean isFastClick() {
        // Returns true only when at least 2000 ms have passed since the last call. Every call
        // resets the clock, true or false, so taps kept under 2000 ms apart keep returning false.
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public static void startApp(Context context, Intent intent) {
        if ("VSTC".equalsIgnoreCase("vstc")) {
            intent.setClass(context, BSplashActivity.class);
        } else if ("VSTC".equalsIgnoreCase("genius")) {
            intent.setClass(context, BStartActivity.class);
        } else {
            intent.setClass(context, BSplashActivity.class);
        }

        context.startActivity(intent);
    }
}
