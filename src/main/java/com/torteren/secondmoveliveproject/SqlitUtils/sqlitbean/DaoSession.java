/*
 * Holds the DAOs for one session. Each session gets its own copy of the table config, so identity
 * caches are never shared between sessions.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    public final UserDataBeanDao userDataBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig config = daoConfigMap.get(UserDataBeanDao.class).clone();
        // The clone above keeps this scope off the shared config in DaoMaster's map.
        config.initIdentityScope(type);
        userDataBeanDao = new UserDataBeanDao(config, this);
        registerDao(UserDataBean.class, userDataBeanDao);
    }
}
