/*
 * Defines time.db at version 1 as one "time" table with an autoincrement _id and columns for start
 * hour and minute, end hour and minute, day and device mac. onCreate runs only when the file is
 * first created, and onUpgrade does nothing.
 */
package com.example.syretro.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 定时记录数据库操作工具
 * @类名 TimingDaoOpenTool
 * @功能 操作数据库
 */
public class TimingDaoOpenTool extends SQLiteOpenHelper {
	/**
	 * TimeDao's getAll reads these columns by literal names such as "mac" and "starthour", so
	 * renaming a constant alone would break its lookups.
	 */
	public static final String TABLE_NAME = "time";		//表名
	public static final String _ID = "_id";									//对应列名
	public static final String STARTHOUR = "starthour";									//对应列
	public static final String STARTMIN = "startmin";									//对应列
	public static final String ENDHOUR = "endhour";									//对应列
	public static final String ENDMIN = "endmin";
	public static final String DAY = "day";
	public static final String MAC = "mac";
	public TimingDaoOpenTool(Context context) {
		super(context, "time.db", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_NAME + " (" +
				_ID + " integer primary key autoincrement," +
				STARTHOUR + "  varchar(20) ," +
				STARTMIN + "  varchar(20)," +
				ENDHOUR + "  varchar(20)," +
				ENDMIN + "  Ivarchar(20)," +
				DAY + " varchar(20)," +
				MAC + " varchar(40)" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {}
}
