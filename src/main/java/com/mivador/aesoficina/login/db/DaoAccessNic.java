/*
 * Opens the "aes-db" database and runs list, update and delete statements on the NIC, registro,
 * verificacion and token_push tables. Instantiate must run first, because it sets db and the four
 * DAOs whose table names and columns every other method uses. Each method stores its result in the
 * shared cursor field, moves it to the first row and returns it. A later call replaces the field
 * but not a cursor the caller already holds.
 */
package com.mivador.aesoficina.login.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivador.aesoficina.db.DBToken_pushDao;
import com.mivador.aesoficina.db.DaoMaster;
import com.mivador.aesoficina.db.DaoSession;
import com.mivador.aesoficina.registro.db.DBRegistroDao;
import com.mivador.aesoficina.registro.db.DBVerificacionDao;

@SuppressWarnings("ALL")
public class DaoAccessNic {

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    Cursor cursor;
    public DBNicDao dbNicDao;
    public DBRegistroDao dbRegistroDao;
    public DBVerificacionDao dbVerificacionDao;
    public DBToken_pushDao dbToken_pushDao;

    public DaoAccessNic() {
    }

    public void Instantiate(Context context){
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,"aes-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        dbNicDao = daoSession.getNicDao();
        dbRegistroDao = daoSession.getRegistroDao();
        dbVerificacionDao = daoSession.getVerificacionDao();
        dbToken_pushDao = daoSession.getToken_pushDao();
    }

    public Cursor GetAllToken(){

        // Passing null for the selection, grouping and order arguments returns every row in the
        // table's column order. moveToFirst leaves the cursor on the first row, or past the end
        // when the table is empty.
        cursor = db.query(dbToken_pushDao.getTablename(),dbToken_pushDao.getAllColumns(),null, null, null, null, null);
        cursor.moveToFirst();

        return cursor;
    }

    public Cursor GetAllNic(){

        cursor = db.query(dbNicDao.getTablename(),dbNicDao.getAllColumns(),null, null, null, null, null);
        cursor.moveToFirst();

        return cursor;
    }

    public Cursor GetAllVerificacion(){

        cursor = db.query(dbVerificacionDao.getTablename(),dbVerificacionDao.getAllColumns(),null,null,null,null,null);
        cursor.moveToFirst();

        return  cursor;
    }

    public Cursor GetUpdateVerifi(String idver ){
        // rawQuery only prepares the statement and moving the cursor is what executes it, so the
        // UPDATE takes effect at moveToFirst and the returned cursor holds no rows.
        cursor =db.rawQuery("UPDATE " + dbVerificacionDao.getTablename() + " SET identificador_usuario = '1' where id = ?", new String[]{idver});
        cursor.moveToFirst();
        return cursor;

    }

    public Cursor Getshowcase(){
        cursor =db.rawQuery("UPDATE " + dbRegistroDao.getTablename() + " SET showcase = '2' where showcase ='1'",null);
        cursor.moveToFirst();
        return cursor;

    }

    public Cursor GetAllRegistro(){

        cursor = db.query(dbRegistroDao.getTablename(),dbRegistroDao.getAllColumns(),null,null,null,null,null);
        cursor.moveToFirst();

        return cursor;
    }

    public Cursor GetAlgunosNic(String idPin){

        // Rows for the given idPin are sorted by the estado text, so for example '1' comes before
        // '2'.
        cursor = db.rawQuery("SELECT * FROM " + dbNicDao.getTablename() + " where idPin = ? order by estado ", new String[]{idPin});
        cursor.moveToFirst();
        return cursor;

    }


    public Cursor GetNicws(String nic){

        cursor = db.rawQuery("SELECT * FROM " + dbNicDao.getTablename() + " where NIC = ?", new String[]{nic});
        cursor.moveToFirst();
        return cursor;

    }

    public Cursor GetDeleteNicws(String recibo){

        cursor =db.rawQuery("DELETE FROM " + dbNicDao.getTablename() + " where recibo = ?", new String[]{recibo});
        cursor.moveToFirst();
        return cursor;

    }

    /**
     * Runs the same statement as GetDeleteNicws, removing every NIC row whose recibo matches.
     */
    public Cursor GetDeleteNic(String recibo){

        cursor =db.rawQuery("DELETE FROM " + dbNicDao.getTablename() + " where recibo = ?", new String[]{recibo});
        cursor.moveToFirst();
        return cursor;

    }
    public Cursor GetAllDeleteNic(){

        cursor =db.rawQuery("DELETE FROM " + dbNicDao.getTablename(),null);
        cursor.moveToFirst();
        return  cursor;
    }



    public Cursor GetUpdatePrincipal(String idNic ){
        // Changes at most one row, since id is the primary key, setting its estado to '1'.
        cursor =db.rawQuery("UPDATE " + dbNicDao.getTablename() + " SET estado = '1' where id = ?", new String[]{idNic});
        cursor.moveToFirst();
        return cursor;

    }



    public Cursor GetUpdateSecudnario(String idpin ){
        // Sets estado to '2' on every NIC of the given idPin. Calling this before
        // GetUpdatePrincipal leaves one row at '1' and the rest at '2'.
        cursor =db.rawQuery("UPDATE " + dbNicDao.getTablename() + " SET estado = '2' where idPin = ?", new String[]{idpin});
        cursor.moveToFirst();
        return cursor;

    }

    public Cursor DeleteRegistro(){

        // Without a WHERE clause this empties the registro table; DeleteNic and GetAllDeleteNic do
        // the same for the NIC table.
        cursor =db.rawQuery("DELETE FROM " + dbRegistroDao.getTablename(),null);
        cursor.moveToFirst();
        return  cursor;
    }

    public Cursor DeleteNic(){

        cursor =db.rawQuery("DELETE FROM " + dbNicDao.getTablename(),null);
        cursor.moveToFirst();
        return  cursor;
    }

}
