/*
 * Records device timers in time.db. Each timer row holds a device mac, start hour and minute, end
 * hour and minute, and a day, all kept as strings. insertData adds a row without any duplicate
 * check. delete removes every row whose six values all equal the bean's, so identical timers
 * disappear together. getAll reads the whole table, keeps rows for one mac, and copies each row's
 * _id onto its bean.
 */
package com.example.syretro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import vstc.CSAIR.bean.PulgTimeBean;

/**
 * 定时记录
 * @类名 TimeDao
 * @功能 实现定时记录相关增删查
 * @主要方法 插入、删除、查询
 */
public class TimeDao 
{
	private static final String TAG = "TimeDao";
	private Context mContext;
	
	private TimingDaoOpenTool openTool;
	
	public TimeDao(Context mContext) {
		openTool = new TimingDaoOpenTool(mContext);
	}
	
	/**
	 * 设置一个定时
	 * @param bean
	 */
	public void insertData(PulgTimeBean bean) {
		// Nothing prevents inserting an identical timer twice.
		SQLiteDatabase db = openTool.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TimingDaoOpenTool.MAC, bean.mac);
		values.put(TimingDaoOpenTool.STARTHOUR, bean.startHour);
		values.put(TimingDaoOpenTool.STARTMIN, bean.startmin);
		values.put(TimingDaoOpenTool.ENDHOUR, bean.endHour);
		values.put(TimingDaoOpenTool.ENDMIN, bean.endMin);
		values.put(TimingDaoOpenTool.DAY, bean.day);
		db.insert(TimingDaoOpenTool.TABLE_NAME, null, values);
		db.close();
	}

	/**
	 *删除一个定时 
	 * @param bean
	 * @return void
	 */
	public void delete(PulgTimeBean bean) {
		SQLiteDatabase db = openTool.getWritableDatabase();
		// The bean's id is not part of the match; rows are chosen by all six value columns, bound
		// in the order of the placeholders.
		db.execSQL("delete from "+TimingDaoOpenTool.TABLE_NAME +" where mac=? and starthour = ? and startmin = ? and endhour = ? and endmin = ? and day = ?", 
				new String[]{
				bean.mac,
				bean.startHour,
				bean.startmin,
				bean.endHour,
				bean.endMin,
				bean.day
				});
		db.close();
	}

	/**
	 * 查询指定设备的所有定时时间
	 * @param mac
	 * @return
	 */
	public ArrayList<PulgTimeBean> getAll(String mac) {
		SQLiteDatabase db = openTool.getWritableDatabase();
		ArrayList<PulgTimeBean> mList = new ArrayList<PulgTimeBean>();
		// Every row is read and the mac filter is applied below in Java rather than in a where
		// clause.
		Cursor cursor = db.query(TimingDaoOpenTool.TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String ac = cursor.getString(cursor.getColumnIndex("mac"));
			// Only an exact, case-sensitive mac match is kept.
			if(!ac.equals(mac))
				continue ;
			String startHour = cursor.getString(cursor.getColumnIndex("starthour"));
			String startMin = cursor.getString(cursor.getColumnIndex("startmin"));
			String endHour = cursor.getString(cursor.getColumnIndex("endhour"));
			String endMin = cursor.getString(cursor.getColumnIndex("endmin"));
			String day = cursor.getString(cursor.getColumnIndex("day"));
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			
			PulgTimeBean bean = new PulgTimeBean(mac, startHour, startMin, endHour, endMin, day);
			// The _id is read as text and attached so callers can tell apart timers with equal
			// values.
			bean.id = id;
			mList.add(bean);
		}
		if(cursor != null)
		{
			cursor.close();
		}
		return mList;
	
	}
}
