/*
 * Manages a shared login database with three tables: the last token per login type and name, a
 * mapping from login name to a per-user database name, and per-device check flags. open and close
 * use a reference counter, so nested users share one writable handle, and every data method relies
 * on mDb being set by an earlier open. The first-login save and the type-and-name update also copy
 * the token into SPUtils under "token", keeping that preference in step with the table. The helper
 * builds all three tables on a fresh install and adds the two later tables when upgrading from
 * version 1.
 */
package vstc.CSAIR.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.util.SPUtils;

import java.util.concurrent.atomic.AtomicInteger;

import vstc.CSAIR.utils.LogTools;

/**
 * 保存记录最后一次登录的Token
 */
public class LoginTokenDB {

    public static final String KEY_ID = "id";
    public static final String KEY_LOGINTYPE = "login_type";
    public static final String KEY_LOGINNAME = "login_name";
    public static final String KEY_LASTTOKEN = "last_token";
    //将登陆名和数据库名字对应
    public static final String KEY_DBNAME = "db_name";
    //多对一对一，记录未检测的设备did及其检测标注
    public static final String KEY_CHECK_DID = "check_did";
    public static final String KEY_CHECK_FACTORY = "check_factory";
    private static final String TABLE_NAME = "token_table";
    //将登陆名和数据库名字对应
    private static final String TABLE_DBNAME = "loginuser_dbname_table";
    //将未检测的记录标注
    private static final String TABLE_CHECK = "check_table";
    /**
     * At version 2 the name-mapping and check tables exist; raising this number needs a matching
     * case in onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DBNAME = "login_db";
    private static final String sql = "CREATE TABLE " + TABLE_NAME + " (" + KEY_ID + " INTEGER primary key autoincrement, "
            + KEY_LOGINTYPE + " text, " + KEY_LOGINNAME + " text, "
            + KEY_LASTTOKEN + " text" + ");";
    // 将loginName与该login登录的数据库名字对应
    private static final String dbname_sql = "CREATE TABLE " + TABLE_DBNAME + " (" + KEY_ID + " INTEGER primary key autoincrement, "
            + KEY_LOGINNAME + " text not null , " + KEY_DBNAME + " text not null" + ");";
    //多对一对一，记录未检测的设备did及其检测标注
    private static final String dbcheck_sql = "CREATE TABLE " + TABLE_CHECK
            + " (" + KEY_ID + " INTEGER primary key autoincrement, " + KEY_CHECK_DID + " text not null , "
            + KEY_CHECK_FACTORY + " integer default '0'" + ");";
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    /**
     * Tracks outstanding open calls; the helper is created when this reaches 1 and closed when it
     * returns to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public LoginTokenDB(Context context) {
        this.mCtx = context;
    }

    public synchronized LoginTokenDB open() throws SQLException {
        // Nested opens skip this block and keep using the existing mDb.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDbHelper = new DatabaseHelper(mCtx);
            mDb = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    public synchronized void close() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDbHelper.close();
        }
    }

    /**
     * 输入登录名称,返回对应的数据库
     *
     * @param loginname
     * @return
     */
    public String getDBNameByLoginUser(String loginname) {
        String query = "select * from " + TABLE_DBNAME + " where  " + KEY_LOGINNAME + "=?";
        Cursor c = mDb.rawQuery(query, new String[]{String.valueOf(loginname)});
        String dbname = null;
        // Returns the database name of the first matching row, or null when the login name has no
        // mapping.
        if (c.moveToFirst()) {
            dbname = c.getString(c.getColumnIndex(KEY_DBNAME));
        }
        c.close();
        return dbname;
    }

