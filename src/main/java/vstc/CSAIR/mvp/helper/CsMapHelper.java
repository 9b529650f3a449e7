/*
 * Keeps one SQLite database per stored "userid" preference and channel id, with a main table of
 * hourly entries and a second table of dates with a has-data flag. saveMapData writes a batch of
 * key/content pairs in one transaction, giving each row an id from CTimeHelper plus
 * CTimeHelper.GreemTime and a date text from that id. isHasData, getListByDate and
 * getHourListByDate read main-table rows whose date text starts with a given day and whose content
 * is not exactly "[]". loadMapData fetches rows by exact key. The date table is filled by
 * insetDate with flag 0, changed by out_update, and read by getDateList and getCloudDateList.
 */
package vstc.CSAIR.mvp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.bean.CloudDate;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;

import vstc2.net.okhttp.request_bean.KeyValue;

public class CsMapHelper extends SQLiteOpenHelper {
    private Context context;


    /**
     * Main table name; the constructor sets it to the channel id itself.
     */
    private String TABLE_NAME = "";

    private String CS_ID = "id";
    private String CS_HOUR = "date_hour";
    private String CS_CONTENT = "content";
    private String CS_DATE = "date";

    /**
     * Date table name; the constructor sets it to the channel id plus "Date".
     */
    private String TABLE_NAME2 = "";  //有数据的日期表

    private String N_DATE = "DATE";
    private String N_HAS_DATA = "HAS_DATA";
    private String N_ID = "id";

    /**
     * Column order fixes cursor indexes: 0 id, 1 hour key, 2 content, 3 date text; the
     * getString(n) calls below rely on it.
     */
    private String[] selection = {CS_ID, CS_HOUR, CS_CONTENT, CS_DATE};
    /**
     * Column order for date-table reads: 0 id, 1 date, 2 has-data flag.
     */
    private String[] selection2 = {N_ID, N_DATE, N_HAS_DATA};


    /**
     * 构造方法
     *
     * @param context   context上下文
     * @param channelId 通道id
     */
    public CsMapHelper(Context context, String channelId) {
        // The file name joins the saved user id, the channel id and "_CS_Map.db", so each user and
        // channel pair gets its own file; with user "abc" and channel "X1" it is
        // "abcX1_CS_Map.db". Version 1 means onCreate runs once per new file and onUpgrade is not
        // reached while the version stays 1.
        super(context, MySharedPreferenceUtil.getString(context, "userid", "") + channelId + "_CS_Map.db", null, 1);
        this.context = context;
        TABLE_NAME = channelId;
        TABLE_NAME2 = channelId + "Date";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because the id is the INTEGER PRIMARY KEY, an id bound in saveMapData becomes the rowid,
        // and a repeated id is a key conflict that the insert's OR IGNORE skips.
        String sql = "CREATE TABLE " + TABLE_NAME
                + " (" + CS_ID + " INTEGER primary key autoincrement, " +
                CS_HOUR + " text , " +
                CS_CONTENT + " text , " +
                CS_DATE + " text );";
        db.execSQL(sql);
        // HAS_DATA holds an integer flag, 0 for no data and 1 for data, as out_update's parameter
        // describes.
        String sql2 = "CREATE TABLE " + TABLE_NAME2
                + " (" + N_ID + " INTEGER primary key autoincrement, " +
                N_DATE + " TEXT, " +
                N_HAS_DATA + " INTEGER );";
        LogTools.print("TABLE_NAME2:" + TABLE_NAME2);
        db.execSQL(sql2);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /***
     * 插入
     * */
    public void insetDate(String date_long) {
        // DATE has no unique constraint, so calling this twice with the same date adds two rows,
        // and getDateList then returns that date twice.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(N_DATE, date_long);
        cv.put(N_HAS_DATA, 0);
        db.insert(TABLE_NAME2, null, cv);
        LogTools.print("--------:insertDate:" + date_long);
    }

    /***
     * 获取所有日期
     * */
    public ArrayList<String> getDateList() {
        long time = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();
        // Passing null columns returns every column in table order, so index 1 below is DATE.
        Cursor cursor = db.query(TABLE_NAME2, null, null, null, null, null, null);
        if (cursor == null) return null;
        // An empty table yields null, not an empty list, so callers must check for null.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            LogTools.print(cursor.getString(0) + "----" + cursor.getString(1) + "----" + cursor.getString(2));
            list.add(cursor.getString(1));
        }
        cursor.close();
        printCostTime("获取存储数据日期的列表 getDateList():", time);
        return list;
    }


