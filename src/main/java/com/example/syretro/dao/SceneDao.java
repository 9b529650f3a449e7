/*
 * Stores the steps of each scene as rows of the "scene" table in scene.db, identified by scene
 * name plus a position number, and keeps the scene-name table in step through a SceneNameDao.
 * getAll first works out the current user name from saved preferences. It then uses the name table
 * to pick that user's scenes and loads each scene's steps through queryScene. Renaming changes
 * both tables, and removing one step rewrites the whole scene so the remaining positions close the
 * gap. Each writing method opens a database from the helper and closes it before returning.
 */
package com.example.syretro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.CSAIR.bean.SceneBean;
import vstc.CSAIR.bean.SceneNameBean;
import vstc.CSAIR.utils.LogTools;

public class SceneDao {
	private ArrayList<SceneBean> mList;
	/**
	 * Scene-name table access; getAll reads it to find the user's scenes, and updataName renames
	 * there too.
	 */
	private SceneNameDao dao;
	private static final String TAG = "SceneDao";
	private SceneSqliteOpenTool openTool;
	
	/**
	 * Set by setUserPwd and compared with each name row's username in getAll.
	 */
	private String userName;
	private String password;
	
	private Context mContext;
	
	public SceneDao(Context mContext) {
		openTool = new SceneSqliteOpenTool(mContext);
		dao = new SceneNameDao(mContext);
	}
	
	/**
	 * Writes all nine columns from the bean, and _id is assigned by autoincrement, so inserting
	 * the same bean twice leaves two rows with equal scenename and number.
	 */
	public void insertData(SceneBean bean) {
		SQLiteDatabase db = openTool.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SceneSqliteOpenTool.DEVTYPE, bean.devType);
		values.put(SceneSqliteOpenTool.TIME, bean.time);
		values.put(SceneSqliteOpenTool.SCENENAME, bean.sceneName);
		values.put(SceneSqliteOpenTool.NUMBER, bean.index);
		values.put(SceneSqliteOpenTool.EXETYPE, bean.exeType);
		values.put(SceneSqliteOpenTool.OTHER, bean.other);
		values.put(SceneSqliteOpenTool.REMARKS, bean.remarks);
		values.put(SceneSqliteOpenTool.MAC, bean.mac);
		values.put(SceneSqliteOpenTool.DEVNAME, bean.devName);
		
