/*
 * Holds the column names and the create statements for a recording-download database: one table
 * for downloads with device uid, file name, date parts, size, format, type, status and progress,
 * and one for saved files with path, message, size and position. Callers reach the data through
 * the inherited SQLiteOpenHelper methods and build queries from these public constants. onCreate
 * runs the download-table statement and sets isSqLite.
 */
package vstc.CSAIR.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecoderDownDB extends SQLiteOpenHelper {

    public static final String DBTABLE_NAME = "table_2017";
    public static final String DBTABLE_SAVE = "table_save";
    public static final String KEY_ID = "id";
    public static final String KEY_PROJECT_ID = "project_id";
    public static final String KEY_PROJECT_STATE = "project_State";
    public static final String NAME = "name";
    public static final String STATUS = "status";
    public static final String SCHEDULE = "schedule";
    public static final String UID = "uid";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    public static final String TIME = "time";
    public static final String SIZE = "size";
    public static final String FORMAT = "format";
    public static final String TYPE = "type";
    /**
     * The saved-file keys reuse the download table's column names, such as "name", "time", "uid"
     * and "size", so the same key string reads either table.
     */
    public static final String SAVENAME = "name";
    public static final String SAVETIME = "time";
    public static final String SAVEUID = "uid";
    public static final String SAVEMESS = "mess";
    public static final String SAVEPATH = "path";
    public static final String SAVESIZE = "size";
    public static final String SAVEPOS = "pos";
    private static final String TAG = "RecoderDownDBManager";
    /**
     * Set only by onCreate, so it is true only when this instance's call created the database
     * file, and stays false when the file already existed.
     */
    public boolean isSqLite = false;
    /**
     * SQLite accepts declared types such as STRING and VARCHAR and stores values under its
     * type-affinity rules, so these declarations do not enforce strict types.
     */
    private final static String sql = "CREATE TABLE " + DBTABLE_NAME + " (" + KEY_ID + " INTEGER primary key autoincrement, "
            + UID + " STRING, "
            + NAME + " VARCHAR, "
            + YEAR + " STRING, "
            + MONTH + " STRING, "
            + DAY + " STRING, "
            + TIME + " STRING, "
            + SIZE + " INTEGER, "
            + FORMAT + " STRING, "
            + TYPE + " STRING, "
            + STATUS + " STRING, "
            + SCHEDULE + " INTEGER);";
    private final static String sqlSave = "CREATE TABLE " + DBTABLE_SAVE + " (" + KEY_ID + " INTEGER primary key autoincrement, "
            + SAVEUID + " STRING, "
            + SAVEPATH + " STRING, "
            + SAVEMESS + " STRING, "
            + SAVESIZE + " INTEGER, "
            + SAVEPOS + " INTEGER, "
            + SAVENAME + " STRING, "
            + SAVETIME + " STRING);";
    private final static int DATABASE_VERSION = 1;
    private final static String DBNAME = "recoder_down_db";

    public RecoderDownDB(Context context) {
        super(context, DBNAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so this flag records a
        // first-time creation.
        isSqLite = true;
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
