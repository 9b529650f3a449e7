package elle.home.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small text values of the smart devices (e.g. an infrared device's code source, stored under the
 * device name), kept in one preferences file.
 */
public class SaveDataPreferences {

    private static final String PREFS = "elle_save_data";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
