/*
 * Maps rows of the MUNICIPIO table, an INTEGER PRIMARY KEY id plus the text columns codigoD,
 * codigoM and nombre, to DBmunicipio objects for greenDAO. createTable and dropTable manage the
 * table, and bindValues fills an insert or update statement from an entity. readKey and the
 * readEntity methods read the four columns back in the order that Properties records: 0 id, 1
 * codigoD, 2 codigoM, 3 nombre. After an insert, updateKeyAfterInsert hands greenDAO the SQLite
 * row id as the key.
 */
package com.mivador.aesoficina.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBmunicipioDao extends AbstractDao<DBmunicipio, Long> {

    public static final String TABLENAME = "MUNICIPIO";

    public DBmunicipioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring id as INTEGER PRIMARY KEY makes it the SQLite row id, so a row inserted with a
        // NULL id gets a generated value; in an empty table the first such row gets id 1.
        db.execSQL("CREATE TABLE " + constraint + "'MUNICIPIO' (" +
                "'id' INTEGER PRIMARY KEY ," +
                "'codigoD' TEXT ," +
                "'codigoM' TEXT ," +
                "'nombre' TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MUNICIPIO'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBmunicipio entity) {
        // The statement is reused, so it is cleared first: any field left unbound below must go in
        // as NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        // A null id stays unbound and so goes in as NULL, which lets SQLite assign the key that
        // updateKeyAfterInsert then receives as rowId.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString rejects null, so null codigoD, codigoM and nombre are left unbound and go in
        // as NULL.
        String codigoD = entity.getCodigoD();
        if (codigoD != null) {
            stmt.bindString(2, codigoD);
        }
        String codigoM = entity.getCodigoM();
        if (codigoM != null) {
            stmt.bindString(3, codigoM);
        }
        String nombre = entity.getNombre();
        if (nombre != null) {
            stmt.bindString(4, nombre);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DBmunicipio readEntity(Cursor cursor, int offset) {
        // The argument order follows the column order, shifted by offset when these columns are
        // not the first ones in the cursor.
        DBmunicipio entity = new DBmunicipio( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // codigoD
                cursor.getString(offset + 2), // codigoM
                cursor.getString(offset + 3) // nombre
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DBmunicipio entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodigoD(cursor.getString(offset + 1));
        entity.setCodigoM(cursor.getString(offset + 2));
        entity.setNombre(cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(DBmunicipio entity, long rowId) {
        entity.setId(rowId);
        // For this table the row id equals the id column, so greenDAO caches the entity under the
        // key it was stored with; for example, the first row inserted without an id is cached
        // under 1.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DBmunicipio entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity DBmunicipio.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property codigoD = new Property(1, String.class, "codigoD", false, "codigoD");
        public final static Property codigoM = new Property(2, String.class, "codigoM", false, "codigoM");
        public final static Property nombre = new Property(3, String.class, "nombre", false, "nombre");
    }

}
