/*
 * Maps a smoke-alarm event code to a localized description from the app's string resources by
 * exact string comparison. Codes 0 to 4, 10 and 11 each have their own text. Any other code, such
 * as "5", is logged and gets the R.string.m0 fallback.
 */
package vstc.CSAIR.utils.msg;

import android.content.Context;

import com.common.R;

import vstc.CSAIR.utils.LogTools;

/**
 * 烟感报警
 */
public class DzSmokeAlarm {

    /**
     * Matching is case-sensitive and whitespace-sensitive, so " 0" falls back. A null dz throws
     * NullPointerException.
     */
    public static String getDz(Context mContext, String dz) {


        if (dz.equals("0")) {
            return mContext.getResources().getString(R.string.smoke_alarm);
        } else if (dz.equals("1")) {
            return mContext.getResources().getString(R.string.smoke_pic_notice);
        } else if (dz.equals("2")) {
            return mContext.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("3")) {
            return mContext.getResources().getString(R.string.smart_bluetooth_device_self_check);
        } else if (dz.equals("4")) {
            return mContext.getResources().getString(R.string.smart_bluetooth_device_self_check_notice);
        } else if (dz.equals("10")) {
            return mContext.getResources().getString(R.string.smart_smoke_fireware_update_success);
        } else if (dz.equals("11")) {
            return mContext.getResources().getString(R.string.smart_smoke_fireware_update_failed);
        } else {
            LogTools.print("no action smokeAlarm dz:" + dz);
        }
        return mContext.getResources().getString(R.string.m0);
    }
}
