/*
 * Stores, removes and lists the timer entries of devices in the timesmart table created by
 * SmartTimingDaoDb. Each call opens the database through that helper. insertData copies all six
 * fields of a SmartPulgTimeBean into a new row, and delete removes rows matching all six. getAll
 * reads the whole table and keeps the rows whose mac equals the one asked for.
 */
package vstc.device.smart.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import vstc.device.smart.bean.SmartPulgTimeBean;

public class SmartTimeDaoTool {
	private SmartTimingDaoDb openTool;
	public SmartTimeDaoTool(Context context) {
		openTool=new SmartTimingDaoDb(context);
	}
	private static final String TAG = "TimeDao";
	private Context mContext;
	/**
	 * 插入定时数据
	 * @param smartPulgTimeBean 定时信息
	 */
	public void insertData(SmartPulgTimeBean smartPulgTimeBean) {
		// The database is opened per call and closed after the insert, so no connection is held
		// between calls.
		SQLiteDatabase db = openTool.getWritableDatabase();
		// 创建ContentValues对象
		ContentValues values = new ContentValues();
		// 向该对象中插入键值对，其中键是列名，值是希望插入到这一列的值，值必须和数据库当中的数据类型一致
		values.put(SmartTimingDaoDb.MAC, smartPulgTimeBean.mac);
		values.put(SmartTimingDaoDb.STARTHOUR, smartPulgTimeBean.startHour);
		values.put(SmartTimingDaoDb.STARTMIN, smartPulgTimeBean.startmin);
		values.put(SmartTimingDaoDb.ENDHOUR, smartPulgTimeBean.endHour);
		values.put(SmartTimingDaoDb.ENDMIN, smartPulgTimeBean.endMin);
		values.put(SmartTimingDaoDb.DAY, smartPulgTimeBean.day);
		// 调用insert方法，就可以将数据插入到数据库当中
		// 函数的第一个参数 String：表名
		// 函数的第二个参数 String：非主键列是null值的话，自动插入NULL，不设置的话SQLite无法插入
		// 函数的第三个参数 ContentValues：ContentValues对象
		db.insert(SmartTimingDaoDb.TABLE_NAME, null, values);
		db.close(); // 关闭数据库对象
	}

	/**
	 * 删除
	 * @param smartPulgTimeBean 定时信息
	 */
	public void delete(SmartPulgTimeBean smartPulgTimeBean){
		SQLiteDatabase db = openTool.getWritableDatabase();
		// Rows are matched on all six values and not by id. If the same schedule for the same mac
		// was inserted twice, for example 08:00–09:00 on the same day, one call removes both rows.
		String sql = "delete from "+ SmartTimingDaoDb.TABLE_NAME +" where "+
				SmartTimingDaoDb.MAC +
				"=? and "+SmartTimingDaoDb.STARTHOUR+" = ? and "+SmartTimingDaoDb.STARTMIN+
				" = ? and "+SmartTimingDaoDb.ENDHOUR+" = ? and "+SmartTimingDaoDb.ENDMIN+" = ? and "+SmartTimingDaoDb.DAY+" = ?";
		// The values are bound as parameters in the same order as the six placeholders; reordering
		// either side would compare the wrong columns.
		Object bindArgs[] = new Object[] { smartPulgTimeBean.mac,
				smartPulgTimeBean.startHour,smartPulgTimeBean.startmin,smartPulgTimeBean.endHour,
				smartPulgTimeBean.endMin,smartPulgTimeBean.day };
		db.execSQL(sql, bindArgs);// 用执行原始sql语句的方式 执行删除
		db.close();
	}

	/**
	 * 获取指定设备的所有定时数据
	 * @return 所有约定数据
	 */
	public ArrayList<SmartPulgTimeBean> getAll(String mac) {
		SQLiteDatabase db = openTool.getWritableDatabase();
		ArrayList<SmartPulgTimeBean> timeData = new ArrayList<SmartPulgTimeBean>();
		String[] columns = null; // null代表查询所有的列
		String selection = null; // 查询条件，用户自己指定，null-不指定
		String[] selectionArgs = null; // 查询条件赋值，用户自己指定，null-不指定
		// All rows of every device are fetched; filtering by mac happens in the loop below.
		Cursor cursor = db.query(SmartTimingDaoDb.TABLE_NAME,columns,selection,selectionArgs,null,
				null,null);
		while (cursor.moveToNext()) {
			// Rows for other devices are skipped, so an unknown mac yields an empty list.
			if(!cursor.getString(cursor.getColumnIndex(SmartTimingDaoDb.MAC)).equals(mac)){
				continue;
			}
			String starthour = cursor.getString(cursor.getColumnIndex(SmartTimingDaoDb.STARTHOUR));
			String startmin = cursor.getString(cursor.getColumnIndex(SmartTimingDaoDb.STARTMIN));
			String endhour = cursor.getString(cursor.getColumnIndex(SmartTimingDaoDb.ENDHOUR));
			String endmin = cursor.getString(cursor.getColumnIndex(SmartTimingDaoDb.ENDMIN));
			String day = cursor.getString(cursor.getColumnIndex(SmartTimingDaoDb.DAY));
			// _id is read as a string from the integer key column and stored in the bean's id
			// field.
			String id = cursor.getString(cursor.getColumnIndex(SmartTimingDaoDb._ID));

			//直接new 一个 Timebean
			SmartPulgTimeBean smartPulgTimeBean1 = new SmartPulgTimeBean(mac,starthour,startmin,endhour,endmin,day);
			smartPulgTimeBean1.id = id;//将id给bean
			timeData.add(smartPulgTimeBean1);
		}
		if(cursor != null){
			cursor.close();
		}
		return timeData;
	}
}
