/*
 * Holds one DAO per entity table for a single session. The constructor copies each config from the
 * master's map, gives the copy an identity scope of the requested type, builds the DAO over that
 * copy and registers it under its entity class. The getters return those same instances for the
 * life of the session, so every caller of one session shares one entity cache per table.
 */
package com.obrotix.android.android_aio_lite.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.data.bean.SearchHistory;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.obrotix.android.android_aio_lite.model.area.Area;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig usrDaoConfig;
    private final DaoConfig areaDaoConfig;
    private final DaoConfig tskDaoConfig;
    private final DaoConfig progDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;

    private final UsrDao usrDao;
    private final AreaDao areaDao;
    private final TskDao tskDao;
    private final ProgDao progDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone keeps the identity scope set on the next line private to this session instead of
        // writing it into the master's shared map. If the map had no entry for UsrDao, get would
        // return null and clone would throw NullPointerException.
        usrDaoConfig = daoConfigMap.get(UsrDao.class).clone();
        usrDaoConfig.initIdentityScope(type);

        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        tskDaoConfig = daoConfigMap.get(TskDao.class).clone();
        tskDaoConfig.initIdentityScope(type);

        progDaoConfig = daoConfigMap.get(ProgDao.class).clone();
        progDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO takes its scope
        // from the config passed in.
        usrDao = new UsrDao(usrDaoConfig, this);
        areaDao = new AreaDao(areaDaoConfig, this);
        tskDao = new TskDao(tskDaoConfig, this);
        progDao = new ProgDao(progDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);

        // Keying by entity class lets the inherited session methods, such as insert or delete on
        // an entity, find the right DAO from the entity's class.
        registerDao(Usr.class, usrDao);
        registerDao(Area.class, areaDao);
        registerDao(Tsk.class, tskDao);
        registerDao(Prog.class, progDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }

    public UsrDao getUsrDao() {
        return usrDao;
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }

    public TskDao getTskDao() {
        return tskDao;
    }

    public ProgDao getProgDao() {
        return progDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

}
