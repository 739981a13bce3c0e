/*
 * Maps rows of the PUNTOSPAGO table to DBPuntosPago objects for greenDAO's AbstractDao, which
 * calls these overrides to insert, load and update entities. The column order set by the
 * Properties ordinals 0 to 9 is the same order used in createTable, in the 1-based bind slots of
 * bindValues and in the cursor offsets of both readEntity methods, so adding or moving a column
 * means changing all four together. idPunto is the primary key; when it is null on insert, SQLite
 * assigns a rowid, which updateKeyAfterInsert copies back into the entity.
 */
package com.mivador.aesoficina.puntospago.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.mivador.aesoficina.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUNTOSPAGO".
*/
public class DBPuntosPagoDao extends AbstractDao<DBPuntosPago, Long> {

    /**
     * Table name used in the DDL below and by raw SQL built elsewhere, such as the joined search
     * that gives it the alias ptos.
     */
    public static final String TABLENAME = "PUNTOSPAGO";

    /**
     * Properties of entity DBPuntosPago.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only idPunto is marked as primary key (fourth argument true); each property's ordinal is
         * its cursor offset, and the ordinal plus one is its bind index in bindValues.
         */
        public final static Property idPunto = new Property(0, Long.class, "idPunto", true, "idPunto");
        public final static Property orden = new Property(1, String.class, "orden", false, "orden");
        public final static Property empresa = new Property(2, String.class, "empresa", false, "empresa");
        public final static Property direccion = new Property(3, String.class, "direccion", false, "direccion");
        public final static Property departamento = new Property(4, String.class, "departamento", false, "departamento");
        public final static Property municipio = new Property(5, String.class, "municipio", false, "municipio");
        public final static Property telefono = new Property(6, String.class, "telefono", false, "telefono");
        public final static Property latitud = new Property(7, String.class, "latitud", false, "latitud");
        public final static Property longitud = new Property(8, String.class, "longitud", false, "longitud");
        public final static Property colector = new Property(9, String.class, "colector", false, "colector");
    };


    public DBPuntosPagoDao(DaoConfig config) {
        super(config);
    }
    
    public DBPuntosPagoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'PUNTOSPAGO'
        // (...), so it can run against a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes idPunto the alias of the SQLite rowid, so an insert that
        // leaves it unbound gets a generated key; every other column, including latitud and
        // longitud, is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'PUNTOSPAGO' (" + //
                "'idPunto' INTEGER PRIMARY KEY ," + // 0: idPunto
                "'orden' TEXT ," + // 1: orden
                "'empresa' TEXT ," + // 2: empresa
                "'direccion' TEXT ," + // 3: direccion
                "'departamento' TEXT ," + // 4: departamento
                "'municipio' TEXT ," + // 5: municipio
                "'telefono' TEXT ," + // 6: telefono
                "'latitud' TEXT ," + // 7: latitud
                "'longitud' TEXT ," + // 8: longitud
                "'colector' TEXT);"); // 9: colector
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUNTOSPAGO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBPuntosPago entity) {
        // The statement is reused from one entity to the next, so bindings must be cleared first;
        // otherwise a slot skipped for a null value below would keep the previous entity's value.
        stmt.clearBindings();
 
        Long idPunto = entity.getIdPunto();
        if (idPunto != null) {
            // Bind positions are 1-based, so idPunto (ordinal 0) goes to slot 1; a null id stays
            // unbound so SQLite generates the key.
            stmt.bindLong(1, idPunto);
        }
 
        // Android's bindString throws IllegalArgumentException on null, so null strings are not
        // bound and stay SQL NULL after clearBindings.
        if (entity.getOrden() != null) { stmt.bindString(2, entity.getOrden()); }
        if (entity.getEmpresa() != null) { stmt.bindString(3, entity.getEmpresa()); }
        if (entity.getDireccion() != null) { stmt.bindString(4, entity.getDireccion()); }
        if (entity.getDepartamento() != null) { stmt.bindString(5, entity.getDepartamento()); }
        if (entity.getMunicipio() != null) { stmt.bindString(6, entity.getMunicipio()); }
        if (entity.getTelefono() != null) { stmt.bindString(7, entity.getTelefono()); }
        if (entity.getLatitud() != null) { stmt.bindString(8, entity.getLatitud()); }
        if (entity.getLongitud() != null) { stmt.bindString(9, entity.getLongitud()); }
        if (entity.getColector() != null) { stmt.bindString(10, entity.getColector()); }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong would give 0 for a NULL column, so isNull is checked first and null is returned
        // instead.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBPuntosPago readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the same code
        // can read a row whose ten columns start after index 0; with offset 0, column 9 is
        // colector, and text columns that are SQL NULL come back as null strings.
        DBPuntosPago entity = new DBPuntosPago( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idPunto
            cursor.getString(offset + 1), // orden
            cursor.getString(offset + 2), // empresa
            cursor.getString(offset + 3), // direccion
            cursor.getString(offset + 4), // departamento
            cursor.getString(offset + 5), // municipio
            cursor.getString(offset + 6), // telefono
            cursor.getString(offset + 7), // latitud
            cursor.getString(offset + 8), // longitud
            cursor.getString(offset + 9) // colector
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBPuntosPago entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor-based
        // readEntity above; the two methods must change together.
        entity.setIdPunto(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrden(cursor.getString(offset + 1));
        entity.setEmpresa(cursor.getString(offset + 2));
        entity.setDireccion(cursor.getString(offset + 3));
        entity.setDepartamento(cursor.getString(offset + 4));
        entity.setMunicipio(cursor.getString(offset + 5));
        entity.setTelefono(cursor.getString(offset + 6));
        entity.setLatitud(cursor.getString(offset + 7));
        entity.setLongitud(cursor.getString(offset + 8));
        entity.setColector(cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBPuntosPago entity, long rowId) {
        // Runs after an insert and makes the SQLite rowid the entity's id, so an entity inserted
        // with a null idPunto afterwards carries its generated key.
        entity.setIdPunto(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBPuntosPago entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getIdPunto();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao update calls on this table, matched by idPunto.
        return true;
    }
    
}
