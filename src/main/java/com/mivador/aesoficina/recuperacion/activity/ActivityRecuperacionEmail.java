/*
 * First step of password recovery: validates the e-mail typed by the user and asks
 * AES_POSTRestauracion, on a background task, to start a restoration for it. The send menu item
 * checks the field for emptiness and shape before launching SolicitudTask. On result code 0 the
 * task opens ActivityRecuperacionPin with the trimmed e-mail as the "correo" extra and closes this
 * screen; code 4 shows the invalid-address message. Up and hardware back both return to
 * LoginActivity, and creation tags the analytics screen with two columns of the first
 * configuration row.
 */
package com.mivador.aesoficina.recuperacion.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.login.activity.LoginActivity;
import com.mivador.aesoficina.registro.ws.AES_POSTRestauracion;
import com.mivador.aesoficina.util.Analityclass;

public class ActivityRecuperacionEmail extends AppCompatActivity {
    public EditText editText;
    public String correo;
    AES_POSTRestauracion setSolicitudPass;
    ProgressDialog loading;

    DaoAccessSplash daoAccessSplash;
    Cursor cursor2;

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperacion);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        editText = findViewById(R.id.editemail);

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(ActivityRecuperacionEmail.this);
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        // The first configuration row must exist, since columns 1 and 0 are read from it to build
        // the screen name.
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Recuperación de contraseña Correo id:"+cursor2.getString(1) + " Correlativo:"+cursor2.getString(0), null);
        cursor2.close();
        
    }

    @Override
    protected void onResume() {
        Analityclass analityclass = new Analityclass(this);
        analityclass.analitics("Recuperación de contraseña Correo");
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The field is read for every menu item, including Up, although only the send branch uses
        // it.
        correo = editText.getText().toString();
        switch (item.getItemId()) {
            case android.R.id.home:

                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.nextsiguiente:

                // Emptiness is tested on the raw text but the format on the trimmed text, so input
                // of only spaces passes here and is then rejected with the invalid-address message
                // rather than the empty-field one.
                if (!correo.equals("")) {
                    if (correo.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")) {
                        new SolicitudTask(this, correo.trim()).execute();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.correonovalido), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.campovacio), Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_enviar, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public class SolicitudTask extends AsyncTask<Void, Void, Void> {
        String email;
        Context context;
        /**
         * Result code kept on the task itself; it is set in doInBackground and read in
         * onPostExecute on the UI thread.
         */
        int error;
        public SolicitudTask(Context context,  String email) {
            this.email = email;
            this.context = context;

        }



        @Override
        protected void onPreExecute() {
            try {
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                // The user cannot cancel the dialog, so it stays up until onPostExecute closes it.
                loading.setCancelable(false);
                loading.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            setSolicitudPass = new AES_POSTRestauracion(email);
            setSolicitudPass.PostSolicitud(ActivityRecuperacionEmail.this);
            error = setSolicitudPass.result;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent intent;
            // The e-mail passed on is the trimmed value the task was built with.
            if (error == 0) {
                intent = new Intent(context,ActivityRecuperacionPin.class);
                intent.putExtra("correo",email);
                startActivity(intent);
                finish();
            }

            if(error == 4){
                Toast.makeText(context, getResources().getString(R.string.correonovalido), Toast.LENGTH_SHORT).show();
            }


            // The dialog is closed on every outcome; codes other than 0 and 4 leave the user on
            // this screen with no message.
            loading.dismiss();

        }

    }

}
