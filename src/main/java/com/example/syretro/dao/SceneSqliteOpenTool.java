/*
 * Defines scene.db at version 1 as a "scene" table with an autoincrement _id, the scene name, a
 * number giving the step's position, and device and execution details for each step. SceneDao
 * updates rows by scenename plus number. onCreate runs only when the file is first created and
 * onUpgrade is empty, so column changes here take effect only on fresh databases.
 */
package com.example.syretro.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SceneSqliteOpenTool extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "scene";		//表名
	public static final String _ID = "_id";								//对应列名
	public static final String SCENENAME = "scenename";									//对应列
	/**
	 * A step's position within its scene, counting from 0; SceneDao renumbers it when a step is
	 * removed.
	 */
	public static final String NUMBER = "number";	
	public static final String DEVTYPE = "devtype";
	public static final String EXETYPE = "exetype";
	public static final String REMARKS = "remarks";
	public static final String OTHER = "other";
	public static final String TIME = "time";
	public static final String MAC = "mac";
	public static final String DEVNAME = "devname";
	public SceneSqliteOpenTool(Context context) {
		super(context, "scene.db", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce the varchar lengths, so longer text still stores in full.
		db.execSQL("create table " + TABLE_NAME + " (" +
				_ID + " integer primary key autoincrement," +
				SCENENAME + " varchar(20)," +
				NUMBER + " Integer(4)," +
				DEVTYPE + " varchar(20)," +
				EXETYPE + " varchar(20)," +
				TIME + " Integer(4)," +
				OTHER + " varchar(20)," +
				REMARKS + " varchar(20)," +
				MAC + " varchar(20)," +
				DEVNAME + " varchar(20)" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {}
}
