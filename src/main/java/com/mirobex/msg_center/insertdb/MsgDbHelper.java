/*
 * Stores message-center log entries in SQLite, one database file per user id and one table,
 * MSGDETAILS. msg_save inserts a batch of MsgInfo in a transaction. It then merges the staged
 * DateRecordIns records into preferences and reloads the whole table on a MsgThreadUtils thread.
 * That reload is published to WholeDataListIns along with a broadcast saying whether any rows
 * exist. msg_select reads rows whose date starts with a prefix, narrowed by MsgDzFilter conditions
 * when a uid or dz filter is active. formData maps cursor columns to MsgInfo by position.
 */
package com.mirobex.msg_center.insertdb;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.UidDzSize;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgDbHelper extends SQLiteOpenHelper {

    private String TABLE_NAME = "MSGDETAILS";
    private String MSG_ID = "id";
    private String MSG_UID = "uid";
    private String MSG_DATE = "date";
    private String MSG_TYPE = "type";
    private String MSG_CNUM = "cnum";
    private String MSG_DZ = "dz";
    private String MSG_NEW_DZ = "newdz";
    private String MSG_FILEID = "fileid";
    private String MSG_TFCARD = "tfcard";

    private Context context;
    /**
     * Shared by all instances and used only for timing logs; calls running at once overwrite each
     * other's start time.
     */
    private static long startTime;
    /**
     * formData reads columns 0 to 7 in exactly this order, so changing the order changes which
     * MsgInfo field gets which value.
     */
    private String[] selection = new String[]{MSG_UID, MSG_DATE, MSG_TYPE,MSG_CNUM, MSG_DZ, MSG_NEW_DZ,MSG_FILEID,MSG_TFCARD};

    public MsgDbHelper(Context context) {
        // The file name comes from the user id current at construction, so a helper built before a
        // user switch keeps using the earlier user's database.
        super(context, UserInfo.getUserInfo().getUserid() + "_MsgDB.db", null, 1);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The only key is the autoincrement id; every other column is free text.
        String sql_create_table = "CREATE TABLE " + TABLE_NAME + " (" +
                MSG_ID + " INTEGER primary key autoincrement, " +
                MSG_UID + " text, " +
                MSG_DATE + " text, " +
                MSG_TYPE + " text, " +
                MSG_CNUM + " text, " +
                MSG_DZ + " text, " +
                MSG_NEW_DZ + " text," +
                MSG_FILEID + " text, " +
                MSG_TFCARD + " text);";

        db.execSQL(sql_create_table);

    }

    public void msg_check() {
        startTime = System.currentTimeMillis();
        SQLiteDatabase database = getReadableDatabase();
        Cursor query = database.query(TABLE_NAME, null, null, null, null, null, null);
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  数据长度是：" + query.getCount());
        formData(query);
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  查询条数据需要时间=" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * SQLiteStatement.bindString rejects null, so missing values are stored as "0" and later read
     * back as "0", not null.
     */
    private void bindString(SQLiteStatement compileStatement ,int index ,String content){
        if (content!=null) {
            compileStatement.bindString(index, content);
        }else {
            compileStatement.bindString(index, "0");
        }
    }

    /**
     * A doorbell message with a d009 id is stored as "d009***" plus that id, e.g. "x7" gives
     * "d009***x7"; otherwise the fileid is used, or "0" when absent.
     */
    private String getFileidString(MsgInfo msgInfo){
        String temp = "";
        // getType() must not be null here; msg_save only calls this after nullFilter has checked
        // that.
        if (msgInfo.getType().equals("doorbell") && msgInfo.getD009_id() != null) {
            temp = "d009***" + msgInfo.getD009_id();
        }else {
            if (msgInfo.getFileid() == null) {
                temp = "0";
            }else {
                temp = msgInfo.getFileid();
            }
        }
        return temp;
    }

    /**
     * Four cases: a tfcard value (not null and not "0") with a cover gives Constant.Db1Pic plus
     * the cover; that value without a cover gives the tfcard itself; no such value but a cover
     * gives ""; neither gives "0".
     */
    private String getTfcardString(MsgInfo msgInfo) {
        String temp = "";
      if ( msgInfo.getTfcard() != null && !msgInfo.getTfcard().equals("0")) {
          if (msgInfo.getCover()!=null) {
              temp = Constant.Db1Pic+msgInfo.getCover();
          }else {
              temp = msgInfo.getTfcard();
          }
      }else {
          if (msgInfo.getCover()!=null) {
              temp="";
          }else {
              temp="0";
          }
      }
      return temp;
    }

    public void msg_save(List<MsgInfo> letters) {
        startTime = System.currentTimeMillis();
        // getReadableDatabase normally returns the same writable database, so the inserts go
        // through it.
        SQLiteDatabase db = getReadableDatabase();
        SQLiteStatement sql = db.compileStatement(
                "INSERT OR IGNORE INTO " + TABLE_NAME +
                "(" + MSG_UID + "," + MSG_DATE + "," + MSG_TYPE + "," + MSG_CNUM + "," + MSG_DZ + "," + MSG_NEW_DZ + "," + MSG_FILEID  +"," + MSG_TFCARD +  ")" +
                        " values(?,?,?,?,?,?,?,?)");
        // One transaction for the whole batch, so the rows commit together instead of one commit
        // per row.
        db.beginTransaction();
        for (MsgInfo infoAll : letters) {
            // Entries lacking uid, date, type or dz are skipped; the other fields may be null and
            // are then stored as "0".
            if (nullFilter(infoAll)) {//排除空数据
                bindString(sql,1,infoAll.getUid());
                bindString(sql,2,infoAll.getDate());
                bindString(sql,3,infoAll.getType());
                bindString(sql,4,infoAll.getCnum());
                bindString(sql,5,infoAll.getDz());
                // newdz is derived from type and dz by MsgDzFilter at insert time, so changing
                // that mapping affects only rows saved afterwards.
                bindString(sql,6,MsgDzFilter.getNewDz(infoAll.getType(),infoAll.getDz()));
                bindString(sql,7,getFileidString(infoAll));
                bindString(sql,8,getTfcardString(infoAll));
                sql.executeInsert();
            }


        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // Closing here shuts the helper's shared connection; msg_selectAll below opens it again
        // through getReadableDatabase.
        db.close();
        // The logged count is the batch size, including any entries that nullFilter skipped.
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  插入" + letters.size() + "条数据需要时间=" + (System.currentTimeMillis() - startTime));
        // Writes the records staged in DateRecordIns under the current user, after the rows are
        // committed.
        DateRecordIns.l().saveAllRecord(context ,UserInfo.getUserInfo().getUserid());
        msg_selectAll();
    }

    public boolean nullFilter(MsgInfo infoAll) {
        if (infoAll != null) {
            if (infoAll.getUid() != null && infoAll.getDate() != null && infoAll.getType() != null && infoAll.getDz() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * date is matched as a prefix, so "abc" matches every stored date starting with "abc"; the
     * result is sorted by date descending.
     */
    public List<MsgInfo> msg_select(String date) {
        startTime = System.currentTimeMillis();
        SQLiteDatabase database = getReadableDatabase();
        UidDzSize uidBean = MsgDzFilter.getChooseUidBean(context);
        UidDzSize dzBean = MsgDzFilter.getChooseDzBeean(context);
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  uidBean="+uidBean.toString());
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  dzBean="+dzBean.toString());
        Cursor query;
        // When every uid and every dz choice is selected, nothing needs filtering, and only the
        // date prefix is applied.
        if (uidBean.getChooseSize() == uidBean.getActionSize() &&
                dzBean.getActionSize() == dzBean.getChooseSize()) {//2 默认查询全部数据
                query = database.query(TABLE_NAME, selection,
                        MSG_DATE + " like?", new String[]{date+"%"}
                        , null, null, MSG_DATE + " DESC");
        }else {
            MsgSelectCondition condition = MsgDzFilter.getCondition(context,date);
            MsgLog.print(UserInfo.getUserInfo().getUserid() + "fliterString:" + condition.toString());
            if (condition.getArray() != null && condition.getArray().length > 0) {
                MsgLog.print(UserInfo.getUserInfo().getUserid() +" TABLE_NAME:" + selection.toString());
                String[] conditionArgs = condition.getArray();
                String[] selectionArgs = new String[conditionArgs.length];
                for (int i = 0; i < selectionArgs.length; i++) {
                    selectionArgs[i] = conditionArgs[i];
                }
                MsgLog.print(UserInfo.getUserInfo().getUserid() +" condition.getCondition():" + condition.getCondition());
                for (int i = 0; i < selectionArgs.length; i++) {
                    MsgLog.print(UserInfo.getUserInfo().getUserid() +" condition.getCondition():" + selectionArgs[i]);
                }
                query = database.query(TABLE_NAME, selection,
                        condition.getCondition(), selectionArgs
                        , null, null, MSG_DATE + " DESC");
            } else {
                // When the filter yields no arguments there is no query, and formData then returns
                // null, so callers of msg_select must handle null.
                query = null;
            }
        }
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  查询条数据需要时间=" + (System.currentTimeMillis() - startTime));
        return formData(query);
    }

    /**
     * The database is opened on the caller's thread, but the query, the list update and the
     * broadcast run later on the MsgThreadUtils runSingleThread worker.
     */
    public void msg_selectAll() {
        SQLiteDatabase db = getReadableDatabase();
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                startTime = System.currentTimeMillis();
                List<MsgInfo> list = formData(db.query(TABLE_NAME, selection,
                        null, null
                        , null, null, null));
                MsgLog.print(UserInfo.getUserInfo().getUserid() +"  list .size is =" + list.size());
                WholeDataListIns.l().setList(list);
                if (list.size()>0) {
                    // The "show" extra tells FILTRATE_RECIVER_ACTION receivers whether the table
                    // holds any row.
                    context.sendBroadcast(new Intent().setAction(Constant.FILTRATE_RECIVER_ACTION).putExtra("show",true));
                }else {
                    context.sendBroadcast(new Intent().setAction(Constant.FILTRATE_RECIVER_ACTION).putExtra("show",false));
                }
            }
        });
    }

    public void msg_delete(String date) {
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  删除日志列表 date=" + date );
        SQLiteDatabase database = getReadableDatabase();
        // LIKE with a trailing % removes all rows whose date starts with date.
        database.delete(TABLE_NAME, MSG_DATE + " like?", new String[]{date + "%"});
    }
    public void msg_deleteSingle(MsgInfo info) {
        SQLiteDatabase database = getReadableDatabase();
        // Removes only rows matching both the exact date and the uid of info.
        database.delete(TABLE_NAME, MSG_DATE + " =? and " + MSG_UID +" =?", new String[]{info.getDate(), info.getUid()});
    }

    public void msg_Filter() {
        SQLiteDatabase database = getReadableDatabase();
        // Removes rows whose dz and type are both "0", one of the cases MsgFliter.isFit rejects.
        database.delete(TABLE_NAME, MSG_DZ + " =? and "+MSG_TYPE +" =?", new String[]{"0","0"});
    }

    public void msg_deleteUid(String uid) {
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  删除日志列表 uid=" + uid );
        SQLiteDatabase database = getReadableDatabase();
        database.delete(TABLE_NAME, MSG_UID + " =?", new String[]{uid});
    }

    /**
     *
     * @param query 对数据库数据进行格式化
     */
    private static List<MsgInfo> formData(Cursor query) {
        // A null cursor from msg_select passes through as a null list instead of an empty one.
        if (query == null)
            return null;
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  数据长度是：" + query.getCount());
        List<MsgInfo> allList = new ArrayList<>();
        for (int i = 0; i < query.getCount(); i++) {
            query.moveToPosition(i);
            // The ninth constructor value is always "", since no column supplies it.
            allList.add(new MsgInfo(
                    query.getString(0),
                    query.getString(1),
                    query.getString(2),
                    query.getString(3),
                    query.getString(4),
                    query.getString(5),
                    query.getString(6),
                    query.getString(7),
                    ""
                    )
            );
        }
        // The cursor is closed here, so callers must not reuse it after formData.
        query.close();
        // Uses the static startTime set by whichever call set it last.
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  查询全部数据需要时间4=" + (System.currentTimeMillis() - startTime));
        return allList;
    }
    public void mark_deleteUid(String uid) {
        MsgLog.print(UserInfo.getUserInfo().getUserid() +"  删除日志列表 uid=" + uid );
        SQLiteDatabase database = getReadableDatabase();
        // Same deletion as msg_deleteUid: every row with this uid.
        database.delete(TABLE_NAME, MSG_UID + " =?", new String[]{uid});
    }
    public void drapAllData() {
        MsgLog.print("清除数据库=======================================");
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            // Deletes all rows but keeps the table; any failure is swallowed.
            readableDatabase.execSQL("delete from " + TABLE_NAME);
        }catch (Exception e) {
        }

        // The broadcast with type 100 is sent whether or not the delete succeeded.
        Intent intent = new Intent();
        intent.setAction(Constant.ADAPTER_RECIVER_ACTION);
        intent.putExtra("type", 100);
        context.sendBroadcast(intent);
    }
    /**
     * Returns a new helper on every call rather than a shared instance.
     */
    public static MsgDbHelper l(Context context) {
        return new MsgDbHelper(context);
    }
}
