/*
 * Lets a user confirm an account, or set a new password, by entering an email, the code that was
 * sent to it, and a new password typed twice; a separate button asks the server to resend that
 * code. The int extra "val" from the launching intent decides which extras are read and where the
 * Home and Back actions lead. Each server call runs in an AsyncTask: a progress dialog opens, the
 * request runs in the background, and onPostExecute maps the numeric result to navigation or a
 * Toast. When verification succeeds and val is 1, the id/token pairs from the server replace the
 * local verification rows before the login screen opens.
 */
package com.mivador.aesoficina.registro.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.login.activity.LoginActivity;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito1;
import com.mivador.aesoficina.registro.db.DBVerificacion;
import com.mivador.aesoficina.registro.db.DaoAccessRegistro;
import com.mivador.aesoficina.registro.ws.AES22_POSTVerificacion;
import com.mivador.aesoficina.registro.ws.AES_POSTRestauracion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VerificarRegistroActivity extends AppCompatActivity{

    EditText editCorreo, editCodigo, editContra, editContra2;
    /**
     * The personal-data strings come from the intent extras and are passed back to
     * RegistroActivity2 when navigating back; correov and contrase hold the last email and
     * password read from the form.
     */
    String nombre, apellido, sapellido, tipo,ndocumento,valor,id,token,idv,correov,contrase;
    DaoAccessRegistro daoAccessRegistro;
    Button btnCorreo;
    /**
     * Both tasks assign this one field in onPreExecute and dismiss it in onPostExecute, so it
     * always refers to the dialog of the most recently started task.
     */
    ProgressDialog loading;
    /**
     * Held as a field rather than a local so that onPostExecute, on the UI thread, can still read
     * the id and token lists filled during doInBackground.
     */
    AES22_POSTVerificacion aes22_putVerificacion;
    AES_POSTRestauracion aes_postRestauracion;
    Cursor cursor;
    /**
     * Launch mode taken from the "val" extra: 1 and 2 change which extras are read, and 0, 1 and 3
     * choose where Home and Back navigate.
     */
    int val;
    Long valorid;
    DBVerificacion dbVerificacion;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificar_registro);

        getSupportActionBar().setTitle(R.string.registro);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //muestra el botón
        getSupportActionBar().setHomeButtonEnabled(true);

        // The view ids are not in form order: editText3 is the email, editText5 the code,
        // editText4 the password and editText6 its confirmation.
        editCorreo = (EditText) findViewById(R.id.editText3);
        editCodigo = (EditText) findViewById(R.id.editText5);
        editContra = (EditText) findViewById(R.id.editText4);
        editContra2 = (EditText) findViewById(R.id.editText6);
        daoAccessRegistro = new DaoAccessRegistro();
        // The DAO is bound to this activity here, before any task or menu action can use it.
        daoAccessRegistro.Instantiate(VerificarRegistroActivity.this);

        Bundle extras = getIntent().getExtras();

        // The launching intent must carry extras with an int "val"; if the extras or the key are
        // missing, the cast and unboxing throw and the screen fails to open.
        val = (int) extras.get("val");

        // Only mode 1 also carries the user id and token; any mode other than 1 or 2 reads no
        // personal data, so those fields stay null.
        if (val == 1){
            id = (String)extras.get("id_usuario");
            token = (String)extras.get("token");
            nombre = (String)extras.get("nombre");
            apellido = (String)extras.get("apellido");
            sapellido = (String)extras.get("sapellido");
            tipo = (String)extras.get("tipo");
            ndocumento = (String)extras.get("ndocumento");

        }else if(val == 2){
            nombre = (String)extras.get("nombre");
            apellido = (String)extras.get("apellido");
            sapellido = (String)extras.get("sapellido");
            tipo = (String)extras.get("tipo");
            ndocumento = (String)extras.get("ndocumento");
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Verificación de registro", null);


        btnCorreo = (Button)findViewById(R.id.btnCorreo);
        btnCorreo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                correov = editCorreo.getText().toString();
                if (correov.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")) {
                    new POSTReenvioTask(correov.trim()).execute();
                }else{
                    Toast.makeText(VerificarRegistroActivity.this, getResources().getString(R.string.ingrecorr), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_siguiente, menu);
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        //respuesta al botón de la action bar
        if (item.getItemId() == android.R.id.home) {

            // Home leads to ActivityRequisito1 for mode 0, to RegistroActivity2 with the stored
            // data for mode 1, and to the login screen for every other mode.
            if (val == 0){
                Intent intent = new Intent(VerificarRegistroActivity.this, ActivityRequisito1.class);
                startActivity(intent);
                finish();
            }else if(val == 1){
                Intent intent = new Intent(VerificarRegistroActivity.this, RegistroActivity2.class);
                intent.putExtra("Nombre",nombre);
                intent.putExtra("apellido",apellido);
                intent.putExtra("Sapellido",sapellido);
                intent.putExtra("Tipo",tipo);
                intent.putExtra("numero",ndocumento);
                startActivity(intent);
                finish();
            }else if (val == 3) {
                Intent intent = new Intent(VerificarRegistroActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(VerificarRegistroActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
            return true;
        }

        if (item.getItemId() == R.id.siguiente) {


            // The checks run in a fixed order and stop at the first failure, showing only one
            // Toast: email pattern, non-empty email, code and password, password strength, then
            // matching confirmation.
            contrase = editContra.getText().toString();
            correov = editCorreo.getText().toString();
            if (correov.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")) {
                if (!editCorreo.getText().toString().equals("")) {
                    if (!editCodigo.getText().toString().equals("")) {
                        if (!editContra.getText().toString().equals("")) {
                            // The pattern requires at least one digit, one lowercase and one
                            // uppercase letter, no whitespace, and at least 6 characters; "Abc123"
                            // passes, while "abc123" fails for lack of an uppercase letter.
                            if(contrase.trim().matches("(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{6,}")) {
                                if (editContra.getText().toString().equals(editContra2.getText().toString())) {
                                        // The current mode is passed along as well, but
                                        // onPostExecute branches on the activity field val.
                                        new POSTVerificacionTask(correov.trim(), editCodigo.getText().toString(), contrase, val).execute();
                                } else {
                                                Toast.makeText(VerificarRegistroActivity.this, getResources().getString(R.string.Icontrad), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(VerificarRegistroActivity.this, getResources().getString(R.string.contracor), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(VerificarRegistroActivity.this, getResources().getString(R.string.Icontra), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(VerificarRegistroActivity.this, getResources().getString(R.string.codigo), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(VerificarRegistroActivity.this, getResources().getString(R.string.Iemail), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(VerificarRegistroActivity.this, getResources().getString(R.string.Tcorreo), Toast.LENGTH_LONG).show();
            }

        return true;
     }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sends the email, code and new password to the verification service, then acts on the numeric
     * result on the UI thread.
     */
    private class POSTVerificacionTask extends AsyncTask<Void, Void, Void> {
        String codigo, pass, correo;
        int resultado, mode;

        public POSTVerificacionTask(String correo, String codigo, String pass, int mode) {
            this.correo = correo;
            this.codigo = codigo;
            this.pass = pass;
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {

            // If creating or showing the dialog fails, the error is only logged and the request
            // still runs.
            try {
                loading = new ProgressDialog(VerificarRegistroActivity.this);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            System.currentTimeMillis();
            aes22_putVerificacion = new AES22_POSTVerificacion(correo, codigo, pass);
            // This network call blocks, so it runs here off the UI thread; its result field is
            // copied before onPostExecute reads it.
            aes22_putVerificacion.PostVerificacion(VerificarRegistroActivity.this);
            resultado = aes22_putVerificacion.result;

            return null;
        }

        protected void onPostExecute(Void result) {
            // Result 0 means success; 1, 2, 4, 5, 7 and 12 each map to a specific message, and any
            // other code falls through to the generic "datosno" message.
            if (resultado == 0) {
                if(val == 1){
                    // Clearing the table first leaves only the pairs from this response, so
                    // repeated verifications do not pile up rows.
                    daoAccessRegistro.dbVerificacionDao.deleteAll();
                    // The id and token lists are paired by index, so the token list must be at
                    // least as long as the id list.
                    for (int i = 0; i < aes22_putVerificacion.identificador_usuario.size(); i++){
                        Long id = aes22_putVerificacion.identificador_usuario.get(i);
                        String token = aes22_putVerificacion.token.get(i);
                        DBVerificacion dbVerificacion = new DBVerificacion(id,token);
                        daoAccessRegistro.dbVerificacionDao.insert(dbVerificacion);
                    }
                    cursor = daoAccessRegistro.GetAllVerificacion();
                    for (int c = 0; c < cursor.getCount(); c++) {
                        valor = cursor.getString(0);
                    }
                    cursor.close();
                    String valorid = String.valueOf(VerificarRegistroActivity.this.valorid);
                    // "1" is passed to UpdateEstadoRegistro before the login screen opens.
                    daoAccessRegistro.UpdateEstadoRegistro("1");
                    if(val != 1) {
                        cursor = daoAccessRegistro.GetUpdateIdpin(valor, valorid);
                    }
                    Intent intent = new Intent(VerificarRegistroActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else if (val == 3) {
                    Intent intent = new Intent(VerificarRegistroActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else if (resultado == 1) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this, getResources().getString(R.string.ErrorOcurrido1), Toast.LENGTH_LONG).show();
            } else if (resultado == 2) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            } else if (resultado == 4) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            } else if (resultado == 5) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.Errorango), Toast.LENGTH_LONG).show();
            }else if (resultado == 7) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            }else if (resultado == 12) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.datosno), Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.datosno), Toast.LENGTH_LONG).show();

            }



            // This final dismiss closes the dialog on every path, including success and codes
            // without a branch of their own.
            loading.dismiss();
        }

    }

    /**
     * For example, a byte of -1 becomes 0xFF and gives "ff", and a byte of 10 gives "a", which is
     * padded to "0a", so each byte always yields exactly two characters and the full digest 32.
     * The text is encoded with the platform default charset.
     */
    public static final String md5(final String s) { //Calcula el hash MD5 del texto y lo devuelve en hexadecimal.
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : messageDigest) {
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, so callers get an empty string instead of an
        // exception.
        return "";
    }

    /**
     * Asks the restoration service to send a code to the given email and reports the outcome the
     * same way as the verification task.
     */
    private class POSTReenvioTask extends AsyncTask<Void, Void, Void> {
        String codigo, pass, correo;
        int resultado;

        public POSTReenvioTask(String correo) {
            this.correo = correo;
        }

        @Override
        protected void onPreExecute() {

            try {
                loading = new ProgressDialog(VerificarRegistroActivity.this);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @Override
        protected Void doInBackground(Void... params) {
            aes_postRestauracion= new AES_POSTRestauracion(correo);
            aes_postRestauracion.PostSolicitud(VerificarRegistroActivity.this);
            resultado = aes_postRestauracion.result;

            return null;
        }

        protected void onPostExecute(Void result) {
            // On success the user must tap the dialog button to move on; closing the dialog any
            // other way keeps them on this screen.
            if (resultado == 0) {

                AlertDialog alertDialog = new AlertDialog.Builder(VerificarRegistroActivity.this).create();
                alertDialog.setTitle(getResources().getString(R.string.codigoE));
                alertDialog.setMessage("Revise su email");
                alertDialog.setButton(getResources().getString(R.string.Aprobado), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The same state value "1" is passed here as after a successful
                        // verification, then the login screen opens.
                        daoAccessRegistro.UpdateEstadoRegistro("1");
                        Intent intent = new Intent(VerificarRegistroActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                alertDialog.show();
            }else if (resultado == 1) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this, getResources().getString(R.string.ErrorOcurrido1), Toast.LENGTH_LONG).show();
            } else if (resultado == 2) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            } else if (resultado == 4) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            } else if (resultado == 5) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.Errorango), Toast.LENGTH_LONG).show();
            }else if (resultado == 7) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            }else if (resultado == 12) {
                loading.dismiss();
                Toast.makeText(VerificarRegistroActivity.this,getResources().getString(R.string.datosno), Toast.LENGTH_LONG).show();
            }

            // For result codes outside the listed ones, no message is shown and only the progress
            // dialog closes.
            loading.dismiss();
        }

    }

    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Checking for a repeat count of 0 makes a held Back key act once instead of opening
        // several screens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (val == 0){
                // Unlike Home, Back in mode 0 leads to MainActivity rather than
                // ActivityRequisito1.
                Intent intent = new Intent(VerificarRegistroActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }else if(val == 1){
                Intent intent = new Intent(VerificarRegistroActivity.this, RegistroActivity2.class);
                intent.putExtra("Nombre",nombre);
                intent.putExtra("apellido",apellido);
                intent.putExtra("Sapellido",sapellido);
                intent.putExtra("Tipo",tipo);
                intent.putExtra("numero",ndocumento);
                startActivity(intent);
                finish();
            }else if (val == 3) {
                Intent intent = new Intent(VerificarRegistroActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
            // The key is consumed even when val matches no branch, such as mode 2, so Back then
            // leaves the user on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