    /**
     * 删除 根据选择条件删除 此处是日期
     *
     * @param date 清空数据库删除表中的某一个日期 “2017-12-19”（yyyy-MM-dd）
     */
    public void deleteFormDate(String date) {
        try {
            LogTools.print("删除日志列表 uid=" + TABLE_NAME + "-----date:" + date);
            CTimeHelper.getSqliteId(date);
            SQLiteDatabase db = getReadableDatabase();
            //删除存储日期的数据库的数据
            db.delete(TABLE_NAME2, N_DATE + " =?", new String[]{date});
            //删除当天的主表数据数据
            db.delete(TABLE_NAME, CS_DATE + " like?", new String[]{date + "%"});
        } catch (Exception e) {
            LogTools.print("deleteFormDate: date" + date + "------" + e.getMessage());
        }
    }

    /**
     * 有数据的日期更新函数
     *
     * @param date   日期
     * @param HasDta 是否有数据 0 false 1 true
     */
    protected void out_update(String date, int HasDta) {
        long time = System.currentTimeMillis();
        LogTools.print("OutDateDbHelper-out_update-date=" + date + "---hasData=" + HasDta);
        SQLiteDatabase db = getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(N_HAS_DATA, HasDta);
        cv.put(N_DATE, date);
        // Only rows already holding this exact date are changed; if none exists nothing is
        // inserted, so insetDate must run first for the flag to be stored.
        db.update(TABLE_NAME2, cv, N_DATE + " =?", new String[]{date});
        printCostTime("更新日期记录:out_update:", time);
    }

    /**
     * 保存日志数据到数据库
     *
     * @param listKeyValue
     * @param callBack
     */
    public void saveMapData(List<KeyValue> listKeyValue, RxCallBack<Integer> callBack) {
        SQLiteDatabase dbRead = getWritableDatabase();
        long start = System.currentTimeMillis();
        try {
            // OR IGNORE makes a row whose computed id already exists keep its old hour key,
            // content and date rather than raise an error.
            SQLiteStatement statement = dbRead.compileStatement("insert OR IGNORE into " + TABLE_NAME + "(" + CS_ID + "," + CS_HOUR + "," + CS_CONTENT + "," + CS_DATE + ") values(?,?,?,?)");
            long todayMilis = CTimeHelper.GreemTime;
            dbRead.beginTransaction();
            for (KeyValue keyValue : listKeyValue) {
                // A null key or value is logged and skipped; the rest of the batch is still
                // written.
                if (keyValue.getKey() == null || keyValue.getValue() == null) {
                    LogTools.print("saveMapData:非法数据：" + keyValue.toString());
                    continue;
                }
                // The id is CTimeHelper.getSqliteId(key) plus GreemTime, read once before the
                // loop, so every row in this batch uses the same offset; if getSqliteId gives N
                // and GreemTime is G, the row id is N + G and column 4 holds long2string(N + G).
                long keylong = CTimeHelper.getSqliteId(keyValue.getKey()) + todayMilis;
                statement.bindLong(1, keylong);
                statement.bindString(2, keyValue.getKey());
                // The value is cast to String; any other type throws ClassCastException, which the
                // catch below turns into a rollback and onFailed.
                statement.bindString(3, (String) keyValue.getValue());
                statement.bindString(4, CTimeHelper.long2string(keylong));
                statement.executeInsert();
            }
            // Marking success before endTransaction commits the batch; endTransaction without it
            // would discard every insert.
            dbRead.setTransactionSuccessful();
            dbRead.endTransaction();
            dbRead.close();
            printCostTime("saveMapData 方法花费时间为:", start);
            // msg_check runs after close; getReadableDatabase on the helper opens the database
            // again.
            msg_check();
            callBack.onSuccess(0);

        } catch (Exception e) {
            LogTools.print("saveMapData exception:" + e.getMessage());
            // endTransaction here runs without setTransactionSuccessful, so the batch is rolled
            // back; the checks cover failures raised after the commit and close, when no
            // transaction is open.
            if (dbRead.isOpen() && dbRead.inTransaction()) {
                dbRead.endTransaction();
            }
            callBack.onFailed(404, "");
        }
    }

