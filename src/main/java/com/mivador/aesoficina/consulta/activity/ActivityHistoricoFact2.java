/*
 * Shows the bill history for the NIC passed in the launching intent. A GetHistorialTask fetches
 * the history in the background through AES_GetHistoriFact. On the UI thread it copies the reply
 * into six parallel vectors, binds a HistorialAdapter2 and stops the swipe spinner; pulling to
 * refresh runs the task again. Each finished fetch then starts gestionTask, whose onPostExecute
 * starts SETLOGTask with the gestion reply's data. Tapping a row opens PreviewActivity2 with that
 * row's URL, and both the back key and Up go to EncuestaActivity and finish this screen.
 */
package com.mivador.aesoficina.consulta.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES_GetHistoriFact;
import com.mivador.aesoficina.citas.adapter.adapterSucursal;
import com.mivador.aesoficina.consulta.adapter.HistorialAdapter2;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;

import java.util.Vector;

public class ActivityHistoricoFact2 extends AppCompatActivity {

    Cursor cursor2;
    ProgressDialog loading;

    /**
     * These six vectors are parallel, so index i of each describes the same bill. url_fact is not
     * given to the adapter, but the item click listener reads it by list position.
     */
    public Vector<String> csmo_fact = new Vector<String>();
    public Vector<String> f_fact = new Vector<String>();
    public Vector<String> imp_fact = new Vector<String>();
    public Vector<String> status = new Vector<String>();
    public Vector<String> num_recibo = new Vector<String>();
    public Vector<String> url_fact = new Vector<String>();


    private FirebaseAnalytics mFirebaseAnalytics;

    ListView listView;

    AES_GetHistoriFact aes_getHistoriFact;
    adapterSucursal Adapter;
    HistorialAdapter2 historialAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    DaoAccessSplash daoAccessSplash;
    AES_SetPost aes_setPost;
    String nic;
    AES_PostGestion postgestion;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_historico_fact);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        listView = (ListView) findViewById(R.id.listmsj);

        Intent intent = getIntent();
        // The intent must carry a "nic" string extra; it titles the screen, drives each fetch and
        // is forwarded to PreviewActivity2, to EncuestaActivity and to the gestion and log posts.
        nic = (String) intent.getExtras().get("nic");

        getSupportActionBar().setTitle("Historial "+nic);

        // First load; onPreExecute is empty, so no progress indicator shows until the list
        // appears.
        new GetHistorialTask(ActivityHistoricoFact2.this,nic).execute();

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);


        // Configuro los colores que usara el indicador de SwipeRefresh.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Each refresh builds a new task instance. Tasks keep separate replies,
                        // but all of them clear and refill the same activity vectors in their
                        // onPostExecute.
                        new GetHistorialTask(ActivityHistoricoFact2.this,nic).execute();
                    }
                }
        );


    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(ActivityHistoricoFact2.this,PreviewActivity2.class);
        // position indexes url_fact because the adapter was built from the sibling vectors in the
        // same order.
        i.putExtra("url", url_fact.get(position));
        i.putExtra("titulo", "Factura");
        i.putExtra("nic", nic);

        startActivity(i);

    }
});


    daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(ActivityHistoricoFact2.this);
        // The screen name sent to Firebase Analytics uses columns 1 and 0 of the first
        // configuration row, and the cursor is closed right after.
        cursor2 =  daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Historico de Factura " +
                "id:"+ cursor2.getString(1)+" " +
                "Correlativo:"+ cursor2.getString(0), null /* class override */);
        cursor2.close();

}

 // Registra la gestion de la consulta y luego envia el log.
public class gestionTask extends AsyncTask<Void, Void, Void> {
    String nic;
    String telefono;
    String tipo;
    String motivo;
    int error1;

    public gestionTask( String nic,String telefono,String tipo,String motivo) {
        this.nic = nic;
        this.telefono = telefono;
        this.tipo = tipo;
        this.motivo = motivo;
    }

    @Override
    protected Void doInBackground(Void... params) {
        postgestion = new AES_PostGestion();
        // Runs on the background thread and stores the reply in the activity field postgestion,
        // which onPostExecute reads.
        postgestion.PostGestion(nic, telefono, tipo, motivo, ActivityHistoricoFact2.this,"");
        this.error1 = postgestion.error;

        return null;

    }

