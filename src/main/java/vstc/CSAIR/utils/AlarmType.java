/*
 * Turns a numeric alarm code, given as a decimal string, into a localized label by rewriting the
 * code in hexadecimal and matching that text.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.content.res.Resources;

import com.common.R;

public class AlarmType {
    /**
     * parseInt reads mDZ as decimal and toHexString writes it in lowercase hex. So "10" becomes
     * "a" (doorbell), "18" becomes "12" (motion alarm) and "24" becomes "18" (baby cry). Codes 20
     * and 12 also map to the doorbell and motion labels.
     */
    public static String getDZ(Context context,String mDZ){
        Resources res = context.getResources();
        String str =Integer.toHexString(Integer.parseInt(mDZ));
        // An unmatched code, including any negative value, returns the literal "0" rather than the
        // m0 label used for code 0. Non-numeric input makes parseInt throw NumberFormatException.
        if (str.equals("0"))
            return res.getString(R.string.m0);
        else if(str.equals("1"))
            return res.getString(R.string.sensor_Alarm);
        else if(str.equals("2"))
            return res.getString(R.string.sensor_Lowbattery);
        else if(str.equals("5"))
            return res.getString(R.string.sensor_list_Arming);
        else if(str.equals("6"))
            return res.getString(R.string.sensor_list_disArming);
        else if(str.equals("7"))
            return res.getString(R.string.sensor_sos);
        else if(str.equals("8"))
            return res.getString(R.string.sensor_code);
        else if(str.equals("10"))
            return res.getString(R.string.sensor_Delete_all_sensors);
        else if(str.equals("11"))
            return res.getString(R.string.sensor_stop_code);
        else if(str.equals("12"))
            return res.getString(R.string.alerm_motion_alarm);
        else if(str.equals("13"))
            return res.getString(R.string.sdcard_video_gpio);
        else if(str.equals("a"))
            return res.getString(R.string.sensor_Doorbell);
        else if(str.equals("b"))
            return res.getString(R.string.sensor_open);
        else if(str.equals("c"))
            return res.getString(R.string.alerm_motion_alarm);
        else if(str.equals("d"))
            return res.getString(R.string.sensor_CameraGroups);
        else if(str.equals("e"))
            return res.getString(R.string.sensor_cancel_alarm);
        else if (str.equals("14"))
            return res.getString(R.string.sensor_Doorbell);
        else if (str.equals("18"))
            return res.getString(R.string.sensor_babycry);
        else
            return "0";
    }
}
