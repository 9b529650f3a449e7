/*
 * Stores push message payloads keyed by a time value and shows a notification for each stored
 * message. inset writes a row, closes the database, then posts a task to the main thread; the task
 * pulls event, alert and time from the JSON payload and passes them to MessageReceiver. Payloads
 * missing any of those three fields are stored but show no notification. check and isExit query by
 * time, so callers can look for an existing message before inserting.
 */
package vstc.CSAIR.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import vstc.CSAIR.receiver.MessageReceiver;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

public class PushDbHelper extends SQLiteOpenHelper {
    public JSONObject jsonObject;
    private final String TABLE_NAME="MSGTABLE";
    private final String MSG_ID="_id";
    private final String MSG_ORDER="time";
    private final String MSG_CONTENT="content";
    private final int DATABASE_VERSION=1;
    /**
     * Columns returned by check and isExit; the id column is used only for ordering.
     */
    private String[] selection={MSG_ORDER,MSG_CONTENT};
    private Context context;
    public PushDbHelper(Context context) {
        super(context, "push.db", null, 1);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+TABLE_NAME+" " +
                "("+MSG_ID+" integer primary key autoincrement, "
                +MSG_ORDER+" text not null, "
                +MSG_CONTENT+" text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS titles");
        onCreate(db);
    }
    public Cursor check(String time){
        // Returns matches newest first by id; the caller owns the cursor and must close it.
        Cursor cursor = this.getReadableDatabase().query(TABLE_NAME, selection, MSG_ORDER + " =?",
                new String[]{time}, null,
                null, MSG_ID + " DESC");
        return cursor;
    }

    /**
     * True when any row has this time value; callers can use this to skip duplicates before inset.
     * The cursor is closed before returning.
     */
    public boolean isExit(String time){
        Cursor cursor;
        cursor = this.getReadableDatabase().query(TABLE_NAME, selection, MSG_ORDER + " =?",
                new String[]{time}, null,
                null, MSG_ID + " DESC");

        // A missing cursor or an empty result both give false.
        boolean exists = null != cursor && cursor.getCount() > 0;
        if (null != cursor) {
            cursor.close();
        }
        return exists;
    }
    public long inset(String key,String value){
        LogTools.e("PUSH","inset---order="+key);
        LogTools.e("PUSH","inset---content="+value);
        // This handle is closed right after the insert, before the posted notification task runs.
        SQLiteDatabase db=this.getReadableDatabase();
        ContentValues values=new ContentValues();
        values.put(MSG_ORDER,key);
        values.put(MSG_CONTENT,value);
        long result=db.insert(TABLE_NAME,null,values);
        db.close();
        showPush(value);
        return result;

    }
    private void showPush(final String value){
        // A Handler on the main looper makes the notification work run on the UI thread, whichever
        // thread called inset.
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String[] msgArr=getMsgArr(value);
                // An incomplete payload stops here, but the row inserted earlier stays in the
                // table.
                if (msgArr == null) {
                    return;
                }
                // Passes the raw payload, then event, alert and time in the order getMsgArr builds
                // them.
                MessageReceiver.getXGPushNotification(context,value,msgArr[0],msgArr[1],msgArr[2]);
            }
        });

    }

    private String[] getMsgArr(String value) {
        String event=JSONUtils.getString(value,"event");//报警类型
        String alert=JSONUtils.getString(value,"alert");//报警详细信息
        String time=JSONUtils.getString(value,"time");//时间
        // All three fields must be non-null; one missing field makes the whole result null.
        if(event!=null&&alert!=null&&time!=null){
            LogTools.e("PUSH","getMsgArr---event="+event);
            LogTools.e("PUSH","getMsgArr---alert="+alert);
            LogTools.e("PUSH","getMsgArr---time="+time);
            return new String[]{event,alert,time};
        }else {
            return null;
        }
    }

    public void clearData() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Deletes every row but keeps the table.
        sqLiteDatabase.execSQL("delete from " + TABLE_NAME);

    }
    public SQLiteDatabase getDb(){
        return this.getReadableDatabase();
    }
}
