/*
 * Stores recording-download records, one RecoderDownInfo per row of table_2017, and offers insert,
 * delete, update and query helpers over them. open() and close() share a reference count. The
 * first open() builds the RecoderDownDB helper and a writable database, and only the matching last
 * close() closes the helper, so every other method needs at least one open() before it runs. Each
 * query maps every cursor row back into a new RecoderDownInfo. Some writes go through ExecSQL,
 * which prints and swallows SQL errors, while others call SQLiteDatabase directly and let its
 * exceptions reach the caller.
 */
package vstc.CSAIR.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import vstc.CSAIR.data.RecoderDownInfo;

public class RecoderDownDBManager {
    private RecoderDownDB helper;
    private SQLiteDatabase db;
    private Context mCtx;
    /**
     * Counts open() calls not yet matched by close(). The database is created when this rises from
     * 0 to 1 and released when it falls back to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static final String TAG = "RecoderDownDBManager";

    public RecoderDownDBManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * Synchronized so that a second caller waits until the first has assigned helper and db;
     * otherwise it could return at count 2 before db is set. For example, open, open, close leaves
     * the count at 1 and the database still usable.
     */
    public synchronized void open() throws SQLException {
        if (mOpenCounter.incrementAndGet() == 1) {
            helper = new RecoderDownDB(mCtx);
            db = helper.getWritableDatabase();
        }
    }

    public boolean checkSqLite() {
        // Reads the isSqLite flag of the helper made by open(). The helper field is null until the
        // first open().
        if (helper.isSqLite) return true;
        else return false;
    }

    public synchronized void close() {
        // Only the last close() closes the helper. The db field keeps its old reference
        // afterwards, so another open() is needed before further use.
        if (mOpenCounter.decrementAndGet() == 0) {
            helper.close();
        }
    }

