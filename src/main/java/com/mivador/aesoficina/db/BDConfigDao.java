/*
 * Maps BDConfig entities to the CONF table for greenDAO: createTable and dropTable manage the
 * schema, bindValues writes an entity into an insert or update statement, and readKey and the
 * readEntity methods rebuild entities from a cursor. Position 0 is id and position 1 is cod in all
 * of them, matching the Properties ordinals, so any new column must be added in the same order
 * everywhere.
 */
package com.mivador.aesoficina.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class BDConfigDao extends AbstractDao<BDConfig, Long> {

    public static final String TABLENAME = "CONF";

    /**
     * Properties of entity BDConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks id as the key property that greenDAO matches on for loads,
         * updates and deletes.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property cod = new Property(1, String.class, "cod", false, "cod");
    };


    public BDConfigDao(DaoConfig config) {
        super(config);
    }
    
    public BDConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are declared TEXT and there is no PRIMARY KEY, so SQLite keeps its own
        // rowid separate from id.
        db.execSQL("CREATE TABLE " + constraint + "'CONF' (" + //
                "'id' TEXT ," + // 0: id

                "'cod' TEXT );"); // 1: cod
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONF'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDConfig entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based; a null id is left unbound and, after clearBindings, is
            // stored as NULL.
            stmt.bindLong(1, id);
        }
        // cod must be non-null, since SQLiteStatement.bindString throws IllegalArgumentException
        // for null.
        stmt.bindString(2, entity.getCod());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets the same code read
        // joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public BDConfig readEntity(Cursor cursor, int offset) {
        BDConfig entity = new BDConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            (cursor.getString(offset + 1)) // cod    
        );
       
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BDConfig entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCod(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BDConfig entity, long rowId) {
        // The id column is not the SQLite row id, so the entity's own id is kept as the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BDConfig entity) {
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
