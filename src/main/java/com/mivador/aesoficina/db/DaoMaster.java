/*
 * Sets up the greenDAO schema for the app's eleven DAO classes. createAllTables and dropAllTables
 * run each DAO's static createTable or dropTable. OpenHelper creates every table when SQLite opens
 * a new database, and DevOpenHelper rebuilds all tables from scratch when the version changes. The
 * DaoMaster constructor registers each DAO class with the base class, and the newSession methods
 * pass the resulting daoConfigMap, together with the open database, to DaoSession, which builds
 * one session of DAOs.
 */
package com.mivador.aesoficina.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mivador.aesoficina.configuracion.db.DBConfiguracionDao;
import com.mivador.aesoficina.login.db.DBNicDao;
import com.mivador.aesoficina.puntospago.db.DBPuntosPagoDao;
import com.mivador.aesoficina.registro.db.DBRegistroDao;
import com.mivador.aesoficina.registro.db.DBVerificacionDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to SQLiteOpenHelper as the database version, so raising it sends an
     * existing database through onUpgrade, which in DevOpenHelper erases all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DBempresaDao.createTable(db, ifNotExists);
        DBdepartamentoDao.createTable(db, ifNotExists);
        DBmunicipioDao.createTable(db, ifNotExists);
        DBempresadptoDao.createTable(db, ifNotExists);
        DBPuntosPagoDao.createTable(db, ifNotExists);
        DBConfiguracionDao.createTable(db, ifNotExists);
        BDConfigDao.createTable(db, ifNotExists);
        DBToken_pushDao.createTable(db, ifNotExists);
        DBNicDao.createTable(db, ifNotExists);
        DBRegistroDao.createTable(db, ifNotExists);
        DBVerificacionDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DBempresaDao.dropTable(db, ifExists);
        DBdepartamentoDao.dropTable(db, ifExists);
        DBmunicipioDao.dropTable(db, ifExists);
        DBempresadptoDao.dropTable(db, ifExists);
        DBPuntosPagoDao.dropTable(db, ifExists);
        DBConfiguracionDao.dropTable(db, ifExists);
        BDConfigDao.dropTable(db, ifExists);
        DBToken_pushDao.dropTable(db, ifExists);
        DBNicDao.dropTable(db, ifExists);
        DBRegistroDao.dropTable(db, ifExists);
        DBVerificacionDao.dropTable(db, ifExists);
    }
    
    /**
     * The class is left abstract because onUpgrade is not implemented here; a subclass such as
     * DevOpenHelper has to supply it.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
    	public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs for a database that has no version yet,
            // where none of these tables exist; a table that is already present would make execSQL
            // throw.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing on a table that was never created, and
            // onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registration fills daoConfigMap. DaoSession clones the entry for each DAO class without a
     * null check, so a DAO that is not registered here makes session creation throw.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DBempresaDao.class);
        registerDaoClass(DBdepartamentoDao.class);
        registerDaoClass(DBmunicipioDao.class);
        registerDaoClass(DBempresadptoDao.class);
        registerDaoClass(DBPuntosPagoDao.class);
        registerDaoClass(DBConfiguracionDao.class);
        registerDaoClass(BDConfigDao.class);
        registerDaoClass(DBToken_pushDao.class);
        registerDaoClass(DBNicDao.class);
        registerDaoClass(DBRegistroDao.class);
        registerDaoClass(DBVerificacionDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope makes this session's DAOs return the same cached object when
        // one key is loaded more than once.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
