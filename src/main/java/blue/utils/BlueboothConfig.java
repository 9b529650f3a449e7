package blue.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Bluetooth state of the phone, and the Bluetooth smoke alarms' alarm-ignore time.
 */
public class BlueboothConfig {

    public static final int BOOTH_ON = 0;
    public static final int BOOTH_OFF = 1;
    public static final int BOOTH_NONE = -1;

    private static final String PREFS = "blue_config";

    /** BOOTH_ON when Bluetooth is on, BOOTH_OFF when it is off, BOOTH_NONE without Bluetooth. */
    @SuppressWarnings("deprecation")
    public static int checkBoothStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return BOOTH_NONE;
        }
        return adapter.isEnabled() ? BOOTH_ON : BOOTH_OFF;
    }

    /**
     * Keeps, per alarm uid, until when (seconds since 1970, as text) its alarms are to be
     * ignored.
     */
    public static void setIgnoreAlarmAuto(Context context, String uid, String untilSeconds) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("ignore_" + uid, untilSeconds).apply();
    }
}
