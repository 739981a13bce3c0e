/*
 * Maps DBVerificacion objects to the two-column VERIFICACION table for greenDAO's AbstractDao,
 * keyed by identificador_usuario. Property ordinals, the createTable column order, the bind
 * indexes and the cursor offsets all follow the same order, identificador_usuario then token.
 * Unlike REGISTRO, the key is never taken from the SQLite rowid after an insert.
 */
package com.mivador.aesoficina.registro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.mivador.aesoficina.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VERIFICACION".
*/
public class DBVerificacionDao extends AbstractDao<DBVerificacion, Long> {

    public static final String TABLENAME = "VERIFICACION";

    /**
     * Properties of entity DBVerificacion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column and must stay first to match createTable and readKey.
         */
        public final static Property identificador_usuario = new Property(0, Long.class, "identificador_usuario", true, "identificador_usuario");
        public final static Property token = new Property(1, String.class, "token", true, "token");
    };

    private Object object;

    public DBVerificacionDao(DaoConfig config) {
        super(config);
    }
    
    public DBVerificacionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // identificador_usuario is a plain INTEGER column, not a primary key, so SQLite allows
        // NULL and repeated values in it.
        db.execSQL("CREATE TABLE " + constraint + "'VERIFICACION' (" + //
                "'identificador_usuario' INTEGER ," + // 0: identificador_usuario
                "'token' TEXT);"); // 1: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VERIFICACION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBVerificacion entity) {
        // Resets any value left on the statement by a previous entity, so an unbound
        // identificador_usuario is written as NULL.
        stmt.clearBindings();
 
        Long identificador_usuario = entity.getIdentificador_usuario();
        if (identificador_usuario != null) {
            stmt.bindLong(1, identificador_usuario);
        }
 
        // Precondition: token must be non-null, because SQLiteStatement.bindString rejects a null
        // value with an IllegalArgumentException.
        stmt.bindString(2, entity.getToken());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null instead of a number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBVerificacion readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor; with offset 2 the key is
        // read from column 2 and the token from column 3.
        DBVerificacion entity = new DBVerificacion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identificador_usuario
            cursor.getString(offset + 1) // token
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBVerificacion entity, int offset) {
        entity.setIdentificador_usuario(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBVerificacion entity, long rowId) {
        // identificador_usuario is not the table's rowid, so the value set on the entity is kept.
        return entity.getIdentificador_usuario();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBVerificacion entity) {
        if(entity != null) {
            return entity.getIdentificador_usuario();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
