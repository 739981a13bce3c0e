/*
 * Maps rows of the EMPRESA_MUNICIPIO table, which pairs an idEmpresa number with idDpto and
 * idMunicipio text, to DBempresadpto objects for greenDAO. The static createTable and dropTable
 * manage the table itself, bindValues copies an entity into a prepared insert or update statement,
 * and readKey and the two readEntity methods rebuild it from a cursor. All of them use the column
 * order that Properties declares (0 idEmpresa, 1 idDpto, 2 idMunicipio), and idEmpresa serves as
 * the entity key.
 */
package com.mivador.aesoficina.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBempresadptoDao extends AbstractDao<DBempresadpto, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "EMPRESA_MUNICIPIO";

    public DBempresadptoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing instead of failing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EMPRESA_MUNICIPIO' (" + //
                "'idEmpresa' INTEGER ," + // 0: idEmpresa
                "'idDpto' TEXT ," + // 1: idDpto
                "'idMunicipio' TEXT);"); // 2: idMunicipio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMPRESA_MUNICIPIO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBempresadpto entity) {
        // The statement is reused for each entity, and unbound parameters go in as NULL, so
        // clearing first keeps a null idEmpresa from inheriting the previous entity's value.
        // SQLite parameters are 1-based, which is why column ordinal 0 is bound at index 1.
        stmt.clearBindings();
 
        Long idEmpresa = entity.getIdEmpresa();
        if (idEmpresa != null) {
            stmt.bindLong(1, idEmpresa);
        }
        stmt.bindString(2, entity.getIdDpto());
        stmt.bindString(3, entity.getIdMunicipio());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBempresadpto readEntity(Cursor cursor, int offset) {
        // offset is the position of idEmpresa in the cursor, which lets these columns follow
        // others in a wider result; a NULL idEmpresa becomes a null Long rather than 0.
        DBempresadpto entity = new DBempresadpto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idEmpresa
            cursor.getString(offset + 1), // idDpto
            cursor.getString(offset + 2) // idMunicipio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBempresadpto entity, int offset) {
        entity.setIdEmpresa(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdDpto(cursor.getString(offset + 1));
        entity.setIdMunicipio(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBempresadpto entity, long rowId) {
        // idEmpresa is a plain column, not the SQLite row id, so the entity keeps its own
        // idEmpresa as the key.
        return entity.getIdEmpresa();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBempresadpto entity) {
        if(entity != null) {
            return entity.getIdEmpresa();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity DBempresadpto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
    	
        public final static Property idEmpresa = new Property(0, Long.class, "idEmpresa", true, "idEmpresa");
        public final static Property idDpto = new Property(1, String.class, "idDpto", false, "idDpto");
        public final static Property idMunicipio = new Property(2, String.class, "idMunicipio", false, "idMunicipio");
    };

}
