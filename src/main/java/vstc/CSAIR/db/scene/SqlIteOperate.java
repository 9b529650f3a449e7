/*
 * Runs the scene_table statements from DBConfig through a DBHelper: batch insert, batch delete by
 * id, status update by id, and select by user. Each method gets the database from the helper, uses
 * a transaction for its writes, and closes the database before it returns, so every call opens the
 * database again. Insert writes the new row ids back into the beans. Select fills a caller's map
 * keyed by device id and mode, which SceneModeUtils uses to merge stored and current rows.
 */
package vstc.CSAIR.db.scene;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.CSAIR.bean.SceneModeBean;

public class SqlIteOperate {
    private DBHelper dbHelp;
    /**
     * Reassigned by every method and closed at its end, so it is not held open between calls.
     */
    private SQLiteDatabase db;

    public SqlIteOperate(Context context) {
        this.dbHelp = new DBHelper(context);
    }

    //插入
    public void insertSceneMode(ArrayList<SceneModeBean> sceneModeBeanList) {
        db = dbHelp.getReadableDatabase();
        db.beginTransaction();//开启事务
        try {
            SQLiteStatement statement = db.compileStatement(DBConfig.INSERT_SCENE_SQL);
            for (SceneModeBean bean : sceneModeBeanList) {
                statement.bindString(1, bean.did);
                // Status and mode are bound as text such as "1". The REAL column affinity converts
                // them to numbers, which selectSceneMode reads back with getInt.
                statement.bindString(2, bean.status + "");
                statement.bindString(3, bean.mode + "");
                // bindString throws on null, which rolls back the whole batch; every bean in the
                // batch then has its id reset to 0.
                statement.bindString(4, bean.cameraName);
                statement.bindString(5, bean.user);
                long temp = statement.executeInsert();
                // executeInsert returns the new rowid, narrowed here to int.
                bean._sId = (int) temp;
            }
            db.setTransactionSuccessful();//设置事务标志为成功，如果不设置则事务会回滚
        } catch (Exception e) {
            e.printStackTrace();
            // The transaction rolls back in finally, so no id assigned in the loop survives, and
            // zero marks every bean as unsaved.
            for (SceneModeBean bean : sceneModeBeanList) {
                bean._sId = 0;
            }
        } finally {
            if (db != null) {
                db.endTransaction();//关闭事务(commit)
                db.close();
            }
        }

    }

    //删除
    public void deleteSceneMode(ArrayList<SceneModeBean> sceneModeBeanList) {
        db = dbHelp.getReadableDatabase();
        db.beginTransaction();//开启事务
        try {
            SQLiteStatement statement = db.compileStatement(DBConfig.DELETE_SCENE_SQL);
            for (SceneModeBean bean : sceneModeBeanList) {
                // One compiled statement is rebound for each bean. A bean whose _sId is 0 matches
                // no row and deletes nothing.
                statement.bindString(1, bean._sId + "");
                statement.executeUpdateDelete();//执行删除
            }
            db.setTransactionSuccessful();//设置事务标志为成功，如果不设置则事务会回滚
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();//关闭事务(commit)
                db.close();
            }
        }

    }

    //更新开启状态
    public boolean updateSceneMode(SceneModeBean bean) {
        db = dbHelp.getReadableDatabase();
        db.beginTransaction();//开启事务
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DBConfig.SCENE_STATUS, bean.status);
            // The id is concatenated into the where clause rather than bound. The result counts
            // matched rows, so an _sId of 0 matches none and gives false.
            long result = db.update(DBConfig.SCENE_TABLE, contentValues, DBConfig.SCENE_KEY_ID + "=" + bean._sId, null);
            // Marked successful before the count is checked, so endTransaction commits in both
            // outcomes.
            db.setTransactionSuccessful();

            if (result <= 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();//关闭事务
            db.close();
        }

        return true;
    }

    //查询数据
    public ArrayList<SceneModeBean> selectSceneMode(String userId, HashMap<String, SceneModeBean> hashMap) {
        ArrayList<SceneModeBean> resultList = new ArrayList<>();
        // An empty or null user returns an empty list without opening the database or touching the
        // map.
        if (TextUtils.isEmpty(userId)) {
            return resultList;
        }
        db = dbHelp.getReadableDatabase();
        Cursor cursor = db.rawQuery(DBConfig.SELECT_SCENE_SQL, new String[]{userId});

        try {
            //对查询结果遍历
            while (cursor.moveToNext()) {
                SceneModeBean bean = new SceneModeBean();

                int id = cursor.getInt(cursor.getColumnIndex(DBConfig.SCENE_KEY_ID));
                String did = cursor.getString(cursor.getColumnIndex(DBConfig.SCENE_DID));
                int status = cursor.getInt(cursor.getColumnIndex(DBConfig.SCENE_STATUS));
                int mode = cursor.getInt(cursor.getColumnIndex(DBConfig.SCENE_MODE));
                String name = cursor.getString(cursor.getColumnIndex(DBConfig.SCENE_CAMERA_NAME));
                String user = cursor.getString(cursor.getColumnIndex(DBConfig.SCENE_USERID));


                bean._sId = id;
                bean.did = did;
                bean.status = status;
                bean.mode = mode;
                bean.cameraName = name;
                bean.user = user;

                resultList.add(bean);

                // Two rows with the same device id and mode both go into the list, but the later
                // one replaces the earlier one in the map.
                hashMap.put(did + "_" + mode, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }


        return resultList;
    }


}
