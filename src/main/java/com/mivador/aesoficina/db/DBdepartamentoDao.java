/*
 * Maps DBdepartamento entities to the DEPARTAMENTO table for greenDAO. createTable and dropTable
 * manage the schema, bindValues fills insert and update statements, readKey and the readEntity
 * methods rebuild entities from a cursor, and updateKeyAfterInsert writes the generated key back.
 * The four columns keep the order id_tabla, Id, id_empresa, departamento everywhere, matching the
 * Properties ordinals.
 */
package com.mivador.aesoficina.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBdepartamentoDao extends AbstractDao<DBdepartamento, Long> {

    public static final String TABLENAME = "DEPARTAMENTO";
  
    
    /**
     * Properties of entity DBdepartamento.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Flagged as the key property; getKey returns id_tabla, so greenDAO updates and deletes by
         * it, not by Id.
         */
        public final static Property id_tabla = new Property(0, Long.class, "id_tabla", true, "id_tabla");
        public final static Property Id = new Property(1, Long.class, "Id", false, "Id");
        public final static Property id_empresa = new Property(2, Long.class, "id_empresa", false, "id_empresa");
        public final static Property departamento = new Property(3, String.class, "departamento", false, "departamento");
              
        
    };


    public DBdepartamentoDao(DaoConfig config) {
        super(config);
    }
    
    public DBdepartamentoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id_tabla is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so inserting a row
        // with it null lets SQLite pick the next id.
        db.execSQL("CREATE TABLE " + constraint + "'DEPARTAMENTO' (" + //
                "'id_tabla' INTEGER PRIMARY KEY ," + // 0: id_tabla   
                "'Id' INTEGER ," + // 1: Id
                "'id_empresa' INTEGER ," + // 2: id_empresa
                "'departamento' TEXT);"); // 3: departamento
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEPARTAMENTO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBdepartamento entity) {
        stmt.clearBindings();
        Long id_tabla = entity.getId_tabla();
        // Bind indices are 1-based; each null Long is left unbound and, after clearBindings, is
        // stored as NULL.
        if (id_tabla != null) {
            stmt.bindLong(1, id_tabla);
        }
        
    
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(2, Id);
        }
        
        Long id_empresa = entity.getId_empresa();
        if (id_empresa != null) {
            stmt.bindLong(3, id_empresa);
        }
        
        // departamento must be non-null, since SQLiteStatement.bindString throws
        // IllegalArgumentException for null.
        stmt.bindString(4, entity.getDepartamento());
        
        }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DBdepartamento readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; each NULL integer column
        // becomes a null Long rather than the 0 that getLong would give.
        DBdepartamento entity = new DBdepartamento( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_tabla 
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id_empresa
            cursor.getString(offset + 3) // departamento 
             );
       
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBdepartamento entity, int offset) {
        entity.setId_tabla(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId_empresa(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDepartamento(cursor.getString(offset + 3));
    }
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBdepartamento entity, long rowId) {
        // Because id_tabla aliases the rowid, rowId is the key just stored. For example, inserting
        // with id_tabla null into a table whose largest id is 4 usually gives rowId 5, which the
        // entity then holds.
        entity.setId_tabla(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBdepartamento entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId_tabla();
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
