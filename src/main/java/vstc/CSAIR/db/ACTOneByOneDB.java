/*
 * Keeps a per-user SQLite table of device ids, each with an integer flag that records whether the
 * device still needs checking. The caller must call setDbName before the first open, because the
 * static DATABASE_NAME is read when DatabaseHelper is built. open and close share a reference
 * counter: the first open creates the helper and the writable handle, and the last close releases
 * it. The insert, delete and query methods all use mDb, so they work only between open and close.
 */
package vstc.CSAIR.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

import vstc.CSAIR.utils.LogTools;

public class ACTOneByOneDB {

    /**
     * Prefix that setDbName joins to the user name with an underscore, e.g. user "u1" gives
     * "vstc_multi_act_u1".
     */
    public static String DATABASE_BEFOR = "vstc_multi_act";
    /**
     * Static, so one value is shared by every instance and by DatabaseHelper; it is null until
     * setDbName runs.
     */
    public static String DATABASE_NAME;
    public static final String KEY_ID = "id";
    public static final String KEY_CHECKCLIENT_DID = "checkclient_did";
    public static final String KEY_CHECKCLIENT_NEED = "checkclient_need";
    private static int DATABASE_VERSION = 1;
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    /**
     * Counts open calls minus close calls; the helper is built when it reaches 1 and closed when
     * it falls back to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static final String TABLE_CHANGECLIENT_CHECK = "check_client_table";//多对一对一记录表，保存未检测的改过码的did
    private static final String dbcheck_sql = "CREATE TABLE " + TABLE_CHANGECLIENT_CHECK
            + " (" + KEY_ID + " INTEGER primary key autoincrement, " + KEY_CHECKCLIENT_DID + " text not null , "
            + KEY_CHECKCLIENT_NEED + " integer default '0'" + ");";

    public ACTOneByOneDB(Context context) {
        this.mCtx = context;
    }
 public void setDbName(String userName) {
        this.DATABASE_NAME = DATABASE_BEFOR + "_" + userName;
        LogTools.LogWe("setDBName:" + DATABASE_NAME);
    }
    public synchronized ACTOneByOneDB open() throws SQLException {
        // Only the step from 0 to 1 builds the helper, so nested opens reuse the same mDb.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDbHelper = new DatabaseHelper(mCtx);
            mDb = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    public synchronized void close() {
        // Only the last holder's close releases the database; e.g. open, open, close leaves it
        // open.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDbHelper.close();
        }
    }


    /**
     * 多对一对一
     * 记录未检测过的改过密码的设备id
     *
     * @param didjson    设别did
     * @param checkstate 此did是否需要检测
     */
    public void saveChangeClientCheck(String didjson, int checkstate) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CHECKCLIENT_DID, didjson);
        initialValues.put(KEY_CHECKCLIENT_NEED, checkstate);
        // Rows are not deduplicated, so saving the same did twice stores two rows.
        mDb.insert(TABLE_CHANGECLIENT_CHECK, null, initialValues);
    }

    /**
     * 删除一条记录
     *
     * @param Did
     */
    public boolean deleteChangeClientCheck(String Did) {
        LogTools.LogWe("删除一条未检测的记录：" + Did);
        // Removes every row with this did and returns true when at least one was deleted.
        return mDb.delete(TABLE_CHANGECLIENT_CHECK, KEY_CHECKCLIENT_DID + "= ?", new String[]{String.valueOf(Did)}) > 0;
    }

    /**
     * 删除所有记录
     */
    public boolean deleteChangeClientCheckALL() {
        return mDb.delete(TABLE_CHANGECLIENT_CHECK, null, null) > 0;
    }

    /**
     * 获取指定条记录，表只保存未检测的
     *
     * @param did
     * @return
     */
    public Cursor getChangeCheck(String did) {
        // The caller owns the returned cursor and must close it; it may hold no rows, or several
        // after duplicate saves.
        Cursor mCursor =

                mDb.query(TABLE_CHANGECLIENT_CHECK, new String[]{KEY_CHECKCLIENT_DID, KEY_CHECKCLIENT_NEED},
                        KEY_CHECKCLIENT_DID + "=?", new String[]{String.valueOf(did)}, null, null, null);
        return mCursor;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // DATABASE_NAME is read here at construction, so a later setDbName call does not
            // change a helper that already exists.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(dbcheck_sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        }
    }
}
