/*
 * Final step of password recovery: takes the new password twice and, when both entries match,
 * sends it through AES22_POSTVerificacion on a background task together with the e-mail and PIN
 * received from the previous screen. onCreate reads those extras and tags the analytics screen
 * with two columns of the first configuration row. The menu then either returns to the PIN screen,
 * carrying the e-mail back, or submits. RecuperacionTask shows a progress dialog and stores the
 * service's result code in the activity's error field. On code 0 it opens LoginActivity and closes
 * this screen; codes 4 and 6 each show their own message.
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
import com.mivador.aesoficina.registro.ws.AES22_POSTVerificacion;
import com.mivador.aesoficina.util.Analityclass;

public class ActivityRecuperacionContra extends AppCompatActivity {
    String contra;
    public EditText editText;
    public EditText editText2;
    String contra2;
    String correo;
    String pin;
    /**
     * Result code of the last submission, written by RecuperacionTask on its worker thread and
     * read back in onPostExecute on the UI thread.
     */
    int error;
    private FirebaseAnalytics mFirebaseAnalytics;
    AES22_POSTVerificacion setVerificarRegistro;
    ProgressDialog loading;

    DaoAccessSplash daoAccessSplash;
    Cursor cursor2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperacioncontra);


        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        editText = findViewById(R.id.editcontra);
        editText2 = findViewById(R.id.editcontra2);

        Bundle extras;
        extras = getIntent().getExtras();
        // The launching intent must carry the "correo" and "pin" extras; both are kept so back
        // navigation and the submission can reuse them.
        correo = extras.getString("correo");
        pin = extras.getString("pin");

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(ActivityRecuperacionContra.this);
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        // Columns 1 and 0 are read from the first configuration row, so the table is expected to
        // hold at least one row; the cursor is closed right after use.
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Recuperación de contraseña id:"+cursor2.getString(1) + " Correlativo:"+cursor2.getString(0), null);
        cursor2.close();

    }

    @Override
    protected void onResume() {
        Analityclass analityclass = new Analityclass(this);
        analityclass.analitics("Recuperación de contraseña");
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // Up navigation rebuilds the PIN screen with the e-mail, because that screen reads it
            // from its extras, then finishes this one so it does not stay on the stack.
            case android.R.id.home:
                intent = new Intent(this, ActivityRecuperacionPin.class);
                intent.putExtra("correo",correo);
                startActivity(intent);
                finish();
                break;
            case R.id.nextsiguiente:

                contra = editText.getText().toString();
                contra2 = editText2.getText().toString();
                // Exact, case-sensitive comparison with no trimming; two empty fields count as a
                // match and are submitted.
                if(contra.equals(contra2)){
                    new RecuperacionTask(this ,correo,pin,contra).execute();
                }else{
                    Toast.makeText(this, getResources().getString(R.string.contradife), Toast.LENGTH_SHORT).show();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back takes the same route as the Up button, handing the e-mail back to the PIN
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            Intent intent = new Intent(this, ActivityRecuperacionPin.class);
            intent.putExtra("correo",correo);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class RecuperacionTask extends AsyncTask<Void, Void, Void> {
        String correo;
        String pin;
        String psw;
        Context context;

        public RecuperacionTask(Context context, String correo, String pin, String psw) {
            this.context = context;
            this.correo = correo;
            this.pin = pin;
            this.psw = psw;
        }


        @Override
        protected void onPreExecute() {

            loading = new ProgressDialog(context);
            loading.setMessage(getResources().getString(R.string.cargando));
            loading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            setVerificarRegistro = new AES22_POSTVerificacion(correo,pin,psw);
            setVerificarRegistro.PostVerificacion(ActivityRecuperacionContra.this);
            // The result reaches onPostExecute through the outer error field, not through the
            // task's return value.
            error = setVerificarRegistro.result;

            return null;


        }

        @Override
        protected void onPostExecute(Void result) {
            loading.dismiss();
            Intent menu;

            // Any code other than 0, 4 or 6 only closes the dialog and leaves the user on this
            // screen.
            if (error == 0) {
                menu = new Intent(context, LoginActivity.class);
                startActivity(menu);
                finish();
            } else if(error == 4){
                Toast.makeText(context, getResources().getString(R.string.datosin), Toast.LENGTH_SHORT).show();
            } else if(error==6){
                Toast.makeText(context, getResources().getString(R.string.pinerroneo), Toast.LENGTH_SHORT).show();
            }
        }

    }


}
