/*
 * Keeps one row per scene in the "scenename" table of scenename.db, holding its creation time,
 * device, picture address and owning user name. insertData refuses a name that already exists, and
 * getScene, updataName, updataPic and delete all locate rows by scene name. getAll returns rows
 * for every user; SceneDao filters them by user and calls updataName when a scene is renamed.
 */
package com.example.syretro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.InetAddress;
import java.util.ArrayList;

import vstc.CSAIR.bean.SceneNameBean;
import vstc.CSAIR.utils.LogTools;

public class SceneNameDao {
	public String function="";
	public byte ver;
	public long mac;
	public InetAddress remoteip;
	public int remoteport ;
	public String devname ;
	public byte type;
	public int shownum;
	public int sqliteid;//数据库索引
	private String mCameraDeviceID = "";
	private String mCameraUserName = "";
	private String mCameraPassWord = "";
	/**
	 * Replaced by a new list on each queryDev or getAll call, so a list returned earlier is not
	 * altered by a later call.
	 */
	private ArrayList<SceneNameBean> mList;
	
	public int visable = 0;
	public int locateId = 0;
	public String locateNmae ;
	
	private static final String TAG = "SceneDao";
	private SceneNameSqliteOpenTool openTool;
	public SceneNameDao(Context mContext) {
		openTool = new SceneNameSqliteOpenTool(mContext);
	}
	
	/**
	 * 插入一条信息，场景名已存在时不插入
	 * @param bean
	 * @return
	 */
	public boolean insertData(SceneNameBean bean) {
		SQLiteDatabase db = openTool.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SceneNameSqliteOpenTool.CREATETIME, bean.createTime);
		values.put(SceneNameSqliteOpenTool.DEV, bean.dev);
		values.put(SceneNameSqliteOpenTool.SCENENAME, bean.sceneName);
		values.put(SceneNameSqliteOpenTool.PICADDRESS, bean.picAddress);
		values.put(SceneNameSqliteOpenTool.USERNAME, bean.username);
		
		// The existence check ignores the user name. If two users each create a scene called
		// "Home", the second insert returns false and writes nothing.
		Cursor cursor = db.rawQuery("select * from scenename where scenename=?", new String[]{bean.sceneName});
		if(cursor.moveToNext()){
			return false;
		}else{
			db.insert(SceneNameSqliteOpenTool.TABLE_NAME, null, values);
			db.close();
			return true;
		}
	}
	
	/**
	 * When several rows share the name, the loop keeps the last one; when none match, the result
	 * is null.
	 */
	public SceneNameBean getScene(String sceneName){
		SQLiteDatabase db = openTool.getWritableDatabase();
		ContentValues values = new ContentValues();
		Cursor cursor = db.rawQuery("select * from scenename where scenename=?", new String[]{sceneName});
		SceneNameBean bean = null;
		while (cursor.moveToNext()) {
			String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
			String name = cursor.getString(cursor.getColumnIndex("scenename"));
			String dev = cursor.getString(cursor.getColumnIndex("dev"));
			String picAddress = cursor.getString(cursor.getColumnIndex("picaddress"));
			String username = cursor.getString(cursor.getColumnIndex("username"));
			bean = new SceneNameBean(name,createTime, dev, username);
			bean.picAddress =picAddress;
		}
		db.close();
		return bean;
	}
	
	/**
	 * 根据传入的dev查找扩展信息
	 * @param dev
	 * @return
	 */
	public ArrayList<SceneNameBean> queryDev(String dev) {
		
		// A null dev gives null; otherwise every row whose dev equals the argument is returned,
		// with dev filled from the argument.
		if(dev == null) return null;
		
		SQLiteDatabase db = openTool.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from scenename where dev=?", new String[]{dev});

		mList = new ArrayList<SceneNameBean>();

		while (cursor.moveToNext()) 
		{
			String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
			String name = cursor.getString(cursor.getColumnIndex("scenename"));
			String picAddress = cursor.getString(cursor.getColumnIndex("picaddress"));
			String username = cursor.getString(cursor.getColumnIndex("username"));
			SceneNameBean bean = new SceneNameBean(name,createTime, dev, username);
			bean.picAddress =picAddress;
			mList.add(bean);
		}
		if(cursor != null)
		{
			cursor.close();
		}
		return mList;
	}
	
	/**
	 * 获得所有的场景列表
	 * @return ArrayList<SceneNameBean>
	 */
	public ArrayList<SceneNameBean> getAll() {
		// Reads the whole table with no user or device filter; callers do their own selection.
		SQLiteDatabase db = openTool.getWritableDatabase();
		mList = new ArrayList<SceneNameBean>();
		Cursor cursor = db.query(SceneNameSqliteOpenTool.TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
			String name = cursor.getString(cursor.getColumnIndex("scenename"));
			String dev = cursor.getString(cursor.getColumnIndex("dev"));
			String picAddress = cursor.getString(cursor.getColumnIndex("picaddress"));
			String username = cursor.getString(cursor.getColumnIndex("username"));
			LogTools.i("info", "getall"+username);
			SceneNameBean bean = new SceneNameBean(name,createTime, dev, username);
			bean.picAddress =picAddress;
			mList.add(bean);
		}
		if(cursor != null)
		{
			cursor.close();
		}
		return mList;
	}

	public void updataName(String name, String newName) {
		SQLiteDatabase db = openTool.getReadableDatabase();
		// Every row named name gets newName. Nothing checks whether newName is already taken, so a
		// rename can leave two rows with the same name.
		db.execSQL("UPDATE "+SceneNameSqliteOpenTool.TABLE_NAME + " SET " + SceneNameSqliteOpenTool.SCENENAME + "=?" +" where " + SceneNameSqliteOpenTool.SCENENAME +"=?", new String[] {newName, name});
		db.close();
	}
	
	/**
	 * 更新场景图片地址
	 * @param name
	 * @param pic
	 */
	public void updataPic(String name, String pic) {
		// A null name or picture address returns without touching the database.
		if(name == null || pic == null) return;
		SQLiteDatabase db = openTool.getReadableDatabase();
		db.execSQL("UPDATE "+SceneNameSqliteOpenTool.TABLE_NAME + " SET " + SceneNameSqliteOpenTool.PICADDRESS + "=?" +" where " + SceneNameSqliteOpenTool.SCENENAME +"=?", new String[] {pic, name});
		db.close();
	}
	
	/**
	 * 根据传入的场景名删除对应的数据
	 * @param psName
	 * @return
	 */
	public Boolean delete(String psName) {
		SQLiteDatabase db = openTool.getWritableDatabase();
		// Removes every row with that scene name and returns true when at least one row went.
		int i = db.delete(SceneNameSqliteOpenTool.TABLE_NAME, SceneNameSqliteOpenTool.SCENENAME + " = ?", new String[] {psName});
		db.close();
		if (i != 0) {
			return true;
		} else {
			return false;
		}
	}
}