    /**
     * 保存登录名对应的数据库名字
     *
     * @param loginname 登录用户名
     * @param dbname    数据库名字
     */
    public void saveDBNameByLoginUser(String loginname, String dbname) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_LOGINNAME, loginname);
        initialValues.put(KEY_DBNAME, dbname);
        // No check for an existing mapping, so a second call adds another row, and
        // getDBNameByLoginUser then reads whichever row the query returns first.
        mDb.insert(TABLE_DBNAME, null, initialValues);
    }



    /**
     * 获取最后一次登录的token，没有记录时返回"0"
     *
     * @param logintype 登录类型： 如邮箱登录传YX
     * @param loginname 登录用户名
     */
    public String getLastLoginToken(String logintype, String loginname) {
        String query = "select * from " + TABLE_NAME + " where  " + KEY_LOGINTYPE + "=?" + " and " + KEY_LOGINNAME + "=?";
        Cursor c = mDb.rawQuery(query, new String[]{String.valueOf(logintype), String.valueOf(loginname)});
        // "0" is the result when no row matches, so callers test for "0" rather than null.
        String token = "0";
        if (c.moveToFirst()) {
            token = c.getString(c.getColumnIndex(KEY_LASTTOKEN));
            LogTools.e("info", "query getLastLoginToken:" + token);
        }
        LogTools.LogWe("query token:" + token);
        c.close();
        return token;
    }

    /**
     * 更新token
     *
     * @param logintype
     * @param loginname
     * @param token
     */
    public void updateLastLoginToken(String logintype, String loginname, String token) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_LOGINTYPE, logintype);
        initialValues.put(KEY_LOGINNAME, loginname);
        initialValues.put(KEY_LASTTOKEN, token);
        // Matches only existing rows for this type and name; when none exist the table is
        // unchanged. saveFristLoginToken covers the first login.
        mDb.update(TABLE_NAME, initialValues, KEY_LOGINTYPE + "=? and " + KEY_LOGINNAME + "=?",
                new String[]{String.valueOf(logintype), String.valueOf(loginname)});
        // The preference is written however many rows the update changed, including none.
        SPUtils.put("token", token);
    }

    /**
     * 第一次登陆保存token
     *
     * @param logintype
     * @param loginname
     * @param token
     */
    public void saveFristLoginToken(String logintype, String loginname, String token) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_LOGINTYPE, logintype);
        initialValues.put(KEY_LOGINNAME, loginname);
        initialValues.put(KEY_LASTTOKEN, token);
        // Plain insert: if a row already exists for this type and name, there are now two, and
        // getLastLoginToken reads the first.
        mDb.insert(TABLE_NAME, null, initialValues);
        SPUtils.put("token", token);
    }

    /**
     * 更新
     *
     * @param newtoken 新code
     * @param code     以前的code
     */

    public void updateLastLoginToken( String newtoken, String code) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_LASTTOKEN, newtoken);
        // Replaces the token in every row whose token equals the old value, whatever its login
        // type or name, and leaves the SPUtils preference untouched.
        mDb.update(TABLE_NAME, initialValues, KEY_LASTTOKEN + "=?", new String[]{String.valueOf(code)});
    }

    /**
     * 检测是否有转换过的设备记录
     */
    public Integer checkSuporrtInfo(String did) {
        Integer need = 0;
        String query = "select * from " + TABLE_CHECK + " where  " + KEY_CHECK_DID + "=?";
        Cursor c = mDb.rawQuery(query, new String[]{String.valueOf(did)});
        // A did with no row counts as already checked and returns 1; a did with a row returns its
        // stored flag, e.g. a row inserted with state 0 yields 0.
        if (c.getCount() == 0) {
            LogTools.LogWe("数据库没有" + did + "未检测标注，所以是已经检测过的返回1");
            c.close();
            return 1;
        }
        if (c.moveToFirst()) {
            // When one did has several rows, only the first row's flag is used.
            int state = c.getInt(c.getColumnIndex(KEY_CHECK_FACTORY));
            need = state;
            LogTools.LogWe(did + "是否有检测过：" + state);
        }
        c.close();
        return need;
    }

    /**
     * 插入一条未检测的记录
     */
    public void insertNoInspectDid(String did, int state) {
        LogTools.LogWe("插入一条未检测的记录：" + did);
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CHECK_DID, did);
        initialValues.put(KEY_CHECK_FACTORY, state);
        // Rows are not deduplicated; deleteCheck removes all rows for the did at once.
        mDb.insert(TABLE_CHECK, null, initialValues);
    }

    /**
     * 删除一条记录
     *
     * @param did
     * @return
     */
    public boolean deleteCheck(String did) {
        LogTools.LogWe("删除一条未检测的记录：" + did);
        // Returns true when at least one row was removed.
        return mDb.delete(TABLE_CHECK, KEY_CHECK_DID + "= ?", new String[]{String.valueOf(did)}) > 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DBNAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogTools.e("info", "LoginTokenDB oncreate");
            db.execSQL(sql);
            db.execSQL(dbname_sql);
            db.execSQL(dbcheck_sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only oldVersion 1 is handled; the two tables created here match the ones onCreate
            // makes on a new install.
            switch (oldVersion) {
                case 1:
                    // 版本1只有token表，补建其余两个表
                    db.execSQL(dbname_sql);
                    db.execSQL(dbcheck_sql);
                    db.setVersion(2);
                    LogTools.LogWe("LoginTokenDB update");
                    break;

            }
        }
    }
}
