/*
 * Maps DBToken_push entities to the TOKEN_PUSH table for greenDAO. createTable and dropTable
 * manage the schema, bindValues fills insert and update statements, and readKey and the two
 * readEntity methods rebuild entities from a cursor. Position 0 is id_token and position 1 is
 * token_push throughout, matching the Properties ordinals, so the column order must stay the same
 * in all of them.
 */
package com.mivador.aesoficina.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBToken_pushDao extends AbstractDao<DBToken_push, Long> {

    public static final String TABLENAME = "TOKEN_PUSH";
  
    private Object object;

    /**
     * Properties of entity DBToken_push.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Flagged as the key property, so the id_token that getKey returns is what greenDAO
         * matches on for updates and deletes.
         */
        public final static Property id_token = new Property(0, Long.class, "id_token", true, "id_token");
        public final static Property token_push = new Property(1, String.class, "token_push", false, "token_push");
              
               
    };


    public DBToken_pushDao(DaoConfig config) {
        super(config);
    }
    
    public DBToken_pushDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id_token is a plain INTEGER, not INTEGER PRIMARY KEY, so it is not an alias of SQLite's
        // rowid and duplicate values are not rejected.
        db.execSQL("CREATE TABLE " + constraint + "'TOKEN_PUSH' (" + //
                "'id_token' INTEGER ," + // 0: id_token
                "'token_push' TEXT);"); // 1: token_push
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOKEN_PUSH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBToken_push entity) {
        stmt.clearBindings();
 
        Long id_token = entity.getId_token();
        if (id_token != null) {
            // Bind indices are 1-based; a null id_token stays unbound and is stored as NULL after
            // clearBindings.
            stmt.bindLong(1, id_token);
        }
        // token_push must be non-null, since SQLiteStatement.bindString throws
        // IllegalArgumentException for null.
        stmt.bindString(2, entity.getToken_push());
        
        }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DBToken_push readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so joined rows can be read
        // too; a NULL id_token becomes null.
        DBToken_push entity = new DBToken_push( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_token
            cursor.getString(offset + 1) // token_push
             );
       
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBToken_push entity, int offset) {
        entity.setId_token(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken_push(cursor.getString(offset + 1));
    }
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBToken_push entity, long rowId) {
        // id_token is not the SQLite row id, so the entity keeps the id_token it was saved under
        // as its key.
        return entity.getId_token();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBToken_push entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId_token();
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
