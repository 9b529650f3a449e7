/*
 * Creates and opens the SQLite file timesmart.db, which holds the timesmart table for timer
 * entries. The column-name constants are shared with SmartTimeDaoTool, which builds its inserts,
 * deletes and reads from them.
 */
package vstc.device.smart.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  class SmartTimingDaoDb extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "timesmart";// 表名
    public static final String _ID = "_id";// id列名
    public static final String STARTHOUR = "starthour";// 起始
    public static final String STARTMIN = "startmin";// 起始
    public static final String ENDHOUR = "endhour";// 结束
    public static final String ENDMIN = "endmin";// 结束
    public static final String DAY="day";
    public static final String  MAC="mac";

    public SmartTimingDaoDb(Context context) {
        // The file name is fixed and the schema version is 1. onCreate runs only when the file
        // does not exist yet.
        super(context, "timesmart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every time and day column is declared as text, so hours and minutes are kept as strings
        // such as "08", not as numbers.
        String sql = "create table timesmart (" + "_id" + " integer primary key autoincrement," +

                STARTHOUR + "  varchar(20) ," +
                STARTMIN + "  varchar(20)," +
                ENDHOUR + "  varchar(20)," +
                ENDMIN + "  Ivarchar(20)," +
                DAY + " varchar(20)," +
                MAC + " varchar(40)" +

                ")";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
