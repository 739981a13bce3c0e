/*
 * Builds one set of the six DAOs over a DaoMaster's database. The constructor takes each DAO's
 * configuration from the master's map and clones it. It gives each copy an identity scope of the
 * requested type, builds the DAO on that copy and registers the DAO under its entity class.
 * Because the configurations are copies, sessions do not share identity scopes, and clear()
 * empties only this session's caches. The getters return the same DAO instances for the whole life
 * of the session.
 */
package com.mivador.aesoficina.db_;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** entity manager for whole database. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig requesito1DaoConfig;
    private final DaoConfig requesito2DaoConfig;
    private final DaoConfig requesito3DaoConfig;
    private final DaoConfig requesito4DaoConfig;
    private final DaoConfig gestionDaoConfig;
    private final DaoConfig lugarDaoConfig;

    private final Requesito1Dao requesito1Dao;
    private final Requesito2Dao requesito2Dao;
    private final Requesito3Dao requesito3Dao;
    private final Requesito4Dao requesito4Dao;
    private final GestionDao gestionDao;
    private final LugarDao lugarDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO class must already be registered in daoConfigMap, as the DaoMaster constructor
        // does. A missing entry makes get return null and clone throw NullPointerException.
        // Cloning leaves the master's shared configuration without a scope, so later sessions can
        // attach their own.
        requesito1DaoConfig = daoConfigMap.get(Requesito1Dao.class).clone();
        requesito1DaoConfig.initIdentityScope(type);

        requesito2DaoConfig = daoConfigMap.get(Requesito2Dao.class).clone();
        requesito2DaoConfig.initIdentityScope(type);

        requesito3DaoConfig = daoConfigMap.get(Requesito3Dao.class).clone();
        requesito3DaoConfig.initIdentityScope(type);

        requesito4DaoConfig = daoConfigMap.get(Requesito4Dao.class).clone();
        requesito4DaoConfig.initIdentityScope(type);

        gestionDaoConfig = daoConfigMap.get(GestionDao.class).clone();
        gestionDaoConfig.initIdentityScope(type);

        lugarDaoConfig = daoConfigMap.get(LugarDao.class).clone();
        lugarDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every configuration has its scope, because each DAO takes
        // its identity scope from the config it is given.
        requesito1Dao = new Requesito1Dao(requesito1DaoConfig, this);
        requesito2Dao = new Requesito2Dao(requesito2DaoConfig, this);
        requesito3Dao = new Requesito3Dao(requesito3DaoConfig, this);
        requesito4Dao = new Requesito4Dao(requesito4DaoConfig, this);
        gestionDao = new GestionDao(gestionDaoConfig, this);
        lugarDao = new LugarDao(lugarDaoConfig, this);

        // Maps each entity class to its DAO, so AbstractDaoSession methods that take an entity
        // object can find the DAO that handles it.
        registerDao(Requesito1.class, requesito1Dao);
        registerDao(Requesito2.class, requesito2Dao);
        registerDao(Requesito3.class, requesito3Dao);
        registerDao(Requesito4.class, requesito4Dao);
        registerDao(Gestion.class, gestionDao);
        registerDao(Lugar.class, lugarDao);
    }
    
    public void clear() {
        // Drops only the cached entity instances held in memory; rows in the tables are untouched.
        requesito1DaoConfig.getIdentityScope().clear();
        requesito2DaoConfig.getIdentityScope().clear();
        requesito3DaoConfig.getIdentityScope().clear();
        requesito4DaoConfig.getIdentityScope().clear();
        gestionDaoConfig.getIdentityScope().clear();
        lugarDaoConfig.getIdentityScope().clear();
    }

    public LugarDao getLugarDao() {
        return lugarDao;
    }

    public GestionDao getGestionDao() {
        return gestionDao;
    }

    public Requesito1Dao getRequesito1Dao() {
        return requesito1Dao;
    }

    public Requesito2Dao getRequesito2Dao() {
        return requesito2Dao;
    }

    public Requesito3Dao getRequesito3Dao() {
        return requesito3Dao;
    }

    public Requesito4Dao getRequesito4Dao() {
        return requesito4Dao;
    }

}
