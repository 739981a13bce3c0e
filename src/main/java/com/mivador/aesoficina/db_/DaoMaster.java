/*
 * Defines the database schema as six DAO tables and connects them to greenDAO. createAllTables and
 * dropAllTables run each DAO's static table statement in one fixed order. OpenHelper creates the
 * tables the first time Android opens a database file. The DaoMaster constructor registers the
 * same six DAO classes, so newSession can build sessions from their configurations. SCHEMA_VERSION
 * goes both to SQLiteOpenHelper and to the master, so raising it makes Android call onUpgrade on
 * databases stored with a lower number.
 */
package com.mivador.aesoficina.db_;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper records this number in the database file; opening a file that carries a
     * lower number triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        Requesito1Dao.createTable(db, ifNotExists);
        Requesito2Dao.createTable(db, ifNotExists);
        Requesito3Dao.createTable(db, ifNotExists);
        Requesito4Dao.createTable(db, ifNotExists);
        GestionDao.createTable(db, ifNotExists);
        LugarDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        Requesito1Dao.dropTable(db, ifExists);
        Requesito2Dao.dropTable(db, ifExists);
        Requesito3Dao.dropTable(db, ifExists);
        Requesito4Dao.dropTable(db, ifExists);
        GestionDao.dropTable(db, ifExists);
        LugarDao.dropTable(db, ifExists);
    }
    
    /**
     * Stays abstract because it supplies no onUpgrade, which SQLiteOpenHelper requires;
     * DevOpenHelper below provides one.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false leaves out IF NOT EXISTS, so any table that already exists would make
            // this fail; onCreate runs only on a fresh database, where no table exists yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true keeps a missing table from stopping the drop. Every row in all six
            // tables is lost, and onCreate then rebuilds the tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(Requesito1Dao.class);
        registerDaoClass(Requesito2Dao.class);
        registerDaoClass(Requesito3Dao.class);
        registerDaoClass(Requesito4Dao.class);
        registerDaoClass(GestionDao.class);
        registerDaoClass(LugarDao.class);
    }
    
    public DaoSession newSession() {
        // Defaults to IdentityScopeType.Session; the overload below lets the caller pick another
        // scope type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
