/*
 * Maps DBRegistro objects to rows of the REGISTRO table for the greenDAO base class AbstractDao,
 * which calls the overrides here to write a row, read one back and track the Long key idPin.
 * Fifteen columns share one fixed order: the Properties ordinals, the column list in createTable,
 * the parameter indexes in bindValues and the cursor offsets in both readEntity methods. Inserts
 * go through bindValues and then updateKeyAfterInsert, which fills in idPin from the SQLite rowid
 * when the entity had none. Reads take a cursor plus the offset of this table's first column, so
 * the same code works wherever those columns begin.
 */
package com.mivador.aesoficina.registro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.mivador.aesoficina.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REGISTRO".
*/
public class DBRegistroDao extends AbstractDao<DBRegistro, Long> {

    /**
     * Kept equal to the name written literally in createTable and dropTable; changing one without
     * the others points the DAO at a table that was never created.
     */
    public static final String TABLENAME = "REGISTRO";

    /**
     * Properties of entity DBRegistro.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and must match the order in createTable, so
         * idPin is 0 and showcase is 14; reordering here alone breaks queries built from these
         * properties.
         */
        public final static Property idPin = new Property(0, Long.class, "idPin", true, "idPin");
        public final static Property nombre = new Property(1, String.class, "nombre", true, "nombre");
        public final static Property primer_apellido = new Property(2, String.class, "primer_apellido", true, "primer_apellido");
        public final static Property segundo_apellido = new Property(3, String.class, "segundo_apellido", true, "segundo_apellido");
        public final static Property fecha_nacimiento = new Property(4, String.class, "fecha_nacimiento", true, "fecha_nacimiento");
        public final static Property telefono_celular = new Property(5, String.class, "telefono_celular", true, "telefono_celular");
        public final static Property tipo_documento = new Property(6, String.class, "tipo_documento", true, "tipo_documento");
        public final static Property n_documento = new Property(7, String.class, "n_documento", true, "n_documento");
        public final static Property email = new Property(8, String.class, "email", true, "email");
        public final static Property tipo_registro = new Property(9, String.class, "tipo_registro", true, "tipo_registro");
        public final static Property tipo_dispositivo = new Property(10, String.class, "tipo_dispositivo", true, "tipo_dispositivo");
        public final static Property token_push = new Property(11, String.class, "token_push", true, "token_push");
        public final static Property identificador_usuario = new Property(12, String.class, "identificador_usuario", true, "identificador_usuario");
        public final static Property estado = new Property(13, String.class, "estado", true, "estado");
        public final static Property showcase = new Property(14, String.class, "showcase", true, "showcase");
    };

    private Object object;

    public DBRegistroDao(DaoConfig config) {
        super(config);
    }
    
    public DBRegistroDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY or NOT NULL, so SQLite keeps its own hidden rowid and
        // accepts NULL in every column, including idPin. With ifNotExists true, an existing table
        // is left as it is, even if its columns differ.
        db.execSQL("CREATE TABLE " + constraint + "'REGISTRO' (" + //
                "'idPin' INTEGER ," + // 0: idPin
                "'nombre' TEXT ," + // 1: nombre
                "'primer_apellido' TEXT ," + // 2: primer_apellido
                "'segundo_apellido' TEXT ," + // 3: segundo_apellido
                "'fecha_nacimiento' TEXT ," + // 4: fecha_nacimiento
                "'telefono_celular' TEXT ," + // 5: telefono_celular
                "'tipo_documento' TEXT ," + // 6: tipo_documento
                "'n_documento' TEXT ," + // 7: n_documento
                "'email' TEXT ," + // 8: email
                "'tipo_registro' TEXT ," + // 9: tipo_registro
                "'tipo_dispositivo' TEXT ," + // 10: tipo_dispositivo
                "'token_push' TEXT ," + // 11: token_push
                "'identificador_usuario' TEXT ," + // 12: identificador_usuario
                "'estado' TEXT ," + // 13: estado
                "'showcase' TEXT);"); // 14: showcase
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REGISTRO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBRegistro entity) {
        // Clears values left on the statement by an earlier entity; without it a null field here
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // idPin is a Long, so it can be null; when it is, parameter 1 stays unbound and the column
        // is written as NULL.
        Long idPin = entity.getIdPin();
        if (idPin != null) {
            stmt.bindLong(1, idPin);
        }
 
        // A null string field is left unbound, so it is stored as NULL. Positions 2 to 15 are the
        // ordinals plus one because SQLite parameters start at 1.
        bindStringOrNull(stmt, 2, entity.getNombre());
 
        bindStringOrNull(stmt, 3, entity.getPrimer_apellido());
 
        bindStringOrNull(stmt, 4, entity.getSegundo_apellido());
 
        bindStringOrNull(stmt, 5, entity.getFecha_nacimiento());
 
        bindStringOrNull(stmt, 6, entity.getTelefono_celular());
 
        bindStringOrNull(stmt, 7, entity.getTipo_documento());
 
        bindStringOrNull(stmt, 8, entity.getN_documento());
 
        bindStringOrNull(stmt, 9, entity.getEmail());
 
        bindStringOrNull(stmt, 10, entity.getTipo_registro());
 
        bindStringOrNull(stmt, 11, entity.getTipo_dispositivo());
 
        bindStringOrNull(stmt, 12, entity.getToken_push());
 
        bindStringOrNull(stmt, 13, entity.getIdentificador_usuario());
 
        bindStringOrNull(stmt, 14, entity.getEstado());
 
        bindStringOrNull(stmt, 15, entity.getShowcase());
    }

    /**
     * Used for all fourteen text columns; an empty string is bound as given, so only null becomes
     * NULL.
     */
    private static void bindStringOrNull(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads idPin from the first column of this table's block. The isNull check is needed
        // because getLong cannot return null; a NULL idPin at offset 0 therefore yields null, not
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBRegistro readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fifteen consecutive columns starting at offset; with offset 3,
        // idPin is read from column 3 and showcase from column 17. getString already gives null
        // for NULL, so only the Long column needs a check.
        DBRegistro entity = new DBRegistro( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idPin
            cursor.getString(offset + 1), // nombre
            cursor.getString(offset + 2), // primer_apellido
            cursor.getString(offset + 3), // segundo_apellido
            cursor.getString(offset + 4), // fecha_nacimiento
            cursor.getString(offset + 5), // telefono_celular
            cursor.getString(offset + 6), // tipo_documento
            cursor.getString(offset + 7), // n_documento
            cursor.getString(offset + 8), // email
            cursor.getString(offset + 9), // tipo_registro
            cursor.getString(offset + 10), // tipo_dispositivo
            cursor.getString(offset + 11), // token_push
            cursor.getString(offset + 12), // identificador_usuario
            cursor.getString(offset + 13), // estado
            cursor.getString(offset + 14) // showcase
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBRegistro entity, int offset) {
        // Same column mapping as the constructor form, but it overwrites every field of an
        // existing entity, setting a field to null where the row holds NULL.
        entity.setIdPin(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNombre(cursor.getString(offset + 1));
        entity.setPrimer_apellido(cursor.getString(offset + 2));
        entity.setSegundo_apellido(cursor.getString(offset + 3));
        entity.setFecha_nacimiento(cursor.getString(offset + 4));
        entity.setTelefono_celular(cursor.getString(offset + 5));
        entity.setTipo_documento(cursor.getString(offset + 6));
        entity.setN_documento(cursor.getString(offset + 7));
        entity.setEmail(cursor.getString(offset + 8));
        entity.setTipo_registro(cursor.getString(offset + 9));
        entity.setTipo_dispositivo(cursor.getString(offset + 10));
        entity.setToken_push(cursor.getString(offset + 11));
        entity.setIdentificador_usuario(cursor.getString(offset + 12));
        entity.setEstado(cursor.getString(offset + 13));
        entity.setShowcase(cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBRegistro entity, long rowId) {
        // Keeps a set idPin as the key. Otherwise sets idPin to the SQLite rowid of the new row, and
        // returns the same value as the key.
        Long idPin = entity.getIdPin();
        // Example: saving an entity with idPin 42 returns 42 whatever rowId is; saving one with
        // idPin null and rowId 7 sets idPin to 7 and returns 7.
        if (idPin != null) {
            return idPin;
        }
        entity.setIdPin(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBRegistro entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getIdPin();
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
