/*
 * Looks up a user's requests by email, lists them and lets the user annul one. onCreate fills the
 * field from the launching intent's correo extra and starts a lookup straight away; afterwards the
 * button or the Enter key validates the typed text and starts another. Tapping a listed item asks
 * for confirmation and runs an annulment task, which on success repeats the lookup with the email
 * field. Both tasks share the loading dialog field, make their call in doInBackground, and act on
 * the result only on status 0.
 */
package com.mivador.aesoficina.consultaSolicitud.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consultaSolicitud.adapter.ItemSolicitud;
import com.mivador.aesoficina.consultaSolicitud.adapter.MyRecyclerViewAdapter;
import com.mivador.aesoficina.consultaSolicitud.ws.AES_GetAnularSolicitud;
import com.mivador.aesoficina.consultaSolicitud.ws.AES_GetConsultaSolicitud;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.util.Analityclass;

public class ActivityConsultaSolicitud extends AppCompatActivity implements MyRecyclerViewAdapter.OnItemClickListener {


    /**
     * Shared by both tasks: each onPreExecute puts a new dialog here and each onPostExecute
     * cancels whatever this field holds at that moment.
     */
    ProgressDialog loading;
    RecyclerView recycler_view;
    Button btnCOnsultar;
    EditText textid;
    Cursor cursor2;
    /**
     * Holds the launch email, then the field text as it stood at the last button or Enter press,
     * set before validation; the annulment refresh reuses it.
     */
    String email;
    DaoAccessSplash daoAccessSplash;
    AES_GetConsultaSolicitud getSolicitud;
    AES_GetAnularSolicitud getAnularSolicitud;
    MyRecyclerViewAdapter adapter;
    ItemSolicitud item;
    private FirebaseAnalytics mFirebaseAnalytics;
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_solicitud);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        // Assumes the launching intent carries an extras bundle; a missing correo key leaves email
        // null.
        email=activity.getIntent().getExtras().getString("correo");

        btnCOnsultar = (Button) findViewById(R.id.btnCOnsultar);
        textid=(EditText)findViewById(R.id.textid);
        textid.setText(email);
        // This first lookup uses the intent value without the email pattern check that typed input
        // goes through.
        new GETSolicitudTask(email).execute();

        daoAccessSplash=new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        // Only the first configuration row is read; its columns 1 and 0 go into the analytics
        // screen name, so the table must hold at least one row before this screen opens.
        cursor2=daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Consulta solicitud id:"+cursor2.getString(1)+" Correlativo:"+cursor2.getString(0),null);
        cursor2.close();

        btnCOnsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                email=textid.getText().toString();

                // Empty text gets the enter-a-value message; whitespace-only text passes this test
                // but fails the pattern after trimming, so it gets the invalid-email message.
                if (textid.getText().toString().equals("")){
                    Toast.makeText(ActivityConsultaSolicitud.this, getResources().getString(R.string.ingresoli), Toast.LENGTH_SHORT).show();
                }else if(email.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")) {
                    new GETSolicitudTask(textid.getText().toString()).execute();
                }else{
                    Toast.makeText(ActivityConsultaSolicitud.this, getResources().getString(R.string.correonovalido), Toast.LENGTH_SHORT).show();
                }

            }
        });

        textid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_DOWN starts one lookup per key press rather than a second
                // one on key up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:

                            email = textid.getText().toString();

                            if (textid.getText().toString().equals("")) {
                                Toast.makeText(ActivityConsultaSolicitud.this, getResources().getString(R.string.ingresoli), Toast.LENGTH_SHORT).show();
                            } else if(email.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")) {
                                new GETSolicitudTask(textid.getText().toString()).execute();
                            }else{
                                Toast.makeText(ActivityConsultaSolicitud.this, getResources().getString(R.string.correonovalido), Toast.LENGTH_SHORT).show();
                            }

                            break;
                        default:
                            break;
                    }
                }
                // Returning false leaves the key event unconsumed, so the view still handles it
                // normally.
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        // Called on every resume, so returning from ActivityEstado passes this screen name to
        // Analityclass again.
        Analityclass analitics= new Analityclass(this);
        analitics.analitics("Consulta solicitud");
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_estado, menu);
        return true;
    }


    /**
     * Confirmation dialog for a tapped row; only the positive button starts an annulment, using
     * the request number of the item passed in here, which shadows the item field.
     */
    @Override
    public void onItemClick(ItemSolicitud item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.dessol));
        String positiveText = getResources().getString(R.string.aceptar);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface arg0, int arg1) {

                        new GETAnularSolicitudTask(item.getNum_Solicitud()).execute();
                    }
                });
        String negativeText = getResources().getString(R.string.cancelar);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        builder.show();
    }


    /**
     * Fetches the requests for one email off the main thread and, on status 0, replaces the list
     * adapter.
     */
    public class GETSolicitudTask extends AsyncTask<Void, Void, Void> {

        String correo;
        int error;

        public GETSolicitudTask(String correo){

            this.correo=correo;
        }


        @Override
        protected void onPreExecute() {

            loading = new ProgressDialog(ActivityConsultaSolicitud.this);
            loading.setMessage(getResources().getString(R.string.cargando));
            // Non-cancelable, so Back cannot dismiss the dialog while the request runs.
            loading.setCancelable(false);
            loading.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // result is read right after construction, so whatever the constructor leaves
                // there decides the outcome.
                getSolicitud = new AES_GetConsultaSolicitud(correo, ActivityConsultaSolicitud.this);
                error=getSolicitud.result;
            } catch (Exception e) {
                // Any exception maps to -1, which, like every non-zero status, leaves the current
                // list untouched and shows no message.
                error=-1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loading.cancel();

            if (error==0) {

                // A fresh adapter replaces the old list; passing the activity as listener routes
                // row taps to onItemClick.
                adapter = new MyRecyclerViewAdapter(ActivityConsultaSolicitud.this, getSolicitud.itemSolicitud, ActivityConsultaSolicitud.this);
                recycler_view.setAdapter(adapter);

            }

        }
    }

    /**
     * Same flow as the lookup task, but annuls the request with the given number and, on status 0,
     * refreshes the list.
     */
    public class GETAnularSolicitudTask extends AsyncTask<Void, Void, Void> {

        String codigo;
        int error;

        public GETAnularSolicitudTask(String codigo){

            this.codigo=codigo;
        }


        @Override
        protected void onPreExecute() {

            loading = new ProgressDialog(ActivityConsultaSolicitud.this);
            loading.setMessage(getResources().getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                getAnularSolicitud = new AES_GetAnularSolicitud(codigo, ActivityConsultaSolicitud.this);
                error=getAnularSolicitud.result;
            } catch (Exception e) {
                error=-1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The status is logged for every outcome, including -1 from an exception.
            Log.i("error solicitud", ""+error);
            loading.cancel();

            if (error==0) {

                // After a successful annulment the list is fetched again for the entered email.
                new GETSolicitudTask(email).execute();

            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The filtro menu item opens the request-status screen; the up arrow closes this one.
        if(id==R.id.filtro){
            Intent intent = new Intent(activity, ActivityEstado.class);
            startActivity(intent);
            return true;
        }

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
