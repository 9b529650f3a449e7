/*
 * Applies one fixed bar style through MyStatusBar: a white status bar with dark text and a black
 * navigation bar, both at depth 0. The single instance is created lazily by the holder class on
 * the first getIns() call.
 */
package vstc.CSAIR.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import vstc.CSAIR.client.R;

public class StatusUtils {

    private StatusUtils(){}
    private static class StatusUtilsHodler{
        private static StatusUtils instance = new StatusUtils();
    }
    public static StatusUtils getIns(){
        return StatusUtilsHodler.instance;
    }
    public void setColor(Activity activity,Theme theme){
        // Returns without changes on API 19 and below.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
            return;
        }
        MyStatusBar.newColorBuilder()
                .statusColor(ContextCompat.getColor(activity, R.color.white))
                .statusDepth(0)
                .applyNav(true)
                .navColor(ContextCompat.getColor(activity, R.color.black))
                .navDepth(0)
                .statusTextColor("dark").
                build(activity)
        .apply();
    }
    public enum Theme{
        Blue,White
    }
}
