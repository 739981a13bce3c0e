/*
 * Opens the app database aes-db and exposes the registration, token push, NIC and verification
 * DAOs, together with cursor queries and bulk updates on the REGISTRO table. Instantiate must run
 * first: it sets db and every DAO field, and the query and update methods use them. Each method
 * that returns a Cursor calls moveToFirst on it and also stores it in the shared cursor field,
 * which the next such call overwrites. None of the updates here has a WHERE clause, so each one
 * changes every row of REGISTRO.
 */
package com.mivador.aesoficina.registro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.mivador.aesoficina.db.DBToken_pushDao;
import com.mivador.aesoficina.db.DaoMaster;
import com.mivador.aesoficina.db.DaoSession;
import com.mivador.aesoficina.login.db.DBNicDao;

public class DaoAccessRegistro {
    public DBRegistroDao dbRegistroDao;
    public DBToken_pushDao dbToken_pushDao;
    public DBNicDao dbNicDao;
    public DBVerificacionDao dbVerificacionDao;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    Cursor cursor;
    private SQLiteDatabase db;

    public void Instantiate(Context ctx) {
        // DevOpenHelper opens or creates aes-db; the writable database from it is the one
        // connection shared by the session and the raw queries below.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx, "aes-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        dbRegistroDao = daoSession.getRegistroDao();
        dbNicDao = daoSession.getNicDao();
        dbVerificacionDao = daoSession.getVerificacionDao();
        dbToken_pushDao = daoSession.getToken_pushDao();
    }

    // Quotes a value as an SQL literal, keeping null as NULL
    private static String sqlLiteral(String value) {
        // Example: O'Neil becomes 'O''Neil', so the quote inside the value cannot end the literal
        // early.
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    public  Cursor GetAllToken(){
        cursor = db.query(dbToken_pushDao.getTablename(),
                dbToken_pushDao.getAllColumns(),
                null,
                null,
                null,
                null,
                null);

        // On an empty table moveToFirst returns false and the cursor stays before the first row;
        // the result is ignored, so callers must check getCount or the move themselves.
        cursor.moveToFirst();

        return cursor;
    }

    public  Cursor GetAllregistro() {


        cursor = db.query(dbRegistroDao.getTablename(),
                dbRegistroDao.getAllColumns(),
                null,
                null,
                null,
                null,
                null);

        cursor.moveToFirst();

        return cursor;
    }

    public  Cursor GetUpdateRegistro(String Identificador_usuario, String Token_push) {

        // rawQuery only compiles this UPDATE; it runs when the cursor is first stepped, which the
        // moveToFirst call below does.
        cursor = db.rawQuery("UPDATE " + dbRegistroDao.getTablename() + " SET identificador_usuario = " + sqlLiteral(Identificador_usuario) + ", token_push = " + sqlLiteral(Token_push),null);

        cursor.moveToFirst();

        return cursor;
    }

    public  Cursor GetAllNic() {


        cursor = db.query(dbNicDao.getTablename(),
                dbNicDao.getAllColumns(),
                null,
                null,
                null,
                null,
                null);

        cursor.moveToFirst();

        return cursor;
    }

    public  Cursor GetAllVerificacion() {


        cursor = db.query(dbVerificacionDao.getTablename(),
                dbVerificacionDao.getAllColumns(),
                null,
                null,
                null,
                null,
                null);

        cursor.moveToFirst();

        return cursor;
    }

    public  Cursor GetIdusuario(String IdPin) {


        // idPin is compared with a quoted text literal; because the column has INTEGER affinity,
        // SQLite converts '12' to 12 before comparing.
        cursor = db.rawQuery("SELECT * FROM " + dbRegistroDao.getTablename() + " where idPin = " + sqlLiteral(IdPin),null);

        cursor.moveToFirst();

        return cursor;
    }

    public  Cursor GetUpdateIdpin(String Identificador_usuario, String Token_push) {

        cursor = db.rawQuery("UPDATE " + dbRegistroDao.getTablename() + " SET identificador_usuario = " + sqlLiteral(Identificador_usuario) + ", token_push = " + sqlLiteral(Token_push),null);

        cursor.moveToFirst();

        return cursor;
    }

    public  void UpdateRegistro(String Identificador_usuario, String Token_push) {

        ContentValues actualizo = new ContentValues();
                actualizo.put("identificador_usuario",Identificador_usuario);
                actualizo.put("token_push",Token_push);
        // A null argument puts SQL NULL into that column; the count of changed rows returned by
        // update is not used.
        db.update(dbRegistroDao.getTablename(), actualizo, null, null);
    }

    public  void UpdateEstadoRegistro(String estado) {

        ContentValues actualizo = new ContentValues();
                actualizo.put("estado",estado);
        db.update(dbRegistroDao.getTablename(), actualizo, null, null);
    }
}
