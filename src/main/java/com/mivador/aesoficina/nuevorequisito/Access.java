/*
 * Wraps one writable SQLite database opened through greenDAO's generated helper and offers raw
 * queries, updates and a reset of the GESTION table to fixed rows. Instantiate must run first: it
 * opens the database, creates the session and fills the six DAO fields, whose table names and
 * column lists the other methods use to build their SQL. Query methods return a cursor already
 * moved to its first row and also keep it in the shared cursor field, which the next query
 * overwrites. String filters are wrapped as %value%, so they match substrings rather than whole
 * values.
 */
package com.mivador.aesoficina.nuevorequisito;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivador.aesoficina.db_.DaoMaster;
import com.mivador.aesoficina.db_.DaoSession;
import com.mivador.aesoficina.db_.GestionDao;
import com.mivador.aesoficina.db_.LugarDao;
import com.mivador.aesoficina.db_.Requesito1Dao;
import com.mivador.aesoficina.db_.Requesito2Dao;
import com.mivador.aesoficina.db_.Requesito3Dao;
import com.mivador.aesoficina.db_.Requesito4Dao;

public class Access {
    public GestionDao gestionDao;
    public LugarDao lugarDao;
    public Requesito1Dao requesito1Dao;
    public Requesito2Dao requesito2Dao;
    public Requesito3Dao requesito3Dao;
    public Requesito4Dao requesito4Dao;

    /**
     * Set only by Instantiate; every other method dereferences it, so calling them before
     * Instantiate throws a NullPointerException.
     */
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Holds the last cursor any query returned; each call replaces it, so the returned reference
     * is the one a caller must keep and close.
     */
    Cursor cursor;

    /* Initial rows for the GESTION table */
    String [] imagenes = {"INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO110','Actualizacion datos','actualizacion_de_datos','');",
            "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO041','Tipo de Reclamacion','actualizacion_de_datos','');",

        "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO102','Tipo de Peticion','actualizacion_de_datos','');",
        "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO482','Solvencia Comercializador/Distribuidor','solvencia_comercializador_distribuidor','');",
        "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO495','Solicitud reprogramacion Inspeccion previa','actualizacion_de_datos','');",
        "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO473','Inspeccion de suministro','inspeccion_del_servicio','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO011','Cobro alto en mi factura','cobro_alto_en_mi_factura','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO103','Problemas en medidor','problemas_en_medidor','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO151','Error en nombre o direcci\u00f3n en la factura','error_direcc_fact','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO153','Mala atencion en oficinas comerciales','mala_atencion_en_oficinas_comerciales','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO154','Mala atenci\u00f3n en Call Center','mala_atencion_en_call_center','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO214','No me llega la factura','no_recibe_su_factura','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO444','No atenci\u00f3n  de llamadas de emergencias','no_atencion_de_llamadas_de_emergencias','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO400','Sin energ\u00eda el\u00e9ctrica','atraso_cone_nuevo','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO015','Tipo de Reclamacion','no_recibe_su_factura','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO049','Tipo de Reclamacion','no_recibe_su_factura','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO053','Tipo de Reclamacion','problemas_en_medidor','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO150','Atraso en la conexi\u00f3n del servicio nuevo','atraso_cone_nuevo','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO443','Atraso en la reconexion','atraso_reconexion','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO446','Inconformidad en la tarifa','no_conformidad_con_la_tarifa','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO473','Inspeccion de suministro','inspeccion_del_servicio','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO483','Cambio Titular de Contrato','cambio_de_nombre','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO474','Solicitud de acuerdo a plazo','solicitud_de_pago_en_cuotas','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO107','Tipo de Peticion','cambio_de_nombre','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO486','Solicitud de devoluci\u00f3n de garant\u00eda','solicitud_de_pago_en_cuotas','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO470','Pago duplicado','pago_no_reflejado','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO155','Da\u00f1os a la propiedad de terceros','danios_a_la_propiedad','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO210','Tipo de Queja','solicitud_de_pago_en_cuotas','');",
    "INSERT INTO GESTION (IDGESTION,NOMBRE,IMAGEN,DETALLE) VALUES ('ZO045','Tipo de Reclamacion','danios_a_la_propiedad','');"};

    /**
     * On a schema version change, greenDAO's DevOpenHelper drops and recreates every table, so
     * stored rows are lost.
     */
    public void Instantiate(Context context){ DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "com.mivador.aesoficina.db_", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        requesito1Dao = daoSession.getRequesito1Dao();
        requesito2Dao = daoSession.getRequesito2Dao();
        requesito3Dao = daoSession.getRequesito3Dao();
        requesito4Dao = daoSession.getRequesito4Dao();
        gestionDao = daoSession.getGestionDao();
        lugarDao = daoSession.getLugarDao();
    }

