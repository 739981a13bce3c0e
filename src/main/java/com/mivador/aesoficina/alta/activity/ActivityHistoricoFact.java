/*
 * Loads an invoice history for one NIC in a background task and lists it, refreshing it on
 * pull-down and opening a tapped row's invoice URL in a preview screen. GetHistorialTask clears
 * the activity's six parallel vectors, copies the web-service result into them index by index, and
 * builds the adapter off the main thread. onPostExecute then attaches the adapter, stops the
 * spinner and dismisses the dialog. The vectors and the loading dialog are activity state that
 * each task run reuses, so a row position indexes the same invoice in url_fact as in the adapter's
 * lists.
 */
package com.mivador.aesoficina.alta.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.adapter.HistorialAdapter;
import com.mivador.aesoficina.alta.ws.AES_GetHistoriFact;
import com.mivador.aesoficina.consulta.activity.PreviewActivity2;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.util.Analityclass;

import java.util.Vector;

/**
 * Shows the invoice history for the NIC passed in the "nic" extra, and opens the selected
 * invoice's URL in PreviewActivity2 when a row is tapped.
 */
public class ActivityHistoricoFact extends AppCompatActivity {
    ListView listView;
    String nic;
    /**
     * Parallel lists: index i of each vector describes the same invoice. The adapter receives five
     * of them, while url_fact is read only when a row is tapped.
     */
    public Vector<String> csmo_fact = new Vector<>();
    public Vector<String> f_fact = new Vector<>();
    public Vector<String> imp_fact = new Vector<>();
    public Vector<String> status = new Vector<>();
    public Vector<String> num_recibo = new Vector<>();
    public Vector<String> url_fact = new Vector<>();
    HistorialAdapter historialAdapter;
    AES_GetHistoriFact aes_getHistoriFact;
    DaoAccessSplash daoAccessSplash;
    Cursor cursor;
    ProgressDialog loading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_fact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        listView = (ListView)findViewById(R.id.listmsj);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a "nic" extra; it titles the screen, is sent with every
        // history request and is forwarded to the preview.
        nic = (String) extras.get("nic");
        getSupportActionBar().setTitle("Historial "+nic);
        // The first load starts here, before the analytics lookup below. Its dialog appears at
        // once while the request runs off the main thread.
        new GetHistorialTask(ActivityHistoricoFact.this, nic).execute();

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(ActivityHistoricoFact.this);

        //Analitics
        cursor = daoAccessSplash.GetAllConfiguracion();
        // moveToFirst must come before getString so there is a row to read. Columns 1 and 0 of the
        // first configuration row go into the analytics screen name.
        cursor.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,"Historico factura id:"+cursor.getString(1)+" Correlativo:"+cursor.getString(0)+" nic:"+nic,null);
        cursor.close();


        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        // Each pull-to-refresh runs a new task that clears and refills the same
                        // vectors.
                        new GetHistorialTask(ActivityHistoricoFact.this, nic).execute();
                    }
                }
        );


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ActivityHistoricoFact.this, PreviewActivity2.class);
                // The tapped position indexes url_fact directly. This matches the shown row
                // because the adapter's vectors were filled in the same loop order.
                intent.putExtra("url",url_fact.get(position));
                intent.putExtra("titulo","Factura");
                intent.putExtra("nic",nic);
                startActivity(intent);
            }
        });
    }

    //Analitics
    @Override
    protected void onResume() {
        Analityclass app = new Analityclass(this);
        app.analitics("Historico factura");
        super.onResume();
    }

    /**
     * Each run shows a dialog the user cannot dismiss, replaces the contents of the activity's
     * vectors and installs a new adapter. It queries the NIC given to its constructor.
     */
    public class GetHistorialTask extends AsyncTask<Void, Void, Void> {
        final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(ActivityHistoricoFact.this);
        int error;
        String telefono;
        String idUsuario;
        Context context;
        String NIC;
        public GetHistorialTask(Context c, String nic) {
            context = c;
            NIC = nic;
        }
        @Override
        protected void onPreExecute()
        {
            // The dialog is kept in the activity field so that onPostExecute and onDestroy can
            // both reach it. Each new run overwrites that reference.
            loading = new ProgressDialog(ActivityHistoricoFact.this);
            loading.setMessage(getResources().getString(R.string.cargando));
            // Without this, the back key could dismiss the dialog while the request is still
            // running.
            loading.setCancelable(false);
            loading.show();

        }
        @Override
        protected Void doInBackground(Void... voids) {

            // Clearing first makes each run a full replacement instead of appending to the
            // previous history.
            csmo_fact.clear();
            f_fact.clear();
            imp_fact.clear();
            status.clear();
            num_recibo.clear();
            url_fact.clear();

            aes_getHistoriFact = new AES_GetHistoriFact();
            // The web-service object's vectors are read as soon as this call returns.
            aes_getHistoriFact.GetSolicitud(NIC,context);
            error = aes_getHistoriFact.error;

            // The loop is bounded by csmo_fact's size and reads the same index from the other five
            // vectors, so they must be at least as long. For example, 3 consumption entries copy
            // indices 0, 1 and 2 from all six.
            for (int i = 0; i < aes_getHistoriFact.csmo_fact.size(); i++) {
                csmo_fact.add(aes_getHistoriFact.csmo_fact.get(i));
                f_fact.add(aes_getHistoriFact.f_fact.get(i));
                imp_fact.add(aes_getHistoriFact.imp_fact.get(i));
                status.add(aes_getHistoriFact.status.get(i));
                num_recibo.add(aes_getHistoriFact.num_recibo.get(i));
                url_fact.add(aes_getHistoriFact.url_fact.get(i));
            }

            // The adapter is built here on the background thread but attached only in
            // onPostExecute. url_fact is not passed to it.
            historialAdapter = new HistorialAdapter(ActivityHistoricoFact.this,csmo_fact,f_fact,imp_fact,status,num_recibo);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, where these view changes have to happen.
            listView.setAdapter(historialAdapter);
            mSwipeRefreshLayout.setRefreshing(false);
            loading.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        // A history still loading must not leave its dialog on the closed screen; its later
        // dismiss then has nothing left to do.
        loading.dismiss();
        super.onDestroy();
    }

    /******************************************************************/
    //Flecha de regreso en toolbar
    /******************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the toolbar arrow enabled in onCreate, only finishes this screen and returns to
        // the activity beneath it. Other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
