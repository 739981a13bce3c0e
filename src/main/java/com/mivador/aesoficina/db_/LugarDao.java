/*
 * Converts between rows of the LUGAR table and Lugar objects for greenDAO. The table has three
 * nullable TEXT columns, lat, longi and detalle, and no key. The ordinals in Properties tie
 * together the column order in createTable, the one-based parameters in bindValues and the
 * offset-based cursor reads in both readEntity methods. Because the key type is Void, readKey and
 * getKey have nothing to return.
 */
package com.mivador.aesoficina.db_;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LugarDao extends AbstractDao<Lugar, Void> {

    public static final String TABLENAME = "LUGAR";

    /**
     * Properties of entity Lugar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * lat and longi are declared as String and stored as TEXT, so they are written and read
         * back as the exact text set on the entity, with no numeric conversion.
         */
        public final static Property lat = new Property(0, String.class, "lat", false, "LAT");
        public final static Property longi = new Property(1, String.class, "longi", false, "LONGI");
        public final static Property detalle = new Property(2, String.class, "detalle", false, "DETALLE");
    }


    public LugarDao(DaoConfig config) {
        super(config);
    }
    
    public LugarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Omitting ifNotExists makes the statement fail when LUGAR already exists. No constraints
        // are declared, so duplicate rows are kept.
        db.execSQL("CREATE TABLE " + constraint + "\"LUGAR\" (" + //
                "\"LAT\" TEXT," + // 0: lat
                "\"LONGI\" TEXT," + // 1: longi
                "\"DETALLE\" TEXT);"); // 2: detalle
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LUGAR\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Lugar entity) {
        // Clears the bindings from the previous entity so that each null field below stays unbound
        // and is stored as NULL.
        stmt.clearBindings();
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(1, lat);
        }
 
        String longi = entity.getLongi();
        if (longi != null) {
            stmt.bindString(2, longi);
        }
 
        String detalle = entity.getDetalle();
        if (detalle != null) {
            stmt.bindString(3, detalle);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the result is null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Lugar readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 through offset+2. With offset 3, for example, lat is column
        // 3, longi is column 4 and detalle is column 5.
        Lugar entity = new Lugar( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // lat
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // longi
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // detalle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Lugar entity, int offset) {
        // Fills an existing Lugar in place from the same three column positions; a NULL column
        // overwrites the field with null.
        entity.setLat(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLongi(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetalle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Lugar entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Lugar entity) {
        // No key exists for a Void-keyed entity.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lugar exposes setters for all three fields, which the in-place readEntity above depends
        // on.
        return true;
    }
    
}