    public void UpdateDetalleLugar(String Observacion){
        ContentValues DatosNuevos = new ContentValues();
        DatosNuevos.put("DETALLE", Observacion);
        // A null where clause updates every row of the lugar table, so all places receive the same
        // DETALLE text.
        db.update(lugarDao.getTablename(), DatosNuevos , null , null );

    }

    public Cursor GetAllLugar(){
        cursor = db.query(lugarDao.getTablename(), lugarDao.getAllColumns(),null,null,null,null,null);
        // moveToFirst returns false on an empty result; that value is discarded here, so callers
        // should check getCount before reading columns.
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor GetAllGestion(){
        cursor = db.query(gestionDao.getTablename(), gestionDao.getAllColumns(),null,null,null,null,null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor GetGestion(String id){
        // Because the id is wrapped in wildcards, GetGestion("ZO04") matches ZO041, ZO045 and
        // ZO049 from the initial rows; a % or _ inside id also acts as a wildcard.
        cursor=db.rawQuery("SELECT * FROM "+gestionDao.getTablename()+" where IDGESTION LIKE ?",new String[]{"%"+id+"%"});

        cursor.moveToFirst();
        return cursor;
    }

    /**
     * The GetAllRequi methods differ only in which DAO supplies the table name and column list;
     * each returns every row unfiltered.
     */
    public Cursor GetAllRequi1(){
        cursor = db.query(requesito1Dao.getTablename(), requesito1Dao.getAllColumns(),null,null,null,null,null);
        cursor.moveToFirst();
        return cursor;

    }

    public Cursor GetAllRequi2(){
        cursor = db.query(requesito2Dao.getTablename(), requesito2Dao.getAllColumns(),null,null,null,null,null);
        cursor.moveToFirst();
        return cursor;

    }

    public Cursor GetAllRequi3(){
        cursor = db.query(requesito3Dao.getTablename(), requesito3Dao.getAllColumns(),null,null,null,null,null);
        cursor.moveToFirst();
        return cursor;

    }

    /**
     * documento is matched against ESTADO and tipo against TIPO, both as substrings. VALOR is
     * stored as the text "1".
     */
    public void UpdateReque(String documento,String tipo){
        ContentValues DatosNuevos = new ContentValues();
        DatosNuevos.put("VALOR", "1");
        db.update(requesito3Dao.getTablename(),
                DatosNuevos, "ESTADO LIKE ? AND TIPO LIKE ?", new String[]{"%"+documento+"%", "%"+tipo+"%"});

    }

    public Cursor  Getreque3(String tipo){
            // Matching is by substring and SQLite's LIKE ignores ASCII case by default, so a tipo
            // of "a" matches every TIPO containing a or A anywhere.
            cursor=db.rawQuery("SELECT * FROM "+requesito3Dao.getTablename()+" where TIPO LIKE ?",new String[]{"%"+tipo+"%"});

            cursor.moveToFirst();
            return cursor;
    }

    /**
     * This reads the requesito3 table, like Getreque3 and Getreque5. documento filters ESTADO and
     * tipo filters TIPO.
     */
    public Cursor  Getreque4(String documento,String tipo){
            cursor=db.rawQuery("SELECT * FROM "+requesito3Dao.getTablename()+" where ESTADO LIKE ? and TIPO LIKE ?",new String[]{"%"+documento+"%", "%"+tipo+"%"});

            cursor.moveToFirst();
            return cursor;
    }

    public Cursor  Getreque5(String documento){
        // Filters on ESTADO alone, so matching rows of every TIPO are returned.
        cursor=db.rawQuery("SELECT * FROM "+requesito3Dao.getTablename()+" where ESTADO LIKE ?",new String[]{"%"+documento+"%"});

        cursor.moveToFirst();
        return cursor;
    }

       public Cursor GetAllRequi4(){
        cursor = db.query(requesito4Dao.getTablename(), requesito4Dao.getAllColumns(),null,null,null,null,null);
        cursor.moveToFirst();
        return cursor;

    }

    public Cursor GetDeleteFoto(String fot){
        // rawQuery compiles the DELETE, but Android runs it only when the cursor is first stepped,
        // so the moveToFirst below is what removes the rows whose NOMBRE contains fot; the
        // returned cursor has no rows.
        cursor=db.rawQuery("DELETE FROM "+requesito3Dao.getTablename()+" where NOMBRE LIKE ?",new String[]{"%"+fot+"%"});

        cursor.moveToFirst();
        return cursor;
    }

    public void SetPalette(){
        // deleteAll empties GESTION before the inserts, so repeated calls do not pile up copies of
        // the fixed rows.
        gestionDao.deleteAll();
        for (int i = 0; i < imagenes.length; i++) {
            // Each statement runs on its own without a surrounding transaction, so if one throws,
            // the loop stops and the rows inserted before it remain.
            db.execSQL(imagenes[i]);
        }

    }
}
