/*
 * Hosts a list of links and a detail view as fragments. On a fresh start the list goes into
 * R.id.displayList. When the layout also has R.id.displayDetail, a detail fragment is placed there
 * and selections update it in place; otherwise a selection swaps the list container for a new
 * detail fragment. onCreate also reads stored configuration through DaoAccessSplash to name the
 * analytics screen, and deletes an aes.pdf from external storage. Two nested AsyncTasks send a
 * gestion request and then a log entry, the second started from the first's onPostExecute.
 */
package com.mivador.aesoficina.newrequisito.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.newrequisito.fragment.DetailFragment;
import com.mivador.aesoficina.newrequisito.fragment.ListFragment;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;

import java.io.File;

public class OtrosServiciosActivity2 extends AppCompatActivity implements ListFragment.OnURLSelectedListener {

	/**
	 * True only when the inflated layout contains R.id.displayDetail; it decides how onURLSelected
	 * shows a selection.
	 */
	boolean detailPage = false;
	/**
	 * Assigned by SETLOGTask on a background thread; holds the last log request sent.
	 */
	AES_SetPost aes_setPost;
	DaoAccessSplash daoAccessSplash;

	/**
	 * Configuration cursor opened in onCreate and closed in onDestroy.
	 */
	Cursor cursor;

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle aSavedState) {
		setTitle("Impresi\u00f3n de requisitos");
		super.onCreate(aSavedState);
		setContentView(R.layout.activity_otrosservicios);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().hide();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// On recreation the fragment manager restores the list fragment itself, so it is added
		// only on a fresh start. Adding it again would stack a second copy.
		if (aSavedState == null) {

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			ListFragment fragment = new ListFragment();
			fragmentTransaction.add(R.id.displayList, fragment, "List_Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
		}

		if (findViewById(R.id.displayDetail) != null) {
			detailPage = true;
			getFragmentManager().popBackStack();

			// Reuses a detail fragment already restored into the pane; a new one is created only
			// when none is there.
			DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.displayDetail);
			// create a new detail fragment
			if (detailFragment == null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				DetailFragment detFragment = new DetailFragment();
				fragmentTransaction.replace(R.id.displayDetail, detFragment, "Detail_Fragment1").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commit();
			}
		}

		daoAccessSplash = new DaoAccessSplash();
		daoAccessSplash.Instantiate(OtrosServiciosActivity2.this);

		cursor = daoAccessSplash.GetAllConfiguracion();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Columns 1 and 0 of the configuration cursor are read at the position GetAllConfiguracion
		// leaves it. They form a name like "Otros link id:X Correlativo:Y".
		mFirebaseAnalytics.setCurrentScreen(this, "Otros link id:" + cursor.getString(1) + " Correlativo:" + cursor.getString(0), null);
		deleteFile();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Removes the WebView databases each time the screen comes to the front, then logs the
		// visit.
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
		new Analityclass(OtrosServiciosActivity2.this).analitics("Otros link");
	}

	@Override
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}

	@Override
	public void onURLSelected(String aURL) {
		// In the two-pane case, the existing detail fragment loads the URL. Otherwise a new detail
		// fragment replaces the list and is pushed on the back stack.
		if (detailPage) {
			DetailFragment fragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.displayDetail);
			fragment.updateURLContent(aURL);
		} else {
			DetailFragment fragment = new DetailFragment();
			fragment.setURLContent(aURL);
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.replace(R.id.displayList, fragment, "Detail_Fragment2").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null)
					.commit();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the whole activity, so it does not return from a detail fragment pushed by
        // onURLSelected to the list.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Sends one log entry through AES_SetPost with the fixed values 7, pro_linkServicio, 1 and 0,
	 * plus the given nic, session and gestion number. Any exception is swallowed, and error then
	 * keeps its previous value.
	 */
	public class SETLOGTask extends AsyncTask<Void, Void, Void> {

		int error;
		String sesion, nic, num_gest;

		public SETLOGTask(String sesion, String nic, String num_gest) {
			this.sesion = sesion;
			this.nic = nic;
			this.num_gest = num_gest;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				aes_setPost = new AES_SetPost(OtrosServiciosActivity2.this, "7", "pro_linkServicio", "1", "0", nic, sesion, num_gest);
				aes_setPost.PostSolicitud();
				error = aes_setPost.result;

				Log.i("aesset", "" + aes_setPost.result);
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Void result) {

		}

	}

	/**
	 * Posts a gestion request. onPostExecute, on the main thread, then starts SETLOGTask with
	 * session "2", nic "0" and the gestion number from postgestion.data.
	 */
	public class gestionTask extends AsyncTask<Void, Void, Void> {

		int error1;
		AES_PostGestion postgestion;
		String nic, telefono, tipo, motivo;

		public gestionTask(String nic, String telefono, String tipo, String motivo) {
			this.nic = nic;
			this.telefono = telefono;
			this.tipo = tipo;
			this.motivo = motivo;
		}

		@Override
		protected Void doInBackground(Void... params) {
			postgestion = new AES_PostGestion();
			postgestion.PostGestion(nic, telefono, tipo, motivo, OtrosServiciosActivity2.this, "");
			error1 = postgestion.error;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			new SETLOGTask("2", "0", postgestion.data).execute();
		}

	}

	//BORRAR ARCHIVO
	public void deleteFile() {
		// File.delete returns false when aes.pdf is absent and the result is ignored, so a missing
		// file is not an error.
		File fileNONoficial = new File(Environment.getExternalStorageDirectory() + "/aes.pdf");
		fileNONoficial.delete();
	}
}
