/*
 * Opens the app's "aes-db" database and exposes its registro DAO through the public daoRegistro
 * field, which stays null until Instantiate has run with a Context.
 */
package com.mivador.aesoficina.login.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivador.aesoficina.db.DaoMaster;
import com.mivador.aesoficina.db.DaoSession;
import com.mivador.aesoficina.registro.db.DBRegistroDao;

@SuppressWarnings("ALL")
public class DaoAccessLogin {

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    Cursor cursor;
    public DBRegistroDao daoRegistro  ;

    public DaoAccessLogin() {
    }

    /**
     * Each call builds a new open helper, database handle and session, replacing those from any
     * earlier call.
     */
    public void Instantiate(Context context){
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,"aes-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        daoRegistro = daoSession.getRegistroDao();
    }



}
