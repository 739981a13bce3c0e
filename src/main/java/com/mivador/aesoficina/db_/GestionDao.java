/*
 * Maps rows of the GESTION table to Gestion objects and back for greenDAO, using four nullable
 * TEXT columns and no primary key. Properties fixes each field's ordinal and column name, and
 * createTable lays out the columns in that ordinal order. bindValues writes each field to
 * statement parameter ordinal plus one, and both readEntity methods read cursor column offset plus
 * ordinal. All three must therefore change together. Because the key type is Void, every key
 * method returns null.
 */
package com.mivador.aesoficina.db_;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class GestionDao extends AbstractDao<Gestion, Void> {

    public static final String TABLENAME = "GESTION";

    /**
     * Properties of entity Gestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 means cursor column offset+0 and statement parameter 1. A new property needs
         * the next ordinal and matching positions in createTable, bindValues and both readEntity
         * methods.
         */
        public final static Property idgestion = new Property(0, String.class, "idgestion", false, "IDGESTION");
        public final static Property nombre = new Property(1, String.class, "nombre", false, "NOMBRE");
        public final static Property imagen = new Property(2, String.class, "imagen", false, "IMAGEN");
        public final static Property detalle = new Property(3, String.class, "detalle", false, "DETALLE");
    }


    public GestionDao(DaoConfig config) {
        super(config);
    }
    
    public GestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY, UNIQUE or NOT NULL constraint, so the table accepts identical
        // rows and rows with every column null.
        db.execSQL("CREATE TABLE " + constraint + "\"GESTION\" (" + //
                "\"IDGESTION\" TEXT," + // 0: idgestion
                "\"NOMBRE\" TEXT," + // 1: nombre
                "\"IMAGEN\" TEXT," + // 2: imagen
                "\"DETALLE\" TEXT);"); // 3: detalle
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GESTION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Gestion entity) {
        // The statement is reused across entities. Clearing it first makes every null field below
        // go in as SQL NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        String idgestion = entity.getIdgestion();
        if (idgestion != null) {
            stmt.bindString(1, idgestion);
        }
 
        String nombre = entity.getNombre();
        if (nombre != null) {
            stmt.bindString(2, nombre);
        }
 
        String imagen = entity.getImagen();
        if (imagen != null) {
            stmt.bindString(3, imagen);
        }
 
        String detalle = entity.getDetalle();
        if (detalle != null) {
            stmt.bindString(4, detalle);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Gestion readEntity(Cursor cursor, int offset) {
        // A NULL column stays null instead of becoming an empty string. With offset 4, for
        // example, idgestion comes from column 4 and detalle from column 7.
        Gestion entity = new Gestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // idgestion
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nombre
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imagen
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // detalle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Gestion entity, int offset) {
        // Overwrites all four fields of an existing instance, using the same column positions as
        // the constructor call above, so a NULL column clears a field that was set before.
        entity.setIdgestion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNombre(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImagen(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetalle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Gestion entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Gestion entity) {
        // With a Void key type, no entity has a key to report.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Gestion has a setter for every column, which the three-argument readEntity relies on to
        // change an existing instance.
        return true;
    }
    
}
