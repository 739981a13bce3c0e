/*
 * Maps the REQUESITO1 table to Requesito1 objects for greenDAO, with twelve nullable TEXT columns
 * and no primary key. Each Property's ordinal sets where its value lives: column ordinal in
 * createTable, statement parameter ordinal+1 in bindValues, and cursor column offset+ordinal in
 * both readEntity methods. Adding, removing or reordering a field means editing all four places in
 * step, plus the schema version handled by DaoMaster. Because the key type is Void, readKey and
 * getKey return null.
 */
package com.mivador.aesoficina.db_;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class Requesito1Dao extends AbstractDao<Requesito1, Void> {

    public static final String TABLENAME = "REQUESITO1";

    /**
     * Properties of entity Requesito1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 11 with no gaps; QueryBuilder conditions use the column name
         * given as the last argument, such as FECHA.
         */
        public final static Property Fecha = new Property(0, String.class, "fecha", false, "FECHA");
        public final static Property Departamento = new Property(1, String.class, "departamento", false, "DEPARTAMENTO");
        public final static Property Municipio = new Property(2, String.class, "municipio", false, "MUNICIPIO");
        public final static Property Empresa = new Property(3, String.class, "empresa", false, "EMPRESA");
        public final static Property Comentario = new Property(4, String.class, "comentario", false, "COMENTARIO");
        public final static Property Direccion = new Property(5, String.class, "direccion", false, "DIRECCION");
        public final static Property Servicio = new Property(6, String.class, "servicio ", false, "SERVICIO");
        public final static Property Conexion = new Property(7, String.class, "conexion", false, "CONEXION");
        public final static Property Potencia = new Property(8, String.class, "potencia", false, "POTENCIA");
        public final static Property Estado = new Property(9, String.class, "estado", false, "ESTADO");
        /**
         * Ordinals 10 and 11 are the last two columns, so they bind to parameters 11 and 12.
         */
        public final static Property Num_soli = new Property(10, String.class, "num_soli", false, "NUM_SOLI");
        public final static Property tiposervi = new Property(11, String.class, "tiposervi", false, "TIPOSERVI");
    }


    public Requesito1Dao(DaoConfig config) {
        super(config);
    }
    
    public Requesito1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All twelve columns are TEXT with no constraints, so every field may be NULL and
        // duplicate rows are accepted. Without ifNotExists, the statement fails if REQUESITO1
        // already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"REQUESITO1\" (" + //
                "\"FECHA\" TEXT," + // 0: Fecha
                "\"DEPARTAMENTO\" TEXT," + // 1: Departamento
                "\"MUNICIPIO\" TEXT," + // 2: Municipio
                "\"EMPRESA\" TEXT," + // 3: Empresa
                "\"COMENTARIO\" TEXT," + // 4: Comentario
                "\"DIRECCION\" TEXT," + // 5: Direccion
                "\"SERVICIO\" TEXT," + // 6: Servicio 
                "\"CONEXION\" TEXT," + // 7: Conexion
                "\"POTENCIA\" TEXT," + // 8: Potencia
                "\"ESTADO\" TEXT," + // 9: Estado
                "\"NUM_SOLI\" TEXT," + // 10: Num_soli
                "\"TIPOSERVI\" TEXT);"); // 11: tiposervi
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUESITO1\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Requesito1 entity) {
        // The same compiled statement is reused for many entities. Clearing it first ensures that
        // a null field below stays NULL instead of keeping the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        // Each field is bound only when it is non-null, and the parameter index is its ordinal
        // plus one; Fecha, ordinal 0, goes to parameter 1.
        String Fecha = entity.getFecha();
        if (Fecha != null) {
            stmt.bindString(1, Fecha);
        }
 
        String Departamento = entity.getDepartamento();
        if (Departamento != null) {
            stmt.bindString(2, Departamento);
        }
 
        String Municipio = entity.getMunicipio();
        if (Municipio != null) {
            stmt.bindString(3, Municipio);
        }
 
        String Empresa = entity.getEmpresa();
        if (Empresa != null) {
            stmt.bindString(4, Empresa);
        }
 
        String Comentario = entity.getComentario();
        if (Comentario != null) {
            stmt.bindString(5, Comentario);
        }
 
        String Direccion = entity.getDireccion();
        if (Direccion != null) {
            stmt.bindString(6, Direccion);
        }
 
        // Servicio has ordinal 6 and therefore uses parameter 7; this index must match the
        // SERVICIO position in createTable.
        String Servicio = entity.getServicio();
        if (Servicio != null) {
            stmt.bindString(7, Servicio);
        }
 
        String Conexion = entity.getConexion();
        if (Conexion != null) {
            stmt.bindString(8, Conexion);
        }
 
        String Potencia = entity.getPotencia();
        if (Potencia != null) {
            stmt.bindString(9, Potencia);
        }
 
        String Estado = entity.getEstado();
        if (Estado != null) {
            stmt.bindString(10, Estado);
        }
 
        String Num_soli = entity.getNum_soli();
        if (Num_soli != null) {
            stmt.bindString(11, Num_soli);
        }
 
        // tiposervi is the twelfth and last parameter, matching the final TIPOSERVI column.
        String tiposervi = entity.getTiposervi();
        if (tiposervi != null) {
            stmt.bindString(12, tiposervi);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key is read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Requesito1 readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and NULL becomes null. With offset 3,
        // for example, Fecha is column 3, Estado is column 12 and tiposervi is column 14. The
        // arguments must follow the Requesito1 constructor's parameter order.
        Requesito1 entity = new Requesito1( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Fecha
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Departamento
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Municipio
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Empresa
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Comentario
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Direccion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Servicio 
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Conexion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Potencia
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Estado
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Num_soli
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // tiposervi
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Requesito1 entity, int offset) {
        // Overwrites all twelve fields of an existing instance from the same positions, so a NULL
        // column resets a field to null.
        entity.setFecha(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDepartamento(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMunicipio(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmpresa(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComentario(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDireccion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServicio(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConexion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPotencia(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEstado(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNum_soli(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTiposervi(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Requesito1 entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Requesito1 entity) {
        // No Requesito1 has a key, so null is returned.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // The in-place readEntity above relies on Requesito1 having a setter for every field.
        return true;
    }
    
}
