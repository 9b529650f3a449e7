package com.common.dao.dbhelper;

import com.common.app.BaseCApplication;
import com.common.dao.entity.HmsPay;
import com.common.dao.entity.HmsPayDao;

/**
 * Keeps Huawei purchases until the server has confirmed them.
 */
public class HmsPayDaoHelper {
    private static HmsPayDaoHelper instance;

    private HmsPayDaoHelper() {
    }

    public static synchronized HmsPayDaoHelper getInstance() {
        if (instance == null) {
            instance = new HmsPayDaoHelper();
        }
        return instance;
    }

    private HmsPayDao getDao() {
        return BaseCApplication.getApp().getDaoSession().getHmsPayDao();
    }

    public void addData(HmsPay hmsPay) {
        getDao().insert(hmsPay);
    }

    /**
     * Removes the stored purchase; nothing happens if it was never stored.
     */
    public void delete(HmsPay hmsPay) {
        if (hmsPay.getId() != null) {
            getDao().delete(hmsPay);
        }
    }
}
