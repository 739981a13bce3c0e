/*
 * Maps Requesito2 entities to rows of the REQUESITO2 SQLite table through greenDAO. The table has
 * sixteen nullable TEXT columns and no primary key. Column order is one shared contract across
 * four places: the Properties ordinals, the column list in createTable, the 1-based bind slots in
 * bindValues and the cursor offsets in both readEntity methods. Adding, removing or moving a
 * column means changing all four together. Because the key type is Void, every key hook returns
 * null and rows carry no key value of their own.
 */
package com.mivador.aesoficina.db_;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REQUESITO2".
*/
public class Requesito2Dao extends AbstractDao<Requesito2, Void> {

    /**
     * The SQL strings below spell the table name as their own quoted literals rather than using
     * this constant, so renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "REQUESITO2";

    /**
     * Properties of entity Requesito2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, entity property name, primary-key flag and
         * column name. The ordinal is the column's position in the table and in cursor reads.
         * Every primary-key flag here is false, which matches the Void key type.
         */
        public final static Property Arrendamiento = new Property(0, String.class, "Arrendamiento", false, "ARRENDAMIENTO");
        public final static Property Condicion = new Property(1, String.class, "condicion", false, "CONDICION");
        public final static Property PrimerA = new Property(2, String.class, "primerA", false, "PRIMER_A");
        public final static Property SegunA = new Property(3, String.class, "segunA", false, "SEGUN_A");
        public final static Property Nombres = new Property(4, String.class, "Nombres", false, "NOMBRES");
        public final static Property TipoDoc = new Property(5, String.class, "tipoDoc", false, "TIPO_DOC");
        public final static Property NumDoc = new Property(6, String.class, "numDoc", false, "NUM_DOC");
        public final static Property Profesion = new Property(7, String.class, "profesion", false, "PROFESION");
        public final static Property Cliente = new Property(8, String.class, "cliente", false, "CLIENTE");
        public final static Property Telefono = new Property(9, String.class, "telefono", false, "TELEFONO");
        public final static Property Celular = new Property(10, String.class, "celular", false, "CELULAR");
        public final static Property Fax = new Property(11, String.class, "fax", false, "FAX");
        public final static Property Correo = new Property(12, String.class, "correo", false, "CORREO");
        public final static Property Nit = new Property(13, String.class, "nit", false, "NIT");
        public final static Property Num_sol = new Property(14, String.class, "num_sol", false, "NUM_SOL");
        /**
         * Ordinal 15 is the last one, so a row spans sixteen columns, read from offset through
         * offset + 15 in readEntity.
         */
        public final static Property Estado = new Property(15, String.class, "estado", false, "ESTADO");
    }


    /**
     * Builds the DAO from the table config alone; the second constructor also hands the owning
     * DaoSession to the base class.
     */
    public Requesito2Dao(DaoConfig config) {
        super(config);
    }
    
    public Requesito2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts "CREATE TABLE IF NOT EXISTS \"REQUESITO2\"
        // (", so SQLite does nothing when the table already exists. With false, the prefix is
        // empty and SQLite reports an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column carries NOT NULL, UNIQUE or PRIMARY KEY, so any field may be NULL and
        // duplicate rows are accepted; SQLite still gives each row its implicit rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"REQUESITO2\" (" +
                "\"ARRENDAMIENTO\" TEXT," + // 0: Arrendamiento
                "\"CONDICION\" TEXT," + // 1: condicion
                "\"PRIMER_A\" TEXT," + // 2: primerA
                "\"SEGUN_A\" TEXT," + // 3: segunA
                "\"NOMBRES\" TEXT," + // 4: Nombres
                "\"TIPO_DOC\" TEXT," + // 5: tipoDoc
                "\"NUM_DOC\" TEXT," + // 6: numDoc
                "\"PROFESION\" TEXT," + // 7: profesion
                "\"CLIENTE\" TEXT," + // 8: cliente
                "\"TELEFONO\" TEXT," + // 9: telefono
                "\"CELULAR\" TEXT," + // 10: celular
                "\"FAX\" TEXT," + // 11: fax
                "\"CORREO\" TEXT," + // 12: correo
                "\"NIT\" TEXT," + // 13: nit
                "\"NUM_SOL\" TEXT," + // 14: num_sol
                "\"ESTADO\" TEXT);"); // 15: estado
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, this builds "DROP TABLE \"REQUESITO2\"", which SQLite rejects if
        // the table is missing. With true, it adds "IF EXISTS " so a missing table is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUESITO2\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Requesito2 entity) {
    	// A SQLite statement keeps its bindings between executions. Clearing first leaves every
    	// slot that a null check below skips as NULL, instead of carrying the previous entity's
    	// value.
    	stmt.clearBindings();
 
        // Bind slots are 1-based, one above the Property ordinal: Arrendamiento has ordinal 0 and
        // binds to slot 1, and estado has ordinal 15 and binds to slot 16.
        String Arrendamiento = entity.getArrendamiento();
        if (Arrendamiento != null) {
            stmt.bindString(1, Arrendamiento);
        }
 
        String condicion = entity.getCondicion();
        if (condicion != null) {
            stmt.bindString(2, condicion);
        }
 
        String primerA = entity.getPrimerA();
        if (primerA != null) {
            stmt.bindString(3, primerA);
        }
 
        String segunA = entity.getSegunA();
        if (segunA != null) {
            stmt.bindString(4, segunA);
        }
 
        String Nombres = entity.getNombres();
        if (Nombres != null) {
            stmt.bindString(5, Nombres);
        }
 
        String tipoDoc = entity.getTipoDoc();
        if (tipoDoc != null) {
            stmt.bindString(6, tipoDoc);
        }
 
        String numDoc = entity.getNumDoc();
        if (numDoc != null) {
            stmt.bindString(7, numDoc);
        }
 
        String profesion = entity.getProfesion();
        if (profesion != null) {
            stmt.bindString(8, profesion);
        }
 
        String cliente = entity.getCliente();
        if (cliente != null) {
            stmt.bindString(9, cliente);
        }
 
        String telefono = entity.getTelefono();
        if (telefono != null) {
            stmt.bindString(10, telefono);
        }
 
        String celular = entity.getCelular();
        if (celular != null) {
            stmt.bindString(11, celular);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(12, fax);
        }
 
        String correo = entity.getCorreo();
        if (correo != null) {
            stmt.bindString(13, correo);
        }
 
        String nit = entity.getNit();
        if (nit != null) {
            stmt.bindString(14, nit);
        }
 
        String num_sol = entity.getNum_sol();
        if (num_sol != null) {
            stmt.bindString(15, num_sol);
        }
 
        String estado = entity.getEstado();
        if (estado != null) {
            stmt.bindString(16, estado);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column, there is nothing to read from the cursor, so the key is always null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Requesito2 readEntity(Cursor cursor, int offset) {
        // Reads the columns in ordinal order starting at offset, turning each SQL NULL into a Java
        // null before getString is called. With offset 0, estado comes from column 15; with offset
        // 4, it comes from column 19.
        Requesito2 entity = new Requesito2(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Arrendamiento
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // condicion
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // primerA
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // segunA
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Nombres
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tipoDoc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // numDoc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // profesion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cliente
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // telefono
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // celular
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fax
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // correo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // num_sol
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // estado
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Requesito2 entity, int offset) {
        // Refills an existing entity from the same column positions the constructor path uses. A
        // NULL column sets the field to null rather than keeping its old value.
        entity.setArrendamiento(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCondicion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrimerA(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSegunA(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNombres(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTipoDoc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumDoc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProfesion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCliente(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTelefono(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCelular(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFax(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCorreo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNum_sol(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEstado(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Requesito2 entity, long rowId) {
        // The rowid SQLite assigns on insert is ignored, since Requesito2 has no key property to
        // store it in.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Requesito2 entity) {
        // Every entity yields null because the table defines no key column.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
