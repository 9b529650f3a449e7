package vstc.CSAIR.utilss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How a camera alarm is announced, as saved in the "alarm_setting" preferences: alertWay is one
 * of alertWayArrayName (ring until stopped, ring and vibrate until stopped, or ring once) and
 * ringtonePath the sound's URI. Unset values give ringing once with the phone's default sound.
 */
public class SettingData {

    private static final String PREFS = "alarm_setting";
    private static final String KEY_ALERT_WAY = "alert_way";
    private static final String KEY_RINGTONE = "ringtone_path";

    public String[] alertWayArrayName = {"ring_loop", "ring_vibrate_loop", "ring_once"};
    public String alertWay;
    public String ringtonePath;

    public SettingData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        alertWay = prefs.getString(KEY_ALERT_WAY, alertWayArrayName[2]);
        ringtonePath = prefs.getString(KEY_RINGTONE, new RingtoneUtil(context).getDefaultRingtonePath());
    }
}
