/*
 * Maps Requesito4 entities to the REQUESITO4 table of nine nullable TEXT columns through greenDAO,
 * with no primary key. The Properties ordinals, the createTable column list, the 1-based bind
 * slots in bindValues and the cursor offsets in both readEntity methods all follow one column
 * order. Any change to a column has to be made in all of them at once. With Void as the key type,
 * the key hooks return null and inserts keep no rowid.
 */
package com.mivador.aesoficina.db_;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REQUESITO4".
*/
public class Requesito4Dao extends AbstractDao<Requesito4, Void> {

    public static final String TABLENAME = "REQUESITO4";

    /**
     * Properties of entity Requesito4.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property names keep their mixed case (Nombre, Nit, Num_soli), while the column names are
         * upper case. Using these constants in queries avoids spelling column names by hand.
         */
        public final static Property Nombre = new Property(0, String.class, "Nombre", false, "NOMBRE");
        public final static Property Apellido = new Property(1, String.class, "apellido", false, "APELLIDO");
        public final static Property Apellido2 = new Property(2, String.class, "apellido2", false, "APELLIDO2");
        public final static Property Domicilio = new Property(3, String.class, "domicilio", false, "DOMICILIO");
        public final static Property Profesion = new Property(4, String.class, "profesion", false, "PROFESION");
        public final static Property Tipodoc = new Property(5, String.class, "tipodoc", false, "TIPODOC");
        public final static Property Numerodoc = new Property(6, String.class, "numerodoc", false, "NUMERODOC");
        public final static Property Nit = new Property(7, String.class, "Nit", false, "NIT");
        /**
         * Ordinal 8 is the last, so a row spans nine columns, offset through offset + 8.
         */
        public final static Property Num_soli = new Property(8, String.class, "Num_soli", false, "NUM_SOLI");
    }


    public Requesito4Dao(DaoConfig config) {
        super(config);
    }
    
    public Requesito4Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing table is left alone; with false, SQLite raises an
        // error if REQUESITO4 already exists. No column has NOT NULL or a key, so every field may
        // be NULL and duplicate rows are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"REQUESITO4\" (" +
                "\"NOMBRE\" TEXT," + // 0: Nombre
                "\"APELLIDO\" TEXT," + // 1: apellido
                "\"APELLIDO2\" TEXT," + // 2: apellido2
                "\"DOMICILIO\" TEXT," + // 3: domicilio
                "\"PROFESION\" TEXT," + // 4: profesion
                "\"TIPODOC\" TEXT," + // 5: tipodoc
                "\"NUMERODOC\" TEXT," + // 6: numerodoc
                "\"NIT\" TEXT," + // 7: Nit
                "\"NUM_SOLI\" TEXT);"); // 8: Num_soli
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, the statement becomes "DROP TABLE IF EXISTS \"REQUESITO4\"" and a
        // missing table is skipped. Without it, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUESITO4\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Requesito4 entity) {
    	// Bindings persist on a SQLite statement between executions. Clearing them first makes
    	// each skipped null field bind as NULL, not as the previous entity's value.
    	stmt.clearBindings();
 
        // Slots run one above the ordinals: Nombre binds to slot 1, Nit to slot 8 and Num_soli to
        // slot 9.
        String Nombre = entity.getNombre();
        if (Nombre != null) {
            stmt.bindString(1, Nombre);
        }
 
        String apellido = entity.getApellido();
        if (apellido != null) {
            stmt.bindString(2, apellido);
        }
 
        String apellido2 = entity.getApellido2();
        if (apellido2 != null) {
            stmt.bindString(3, apellido2);
        }
 
        String domicilio = entity.getDomicilio();
        if (domicilio != null) {
            stmt.bindString(4, domicilio);
        }
 
        String profesion = entity.getProfesion();
        if (profesion != null) {
            stmt.bindString(5, profesion);
        }
 
        String tipodoc = entity.getTipodoc();
        if (tipodoc != null) {
            stmt.bindString(6, tipodoc);
        }
 
        String numerodoc = entity.getNumerodoc();
        if (numerodoc != null) {
            stmt.bindString(7, numerodoc);
        }
 
        String Nit = entity.getNit();
        if (Nit != null) {
            stmt.bindString(8, Nit);
        }
 
        String Num_soli = entity.getNum_soli();
        if (Num_soli != null) {
            stmt.bindString(9, Num_soli);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so the key read from any row is null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Requesito4 readEntity(Cursor cursor, int offset) {
        // Reads nine columns in ordinal order starting at offset, turning SQL NULL into null. With
        // offset 0, Num_soli comes from column 8; with offset 5, it comes from column 13.
        Requesito4 entity = new Requesito4(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Nombre
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // apellido
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // apellido2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // domicilio
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // profesion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tipodoc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // numerodoc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Nit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // Num_soli
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Requesito4 entity, int offset) {
        // Overwrites all nine fields of the given entity from the same positions as the
        // constructor path, so a NULL column clears the field.
        entity.setNombre(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApellido(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApellido2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDomicilio(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProfesion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTipodoc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumerodoc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNum_soli(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Requesito4 entity, long rowId) {
        // The rowid from the insert is ignored, as Requesito4 has no key property to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Requesito4 entity) {
        // Each entity reports a null key because the table has no key column.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