    protected void onPostExecute(Void res) {
        // Starts the log upload once the gestion post has finished, passing postgestion.data as
        // num_gest and "1" as the session.
        new SETLOGTask("1", nic, postgestion.data).execute();
    }
}


    /**
     * Sends a log through AES_SetPost. The first five arguments are fixed ("2",
     * "pro_consultaSaldoH", "1", "0"), and nic, sesion and num_gest are added to them;
     * onPostExecute does nothing.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {
        String nic;
        String sesion;
        int error;
        String num_gest;

        public SETLOGTask(String sesion, String nic, String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception while building or sending the post is caught and dropped, which leaves
            // error at 0 and keeps the failure off the UI thread.
            try {

                aes_setPost = new AES_SetPost(ActivityHistoricoFact2.this, "2",
                        "pro_consultaSaldoH", "1", "0", nic, sesion, num_gest);
                aes_setPost.PostSolicitud();
                this.error = aes_setPost.result;
            } catch (Exception e) {

            }
            return null;

        }

        protected void onPostExecute(Void res) {
        }
    }

/**
 * Fetches the history off the UI thread. onPostExecute copies it into the activity's vectors, then
 * builds and attaches the adapter.
 */
public class GetHistorialTask extends AsyncTask<Void, Void, Void> {
        int error;
        // This task's own reply, so a refresh cannot replace it before onPostExecute reads it.
        AES_GetHistoriFact aes_getHistoriFact;
        String NIC;
        String idUsuario,telefono;
        Context context;

        final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(ActivityHistoricoFact2.this);

        public GetHistorialTask(Context context, String NIC) {
            this.context = context;
            this.NIC = NIC;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            aes_getHistoriFact = new AES_GetHistoriFact();
            // GetSolicitud runs on the background thread and fills the reply's vectors, which
            // onPostExecute reads on the UI thread.
            aes_getHistoriFact.GetSolicitud(NIC,context);


            error = aes_getHistoriFact.error;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Clearing first makes a refresh replace the list instead of appending to it.
            csmo_fact.clear();
            f_fact.clear();
            imp_fact.clear();
            status.clear();
            num_recibo.clear();
            url_fact.clear();

            // The loop is bounded by csmo_fact's size, and the other five reply vectors are read
            // at the same index, so each must hold at least as many entries. For example, with
            // three bills, indexes 0 to 2 are copied from all six.
            for (int i = 0; i < aes_getHistoriFact.csmo_fact.size(); i++) {
                csmo_fact.add(aes_getHistoriFact.csmo_fact.get(i));
                f_fact.add(aes_getHistoriFact.f_fact.get(i));
                imp_fact.add(aes_getHistoriFact.imp_fact.get(i));
                status.add(aes_getHistoriFact.status.get(i));
                num_recibo.add(aes_getHistoriFact.num_recibo.get(i));
                url_fact.add(aes_getHistoriFact.url_fact.get(i));
            }

            // A new adapter is built over the same vector objects on each fetch; url_fact stays
            // out of it and is read only on click.
            historialAdapter = new HistorialAdapter2(ActivityHistoricoFact2.this,
                    csmo_fact, f_fact, imp_fact, status,num_recibo);

            listView.setAdapter(historialAdapter);
            // Stops the pull-to-refresh spinner; on the first load it was not showing, so this has
            // no effect.
            mSwipeRefreshLayout.setRefreshing(false);

            // Each completed fetch, first load or refresh, records a gestion with code "ZO215".
            new gestionTask(nic,"NA","ZO215","Consulta De Saldo De Factura Historial").execute();
        }
    }

    @Override
    protected void onResume() {
        // Reports the screen each time it comes to the foreground, not only on creation.
        new Analityclass(ActivityHistoricoFact2.this).analitics("Historico de Factura");
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Up opens EncuestaActivity with the NIC; finish removes this screen from the back
                // stack.
                Intent intent = new Intent(ActivityHistoricoFact2.this, EncuestaActivity.class);
                intent.putExtra("nic", nic);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors Up, so both exits lead to EncuestaActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            Intent intent = new Intent(ActivityHistoricoFact2.this, EncuestaActivity.class);
            intent.putExtra("nic", nic);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
