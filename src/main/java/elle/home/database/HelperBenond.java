package elle.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of smart devices. Table devs holds one row per device (see OneDev), keyed by
 * mac: the decimal mac, or the 32-digit id for devices that have one. Table infradev holds the
 * learned infrared keys of an infrared device, keyed by the same mac.
 */
public class HelperBenond extends SQLiteOpenHelper {

    public static final String DB_NAME = "ellehome.db";
    public static final int DB_VERSION = 1;

    public static final String TABLE_DEVS = "devs";
    public static final String TABLE_INFRA = "infradev";

    public static final String COL_MAC = "mac";
    public static final String COL_MAC32 = "mac32";
    public static final String COL_ISMAC32 = "ismac32";
    public static final String COL_TYPE = "type";
    public static final String COL_VER = "ver";
    public static final String COL_NAME = "devname";
    public static final String COL_FROM = "dev_from";
    public static final String COL_USER = "username";
    public static final String COL_PWD = "password";
    public static final String COL_OPEN = "isopen";

    public HelperBenond(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DEVS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_MAC + " TEXT NOT NULL, "
                + COL_MAC32 + " TEXT, "
                + COL_ISMAC32 + " INTEGER DEFAULT 0, "
                + COL_TYPE + " INTEGER, "
                + COL_VER + " INTEGER, "
                + COL_NAME + " TEXT, "
                + COL_FROM + " TEXT, "
                + COL_USER + " TEXT, "
                + COL_PWD + " TEXT, "
                + COL_OPEN + " INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INFRA + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_MAC + " TEXT NOT NULL, "
                + "keyname TEXT, "
                + "keydata TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Removes the device row of mac (a decimal mac or a 32-digit id) and its infrared keys. */
    public void delDev(String mac, String devname) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_DEVS, COL_MAC + "=? OR " + COL_MAC32 + "=?", new String[]{mac, mac});
        db.delete(TABLE_INFRA, COL_MAC + "=?", new String[]{mac});
    }

    /** Removes the learned infrared keys of one device. */
    public void delInfraDev(String mac) {
        getWritableDatabase().delete(TABLE_INFRA, COL_MAC + "=?", new String[]{mac});
    }

    /** The stored name of the device with this mac or id, or null when there is none. */
    public String getDataName(String mac) {
        Cursor c = getReadableDatabase().query(TABLE_DEVS, new String[]{COL_NAME},
                COL_MAC + "=? OR " + COL_MAC32 + "=?", new String[]{mac, mac}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Renames the device with this mac or id that is stored under oldName. */
    public void updataName(String newName, String mac, String oldName) {
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME, newName);
        if (oldName == null) {
            getWritableDatabase().update(TABLE_DEVS, cv, COL_MAC + "=? OR " + COL_MAC32 + "=?",
                    new String[]{mac, mac});
        } else {
            getWritableDatabase().update(TABLE_DEVS, cv, "(" + COL_MAC + "=? OR " + COL_MAC32 + "=?) AND "
                    + COL_NAME + "=?", new String[]{mac, mac, oldName});
        }
    }
}
