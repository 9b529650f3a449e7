/*
 * Defines scenename.db at version 1 as one "scenename" table with an autoincrement _id and text
 * columns for scene name, creation time, device, picture address and user name. onCreate runs only
 * when the database file is first created, and onUpgrade does nothing, so schema edits here reach
 * only new installs unless the version changes.
 */
package com.example.syretro.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SceneNameSqliteOpenTool extends SQLiteOpenHelper {
	/**
	 * TABLE_NAME and SCENENAME share the value "scenename". SceneNameDao's raw queries spell the
	 * table name literally, so changing this constant alone would split them.
	 */
	public static final String TABLE_NAME = "scenename";		//表名
	public static final String _ID = "_id";									//对应列名
	public static final String SCENENAME = "scenename";									//对应列
	public static final String CREATETIME = "createtime";
	public static final String DEV = "dev";
	public static final String PICADDRESS = "picaddress";
	public static final String USERNAME = "username";
	public SceneNameSqliteOpenTool(Context context) {
		super(context, "scenename.db", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_NAME + " (" +
				_ID + " integer primary key autoincrement," +
				SCENENAME + " varchar(20)," +
				CREATETIME + " varchar(20)," +
				DEV + " varchar(20)," +
				PICADDRESS + " varchar(200)," +
				USERNAME + " varchar(40)" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {}
}
