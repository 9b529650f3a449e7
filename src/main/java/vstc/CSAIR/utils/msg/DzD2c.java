/*
 * Turns an event code from a D2C doorbell into a localized display string read from the app's
 * string resources. Word events match without regard to case, numeric codes must match exactly,
 * and any other code is logged and gets the R.string.m0 text.
 */
package vstc.CSAIR.utils.msg;

import android.content.Context;

import com.common.R;

import vstc.CSAIR.utils.LogTools;

/**
 * D2C 门铃按键报警
 */
public class DzD2c {


    /**
     * A null event throws NullPointerException at the first toLowerCase call. Codes "1" and
     * "doorbell" both mean a visitor but read different resource strings.
     */
    public static String getDz(Context context, String event) {
        if(event.toLowerCase().equals("doorbell")){
            return context.getResources().getString(R.string.db_visitors);//有客来访
        } else if(event.toLowerCase().equals("online")){
            return context.getResources().getString(R.string.log_online);
        } else if(event.toLowerCase().equals("offline")){
            return context.getResources().getString(R.string.safety_off_line);
        } else if (event.toLowerCase().equals("handmove")) {
            return context.getResources().getString(R.string.csvs_human_move);
        } else if (event.equals("0")) {//被撬报警
            return context.getResources().getString(R.string.be_pryed);
        } else if (event.equals("1")) {
            return context.getResources().getString(R.string.visit);//有客来访
        } else if (event.equals("2")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (event.equals("10")) {
            //固件升级成功
            return context.getResources().getString(R.string.smart_smoke_fireware_update_success);
        } else if (event.equals("11")) {
            //固件升级失败
            return context.getResources().getString(R.string.smart_smoke_fireware_update_failed);
        } else {
            // This branch only logs, so control falls through to the shared fallback return below.
            LogTools.print("no action D2c dz:" + event);
        }
        return context.getResources().getString(R.string.m0);
    }

}