		db.insert(SceneSqliteOpenTool.TABLE_NAME, null, values);
		db.close();
	}
	
	/**
	 * A null name gives null; otherwise the result is a list, empty when nothing matches, of every
	 * row with that scenename in cursor order.
	 */
	public ArrayList<SceneBean> queryScene(String sceneName) {
		if(sceneName == null) return null;
		if(openTool == null) {
			openTool = new SceneSqliteOpenTool(mContext);
		}
		SQLiteDatabase db = openTool.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "+SceneSqliteOpenTool.TABLE_NAME+" where scenename = ?", new String[] 
				{
				sceneName,
				});
		ArrayList<SceneBean> list = new ArrayList<SceneBean>();
		while (cursor.moveToNext()) {
			// Columns are looked up by name on every row, so these literals must match the column
			// constants in SceneSqliteOpenTool.
			String devType = cursor.getString(cursor.getColumnIndex("devtype"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			int index = cursor.getInt(cursor.getColumnIndex("number"));
			String exeType  = cursor.getString(cursor.getColumnIndex("exetype"));
			String other = cursor.getString(cursor.getColumnIndex("other"));
			String remarks = cursor.getString(cursor.getColumnIndex("remarks"));
			String mac = cursor.getString(cursor.getColumnIndex("mac"));
			String devName = cursor.getString(cursor.getColumnIndex("devname"));
			// The scene name comes from the argument, not from the row; time, other and remarks
			// are not constructor parameters, so they are assigned afterwards.
			SceneBean bean = new SceneBean(devType, sceneName, exeType, index, mac, devName);
			bean.time = time;
			bean.other = other;
			bean.remarks = remarks;
			list.add(bean);
		}
		if(cursor != null) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Picks the user name through a fallback chain: login username, else the "qq_name" preference
	 * (default "qq"), else "sina_name" (default "sina"), else the literal "test". For example,
	 * with no login name and no saved qq or sina name, the result is "test". A null context leaves
	 * the earlier values unchanged.
	 */
	public void setUserPwd(Context mContext){
		
		if(mContext == null){
			return ;
		}
		
		this.userName = LoginData.getUserInfoPwdShare(mContext , "username");
		this.password = LoginData.getUserInfoPwdShare(mContext, "userpwd");
		
		if(this.userName == null){
			this.userName = MySharedPreferenceUtil.getString(mContext, "qq_name", "qq");
		}
		
		// A stored qq_name other than "qq" ends the chain here, and the sina name is never read.
		if(this.userName.equals("qq")){
			
			this.userName = MySharedPreferenceUtil.getString(mContext, "sina_name", "sina");
		}
		
		if(this.userName.equals("sina")){
			
			this.userName = "test";
		}
		
		LogTools.i("info", userName);
	}
	
	/**
	 * 获得当前用户的所有场景，按场景名分组
	 * @return HashMap<String, ArrayList<SceneBean>>
	 */
	public HashMap<String, ArrayList<SceneBean>> getAll(Context mContext) {
		
		// userName must be filled before the loop below compares against it.
		setUserPwd(mContext);
		
			HashMap<String, ArrayList<SceneBean>> list = new HashMap<String, ArrayList<SceneBean>>();
			ArrayList<SceneNameBean> names = dao.getAll();
			for (int i = 0; i < names.size(); i++) {
				
				LogTools.i("info", userName+":"+names.get(i).username);
				
				// Only scene-name rows owned by the current user are kept.
				if(!userName.equals(names.get(i).username))
					continue;
				
				String sceneName = names.get(i).sceneName;
				// A scene that has a name row but no step rows maps to an empty list, not to null.
				list.put(sceneName, queryScene(sceneName));
			}
		return list;
	}

	/**
	 * 根据场景名和序号更新对应的数据
	 * @param bean
	 * @return
	 */
	public Boolean updata(SceneBean bean) {
		SQLiteDatabase db = openTool.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(SceneSqliteOpenTool.DEVTYPE, bean.devType);
		values.put(SceneSqliteOpenTool.TIME, bean.time);
		values.put(SceneSqliteOpenTool.SCENENAME, bean.sceneName);
		values.put(SceneSqliteOpenTool.NUMBER, bean.index);
		values.put(SceneSqliteOpenTool.EXETYPE, bean.exeType);
		values.put(SceneSqliteOpenTool.OTHER, bean.other);
		values.put(SceneSqliteOpenTool.REMARKS, bean.remarks);
		values.put(SceneSqliteOpenTool.MAC, bean.mac);
		values.put(SceneSqliteOpenTool.DEVNAME, bean.devName);
		// Rows are matched on scenename and number, and the index is bound as text (3 becomes
		// "3"). The bean's name and index are both the match key and the written values, so this
		// cannot move a step to another scene or position. The result is true when at least one
		// row changed.
		int i = db.update(SceneSqliteOpenTool.TABLE_NAME, values, SceneSqliteOpenTool.SCENENAME + "=? AND " + SceneSqliteOpenTool.NUMBER + "=?", new String[] {bean.sceneName, bean.index + ""});
		db.close();
		if (i != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public void updataName(String name, String newName) {
		SQLiteDatabase db = openTool.getReadableDatabase();
		// Steps are renamed first, then the name table; both statements use bound arguments.
		db.execSQL("UPDATE "+SceneSqliteOpenTool.TABLE_NAME + " SET " + SceneSqliteOpenTool.SCENENAME + "=?" +" where " + SceneSqliteOpenTool.SCENENAME +"=?", new String[] {newName, name});
		db.close();
		dao.updataName(name, newName);
	}
	
	/**
	 * 根据传入的场景名删除对应的数据
	 * @param sceneName
	 * @return
	 */
	public Boolean delete(String sceneName) {
		SQLiteDatabase db = openTool.getWritableDatabase();
		// Removes every step row of the scene but leaves its row in the name table.
		int i = db.delete(SceneSqliteOpenTool.TABLE_NAME, SceneSqliteOpenTool.SCENENAME + " = ?", new String[] {sceneName});
		db.close();
		if (i != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 删除场景中指定位置的一项，并重新编号后写回
	 * @param sceneName
	 * @param index
	 */
	public void delete(String sceneName, int index) {
		// index is a position in queryScene's list, counting from 0, and List.remove throws
		// IndexOutOfBoundsException outside 0..size-1.
		ArrayList<SceneBean> list = queryScene(sceneName);
		System.out.println("size"+list.size()+"pos"+index);
		list.remove(index);
		System.out.println("size"+list.size());
		// Steps after the removed one move down by one. Example: numbers 0,1,2,3 with index 1
		// become 0,2,3 and then 0,1,2.
		for (int i = index; i < list.size(); i ++) {
			list.get(i).index = list.get(i).index - 1;
		}
		// The scene is deleted and the list is re-inserted rather than updated, so surviving steps
		// get new _id values.
		Boolean b = delete(sceneName);
		System.out.println(b);
		for (int j = 0; j < list.size(); j++) {
			insertData(list.get(j));
		}
	}
}
