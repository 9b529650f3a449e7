/*
 * Stores message log records in an SQLite database named after the given name, and reads them back
 * as MsgInfo lists. msg_insert writes one row as given. msg_save writes many rows with one
 * compiled INSERT OR IGNORE statement inside a transaction, after checking required fields and
 * deriving the newdz, fileid and tfcard values. Reads build MsgInfo objects by column position
 * from a cursor, so a query's projection must follow the order of the selection array. Deletes
 * match by date prefix, by exact date and uid, or by uid, and clearing the table sends a
 * broadcast. The static startTime is shared across calls and threads for the elapsed-time logs.
 */
package com.mirobex.msg_center.insertdb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgLogDbHelper extends SQLiteOpenHelper {
    private Context context;

    public MsgLogDbHelper(Context context, String name) {
        // The file name is name + "_MsgDB.db", so each distinct name gets its own database file:
        // "abc" opens "abc_MsgDB.db". The schema version is 1.
        super(context, name + "_MsgDB.db", null, 1);
        this.context = context;
    }

    /**
     * These column names build every SQL string below. onCreate only runs when a database file is
     * first created, so renaming one here does not change existing files.
     */
    private String TABLE_NAME = "MSG_DB_LIST_NEW";
    private String MSG_ID = "id";
    private String MSG_UID = "uid";
    private String MSG_DATE = "date";
    private String MSG_TYPE = "type";
    private String MSG_CNUM = "cnum";
    private String MSG_DZ = "dz";
    private String MSG_NEW_DZ = "newdz";
    private String MSG_FILEID = "fileid";
    private String MSG_TFCARD = "tfcard";

    /**
     * Projection used by msg_selectAll. formData reads positions 0 to 7 into the MsgInfo
     * constructor in this order, uid first and tfcard last, so reordering this array reorders the
     * constructor arguments. The id column is left out.
     */
    private String[] selection = {
            MSG_UID,
            MSG_DATE,
            MSG_TYPE ,
            MSG_CNUM,
            MSG_DZ ,
            MSG_NEW_DZ,
            MSG_FILEID ,
            MSG_TFCARD};

    @Override
    public void onCreate(SQLiteDatabase db) {
        String index = MSG_ID;
        // The id column is an autoincrement integer key and every other column is text, including
        // date, so the date deletes below compare strings with = and LIKE.
        String sql = "CREATE TABLE "+ TABLE_NAME +" ("+index+" INTEGER primary key autoincrement, "+MSG_UID+" text, "+MSG_DATE+" text, "+MSG_TYPE+" text, "+MSG_CNUM+" text, "+MSG_DZ+" text, "+MSG_NEW_DZ+" text," +MSG_FILEID+" text, "+MSG_TFCARD+" text);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts one row with the values exactly as given: nulls stay SQL NULL, and no newdz, fileid
     * or tfcard derivation happens as in msg_save. Returns the new row id from
     * SQLiteDatabase.insert, or -1 on error.
     */
    public long msg_insert(String uid, String date, String type, String cnum, String dz, String newDz, String fileid, String tfcard) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(MSG_UID,uid);
        cv.put(MSG_DATE,date);
        cv.put(MSG_TYPE,type);
        cv.put(MSG_CNUM,cnum);
        cv.put(MSG_DZ,dz);
        cv.put(MSG_NEW_DZ,newDz);
        cv.put(MSG_FILEID,fileid);
        cv.put(MSG_TFCARD,tfcard);
        return db.insert(TABLE_NAME, null, cv);
    }

    /**
     * Loads every row only to log the row count and the time elapsed since startTime.
     */
    public void msg_check() {
        startTime = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
        MsgLog.print("数据长度是："+c.getCount());
        formData(c);
        MsgLog.print("查询条数据需要时间="+((System.currentTimeMillis()-startTime)));
    }



    /**
     * Static, so every instance and the background thread in msg_selectAll share it; overlapping
     * calls overwrite each other's start point, and a logged duration runs from the latest write.
     */
    private static long startTime;
    /**
     * Binds at a 1-based index and substitutes the string "0" for null, so a null cnum is stored
     * as "0" rather than SQL NULL.
     */
    private void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }else {
            stmt.bindString(index, "0");
        }
    }

    /**
     * Chooses the fileid column value. A "doorbell" message with a non-null getD009_id() gets
     * "d009***" + that id, so id 42 gives "d009***42"; otherwise it uses the message fileid, or
     * "0" when that is null. getType() must be non-null, which nullFilter ensures in msg_save.
     */
    private String getFileidString(MsgInfo msgInfo) {
        if (msgInfo.getType().equals("doorbell") && msgInfo.getD009_id() != null) {
            return "d009***"+msgInfo.getD009_id();
        }

        if (msgInfo.getFileid() == null) {
            return "0";
        }else {
            return msgInfo.getFileid();
        }

    }

    /**
     * With a tfcard that is neither null nor "0", a cover gives Constant.Db1Pic + cover, and no
     * cover gives the tfcard itself. Otherwise a cover gives "" and no cover gives "0". So tfcard
     * "5" with cover "a.jpg" gives Constant.Db1Pic + "a.jpg", and tfcard "0" with that cover gives
     * "". D1ImageLoader.display reads the "0" and "" values, paired with fileid, as having no
     * picture.
     */
    private String getTfcardString(MsgInfo msgInfo) {

        if (msgInfo.getTfcard() != null && !msgInfo.getTfcard().equals("0")) {
            if (msgInfo.getCover() != null) {//这是d1的情况，手机端下载 图片需要的字段
                return Constant.Db1Pic+msgInfo.getCover();
            }
            return msgInfo.getTfcard();
        }else {
            if (msgInfo.getCover() != null) {//这是d1的情况，手机端下载 图片需要的字段
                return "";
            }
            return "0";
        }

    }

    /**
     * Compiles the statement once and rebinds all eight parameters for each row; rows failing
     * nullFilter are skipped. After the commit it closes the database, calls
     * DateRecordIns.l().saveAllRecord with an empty string, and starts msg_selectAll to log what
     * was stored.
     */
    public  void msg_save(List<MsgInfo> msgList) {
        startTime = System.currentTimeMillis();

        SQLiteDatabase db = getReadableDatabase();
        String sql = "INSERT OR IGNORE INTO " + TABLE_NAME+ "("
                + MSG_UID + ","
                + MSG_DATE + ","
                + MSG_TYPE + ","
                + MSG_CNUM+ ","
                + MSG_DZ+ ","
                + MSG_NEW_DZ +","
                + MSG_FILEID + ","
                + MSG_TFCARD
                + ") values(?,?,?,?,?,?,?,?)";

        SQLiteStatement stmt = db.compileStatement(sql);
        // One transaction for the whole list, so the rows commit together when
        // setTransactionSuccessful is followed by endTransaction, instead of each executeInsert
        // committing on its own.
        db.beginTransaction();
        for (MsgInfo msgInfo : msgList) {
            if (nullFilter(msgInfo)) {
                bindString(stmt, 1, msgInfo.getUid());
                bindString(stmt, 2, msgInfo.getDate());
                bindString(stmt, 3, msgInfo.getType());
                bindString(stmt, 4, msgInfo.getCnum());
                bindString(stmt, 5, msgInfo.getDz());
                // newdz is derived by MsgDzFilter.getNewDz from type and dz. All values go through
                // bindString, so any null becomes "0".
                bindString(stmt, 6, MsgDzFilter.getNewDz(msgInfo.getType(), msgInfo.getDz()));
                bindString(stmt, 7, getFileidString(msgInfo));
                bindString(stmt, 8, getTfcardString(msgInfo));
                stmt.executeInsert();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // The close runs under the instance lock, the same lock the msg_selectAll thread holds
        // while it queries, so the close cannot land in the middle of that read.
        synchronized (this) {
            db.close();
        }
        MsgLog.print("插入"+msgList.size()+"条数据需要时间="+((System.currentTimeMillis()-startTime)));
        DateRecordIns.l().saveAllRecord(context,"");
        msg_selectAll();
    }


    public List<MsgInfo> msg_select(String dz) {
        startTime = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();

        MsgLog.print("");

        return formData(null);
    }

    /**
     * Opens the database on the calling thread, then runs the full query on a new thread under the
     * instance lock. It logs the list size and at most the first 10 rows, and returns nothing to
     * the caller.
     */
    public void msg_selectAll() {
        SQLiteDatabase db = getReadableDatabase();
        new Thread() {
            @Override
            public void run() {
                super.run();
                startTime = System.currentTimeMillis();
                List<MsgInfo> msgList;
                synchronized (MsgLogDbHelper.this) {
                    SQLiteDatabase readDb = getReadableDatabase();
                    Cursor c = readDb.query(TABLE_NAME, selection, null, null, null, null, null);
                    msgList = formData(c);
                }
                MsgLog.print("list .size is ="+msgList.size());
                // Both bounds cap the loop: 3 rows logs 3, and 50 rows logs 10.
                for (int i = 0; i < 10 && i < msgList.size(); i++) {
                    MsgLog.print(msgList.get(i).toString());
                }

            }
        }.start();


    }


    /**
     * Removes rows whose date text starts with date, via LIKE date + "%": a prefix "X" matches
     * "X", "X1" and "X:00". Any % or _ inside date also acts as a SQL wildcard. Exceptions are
     * swallowed.
     */
    public void msg_delete(String date) {
        MsgLog.print("删除日志列表 date="+date);
        try {
            SQLiteDatabase db = getReadableDatabase();
            int result = db.delete(TABLE_NAME, MSG_DATE + " like?", new String[]{date+"%"});
        } catch (Exception e) {

        }

    }

    /**
     * Deletes only rows whose date and uid both equal the message's values exactly. Failures are
     * logged, not thrown.
     */
    public void msg_deleteSingle(MsgInfo msgInfo) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            int result = db.delete(TABLE_NAME, MSG_DATE + " =?"+ " and "+MSG_UID+" =?", new String[]{msgInfo.getDate(),msgInfo.getUid()});
        } catch (Exception e) {
            MsgLog.print("msg_deleteSingle 异常："+e.getMessage());
        }

    }

    /**
     * Normalises date through MsgTimeUtils.getDateString and then matches it as a prefix, with uid
     * matched exactly. Logs how many rows were removed.
     */
    public void msg_deleteSingle(String uid, String date) {
        try {
            date = MsgTimeUtils.getDateString(date);
            SQLiteDatabase db = getReadableDatabase();
            int result = db.delete(TABLE_NAME, MSG_DATE + " like?"+ " and "+MSG_UID+" =?", new String[]{date+"%",uid});
            MsgLog.print("删除 uid:"+uid+"__date:"+date+"____sesult:"+result);
        } catch (Exception e) {
            MsgLog.print("msg_deleteSingle 异常："+e.getMessage());
        }

    }

    /**
     * Removes every row for uid. There is no try/catch here, unlike the other deletes, so
     * exceptions reach the caller.
     */
    public void msg_deleteUid(String uid) {
        MsgLog.print("删除日志列表 uid="+uid);
        SQLiteDatabase db = getReadableDatabase();
        int result = db.delete(TABLE_NAME, MSG_UID + " =?", new String[]{uid});
    }

    /**
     * Returns null for a null cursor. Otherwise it maps each row by position 0 to 7 into a MsgInfo
     * whose ninth argument is "", and logs the time since startTime.
     */
    private static List<MsgInfo>  formData(Cursor c) {
        if (c == null) {
            return null;
        }
        MsgLog.print("数据长度是："+c.getCount());
        List<MsgInfo> msgList = new ArrayList<>();
        // moveToPosition for each index walks the rows in query order; an empty cursor yields an
        // empty list.
        for(int i=0; i < c.getCount(); i++){
            c.moveToPosition(i);
            MsgInfo msgInfo = new MsgInfo(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7), "");
            msgList.add(msgInfo);
        }
        MsgLog.print("查询全部数据需要时间4="+(System.currentTimeMillis()-startTime));
        return msgList;
    }



    /**
     * Empties the table, then broadcasts ADAPTER_RECIVER_ACTION carrying extra "type" = 100.
     */
    public void drapAllData() {
        MsgLog.print("清除数据库=======================================");
        SQLiteDatabase db = getReadableDatabase();
        // Deletes all rows but keeps the table. With AUTOINCREMENT, SQLite keeps its sequence
        // record, so new ids continue after the last one used.
        db.execSQL("delete from "+TABLE_NAME);
        Intent intent = new Intent();
        intent.setAction(Constant.ADAPTER_RECIVER_ACTION);
        intent.putExtra("type",100);
        context.sendBroadcast(intent);
    }

    /**判断必填字段是否都不为空*/

    public boolean nullFilter(MsgInfo msgInfo) {
        // Only uid, date, type and dz are required. cnum, fileid and tfcard may be null because
        // bindString and the two helpers fill in "0" or derived values.
        if (msgInfo != null
                && msgInfo.getUid() != null
                && msgInfo.getDate() != null
                && msgInfo.getType() != null
                && msgInfo.getDz() != null
                ) {
            return true;
        }else {
            return false;
        }
    }

}
