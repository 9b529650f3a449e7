/*
 * Keeps push messages in a single SQLite table of (time, content) rows in push.db, using the time
 * string as the duplicate key. inset stores a message only when its time is new. Whether or not it
 * stores it, inset then posts a notification on the main thread through MessageReceiver, using the
 * event, alert and time read from the content. insetNotify posts directly, without storing
 * anything.
 */
package vstc.CSAIR.push.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

/**
 * 数据库
 * */
public class PushDbHelper extends SQLiteOpenHelper {
	public JSONObject jsonObject;
	private final String TABLE_NAME="MSGTABLE";//表名
	private final String MSG_ID="_id";//自增ID
	private final String MSG_ORDER="time";//报警时间ID
	private final String MSG_CONTENT="content";//报警内容ID
	private final int DATABASE_VERSION=1;//版本号
	/**
	 * Queries return only time and content, in that column order; _id is used just for sorting.
	 */
	private String[] selection={MSG_ORDER,MSG_CONTENT};
	private Context context;
	public PushDbHelper(Context context){
		// Passes version 1 directly; onUpgrade runs only when this number is raised.
		super(context, "push.db", null, 1);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both columns are NOT NULL, so inserting a null time or content fails and insert returns
		// -1.
		String CREATE_TITLES_TABLE = "create table " + TABLE_NAME + " (" +
				MSG_ID + " integer primary key autoincrement, " +       //_id	遍历表的索引
				MSG_ORDER + " text not null, " +    //time				key 创建时间
				MSG_CONTENT + " text not null);";    //content			信息
		db.execSQL(CREATE_TITLES_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS titles");
		onCreate(db);
	}
	
	
	/**
	 * Returns an open cursor sorted newest first. The caller owns it and must close it.
	 */
	public Cursor check(String time){
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor mCursor = db.query(TABLE_NAME, selection,  MSG_ORDER+" =?", new String[]{time}, null, null, MSG_ID+" DESC");
		return mCursor;
	}
	
	/**
	 * True when at least one row has exactly this time string. A null cursor or zero rows gives
	 * false.
	 */
	public boolean isExit(String time){
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor mCursor = db.query(TABLE_NAME, selection,  MSG_ORDER+" =?", new String[]{time}, null, null, MSG_ID+" DESC");
		boolean isExit=true;
		if(mCursor==null||mCursor.getCount()<=0){
			isExit=false;
		}
		LogTools.print("数据是否存在:"+isExit);
		return isExit;
	}
	
	/**
	 * Returns the new row id, or -1 when skipped. Example: two pushes both carrying time T store
	 * one row; the second call returns -1 but still shows a notification.
	 */
	public long inset(String time,String content,int pushType,int pushStatus,String titleName){
		long insert=-1;
		if(!isExit(time)){//如果不存在
			SQLiteDatabase db=this.getReadableDatabase();
			ContentValues values=new ContentValues();
			values.put(MSG_ORDER, time);
			values.put(MSG_CONTENT, content);
			insert = db.insert(TABLE_NAME, null , values);
			db.close();
		}
		
		LogTools.debug("push ai PushDbHelper 1", "content="+content);

		// Runs whether or not the row was inserted.
		showPush(content,pushType,pushStatus,titleName);
		
		return insert;
	}


	public void insetNotify(final String event,final String content,final int pushType,final int pushStatus,
			String titleName){
		// Posting to the main looper lets callers run on background threads; the notification is
		// built later on the UI thread.
		Handler mHandler = new Handler(Looper.getMainLooper()); 
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The raw event is passed where showPush passes the parsed event, with "0"
				// standing in for both alert and time.
				MessageReceiver.getXGPushNotification(context, content, pushType, pushStatus, event, "0", "0");
			}
		});
	}
	
	private void showPush(final String str,final int pushType,final int pushStatus,
			final String titleName){
		
		LogTools.debug("push ai PushDbHelper showPush 1", "content="+str);
		Handler mHandler = new Handler(Looper.getMainLooper()); 
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// When any of event, alert or time comes back null, no notification is shown,
				// though the row may already be stored.
				String[] msgArr=getMsgArr(str,pushType,titleName);
				if (msgArr == null) {
					return;
				}
				MessageReceiver.getXGPushNotification(context, str, pushType, pushStatus, msgArr[0], msgArr[1], msgArr[2]);					
			}
		});
		
	}
	
	private String[] getMsgArr(String content,int pushType,String titleName){
		String event=JSONUtils.getString(content, "event");
		String alert=JSONUtils.getString(content, "alert");
		String time=JSONUtils.getString(content, "time");
		
		if (event!=null&&alert!=null&&time!=null) {
			return new String[]{event,alert,time};
		}else {
			return null;
		}
	}
	
	 
	/**
	 * Deletes every row but keeps the table. With AUTOINCREMENT, new _id values continue past the
	 * old highest one.
	 */
	public void clearData(){
		SQLiteDatabase db=this.getReadableDatabase();
		db.execSQL("delete from "+TABLE_NAME);
	}
	public SQLiteDatabase getDb(){
		return this.getReadableDatabase();
	}
	
}
