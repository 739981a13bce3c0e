/*
 * Collects an email, a NIC and a phone number, checks the first two, and then runs a chain of
 * background tasks against the server. A click on inscribir starts InscripcionTask, which posts
 * the data through AES_PostInscripcion. Its onPostExecute shows a success dialog or a toast
 * according to the returned code, and then starts gestionTask in every case; gestionTask in turn
 * starts SETLOGTask. The tasks pass results through activity fields (nic, loading,
 * postinscripcion, postgestion, aes_setPost), so each step reads what the one before it stored.
 * Accepting the success dialog opens EncuestaActivity with the entered NIC and closes this screen.
 */
package com.mivador.aesoficina.suscripcion.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.suscripcion.ws.AES_PostInscripcion;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;
import com.mivador.aesoficina.ws.PostTaskEncuesta;

import java.util.regex.Pattern;

public class SuscripcionActivity extends AppCompatActivity {
    EditText editEmail, editNIC,editTel;
    /**
     * Set from the NIC field on each click. AlertInfo forwards it to EncuestaActivity. Each task
     * keeps its own copy in a field of the same name.
     */
    String nic;
    Button inscribir ;
    /**
     * Created in InscripcionTask.onPreExecute and dismissed at the end of its onPostExecute.
     */
    ProgressDialog loading;
    int flag1;
    AES_PostGestion postgestion;
    ImageView btnatrasn;
    AES_PostInscripcion postinscripcion ;
    String valorrespuesta;
    AES_SetPost aes_setPost;
    PostTaskEncuesta postTaskEncuesta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suscripcion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.susservi));
        // The title and up button are configured, but the bar is then hidden, so the user leaves
        // through btnatrasn or the back key.
        getSupportActionBar().hide();
        // Keeps the soft keyboard closed when the screen opens, even though it holds input fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editEmail= (EditText)findViewById(R.id.editEmail);
        editNIC =(EditText)findViewById(R.id.editNIC);
        editTel=(EditText)findViewById(R.id.editTel);
        btnatrasn = (ImageView)findViewById(R.id.btnatrasn);
        inscribir = (Button)findViewById(R.id.inscribir);
        inscribir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email= editEmail.getText().toString();
                nic =editNIC.getText().toString();
                String tel=editTel.getText().toString();
                Pattern patro = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z._-]+\\.+[a-zA-Z]+");
                // The checks run in order, and the first one that fails shows its toast and stops.
                // The task starts only when all of them pass. The empty check uses the untrimmed
                // text, so an email of only spaces passes it and then fails the pattern.
                if (email.equals("")     ){
                    Toast.makeText(SuscripcionActivity.this, getResources().getString(R.string.ingrecorreo), Toast.LENGTH_SHORT).show();

                }else if(!patro.matcher(email.trim()).matches()){
                    Toast.makeText(SuscripcionActivity.this, getResources().getString(R.string.coneinva), Toast.LENGTH_SHORT).show();
                } else if(nic.equals("")){
                    Toast.makeText(SuscripcionActivity.this, getResources().getString(R.string.ingresenic), Toast.LENGTH_SHORT).show();
                } else if(nic.length()<7){
                    Toast.makeText(SuscripcionActivity.this, getResources().getString(R.string.ingresesiete), Toast.LENGTH_SHORT).show();
                }else{
                    // Only the email is trimmed. The phone is never validated, so it may be empty.
                    new InscripcionTask(SuscripcionActivity.this, nic,email.trim(), tel).execute();
                }

            }
        });
        btnatrasn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shows a dialog that can't be cancelled and can only be closed with its aceptar button. The
     * builder uses mCtx, while the inflater comes from this activity.
     */
    public void AlertInfo(Context mCtx, final String title, String message) {
        LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        View view = inflater.inflate( R.layout.dialog_suscripcion, (ViewGroup) findViewById(R.id.layout_root));
        builder.setView(view);
        final AlertDialog infoDialog = builder.create();
        // Recovering components for from view to dialog
        TextView sTitle = view.findViewById( R.id.titulo);
        TextView sMess = view.findViewById(R.id.mensaje);
        Button acept = (Button) view.findViewById(R.id.aceptar);
        sTitle.setText(title);
        sMess.setText(message);
        // Dismisses the dialog, opens EncuestaActivity with the "nic" extra, finishes this
        // activity and clears the three fields.
        acept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                infoDialog.dismiss();
                Intent restart = new Intent(SuscripcionActivity.this, EncuestaActivity.class)
                        .putExtra("nic",nic);
                startActivity(restart);
                finish();
                editEmail.setText("");
                editNIC.setText("");
                editTel.setText("");

            }
        });
        infoDialog.setCancelable(false);
        infoDialog.show();
    }
    /**
     * Posts a record of the action (tipo, motivo) through AES_PostGestion, then passes the
     * returned data on to SETLOGTask.
     */
    public class gestionTask extends AsyncTask<Void, Void, Void> {
        String nic, telefono, tipo, motivo;
        int error1;

        public gestionTask(String nic, String telefono, String tipo, String motivo) {
            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Kept in the activity field so that onPostExecute can read postgestion.data after the
            // background call.
            postgestion = new AES_PostGestion();
            postgestion.PostGestion(nic, telefono, tipo, motivo, SuscripcionActivity.this, "");
            error1 = SuscripcionActivity.this.postgestion.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Sends sesion "1" together with the value AES_PostGestion left in data as num_gest.
            new SETLOGTask("1", nic,  postgestion.data).execute();
        }
    }
    /**
     * Sends one entry through AES_SetPost. The fixed arguments "10", "pro_facturaElectro", "1" and
     * "0" are followed by the nic, sesion and num_gest given to the constructor.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {
        String nic, sesion,num_gest;
        int error;

        public SETLOGTask(String sesion, String nic,  String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception from building or posting is swallowed, so error keeps its default of
            // 0.
            try {
                aes_setPost = new AES_SetPost(SuscripcionActivity.this,"10","pro_facturaElectro","1","0",nic,sesion,num_gest);
                aes_setPost.PostSolicitud();
                error = aes_setPost.result;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (sesion.equals("2")) {
            } else {
            }
        }
    }
    /**
     * Runs the subscription post off the main thread and shows a progress dialog while it runs.
     */
    public class InscripcionTask extends AsyncTask<Void, Void, Void> {
        String nic, correo, telefono;
        int error;
        Context context;

        public InscripcionTask(Context context, String nic, String correo, String telefono) {
            this.context = context;
            this.nic = nic;
            this.correo = correo;
            this.telefono = telefono;

        }

        @Override
        protected void onPreExecute() {
            try {
                // Stored in the activity field loading so that onPostExecute can dismiss it.
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Stored in the activity field so the code can be read back right after the blocking
            // call.
            postinscripcion = new AES_PostInscripcion();
            postinscripcion.PostInscripcion(nic, correo, telefono, context);
            error = SuscripcionActivity.this.postinscripcion.error;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Error 0 opens the success dialog and error 4 shows the invalid-data toast. Any other
            // value, such as the 6 that AES_PostInscripcion sets on network or JSON failure, shows
            // nothing.
            if (error==0) {
                AlertInfo(SuscripcionActivity.this,"",getResources().getString(R.string.lasuscripcion));
            } else if (error==4){
                Toast.makeText(SuscripcionActivity.this, getResources().getString(R.string.ingrevalido), Toast.LENGTH_SHORT).show();
            }
            // Runs whatever the result was, logging the request with phone "0" and code "ZO115".
            new gestionTask(nic,"0","ZO115","Subcripcion de servicio").execute();
            loading.dismiss();

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes the activity, just as btnatrasn does.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity at once and consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
