/*
 * Stores Requesito3 entities as rows of the REQUESITO3 table: five nullable TEXT columns with no
 * primary key, handled in the same greenDAO pattern as the other DAOs in this package. Four things
 * must stay in the same order: the Property ordinals 0 to 4, the createTable column list, bind
 * slots 1 to 5 and cursor offsets offset through offset + 4. The key type is Void, so each key
 * hook returns null.
 */
package com.mivador.aesoficina.db_;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REQUESITO3".
*/
public class Requesito3Dao extends AbstractDao<Requesito3, Void> {

    public static final String TABLENAME = "REQUESITO3";

    /**
     * Properties of entity Requesito3.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Nombre = new Property(0, String.class, "Nombre", false, "NOMBRE");
        public final static Property Foto = new Property(1, String.class, "foto", false, "FOTO");
        public final static Property Tipo = new Property(2, String.class, "tipo", false, "TIPO");
        public final static Property Estado = new Property(3, String.class, "estado", false, "ESTADO");
        /**
         * The lowercase constant name valor stands as is, so query code has to refer to
         * Properties.valor; its column is VALOR at ordinal 4.
         */
        public final static Property valor = new Property(4, String.class, "valor", false, "VALOR");
    }


    public Requesito3Dao(DaoConfig config) {
        super(config);
    }
    
    public Requesito3Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions the readers rely on: NOMBRE is column 0 and VALOR
        // is column 4. No column is a key or NOT NULL, so duplicates and nulls are both allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"REQUESITO3\" (" +
                "\"NOMBRE\" TEXT," + // 0: Nombre
                "\"FOTO\" TEXT," + // 1: foto
                "\"TIPO\" TEXT," + // 2: tipo
                "\"ESTADO\" TEXT," + // 3: estado
                "\"VALOR\" TEXT);"); // 4: valor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUESITO3\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Requesito3 entity) {
    	// Clearing first means a null field, whose bind is skipped below, is written as NULL
    	// rather than as the value bound for an earlier entity.
    	stmt.clearBindings();
 
        // Each slot is the ordinal plus one, so Nombre goes to slot 1 and valor to slot 5.
        String Nombre = entity.getNombre();
        if (Nombre != null) {
            stmt.bindString(1, Nombre);
        }
 
        String foto = entity.getFoto();
        if (foto != null) {
            stmt.bindString(2, foto);
        }
 
        String tipo = entity.getTipo();
        if (tipo != null) {
            stmt.bindString(3, tipo);
        }
 
        String estado = entity.getEstado();
        if (estado != null) {
            stmt.bindString(4, estado);
        }
 
        String valor = entity.getValor();
        if (valor != null) {
            stmt.bindString(5, valor);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Requesito3 readEntity(Cursor cursor, int offset) {
        // With offset 2, Nombre is read from column 2 and valor from column 6. Each NULL column
        // becomes a null field.
        Requesito3 entity = new Requesito3(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Nombre
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // foto
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tipo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // estado
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // valor
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Requesito3 entity, int offset) {
        // Sets every field of the given entity, including setting it to null where the column is
        // NULL, so no stale value survives a reload.
        entity.setNombre(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFoto(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTipo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEstado(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Requesito3 entity, long rowId) {
        // The insert rowid is dropped because Requesito3 has no key field to keep it in.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Requesito3 entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
