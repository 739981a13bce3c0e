/*
 * Shows a screen with a back image and two buttons that each open another screen (anulación or
 * history) and close this one. Three AsyncTask inner classes wrap web-service calls. SETLOGTask
 * posts through AES_SetPost. OtragestionTask records a gestión through AES_PostGestion.
 * GestionTask looks up a charge with AES_GetCargoVario, then routes to history or asks the user.
 * GestionTask shares the cargo and loading2 fields with the activity. Its pre- and post-execute
 * steps touch views, so it must be started from the UI thread, as AsyncTask requires. Its negative
 * dialog button starts OtragestionTask.
 */
package com.mivador.aesoficina.Main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.anulacion.activity.AnulacionAlcaldiaActivity;
import com.mivador.aesoficina.historicos.activity.HistoricosActivity;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetCargoVario;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;

import java.util.Vector;

public class GestiAnuActivity extends AppCompatActivity {

    ImageView btnatrasn;
    LinearLayout btnImpresion;
    ImageView btnConsultasaldo;
    /**
     * Written only in GestionTask.onPostExecute from AES_GetCargoVario.CARGO.
     */
    String cargo;
    /**
     * Created in GestionTask.onPreExecute and dismissed at the end of its onPostExecute, whichever
     * branch runs.
     */
    ProgressDialog loading2;

    Vector<String> Tipogestion = new Vector<>();
    Vector<String> TIPO = new Vector<>();


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Gives the inner tasks' dialog builders the activity as their context.
     */
    Activity activity = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Hiding the bar also hides the home arrow; the back image below gives the same finish()
        // behavior.
        getSupportActionBar().hide();
        btnImpresion = (LinearLayout)findViewById(R.id.btnImpresion);
        btnatrasn = (ImageView)findViewById(R.id.btnatrasn);
        btnatrasn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                finish();
            }
        });

        btnImpresion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GestiAnuActivity.this, AnulacionAlcaldiaActivity.class);
                startActivity(intent);
                // finish() drops this screen from the back stack, so pressing back on the next
                // screen skips it.
                finish();
            }
        });

        btnConsultasaldo = (ImageView)findViewById(R.id.btnConsultasaldo);

        btnConsultasaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   Intent intent = new Intent(GestiAnuActivity.this, HistoricosActivity.class);
                    startActivity(intent);
                   finish();

            }
        });
    }

    /**
     * Class to run the service.
     *
     */

    public class SETLOGTask extends AsyncTask<Void, Void, Void> {
        AES_SetPost aes_setPost;
        String nic;
        String sesion;
        String num_gest;
        int error;
        public SETLOGTask(String sesion, String nic, String num_gest) {

            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Sends fixed literal arguments together with nic, sesion and num_gest. Any
                // exception is swallowed, leaving error at its int default of 0.
                aes_setPost = new AES_SetPost(GestiAnuActivity.this, "8", "pro_anularAlcaldia", "1", "0",nic,sesion,num_gest);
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

    /**
     * Carries the five values given to its constructor to AES_PostGestion on a worker thread;
     * onPostExecute does nothing.
     */
    public class OtragestionTask extends AsyncTask<Void, Void, Void> {

        String nic;
        String telefono;
        String tipo;
        String motivo;
        String nombre;
        int error1;

        AES_PostGestion postgestion;
        public OtragestionTask(String nic, String telefono, String tipo,String motivo,String nombre) {

            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;
            this.nombre = nombre;
        }
        @Override
        protected Void doInBackground(Void... params) {

            // The activity is passed as context; error1 copies the status that AES_PostGestion
            // leaves in its error field.
            postgestion = new AES_PostGestion();
            postgestion.PostGestion(nic, telefono, tipo,motivo,GestiAnuActivity.this,nombre);
            error1 = postgestion.error;

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Shows a blocking progress dialog, fetches a charge for the given gestión, then chooses the
     * next screen from that charge.
     */
    private class GestionTask extends AsyncTask<Void, Void, Void> {

        Context context;
        int resultado;
        AES_GetCargoVario aes_getCargoVario;
        String gestion;

        public GestionTask(Context context, String gestion) {
            this.context = context;
            this.gestion = gestion;

        }

        @Override
        protected void onPreExecute() {
            try {
                // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
                loading2 = new ProgressDialog(context);
                loading2.setMessage(getResources().getString(R.string.cargando));
                loading2.setCancelable(false);
                loading2.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the constructor is called here; onPostExecute reads its CARGO field on the UI
            // thread.
            aes_getCargoVario = new AES_GetCargoVario(context, gestion);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            cargo = aes_getCargoVario.CARGO;
            cargo = aes_getCargoVario.CARGO;

            // A null CARGO makes equals throw, and the catch below turns that into the same
            // history navigation.
            try {
                // Without a charge, go straight to the history screen
                if (cargo.equals("0") || cargo.equals("")) {
                    Intent intent = new Intent(GestiAnuActivity.this, HistoricosActivity.class);
                    startActivity(intent);
                    finish();
                } else {

                    AlertDialog.Builder diaBulMensajes = new AlertDialog.Builder(activity);
                    diaBulMensajes.setTitle(getResources().getString(R.string.app_name));
                    // For example, a CARGO of "12.50" yields the message "La siguiente gestión
                    // tendrá un cargo de: $ 12.50."
                    String html = "<font color='#000000'>La siguiente gestión tendrá un cargo de: $ " + cargo + ".</font>";
                    diaBulMensajes.setMessage(Html.fromHtml(html));
                    // Accepting leads to the same history screen as the no-charge path and closes
                    // this activity.
                    diaBulMensajes.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(GestiAnuActivity.this, HistoricosActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                    diaBulMensajes.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining posts a gestión with fixed values and closes only the
                            // dialog. The user stays on this screen, and the post runs without
                            // being awaited.
                            OtragestionTask task = new OtragestionTask("0", "0", "ZO115", "Cliente no cancela Impresión de Histórico de Alcaldia", "");
                            task.execute();
                            dialog.dismiss();


                        }
                    });

                    diaBulMensajes.show();

                }
            } catch (Exception ex) {
                // Any exception in the branch above, such as a null cargo, falls back to the
                // history screen.
                Intent intent = new Intent(GestiAnuActivity.this, HistoricosActivity.class);
                startActivity(intent);
                finish();
            }
            // Runs after every branch, including the catch; the alert dialog, if shown, stays
            // open.
            loading2.dismiss();
        }
    }
}
