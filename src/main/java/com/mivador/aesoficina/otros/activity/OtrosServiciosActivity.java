/*
 * Shows a list of links and opens the chosen entry either in a separate detail pane, when the
 * layout has one, or in place of the list. On creation it starts a background gestion post whose
 * completion chains a log post carrying the data it returned, builds the fragments, and records
 * the current screen in analytics from the first configuration row. The list fragment calls back
 * into onURLSelected, which picks the fragment type from the value and the target container from
 * detailPage. The back key and the Home button close the whole activity.
 */
package com.mivador.aesoficina.otros.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.mivador.aesoficina.otros.fragment.FragmentDatos;
import com.mivador.aesoficina.otros.fragment.ListFragment;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;

public class OtrosServiciosActivity extends AppCompatActivity
		implements ListFragment.OnURLSelectedListener {

	/**
	 * Set in onCreate only when the layout contains the detail container; onURLSelected uses it to
	 * choose which container receives the new fragment.
	 */
	boolean detailPage = false;
	DaoAccessSplash daoAccessSplash;
	Cursor cursor2;
	/**
	 * Written by SETLOGTask on its background thread.
	 */
	AES_SetPost aes_setPost;

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otrosservicios);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().hide();

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Runs off the main thread; its onPostExecute starts SETLOGTask, so the log post always
		// follows the gestion post and receives its data.
		new gestionTask("0", "00000", "ZO487", "Link de otros servicios").execute();

		// Only on a fresh start, because after recreation the fragment manager restores the list
		// fragment itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentManager fragMgr = getSupportFragmentManager();
			FragmentTransaction transaction = fragMgr.beginTransaction();
			ListFragment listFragment = new ListFragment();
			transaction.add(R.id.displayList, listFragment, "List_Fragment");
			// Apply one of the default transition effects
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.commit();
		}

		// Check whether the layout has a detail pane
		if (findViewById(R.id.displayDetail) != null) {
			detailPage = true;
			getFragmentManager().popBackStack();
		}

		if (detailPage) {
			// After recreation this finds the restored detail fragment, so a new one is created
			// only when the pane is empty.
			DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager()
					.findFragmentById(R.id.displayDetail);
			if (detailFragment == null) {
				FragmentManager fragMgr = getSupportFragmentManager();
				FragmentTransaction transaction = fragMgr.beginTransaction();
				detailFragment = new DetailFragment();
				transaction.replace(R.id.displayDetail, detailFragment, "Detail_Fragment1");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				transaction.commit();
			}
		}

		// Configuracion
		daoAccessSplash = new DaoAccessSplash();
		daoAccessSplash.Instantiate(this);
		// The configuration query must return at least one row, since moveToFirst positions on it
		// and columns 0 and 1 are read below.
		cursor2 = daoAccessSplash.GetAllConfiguracion();
		cursor2.moveToFirst();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The screen name joins column 1, then column 0, of the first row; values "A" and "7" give
		// "Otros link id:A Correlativo:7".
		mFirebaseAnalytics.setCurrentScreen(this,"Otros link id:"+cursor2.getString(1) +" Correlativo:"+cursor2.getString(0), null /* class override */);
		cursor2.close();
	}

	/**
	 * The value "0" opens the data fragment and any other value is passed to a new DetailFragment
	 * as its URL. In two-pane layouts the detail pane is replaced and the list stays visible;
	 * otherwise the list container itself is replaced. All four branches use the tag
	 * "Detail_Fragment2".
	 */
	@Override
	public void onURLSelected(String url) {

		if (detailPage) {
			if (url.equals("0")) {

				FragmentDatos fragmentDatos = new FragmentDatos();
				// Execute a transaction, replacing any existing fragment
				// with this one inside the frame.
				FragmentManager fragMgr = getSupportFragmentManager();
				FragmentTransaction transaction = fragMgr.beginTransaction();
				transaction.replace(R.id.displayDetail, fragmentDatos, "Detail_Fragment2");
				// Apply one of the default transition effects
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// The entry is pushed on the back stack, but the back key handler below finishes
				// the activity instead of popping it.
				transaction.addToBackStack(null);
				transaction.commit();
			} else {
				DetailFragment detailFragment = new DetailFragment();
				detailFragment.setURLContent(url);
				// Execute a transaction, replacing any existing fragment
				// with this one inside the frame.
				FragmentManager fragMgr = getSupportFragmentManager();
				FragmentTransaction transaction = fragMgr.beginTransaction();
				transaction.replace(R.id.displayDetail, detailFragment, "Detail_Fragment2");
				// Apply one of the default transition effects
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		} else {
			// Single pane: the chosen fragment takes over the list container, hiding the list.
			if (url.equals("0")) {

				FragmentDatos fragmentDatos = new FragmentDatos();
				// Execute a transaction, replacing any existing fragment
				// with this one inside the frame.
				FragmentManager fragMgr = getSupportFragmentManager();
				FragmentTransaction transaction = fragMgr.beginTransaction();
				transaction.replace(R.id.displayList, fragmentDatos, "Detail_Fragment2");
				// Apply one of the default transition effects
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				transaction.addToBackStack(null);
				transaction.commit();

			} else {
				DetailFragment detailFragment = new DetailFragment();
				detailFragment.setURLContent(url);
				// Execute a transaction, replacing any existing fragment
				// with this one inside the frame.
				FragmentManager fragMgr = getSupportFragmentManager();
				FragmentTransaction transaction = fragMgr.beginTransaction();
				transaction.replace(R.id.displayList, detailFragment, "Detail_Fragment2");
				// Apply one of the default transition effects
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				transaction.addToBackStack(null);
				transaction.commit();
			}

		}

	}

	@Override
	protected void onResume() {
		// Runs on every resume, including returning from another activity, so one visit can be
		// logged several times.
		new Analityclass(this).analitics("Otros link");
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Closes the activity at once instead of popping fragments added with addToBackStack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			OtrosServiciosActivity.this.finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	// **************************************************************************
	// LOG
	// **************************************************************************
	public class SETLOGTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds the post result; nothing reads it afterwards.
		 */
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
				// Combines fixed arguments with the session, nic and gestion number; any exception
				// is swallowed, so a failed post leaves error at 0.
				aes_setPost = new AES_SetPost(OtrosServiciosActivity.this, "7", "pro_linkServicio", "1", "0", nic,
						sesion, num_gest);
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

	public class gestionTask extends AsyncTask<Void, Void, Void> {
		String nic, telefono, tipo, motivo;
		AES_PostGestion postgestion;
		int error1;

		public gestionTask(String nic, String telefono, String tipo, String motivo) {
			this.nic = nic;
			this.telefono = telefono;
			this.tipo = tipo;
			this.motivo = motivo;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A synchronous call, run here on the background thread; the data it stores on
			// postgestion is read in onPostExecute.
			postgestion = new AES_PostGestion();
			postgestion.PostGestion(nic, telefono, tipo, motivo, OtrosServiciosActivity.this, "");
			error1 = postgestion.error;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after the post returns, passing the gestion data as the
			// log's gestion number.
			new SETLOGTask("2", "0", postgestion.data).execute();
		}
	}


}
