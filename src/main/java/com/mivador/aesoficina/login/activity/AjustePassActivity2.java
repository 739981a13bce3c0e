/*
 * Password change screen. It shows the email from the "correo" extra, and the save button checks
 * the new password, its confirmation, the email format and the previous password before starting
 * PasswordTask. That task calls AES_POSTPassword2 off the main thread and turns its result code
 * into a toast. On success, or when the home arrow is tapped, the screen opens LoginActivity and
 * finishes. The shared loading dialog is shown in onPreExecute and closed in onPostExecute.
 */
package com.mivador.aesoficina.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.login.ws.AES_POSTPassword2;
import com.mivador.aesoficina.registro.db.DaoAccessRegistro;

public class AjustePassActivity2 extends AppCompatActivity{

    EditText editText,editText2,editcorreo,editpassA;
    Button guardar;
    String nuevaContra,confi,correo,email;

    Cursor cursor;

    ProgressDialog loading;

    DaoAccessRegistro daoAccessRegistro;

    AES_POSTPassword2 aes_postPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //toolbar
        getSupportActionBar().setTitle(getResources().getString(R.string.contrasena));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setContentView(R.layout.activity_ajuste_pass2);

        daoAccessRegistro = new DaoAccessRegistro();
        daoAccessRegistro.Instantiate(this);


        editText = (EditText) findViewById(R.id.editpass);
        editText2 = (EditText) findViewById(R.id.editpass2);
        guardar = (Button) findViewById(R.id.btnguardar);
        editcorreo = (EditText) findViewById(R.id.editcorreo);
        editpassA = (EditText) findViewById(R.id.editpassA);

       // This throws if the intent has no extras. A missing "correo" key leaves the email field
       // empty.
       correo = (String) getIntent().getExtras().get("correo");

        editcorreo.setText(correo);

        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fields are read at click time, so any edits made after the screen opened are
                // used.
                nuevaContra = editText.getText().toString();
                confi = editText2.getText().toString();
                email = editcorreo.getText().toString();

                // The new password needs at least one digit, one lowercase and one uppercase
                // letter, no whitespace, and six or more characters. For example, "Abc123" passes,
                // while "abc123" fails for lack of an uppercase letter. The check runs on the
                // trimmed text, but the untrimmed value is what gets compared with confi and sent.
                if(!nuevaContra.trim().matches("(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{6,}")){

                    Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.contracor), Toast.LENGTH_LONG).show();

                }else if (!nuevaContra.equals("")) {

                    if (nuevaContra.equals(confi)) {

                        if(!email.equals("")){
                            if (email.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\"+".+[a-zA-Z]+")) {

                                // The previous password is sent exactly as typed, without
                                // trimming.
                                if(!editpassA.getText().toString().equals("")){
                                    PasswordTask passwordTask = new PasswordTask( email.trim(),editpassA.getText().toString(), nuevaContra);
                                    passwordTask.execute();
                                }else{
                                    Toast.makeText(AjustePassActivity2.this, "Ingresa la contrase\u00f1a anterior", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.Iemail), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.Iemail), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.Icontrad), Toast.LENGTH_LONG).show();
                    }

                } else{
                    Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.Icontra), Toast.LENGTH_LONG).show();
                }
            }
        });



    }

    /**
     * The three values are captured when the task is created. resultado is set in the background
     * and read in onPostExecute on the main thread.
     */
    private class PasswordTask extends AsyncTask<Void, Void, Void> {

        String email;
        String pwdanterior;
        String pwdnuevo;
        int resultado;


        public PasswordTask(String email, String pwdanterior, String pwdnuevo){
            this.email = email;
            this.pwdanterior = pwdanterior;
            this.pwdnuevo = pwdnuevo;
        }

        @Override
        protected void onPreExecute() {
            // Failures while showing the dialog are only printed, so the request still goes ahead.
            try{
                loading = new ProgressDialog(AjustePassActivity2.this);
                loading.setMessage(AjustePassActivity2.this.getResources().getString(R.string.cargando));
                // A non-cancelable dialog keeps the user from dismissing it while the request
                // runs.
                loading.setCancelable(false);

                loading.show();
            }catch (Exception e){e.printStackTrace();}
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            cursor = daoAccessRegistro.GetAllregistro();
            if (cursor != null) {
                cursor.close();
            }

            aes_postPassword = new AES_POSTPassword2(email,pwdanterior,pwdnuevo);
            // PostSolicitud runs synchronously on the background thread, so result is ready once
            // it returns.
            aes_postPassword.PostSolicitud(AjustePassActivity2.this);

            resultado = aes_postPassword.result;

            return null;
        }

        @Override
        protected void onPostExecute(Void lugar) {
            // 0 means success. Codes 1, 2, 4, 5 and 7 each show a message, and 4 and 7 share the
            // same one. Any other code shows no toast and only closes the dialog.
            if(resultado == 0){

                Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.contractu), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(AjustePassActivity2.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }else if(resultado == 1){

                loading.dismiss();
                Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.ErrorOcurrido1), Toast.LENGTH_LONG).show();

            }else if(resultado == 2){

                loading.dismiss();

                Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();

            }else if(resultado == 4){

                loading.dismiss();

                Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();

            }else if(resultado == 5){

                loading.dismiss();

                Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.Errorango), Toast.LENGTH_LONG).show();

            }else if(resultado == 7){

                loading.dismiss();

                Toast.makeText(AjustePassActivity2.this, AjustePassActivity2.this.getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();

            }

            // This runs for every code, including 0 and unlisted ones. A second dismiss on a
            // dialog that is already closed has no effect.
            loading.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The home arrow starts a new LoginActivity and finishes this screen rather than going
        // back through the stack.
        if(item.getItemId()==android.R.id.home){
            Intent a = new Intent(AjustePassActivity2.this, LoginActivity.class);
            startActivity(a);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Bloquea el botón atrás
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true on the first back press keeps the default back handling from starting.
        // Repeat events from a held key, with a repeat count above zero, still reach super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
