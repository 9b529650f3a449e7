/*
 * Application base that opens the greenDAO database file eye4.db at startup and keeps one
 * DaoSession for the rest of the app.
 */
package com.common.app;

import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;

import com.common.dao.entity.DaoMaster;
import com.common.dao.entity.DaoSession;

public class GreenDaoApplication extends MultiDexApplication {

    DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs right after super.onCreate, so the session exists before subclasses' onCreate
        // bodies continue.
        setupDatabase();
    }

    /**
     * 配置数据库
     */
    public void setupDatabase() {
        //创建数据库eye4.db
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "eye4.db", null);
        //获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获取Dao对象管理者
        daoSession = daoMaster.newSession();

    }


    /**
     * Returns the session created in setupDatabase, or null if it has not run yet.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }


}
