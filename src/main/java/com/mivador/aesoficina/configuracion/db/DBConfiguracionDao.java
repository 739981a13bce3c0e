/*
 * Maps DBConfiguracion objects to the CONFIGURACION SQLite table for greenDAO's AbstractDao, which
 * calls the overridden hooks while it loads and saves. createTable and dropTable manage the
 * schema. bindValues writes an entity into an insert or update statement, and the two readEntity
 * methods and readKey rebuild entities from cursor columns. updateKeyAfterInsert copies the
 * generated row id back into the entity. The ordinals in Properties, the column order in the
 * CREATE statement, the bind indexes and the cursor offsets must all stay aligned as id,
 * id_sucursal, nombre.
 */
package com.mivador.aesoficina.configuracion.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.mivador.aesoficina.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBConfiguracionDao extends AbstractDao<DBConfiguracion, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal instead of using the
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "CONFIGURACION";

    /**
     * Properties of entity DBConfiguracion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key and matches cursor offset 0 in readKey and readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property id_sucursal = new Property(1, String.class, "id_sucursal",false, "id_sucursal");
        public final static Property nombre = new Property(2, String.class, "nombre", false,"nombre");
    }

    public DBConfiguracionDao(DaoConfig config) {
        super(config);
    }
    
    public DBConfiguracionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a call on an existing table does nothing instead of failing with
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring 'id' as INTEGER PRIMARY KEY makes it the SQLite rowid, so an insert with a
        // null id gets a new id, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "'CONFIGURACION' (" + //
                "'id' INTEGER PRIMARY KEY  ," + // 0: id
                "'id_sucursal' TEXT  ," + // 1: id_sucursal
                "'nombre' TEXT" + // 2: nombre
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONFIGURACION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBConfiguracion entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, a null field would keep the previous entity's value; a cleared
        // parameter binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so cursor column 0 is bind index 1, and so on.
            stmt.bindLong(1, id);
        }

        String id_sucursal = entity.getId_sucursal();
        if (id_sucursal != null) {
            stmt.bindString(2, id_sucursal);
        }

        String nombre = entity.getNombre();
        if (nombre != null) {
            stmt.bindString(3, nombre);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the isNull check is needed
        // because getLong returns 0 for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public DBConfiguracion readEntity(Cursor cursor, int offset) {
        // getString already returns null for NULL columns, so only the numeric id needs an isNull
        // check.
        DBConfiguracion entity = new DBConfiguracion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1),// id_sucursal
            cursor.getString(offset + 2) // nombre
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBConfiguracion entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId_sucursal(cursor.getString(offset + 1));
        entity.setNombre(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBConfiguracion entity, long rowId) {
        // Because id is the rowid alias, rowId is the new primary key: an insert with a null id
        // that SQLite stores as row 5 leaves the entity with id 5.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBConfiguracion entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits greenDAO update operations on this table.
        return true;
    }
    
}
