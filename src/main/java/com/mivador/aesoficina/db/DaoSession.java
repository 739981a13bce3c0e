/*
 * Builds one greenDAO session. For each of the eleven DAO classes registered by DaoMaster, it
 * copies the shared DaoConfig, gives the copy an identity scope of the requested type, creates the
 * DAO on that copy and registers the DAO under its entity class. Callers reach the DAOs through
 * the getters, and four further getters expose the config copies behind the token, nic, registro
 * and verificacion DAOs. The configs must be prepared before the DAOs are built, and clear()
 * empties every identity scope of this session without touching the database.
 */
package com.mivador.aesoficina.db;

import android.database.sqlite.SQLiteDatabase;

import com.mivador.aesoficina.configuracion.db.DBConfiguracion;
import com.mivador.aesoficina.configuracion.db.DBConfiguracionDao;
import com.mivador.aesoficina.login.db.DBNic;
import com.mivador.aesoficina.login.db.DBNicDao;
import com.mivador.aesoficina.puntospago.db.DBPuntosPago;
import com.mivador.aesoficina.puntospago.db.DBPuntosPagoDao;
import com.mivador.aesoficina.registro.db.DBRegistro;
import com.mivador.aesoficina.registro.db.DBRegistroDao;
import com.mivador.aesoficina.registro.db.DBVerificacion;
import com.mivador.aesoficina.registro.db.DBVerificacionDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs, and each one holds the identity scope
     * its DAO caches entities in.
     */
    private final DaoConfig empresaConfig;
    private final DaoConfig departamentoConfig;
    private final DaoConfig municipioConfig;
    private final DaoConfig empresadptoConfig;
    private final DaoConfig puntospagoConfig;
    private final DaoConfig configuracionConfig;
    private final DaoConfig configConfig;
    private final DaoConfig tokenConfig;
    private final DaoConfig nicConfig;
    private final DaoConfig registroConfig;
    private final DaoConfig VerificacionConfig;

    private final DBempresaDao empresaDao;
    private final DBdepartamentoDao departamentoDao;
    private final DBmunicipioDao municipioDao;
    private final DBempresadptoDao empresadptoDao;
    private final DBPuntosPagoDao puntosPagoDao;
    private final DBConfiguracionDao configuracionDao;
    private final BDConfigDao configDao;
    private final DBToken_pushDao token_pushDao;
    private final DBNicDao nicDao;
    private final DBRegistroDao registroDao;
    private final DBVerificacionDao verificacionDao;


    /**
     * daoConfigMap comes from DaoMaster and is shared by every session; type decides how all DAOs
     * of this session cache entities, for example by key with IdentityScopeType.Session.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The config is cloned so that the identity scope set on the next line belongs to this
        // session only, and two sessions from one DaoMaster keep separate caches. If a DAO class
        // is missing from the map, get returns null and this call throws.
        empresaConfig = daoConfigMap.get(DBempresaDao.class).clone();
        empresaConfig.initIdentityScope(type);
        departamentoConfig = daoConfigMap.get(DBdepartamentoDao.class).clone();
        departamentoConfig.initIdentityScope(type);
        municipioConfig= daoConfigMap.get(DBmunicipioDao.class).clone();
        municipioConfig.initIdentityScope(type);
        empresadptoConfig = daoConfigMap.get(DBempresadptoDao.class).clone();
        empresadptoConfig.initIdentityScope(type);
        puntospagoConfig = daoConfigMap.get(DBPuntosPagoDao.class).clone();
        puntospagoConfig.initIdentityScope(type);
        configuracionConfig = daoConfigMap.get(DBConfiguracionDao.class).clone();
        configuracionConfig.initIdentityScope(type);
        configConfig = daoConfigMap.get(BDConfigDao.class).clone();
        configConfig.initIdentityScope(type);
        tokenConfig = daoConfigMap.get(DBToken_pushDao.class).clone();
        tokenConfig.initIdentityScope(type);
        nicConfig= daoConfigMap.get(DBNicDao.class).clone();
        nicConfig.initIdentityScope(type);
        registroConfig= daoConfigMap.get(DBRegistroDao.class).clone();
        registroConfig.initIdentityScope(type);
        VerificacionConfig= daoConfigMap.get(DBVerificacionDao.class).clone();
        VerificacionConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because a DAO takes
        // the scope from its config when it is constructed.
        empresaDao = new DBempresaDao(empresaConfig, this);
        departamentoDao = new DBdepartamentoDao(departamentoConfig, this);
        municipioDao= new DBmunicipioDao(municipioConfig,this);
        empresadptoDao = new DBempresadptoDao(empresadptoConfig, this);
        puntosPagoDao = new DBPuntosPagoDao(puntospagoConfig, this);
        configuracionDao = new DBConfiguracionDao(configuracionConfig, this);
        configDao = new BDConfigDao(configConfig, this);
        token_pushDao = new DBToken_pushDao(tokenConfig, this);
        nicDao= new DBNicDao(nicConfig,this);
        registroDao= new DBRegistroDao(registroConfig,this);
        verificacionDao= new DBVerificacionDao(VerificacionConfig,this);


        // Maps each entity class to its DAO, so that generic session calls which take only an
        // entity or its class can find the right DAO.
        registerDao(DBempresa.class, empresaDao);
        registerDao(DBdepartamento.class, departamentoDao);
        registerDao(DBmunicipio.class, municipioDao);
        registerDao(DBempresadpto.class, empresadptoDao);
        registerDao(DBPuntosPago.class, puntosPagoDao);
        registerDao(DBConfiguracion.class, configuracionDao);
        registerDao(BDConfig.class, configDao);
        registerDao(DBToken_push.class, token_pushDao);
        registerDao(DBNic.class, nicDao);
        registerDao(DBRegistro.class, registroDao);
        registerDao(DBVerificacion.class, verificacionDao);
    }
    
    /**
     * Only the in-memory caches are emptied: later loads build fresh objects from the database,
     * objects loaded earlier are no longer tracked, and no rows change.
     */
    public void clear() {
        empresaConfig.getIdentityScope().clear();
        departamentoConfig.getIdentityScope().clear();
        municipioConfig.getIdentityScope().clear();
          empresadptoConfig.getIdentityScope().clear();
        puntospagoConfig.getIdentityScope().clear();
        configuracionConfig.getIdentityScope().clear();
        configConfig.getIdentityScope().clear();
        tokenConfig.getIdentityScope().clear();
        nicConfig.getIdentityScope().clear();
        registroConfig.getIdentityScope().clear();
        VerificacionConfig.getIdentityScope().clear();
    }

    public DBConfiguracionDao getConfiguracionDao() {
        return configuracionDao;
    }

    public DBempresaDao getEmpresaDao() {
        return empresaDao;
    }

    public DBdepartamentoDao getDepartamentoDao() {
        return departamentoDao;
    }

    public DBmunicipioDao getMunicipioDao() {
        return municipioDao;
    }

    public DBempresadptoDao getEmpresadptoDao() {
        return empresadptoDao;
    }

    public DBPuntosPagoDao getPuntosPagoDao() {
        return puntosPagoDao;
    }

    public BDConfigDao getConfigDao() {
        return configDao;
    }

    /**
     * Returns the session's own copy of the config, the same object the token DAO was built on,
     * including its identity scope.
     */
    public DaoConfig getTokenConfig() {
        return tokenConfig;
    }

    public DaoConfig getNicConfig() {
        return nicConfig;
    }

    public DaoConfig getRegistroConfig() {
        return registroConfig;
    }

    public DaoConfig getVerificacionConfig() {
        return VerificacionConfig;
    }

    public DBToken_pushDao getToken_pushDao() {
        return token_pushDao;
    }

    public DBNicDao getNicDao() {
        return nicDao;
    }

    public DBRegistroDao getRegistroDao() {
        return registroDao;
    }

    public DBVerificacionDao getVerificacionDao() {
        return verificacionDao;
    }
}
