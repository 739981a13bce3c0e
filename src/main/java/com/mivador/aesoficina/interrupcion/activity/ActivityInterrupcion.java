/*
 * Lets the user enter a 7-character NIC, looks it up in the background and opens
 * ActivityInterrupcionDetalle with the first record found. Control runs from the button click to
 * DataTask. From DataTask.onPostExecute come both the screen change and a chained logging path:
 * when a telefono came back, gestionTask posts a record through AES_PostGestion, and on its error
 * 0, SETLOGTask posts a second entry carrying the returned data. The tasks share state through the
 * outer fields getinterrupcion, loading and aes_setPost. A configuration row read on create
 * supplies the analytics screen name.
 */
package com.mivador.aesoficina.interrupcion.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.interrupcion.ws.AES10_GETInterrupcion;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;

import java.util.Vector;

public class ActivityInterrupcion extends AppCompatActivity {

	Button btnConsultar;
	EditText editNIC;
	Spinner spinnerNIC;
	String nic;
	String[] fecha = new String[]{"Fecha1","Fecha 2","Fecha 3"};
	String[] calendario = new String[]{"02/08/2015","04/08/2015","06/08/2015"};

	Vector<String> data = new Vector<String>();

	AES10_GETInterrupcion getinterrupcion;

	ProgressDialog loading;

	ImageView btnatrasn;

	AES_SetPost aes_setPost;

	private FirebaseAnalytics mFirebaseAnalytics;