    /**
     * add rows
     */
    public void addRow(List<RecoderDownInfo> persons) {
        // All inserts share one transaction. If any execSQL throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of the batch.
        db.beginTransaction();  //开始事务
        try {
            for (RecoderDownInfo person : persons) {
                // null fills the first column and the eleven placeholders fill the rest in table
                // order, so the field order here must follow the column order of table_2017.
                db.execSQL("INSERT INTO table_2017 VALUES(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{person.uid, person.name, person.year,
                        person.month, person.day, person.time, person.size, person.format, person.type, person.status, person.schedule});
            }
            db.setTransactionSuccessful();  //设置事务成功完成
        } finally {
            db.endTransaction();    //结束事务
        }
    }

    public void add(RecoderDownInfo person) {
        ContentValues values = new ContentValues();
        //key为字段名，value为值
        values.put("uid", person.uid);
        values.put("name", person.name);
        values.put("year", person.year);
        values.put("month", person.month);
        values.put("day", person.day);
        values.put("time", person.time);
        values.put("size", person.size);
        values.put("format", person.format);
        values.put("type", person.type);
        values.put("status", person.status);
        values.put("schedule", person.schedule);
        // Unlike addRow, this names each column, so it does not depend on the column order of the
        // table.
        db.insert("table_2017", null, values);
    }

    public void delDataForUidAndName(String uid, String name) {
        // Goes through ExecSQL, so an SQL error is printed and swallowed. deleteDataForUidAndName
        // deletes the same rows but lets db.delete throw.
        ExecSQL("DELETE FROM table_2017 WHERE uid = ? AND name = ?", uid, name);
    }

    public void deleteDataForUidAndName(String uid, String name) {
        String[] whereArgs = new String[]{uid, name};
        db.delete("table_2017", "uid=? and name=?", whereArgs);
    }

    /**
     * del rows for name
     */
    public void delDataForName(String name) {
        String[] whereArgs = new String[]{name};
        db.delete("table_2017", "name=?", whereArgs);
    }

    /**
     * del rows for uid
     */
    public void delDataForUid(String uid) {
        String[] whereArgs = new String[]{uid};
        db.delete("table_2017", "uid=?", whereArgs);
    }

    /**
     * clear table
     */
    public void clearData() {
        // Deletes every row but keeps the table. Errors are swallowed by ExecSQL.
        ExecSQL("DELETE FROM table_2017");
    }

    /**
     * update data by uid and name
     */
    public void updateDataForUidAndName(String uid, String name, RecoderDownInfo person) {
        String[] whereArgs = new String[]{uid, name};
        ContentValues values = new ContentValues();
        //key为字段名，value为值
        values.put("uid", person.uid);
        values.put("name", person.name);
        values.put("format", person.format);
        values.put("status", person.status);
        // Only uid, name, format and status are written, and the other columns of the matched rows
        // stay as they were. Rows are matched by the uid and name arguments, so a person carrying
        // a different name renames the matched rows.
        db.update("table_2017", values, "uid=? AND name=?", whereArgs);
    }

    /**
     * update data by name
     */
    public void updateDataForName(String s1, String s2, String name) {
        // s1 is placed into the SQL text as the column name, while s2 and name are bound. For
        // example, s1 "status" and s2 "done" sets status to done on every row with that name.
        ExecSQL("UPDATE table_2017 SET " + s1 + " = ? WHERE name = ?", s2, name);
    }

    /**
     * update data by uid
     */
    public void updateDataForUid(String s1, String s2, String uid) {
        ExecSQL("UPDATE table_2017 SET " + s1 + " = ? WHERE uid = ?", s2, uid);
    }

    /**
     * search rows by name
     */
    public ArrayList<RecoderDownInfo> searchDataForName(String name) {
        return ExecSQLForMemberInfo("SELECT * FROM table_2017 WHERE name = ?", name);
    }

    /**
     * search rows by uid
     */
    public ArrayList<RecoderDownInfo> searchDataForUid(String uid) {
        return ExecSQLForMemberInfo("SELECT * FROM table_2017 WHERE uid = ?", uid);
    }

    public ArrayList<RecoderDownInfo> searchDataForUidAndName(String uid, String name) {
        ArrayList<RecoderDownInfo> persons = new ArrayList<RecoderDownInfo>();
        String[] whereArgs = new String[]{uid, name};
        // Uses the same row-to-object mapping as ExecSQLForMemberInfo, with both uid and name
        // bound as query arguments.
        Cursor cursor = db.rawQuery("SELECT * FROM table_2017 WHERE uid=? and name = ?", whereArgs);
        while (cursor.moveToNext()) {
            RecoderDownInfo p = new RecoderDownInfo();
            p.id = cursor.getInt(cursor.getColumnIndex("id"));
            p.uid = cursor.getString(cursor.getColumnIndex("uid"));
            p.name = cursor.getString(cursor.getColumnIndex("name"));
            p.year = cursor.getString(cursor.getColumnIndex("year"));
            p.month = cursor.getString(cursor.getColumnIndex("month"));
            p.day = cursor.getString(cursor.getColumnIndex("day"));
            p.time = cursor.getString(cursor.getColumnIndex("time"));
            // size and schedule are read as int, and every other field except id is read as text.
            p.size = cursor.getInt(cursor.getColumnIndex("size"));
            p.format = cursor.getString(cursor.getColumnIndex("format"));
            p.type = cursor.getString(cursor.getColumnIndex("type"));
            p.status = cursor.getString(cursor.getColumnIndex("status"));
            p.schedule = cursor.getInt(cursor.getColumnIndex("schedule"));
            persons.add(p);
        }
        cursor.close();
        return persons;
    }

    /**
     * search all data of table
     */
    public ArrayList<RecoderDownInfo> searchAllData() {
        return ExecSQLForMemberInfo("SELECT * FROM table_2017");
    }

    /**
     * search rows by sql command
     */
    private ArrayList<RecoderDownInfo> ExecSQLForMemberInfo(String qrySql, String... args) {
        ArrayList<RecoderDownInfo> persons = new ArrayList<RecoderDownInfo>();
        Cursor cursor = ExecSQLForCursor(qrySql, args);
        // moveToNext starts before the first row, so an empty result gives an empty list, not
        // null.
        while (cursor.moveToNext()) {
            RecoderDownInfo p = new RecoderDownInfo();
            p.id = cursor.getInt(cursor.getColumnIndex("id"));
            p.uid = cursor.getString(cursor.getColumnIndex("uid"));
            p.name = cursor.getString(cursor.getColumnIndex("name"));
            p.year = cursor.getString(cursor.getColumnIndex("year"));
            p.month = cursor.getString(cursor.getColumnIndex("month"));
            p.day = cursor.getString(cursor.getColumnIndex("day"));
            p.time = cursor.getString(cursor.getColumnIndex("time"));
            p.size = cursor.getInt(cursor.getColumnIndex("size"));
            p.format = cursor.getString(cursor.getColumnIndex("format"));
            p.type = cursor.getString(cursor.getColumnIndex("type"));
            p.status = cursor.getString(cursor.getColumnIndex("status"));
            p.schedule = cursor.getInt(cursor.getColumnIndex("schedule"));
            persons.add(p);
        }
        cursor.close();
        return persons;
    }

    /**
     * execute sql command
     */
    private void ExecSQL(String sql, Object... bindArgs) {
        // Errors are printed and swallowed, so callers get no signal that the statement failed.
        try {
            db.execSQL(sql, bindArgs);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * execute a query sql
     */
    private Cursor ExecSQLForCursor(String sql, String... args) {
        Cursor cursor = null;
        // The caller owns the returned cursor and must close it, as ExecSQLForMemberInfo does.
        cursor = db.rawQuery(sql, args);
        return cursor;
    }

}
