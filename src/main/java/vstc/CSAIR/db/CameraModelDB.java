/*
 * Stores a text state per project id in its own SQLite file, whose single table is created on
 * first use. Each method gets a database from the helper, runs one insert, query or update, and
 * closes it before returning, so no handle is held between calls. Update changes only rows that
 * already exist, so a new project id must be saved first.
 */
package vstc.CSAIR.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import vstc.CSAIR.utils.LogTools;

public class CameraModelDB extends SQLiteOpenHelper {
    private final static int DATABASE_VERSION = 1;
    public static final String DBTABLE_NAME = "camera_function_table";
    private final static String DBNAME = "function_query_db";
    public final static String KEY_ID = "id";
    public final static String KEY_PROJECT_ID = "project_id";
    public final static String KEY_PROJECT_STATE = "project_State";
    private final static String sql = "CREATE TABLE " + DBTABLE_NAME + " (" + KEY_ID + " INTEGER primary key autoincrement, "
            + KEY_PROJECT_ID + " text, " + KEY_PROJECT_STATE + " text);";


    public CameraModelDB(Context context) {
        super(context, DBNAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogTools.e("info", "CameraModelDB oncreate");
        db.execSQL(sql);
    }

    /**
     * 保存功能状态
     *
     * @param projectId    项目id
     * @param projectState 功能状态
     */
    public void saveDBFunctionInfo(String projectId, String projectState) {
        // Inserts without looking for an existing row, so repeated saves for one project id create
        // several rows.
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_PROJECT_ID, projectId);
        initialValues.put(KEY_PROJECT_STATE, projectState);
        db.insert(DBTABLE_NAME, null, initialValues);
        LogTools.LogWe("save :" + projectId + "," + projectState);
        db.close();
    }

    /**
     * 查询功能状态，没有记录时返回null
     *
     * @param projectId 项目id
     */
    public String getDBFunctionInfo(String projectId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from " + DBTABLE_NAME + " where  " + KEY_PROJECT_ID + "=?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(projectId)});
        String token = null;
        // Reads only the first matching row; with no match, the null set above is returned.
        if (c.moveToFirst()) {
            token = c.getString(c.getColumnIndex(KEY_PROJECT_STATE));
            LogTools.e("info", "query getDBFunctionInfo:" + token);
        }
        LogTools.LogWe("query dbstate:" + token);
        c.close();
        db.close();
        return token;
    }

    /**
     * 更新功能状态
     *
     * @param projectId
     * @param projectState
     */
    public void updateDBFunctionInfo(String projectId, String projectState) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_PROJECT_STATE, projectState);
        // Updates every row with this project id; when none exist, nothing changes and no row is
        // added.
        db.update(DBTABLE_NAME, initialValues, KEY_PROJECT_ID + "=?", new String[]{String.valueOf(projectId)});
        LogTools.LogWe("update dbstate:" + projectId + "," + projectState);
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
