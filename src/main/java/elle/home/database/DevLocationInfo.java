/*
 * Loads every row of the devs table into OneDev objects, ordered by _id; the instance method calls
 * the static one with its stored context.
 */
package elle.home.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored devices (HelperBenond's devs table) in the order they were added.
 */
public class DevLocationInfo {

    private final Context context;

    public DevLocationInfo(Context context) {
        this.context = context;
    }

    public static List<OneDev> getAllDev(Context context) {
        List<OneDev> devs = new ArrayList<OneDev>();
        HelperBenond helper = new HelperBenond(context);
        Cursor c = helper.getReadableDatabase().query(HelperBenond.TABLE_DEVS, null,
                null, null, null, null, "_id");
        // The finally closes the cursor and the helper even if a row fails to read; an empty table
        // gives an empty list.
        try {
            while (c.moveToNext()) {
                OneDev dev = new OneDev();
                dev.readRow(c);
                devs.add(dev);
            }
        } finally {
            c.close();
            helper.close();
        }
        return devs;
    }

    public List<OneDev> getAllDev() {
        return getAllDev(context);
    }
}
