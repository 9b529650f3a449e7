/*
 * Builds one HmsPayDao and one NewPushDao over the same database, each with its own copy of the
 * DaoConfig that DaoMaster registered. Cloning gives this session its own identity scope, the
 * cache of loaded entities by key, without sharing it with other sessions. clear() empties both
 * caches so later loads read rows afresh.
 */
package com.common.dao.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one database session, in the shape greenDAO's generator gives it.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig hmsPayDaoConfig;
    private final DaoConfig newPushDaoConfig;

    private final HmsPayDao hmsPayDao;
    private final NewPushDao newPushDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class DaoMaster did not register, and clone then throws.
        hmsPayDaoConfig = daoConfigMap.get(HmsPayDao.class).clone();
        hmsPayDaoConfig.initIdentityScope(type);

        newPushDaoConfig = daoConfigMap.get(NewPushDao.class).clone();
        newPushDaoConfig.initIdentityScope(type);

        hmsPayDao = new HmsPayDao(hmsPayDaoConfig, this);
        newPushDao = new NewPushDao(newPushDaoConfig, this);

        // Lets the session's generic insert, load and delete find the DAO by entity class.
        registerDao(HmsPay.class, hmsPayDao);
        registerDao(NewPush.class, newPushDao);
    }

    public void clear() {
        hmsPayDaoConfig.clearIdentityScope();
        newPushDaoConfig.clearIdentityScope();
    }

    public HmsPayDao getHmsPayDao() {
        return hmsPayDao;
    }

    public NewPushDao getNewPushDao() {
        return newPushDao;
    }

}