	DaoAccessSplash daoAccessSplash;
	Cursor cursor2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		setContentView(R.layout.activity_interrupcion);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.textinte);

		// The bar is set up and then hidden, so on-screen back navigation goes through the
		// btnatrasn image.
		getSupportActionBar().hide();

		btnatrasn=(ImageView)findViewById(R.id.btnatrasn);
		btnatrasn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		daoAccessSplash = new DaoAccessSplash();
		daoAccessSplash.Instantiate(ActivityInterrupcion.this);
		cursor2 = daoAccessSplash.GetAllConfiguracion();
		// Positions on the first configuration row; getString(1) and getString(0) below read from
		// it, so the table needs at least one row.
		cursor2.moveToFirst();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(ActivityInterrupcion.this);
		mFirebaseAnalytics.setCurrentScreen(ActivityInterrupcion.this,getResources().getString(R.string.textinte)+" "+"id:"+cursor2.getString(1)+" "+"Correlativo:"+cursor2.getString(0), null);
		cursor2.close();


		btnConsultar = (Button) findViewById(R.id.btnConsultar);
		editNIC = (EditText) findViewById(R.id.editNIC);
		editNIC.setVisibility(View.VISIBLE);
		btnConsultar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				nic=editNIC.getText().toString();
				// Empty input is tested first, so it gets its own message instead of the length
				// message.
				if(nic.equals("")){

					Toast.makeText(ActivityInterrupcion.this,getResources().getString(R.string.ingrenicpa),Toast.LENGTH_LONG).show();

				}else {

					// the NIC must be exactly 7 characters long
					if(nic.length()<7 || nic.length()>7){
						Toast.makeText(ActivityInterrupcion.this,getResources().getString(R.string.tamaNic),Toast.LENGTH_LONG).show();
					}else {

						// Runs only for exactly 7 characters, for example a 6-character entry
						// shows tamaNic and starts nothing; the task gets this activity as the
						// context for its dialog.
						new DataTask(ActivityInterrupcion.this, nic).execute();
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		// Sends the analytics event before the superclass resume, each time the screen comes to
		// the front.
		Analityclass analityclass = new Analityclass(this);
		analityclass.analitics("Impresion programadas");
		super.onResume();

	}

	public class DataTask extends AsyncTask<Void, Void, Void> {
		Context context;
		String nic;

		public DataTask(Context context, String nic) {
			this.context = context;
			this.nic = nic;
		}

		@Override
		protected void onPreExecute() {

			// The dialog is stored in the outer field and cannot be cancelled, so it stays up
			// until onPostExecute dismisses it.
			loading = new ProgressDialog(context);
			loading.setMessage(getResources().getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The lookup object is built on the background thread; onPostExecute reads its public
			// vectors and error on the main thread.
			getinterrupcion= new AES10_GETInterrupcion(nic, ActivityInterrupcion.this);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Checked separately from error: the log post starts whenever a telefono entry exists,
			// using entry 0 of telefono and cliente, even if the detail screen does not open.
			if (getinterrupcion.telefono.size()!=0) {

				new gestionTask(nic, getinterrupcion.telefono.get(0), "ZO115", "Consulta  Interrupcion programada", getinterrupcion.cliente.get(0)).execute();

			}


			// Each vector is read at index 0, so on error 0 every one of them must hold at least
			// one element.
			if(getinterrupcion.error==0){

				Intent i = new Intent(ActivityInterrupcion.this, ActivityInterrupcionDetalle.class);
				i.putExtra("ni", nic);
				i.putExtra("cliente", getinterrupcion.cliente.get(0));
				i.putExtra("direccion", getinterrupcion.direccion.get(0));
				i.putExtra("telefono", getinterrupcion.telefono.get(0));
				i.putExtra("densidad", getinterrupcion.densidad.get(0));
				i.putExtra("existe", getinterrupcion.existe.get(0));
				i.putExtra("empresa", getinterrupcion.empresa.get(0));
				i.putExtra("fecha_inicio", getinterrupcion.fecha_inicio.get(0));
				i.putExtra("fecha_normal", getinterrupcion.fecha_normal.get(0));
				i.putExtra("causa", getinterrupcion.causa.get(0));
				i.putExtra("areaafectada", getinterrupcion.areaafectada.get(0));
				i.putExtra("forma_public", getinterrupcion.forma_public.get(0));
				i.putExtra("reprogramada", getinterrupcion.reprogramada.get(0));
				i.putExtra("fecha_anterior", getinterrupcion.fecha_anterior.get(0));
				i.putExtra("elemnto_fallado", getinterrupcion.elemnto_fallado.get(0));
				i.putExtra("hora_inicio", getinterrupcion.hora_inicio.get(0));
				i.putExtra("hora_fin", getinterrupcion.hora_fin.get(0));
				startActivity(i);
				// Closed so this screen is not left under the detail screen.
				finish();
			}

			// Dismissed on every outcome; a non-zero error leaves the user on this screen without
			// a message.
			loading.dismiss();
			super.onPostExecute(result);

		}

	}

	/**
	 * Posts a record for the query; error is copied in doInBackground and checked on the main
	 * thread before the log step starts.
	 */
	public class gestionTask extends AsyncTask<Void, Void, Void> {


		AES_PostGestion postgestion;
		String nic, telefono, tipo, motivo, nombre;
		int error;

		public gestionTask(String nic, String telefono, String tipo, String motivo, String nombre) {
			this.nic = nic;
			this.telefono = telefono;
			this.tipo = tipo;
			this.motivo = motivo;
			this.nombre = nombre;
		}

		@Override
		protected Void doInBackground(Void... params) {

			postgestion = new AES_PostGestion();
			postgestion.PostGestion(nic, telefono, tipo, motivo, ActivityInterrupcion.this, nombre);
			error = postgestion.error;

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			if (error == 0) {
				// The data returned by the post becomes num_gest for the log entry.
				new SETLOGTask(postgestion.data, nic).execute();
			}

		}
	}

	// WS SETLOG
	public class SETLOGTask extends AsyncTask<Void, Void, Void> {


		int error;
		String num_gest, nics;

		public SETLOGTask(String num_gest, String nics) {

			this.num_gest = num_gest;
			this.nics = nics;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				aes_setPost = new AES_SetPost(ActivityInterrupcion.this, "5", "ingreso_interrupciones", "1",
						"0", nics, "1", num_gest);
				aes_setPost.PostSolicitud();
				error = aes_setPost.result;
			} catch (Exception e) {
			}



			return null;
		}

		@Override
		protected void onPostExecute(Void result) {


		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item only closes the screen.
		switch (item.getItemId()) {

			case android.R.id.home:


				finish();
				return true;


			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
