/*
 * Maps DBempresa entities to the EMPRESA table for greenDAO. createTable and dropTable manage the
 * schema, bindValues fills insert and update statements, readKey and the readEntity methods
 * rebuild entities from a cursor, and updateKeyAfterInsert decides the key after an insert.
 * Position 0 is Id and position 1 is empresa throughout, matching the Properties ordinals.
 */
package com.mivador.aesoficina.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBempresaDao extends AbstractDao<DBempresa, Long> {

    public static final String TABLENAME = "EMPRESA";
  
    
    /**
     * Properties of entity DBempresa.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Flagged as the key property, so greenDAO matches on Id for updates and deletes.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "Id");
        public final static Property empresa = new Property(1, String.class, "empresa", false, "empresa");
              
              
        
    };


    public DBempresaDao(DaoConfig config) {
        super(config);
    }
    
    public DBempresaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Id is a plain INTEGER, not a primary key, so it is separate from SQLite's rowid and
        // duplicate Ids are accepted.
        db.execSQL("CREATE TABLE " + constraint + "'EMPRESA' (" + //
                "'Id' INTEGER ," + // 0: Id
                "'empresa' TEXT);"); // 1: empresa
                
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMPRESA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBempresa entity) {
        stmt.clearBindings();
 
        
        Long Id = entity.getId();
        if (Id != null) {
            // Bind indices are 1-based; a null Id stays unbound and is stored as NULL after
            // clearBindings.
            stmt.bindLong(1, Id);
        }
        // empresa must be non-null, since SQLiteStatement.bindString throws
        // IllegalArgumentException for null.
        stmt.bindString(2, entity.getEmpresa());
        
                }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DBempresa readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL Id becomes null rather
        // than the 0 that getLong would return.
        DBempresa entity = new DBempresa( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getString(offset + 1) // empresa
          
             );
       
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBempresa entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmpresa(cursor.getString(offset + 1));
    }
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBempresa entity, long rowId) {
        // An Id given before insert is kept; otherwise Id is set to the row id that SQLite returned.
        if (entity.getId() != null) {
            return entity.getId();
        }
        // For example, an entity saved with Id 42 keeps 42 even when its row id is 1, while one
        // saved with Id null and row id 3 is given Id 3.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBempresa entity) {
        if(entity != null) {
            return entity.getId();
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