    /**
     * 判断这个日期是否有内容,可以直接调用这个函数判断这个日期是否有云录像内容
     *
     * @param date 字符串日期
     * @return
     */
    public boolean isHasData(String date) {
        boolean hasData = false;
        long time = System.currentTimeMillis();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            // A row counts as data only when its date text starts with the day and its content is
            // not exactly "[]".
            String selection = CS_DATE + " like? and " + CS_CONTENT + " !=?";
            String[] selectArgs = {date + "%", "[]"};
            cursor = database.query(TABLE_NAME, this.selection, selection, selectArgs, null, null,
                    CS_DATE + " DESC");
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    LogTools.print(date + ":日期对比：" + cursor.getString(1) + "--" + cursor.getString(3) + "--");
                    LogTools.print("内容：" + cursor.getString(2));
                }
                // One matching row is enough for true; a query exception also gives false.
                hasData = true;
            } else {
                hasData = false;
            }
        } catch (Exception e) {
            LogTools.print("checkColumnExists2..." + e.getMessage());
            hasData = false;
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        printCostTime("判断这个日期是否有云存储数据 isHasData", time);
        return hasData;
    }

    private ArrayList<String> stringArrayList;

    /**
     * 按照当前的要求获取哪一些时间是有数据
     *
     * @param date
     * @return
     */
    public ArrayList<String> getListByDate(String date) {
        // The field is replaced on each call, and the list returned is that same object until the
        // next call.
        stringArrayList = new ArrayList<>();
        long time = System.currentTimeMillis();
        SQLiteDatabase database = getReadableDatabase();
        String selection = CS_DATE + " like? and " + CS_CONTENT + " !=?";
        String[] selectArgs = {date + "%", "[]"};
        Cursor cursor = database.query(TABLE_NAME, this.selection, selection, selectArgs, null, null, CS_DATE + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            LogTools.print("数据长度是：" + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                LogTools.print("数据库数据：" + cursor.getInt(0) + "--" + cursor.getString(1) + "--" + cursor.getString(3) + "--");
                // Collects column 3, the date text, newest first by text order; with no match the
                // list is empty, never null.
                stringArrayList.add(cursor.getString(3));
            }
            cursor.close();
        }
        printCostTime("getListByDate:", time);
        return stringArrayList;
    }

    public void msg_check() {
        long time = System.currentTimeMillis();
        SQLiteDatabase dbRead = getReadableDatabase();
        Cursor cursor = dbRead.query(TABLE_NAME, null, null, null, null, null, null);
        LogTools.print("数据长度是：" + cursor.getCount());
        printCostTime("查询条数据需要时间msg_check=", time);
    }


    /***
     * 输出所有数据
     * */
    public void msg_check_N_DATE() {
        long time = System.currentTimeMillis();
        SQLiteDatabase dbRead = getReadableDatabase();
        Cursor cursor = dbRead.query(TABLE_NAME2, null, null, null, null, null, null);
        LogTools.print("数据长度是：" + cursor.getCount());
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            LogTools.print("数据库数据：" + cursor.getString(0) + "--" + cursor.getInt(1));
        }
        cursor.close();
        printCostTime("查询全部数据需要时间msg_check_N_DATE1=", time);
    }

    private static List<RecordAlarmTimeSegment> formData(Cursor cursor) {
        long l = System.currentTimeMillis();
        if (cursor == null) return null;
        LogTools.print("数据长度是：" + cursor.getCount());
        ArrayList<RecordAlarmTimeSegment> segments = new ArrayList<>();

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            LogTools.print("数据库数据：格林时间：" + cursor.getString(1) + "-----" + (!cursor.getString(2).equals("[]") ? "有数据" : "无数据") + "--时区时间：" + cursor.getString(3));
            LogTools.print("----------------------------------------------------------------------------------------------------------------------------");
        }
        cursor.close();
        printCostTime("查询全部数据需要时间2=", l);
        return segments;
    }

    public List<CloudDate> getCloudDateList() {
        long time = System.currentTimeMillis();
        SQLiteDatabase dbRead = getReadableDatabase();
        markList = new ArrayList<>();
        // Sorted by DATE as text, which is calendar order for zero-padded yyyy-MM-dd dates like
        // the one deleteFormDate documents.
        Cursor cursor = dbRead.query(TABLE_NAME2, selection2, null, null, null, null, N_DATE + " ASC");
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // A flag of 0 maps to false and any other value to true; the third CloudDate
                // argument is always false here.
                markList.add(new CloudDate(cursor.getString(1), cursor.getInt(2) == 0 ? false : true, false));
            }
        }
        printCostTime("获取日期记录列表getCloudDateList:", time);
        return markList;
    }

    /**
     * Shared by getCloudDateList and loadMapData, each of which replaces it on entry.
     */
    private ArrayList markList;

    /**
     * 根据用户选择获取该天的数据
     *
     * @param dateKeys
     * @return
     */
    public ArrayList<KeyValue> loadMapData(ArrayList<String> dateKeys) {
        long l = System.currentTimeMillis();
        SQLiteDatabase dbRead = getReadableDatabase();

        markList = new ArrayList<>();

        LogTools.print("");
        StringBuffer conditon = new StringBuffer();

        String keys[] = new String[dateKeys.size()];
        for (int i = 0; i < dateKeys.size(); i++) {
            // Builds one "date_hour =? or " per key; with keys a and b the text is "date_hour =?
            // or date_hour =? or ".
            conditon.append(CS_HOUR + " =? or ");
            keys[i] = dateKeys.get(i);
        }

        String str = conditon.toString();
        // An empty key list leaves an empty condition, so an empty list is returned without a
        // query.
        if (str.isEmpty()) {
            return new ArrayList<>();
        }
        LogTools.print("conditon:" + str.substring(0, str.length() - 3));
        // Cutting the last three characters drops the trailing "or ", leaving "date_hour =? or
        // date_hour =? " with one bound argument per placeholder.
        Cursor cursor = dbRead.query(TABLE_NAME, selection, str.substring(0, str.length() - 3), keys, null, null, CS_DATE + " DESC");
        LogTools.print("查询条数据需要时间=" + (System.currentTimeMillis() - l));
        return formJSONArray(cursor);
    }

    /**
     * 拼装json数组
     *
     * @param cursor
     * @return
     */
    private ArrayList<KeyValue> formJSONArray(Cursor cursor) {
        long l = System.currentTimeMillis();
        if (cursor == null) return null;
        LogTools.print("数据长度是：" + cursor.getCount());
        ArrayList<KeyValue> keyValues = new ArrayList<>();

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            LogTools.print("数据库数据：格林时间：" + cursor.getString(1) + "-----" + (!cursor.getString(2).equals("[]") ? "有数据" : "无数据") + "--时区时间：" + cursor.getString(3));
            LogTools.print("----------------------------------------------------------------------------------------------------------------------------");
            // Each row becomes a KeyValue of hour key and content, in descending date-text order;
            // the cursor is closed afterwards.
            keyValues.add(new KeyValue(cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        printCostTime("查询全部数据需要时间3=", l);
        return keyValues;
    }

    /**
     * 获取当前最新的一条数据
     * date 日期
     */

    public long getHourListByDate(String date) {
        long time = System.currentTimeMillis();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(TABLE_NAME, selection, CS_DATE + " like? and " + CS_CONTENT + " !=?",
                new String[]{date + "%", "[]"}, null, null, CS_DATE + " DESC");
        // 0 is returned when the day has no row with content other than "[]".
        if (cursor == null || cursor.getCount() == 0) {
            LogTools.print("getHourListByDate cursor.size()=" + (cursor == null ? 0 : cursor.getCount()));
            return 0L;
        }
        LogTools.print("getHourListByDate cursor.size()=" + cursor.getCount());
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            LogTools.print("数据库数据：" + CTimeHelper.long2string(cursor.getLong(0)) + "--" + cursor.getString(1) + "-----" + cursor.getString(2) + "--" + cursor.getString(3));
        }
        // Row 0 holds the greatest date text under the DESC order, so the result is that date
        // parsed by CTimeHelper.string2long plus 1000; if string2long gives T, the method returns
        // T + 1000.
        cursor.moveToPosition(0);
        LogTools.print("查询根据日期获取当天的数据列表 - getHourListByDate=" + (System.currentTimeMillis() - time));
        return CTimeHelper.string2long(cursor.getString(3)) + 1000;
    }

    /**
     * Logs the milliseconds elapsed since the start time taken from System.currentTimeMillis.
     */
    private static void printCostTime(String method, long time) {
        LogTools.print("消耗时间" + method + ":" + (System.currentTimeMillis() - time));
    }
}
