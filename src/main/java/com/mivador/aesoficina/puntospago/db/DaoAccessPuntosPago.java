/*
 * Opens the aesoficina-db SQLite database through greenDAO and returns cursors over the
 * payment-point and company tables. Instantiate must run first, because it sets db and both DAOs
 * that every query method uses. Each query stores its cursor in the shared cursor field, replacing
 * the previous one, and moves it to the first row before returning it; an empty result leaves the
 * cursor with no current row.
 */
package com.mivador.aesoficina.puntospago.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivador.aesoficina.db.DBempresaDao;
import com.mivador.aesoficina.db.DaoMaster;
import com.mivador.aesoficina.db.DaoSession;

public class DaoAccessPuntosPago {

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	public DBPuntosPagoDao daopuntospago;
	public DBempresaDao daoempresa;
	Cursor cursor;
	
	public void Instantiate(Context c)
	{
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(c, "aesoficina-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		daopuntospago = daoSession.getPuntosPagoDao();
		daoempresa = daoSession.getEmpresaDao();
	}
	
	public Cursor GetAllPuntos()
	{
		cursor =  db.query(daopuntospago.getTablename(), daopuntospago.getAllColumns(), null, null, null, null, null );
		cursor.moveToFirst();
		return cursor;
	}
	
	public Cursor SearchPuntos(String Letra)
	{
		// The search text is bound as a parameter for each LIKE pattern
		String pattern = "%" + Letra + "%";
		// The same pattern fills all three ? placeholders; for example, Letra "centro" matches a
		// point whose colector or direccion contains centro, or whose joined company name does.
		// Because this is an inner join, only points whose empresa value equals some EMPRESA Id
		// are returned.
		cursor =  db.rawQuery("SELECT ptos.idPunto, ptos.orden, ptos.empresa, ptos.direccion, ptos.departamento, ptos.municipio, ptos.telefono, ptos.latitud, ptos.longitud, ptos.colector"
								+ " FROM " + DBPuntosPagoDao.TABLENAME + " AS ptos"
								+ " JOIN EMPRESA AS emp" 
								+ " ON ptos."+DBPuntosPagoDao.Properties.empresa.columnName 
								+ " = emp.Id"
								+ " WHERE ptos."+DBPuntosPagoDao.Properties.colector.columnName +" like ?"
								+ " OR ptos."+DBPuntosPagoDao.Properties.direccion.columnName +" like ?"
								+ " OR emp.empresa like ?", new String[] { pattern, pattern, pattern });
		Log.i("---",""+cursor.getCount());										
		Log.i("---",""+Letra);										
		cursor.moveToFirst();
		return cursor;
	}
	
	public Cursor GetAllEmpresas()
	{
		cursor =  db.query(daoempresa.getTablename(), daoempresa.getAllColumns(), null, null, null, null, null );
		cursor.moveToFirst();
		return cursor;
	}
	
	public Cursor GetAtencionByFiltro3(int idEmp, int idDep, int idMun)
	{
		// The three int ids are concatenated into the WHERE clause, and a row is returned only
		// when its empresa, departamento and municipio all equal the given ids.
		cursor =  db.query(daopuntospago.getTablename(), daopuntospago.getAllColumns(), "empresa = "+idEmp+" AND departamento = "+idDep+" AND municipio="+idMun, null, null, null, null );
		cursor.moveToFirst();
		return cursor;
	}
}
