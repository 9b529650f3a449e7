package com.common.dao.dbhelper;

import com.common.app.BaseCApplication;
import com.common.dao.entity.NewPush;
import com.common.dao.entity.NewPushDao;

import java.util.List;

/**
 * Reads and writes the stored device info (NewPush) per account and camera.
 */
public class NewPushDaoHelper {
    private static NewPushDaoHelper instance;

    private NewPushDaoHelper() {
    }

    public static synchronized NewPushDaoHelper getInstance() {
        if (instance == null) {
            instance = new NewPushDaoHelper();
        }
        return instance;
    }

    private NewPushDao getDao() {
        return BaseCApplication.getApp().getDaoSession().getNewPushDao();
    }

    /**
     * The stored row of this account's camera did; null if there is none.
     */
    public NewPush getDataById(String userId, String did) {
        List<NewPush> list = getDao().queryBuilder()
                .where(NewPushDao.Properties.UserId.eq(userId), NewPushDao.Properties.Did.eq(did))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores info for this account's camera did, replacing what was stored before.
     */
    public void updateData(String userId, String did, String info) {
        NewPush push = getDataById(userId, did);
        if (push == null) {
            getDao().insert(new NewPush(null, userId, did, info));
        } else {
            push.setInfo(info);
            getDao().update(push);
        }
    }
}
