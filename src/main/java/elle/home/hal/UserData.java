package elle.home.hal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Data of this phone kept across starts: a random UUID made on first use, from which the phone's
 * id in the LAN protocol is taken.
 */
public class UserData {

    private static final String PREFS = "elle_user_data";
    private static final String KEY_UUID = "uuid";

    private final SharedPreferences prefs;

    public UserData(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized String getUuid() {
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
