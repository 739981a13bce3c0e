/*
 * Maps DBNic entities to rows of the NICs SQLite table for greenDAO. Properties fixes each
 * column's ordinal, and createTable lays the columns out in that same order. bindValues and
 * readEntity both rely on that order: statement parameter n+1 and cursor column offset+n belong to
 * the property with ordinal n. The base AbstractDao drives the flow, calling bindValues to write,
 * readEntity and readKey to load, and updateKeyAfterInsert to store the row id SQLite assigns on
 * insert.
 */
package com.mivador.aesoficina.login.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.mivador.aesoficina.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NICs".
*/
public class DBNicDao extends AbstractDao<DBNic, Long> {

    public static final String TABLENAME = "NICs";

    /**
     * Properties of entity DBNic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. The ordinals must stay in step with the column order in
         * createTable and with the indices used in bindValues and readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property NIC = new Property(1, Long.class, "NIC", false, "NIC");
        public final static Property alias = new Property(2, String.class, "alias", false, "alias");
        public final static Property estado = new Property(3, String.class, "estado", false, "estado");
        public final static Property idPin = new Property(4, Long.class, "idPin", false, "idPin");
        public final static Property recibo = new Property(5, String.class, "recibo", false, "recibo");
    }


    public DBNicDao(DaoConfig config) {
        super(config);
    }
    
    public DBNicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'NICs' (...), so
        // a repeated call leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'NIC' INTEGER ," + // 1: NIC
                "'alias' TEXT ," + // 2: alias
                " 'estado' TEXT ," + // 3: estado
                "'idPin' INTEGER ," + // 4: idPin
                "'recibo' TEXT);"); // 5: recibo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBNic entity) {
        // Clearing first resets every parameter to NULL, so a null field below is simply skipped
        // and stored as NULL, rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 pairs with ordinal 0, since each bind index is the property ordinal plus
            // one. When id is null the column stays NULL and AUTOINCREMENT picks the value.
            stmt.bindLong(1, id);
        }
 
        Long NIC = entity.getNic();
        if (NIC != null) {
            stmt.bindLong(2, NIC);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }
 
        String estado = entity.getEstado();
        if (estado != null) {
            stmt.bindString(4, estado);
        }
 
        Long idPin = entity.getIdPin();
        if (idPin != null) {
            stmt.bindLong(5, idPin);
        }
 
        String recibo = entity.getRecibo();
        if (recibo != null) {
            stmt.bindString(6, recibo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so the key is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBNic readEntity(Cursor cursor, int offset) {
        // The five null constructor arguments are placeholders; readEntity below sets all six
        // fields from the cursor.
        DBNic entity = new DBNic( //
            (Long) null, (String) null, (String) null, (Long) null, (String) null
        );
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBNic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNic(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // String columns need no isNull check because getString already returns null for SQL NULL.
        entity.setAlias(cursor.getString(offset + 2));
        entity.setEstado(cursor.getString(offset + 3));
        entity.setIdPin(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRecibo(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBNic entity, long rowId) {
        // rowId is the value SQLite generated for the AUTOINCREMENT id, copied back so the entity
        // matches its stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBNic entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated row id back through
        // updateKeyAfterInsert.
        return true;
    }
}
