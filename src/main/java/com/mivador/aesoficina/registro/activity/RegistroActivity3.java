/*
 * Third registration screen: it collects a seven-character NIC and an alias, checks them, and
 * posts them on a background task. The "val" extra read in onCreate decides where the back and
 * home actions lead. With val 1, the name and document extras are kept so they can be sent back to
 * the verification screen. The user id and token come from the stored registration row and are
 * handed to PostNicPrincipalTask. That task creates the shared loading dialog in onPreExecute and
 * dismisses it in onPostExecute, after turning the service's numeric result into navigation or a
 * message.
 */
package com.mivador.aesoficina.registro.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.login.activity.LoginActivity;
import com.mivador.aesoficina.registro.db.DaoAccessRegistro;
import com.mivador.aesoficina.registro.ws.AES15_POSTNicPrincipal;
import com.mivador.aesoficina.util.Analityclass;

public class RegistroActivity3 extends AppCompatActivity {

    /**
     * Created by PostNicPrincipalTask.onPreExecute and dismissed in its onPostExecute, so it only
     * exists while a post is running.
     */
    ProgressDialog loading;
    DaoAccessRegistro daoAccessRegistro;
    DaoAccessSplash daoAccessSplash;
    Cursor cursor,cursor2;
    String token,id_usuario;
    EditText editNic,editRecibo,editAlias;
    ImageView imageButton;

    /**
     * editNics and alias are filled from the inputs each time "siguiente" is pressed.
     */
    String fecha,editNics,alias;
    int val;
    String nombre,ndocumento,tipo,apellido,sapellido,correo,telefono,idpind;

    AES15_POSTNicPrincipal aes15_postNicPrincipal;
    private FirebaseAnalytics mFirebaseAnalytics;
    long ahoras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro3);
        getSupportActionBar().setTitle(R.string.registro);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        daoAccessRegistro = new DaoAccessRegistro();
        daoAccessRegistro.Instantiate(this);
        daoAccessSplash=new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);

        // The configuration cursor is moved to its first row, and columns 1 and 0 are folded into
        // the analytics screen name before it is closed.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(RegistroActivity3.this, "Registro paso 3 "+"id"+cursor2.getString(1)+" Correlativo:"+ cursor2.getString(0),null);
        cursor2.close();

        ahoras=System.currentTimeMillis();
        final Bundle extras = getIntent().getExtras();
        // The cast unboxes the extra, so a missing "val" extra, or missing extras, throws a
        // NullPointerException here.
        val=(int)extras.get("val");
        daoAccessRegistro = new DaoAccessRegistro();
        daoAccessRegistro.Instantiate(this);
        // Only val 1 carries the personal data; the back handlers forward these five fields to
        // VerificarRegistroActivity with val set to 2.
        if (val==1) {
          nombre=(String)extras.get("nombre");
          apellido=(String)extras.get("apellido");
          sapellido=(String)extras.get("sapellido");
          tipo=(String)extras.get("tipo");
          ndocumento=(String)extras.get("ndocumento");

        }

        editNic=(EditText)findViewById(R.id.editnic);
        editAlias=(EditText)findViewById(R.id.editalias);
        editRecibo=(EditText)findViewById(R.id.editRecibo);
        imageButton=(ImageView)findViewById(R.id.iconHelp);
        cursor = daoAccessRegistro.GetAllregistro();

        // Column 12 of the registration row is the user id and column 11 is the token; both are
        // read before the cursor is closed, because the cursor cannot be read after close.
        id_usuario=cursor.getString(12);
        token=cursor.getString(11);
        cursor.close();

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    AlertInfo(RegistroActivity3.this);
            }
        });


        Toast.makeText(this, "Si no posee NIC presione siguiente", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        Analityclass analityclass=new Analityclass(this);
        analityclass.analitics("Registro 3");
        super.onResume();
    }

    /**
     * Inflates the help modal and shows it as an AlertDialog; it also resizes the activity's own
     * window to the full display metrics.
     */
    public void AlertInfo(Context context) {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

        View dialogoView = layoutInflaterAndroid.inflate(R.layout.activity_modal,
                (ViewGroup)findViewById(R.id.layout_root));
        dialogoView.setMinimumWidth(500);
        dialogoView.setMinimumHeight(700);
        mBuilder.setView(dialogoView);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        getWindow().setLayout(dm.widthPixels, dm.heightPixels);

        AlertDialog alertDialog = mBuilder.create();
        alertDialog.show();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.menu_siguiente,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home follows the same routing as the back key: val 0 returns to login and val 1 returns
        // to verification. Any other value consumes the event without navigating.
        if (item.getItemId() == android.R.id.home) {
            if (val==0)
            {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }else if(val==1)
            {
                Intent intent =new Intent(RegistroActivity3.this, VerificarRegistroActivity.class);
                intent.putExtra("val", 2);
                intent.putExtra("nombre", nombre);
                intent.putExtra("apellido", apellido);
                intent.putExtra("sapellido", sapellido);
                intent.putExtra("tipo", tipo);
                intent.putExtra("ndocumento", ndocumento);
                startActivity(intent);
                finish();
            }
            return true;
        }
        // The checks nest in order: the NIC must have exactly 7 characters, then the alias must be
        // non-empty and at least 4 long. For example, "1234567" with "Casa" posts, "123456" shows
        // tamaNic, and "1234567" with "Ca" shows aliscortos.
        if (item.getItemId()==R.id.siguiente) {
            editNics = editNic.getText().toString();
            alias = editAlias.getText().toString();
            if (!editNic.getText().toString().equals("")) {
                if(editNics.length()==7)
                {
                    if (!editAlias.getText().toString().equals("")) {
                        if(alias.length()>=4) {

                            // The receipt argument is always "0"; the editRecibo field is not read
                            // here.
                            new PostNicPrincipalTask(editNics,alias,token,id_usuario,"0").execute();

                        }else {Toast.makeText(this, getResources().getString(R.string.aliscortos), Toast.LENGTH_LONG).show();}

                    } else{Toast.makeText(this, getResources().getString(R.string.aliasnic), Toast.LENGTH_SHORT).show();}
                } else
                {
                    Toast.makeText(this, getResources().getString(R.string.tamaNic), Toast.LENGTH_LONG).show();
                }
            }else {
                // An empty NIC skips this step and returns to login without posting anything.
                if(editNics.equals(""))
                {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {Toast.makeText(this, getResources().getString(R.string.Idocumento), Toast.LENGTH_SHORT).show();}

            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the first key-down of a press is handled. Held-key repeats fall through to
                // the default handling below.
                if(event.getRepeatCount() == 0){

                    if (val==0)
                    {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }else if(val==1)
                    {
                        Intent intent =new Intent(RegistroActivity3.this, VerificarRegistroActivity.class);
                        intent.putExtra("val", 2);
                        intent.putExtra("nombre", nombre);
                        intent.putExtra("apellido", apellido);
                        intent.putExtra("sapellido", sapellido);
                        intent.putExtra("tipo", tipo);
                        intent.putExtra("ndocumento", ndocumento);
                        startActivity(intent);
                        finish();
                    }

                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds its own copies of the request values, which shadow the activity fields of the same
     * names, so the post uses the values captured when the task was built.
     */
    private class PostNicPrincipalTask  extends AsyncTask<Void,Void,Void> {
        String token,id_usuario,editNics,alias,recibo;
        Long	ahoras;
        int resultado;

        public PostNicPrincipalTask(String editNics,String alias,String token,String id_usuario,String recibo) {

            this.token=token;
            this.id_usuario=id_usuario;
            this.editNics=editNics;
            this.alias = alias;
            this.recibo=recibo;

        }

        @Override

        protected void onPreExecute() {
            try {
                // The dialog is stored in the activity field so that onPostExecute can dismiss it.
                // An exception while showing it is printed and does not stop the task from
                // running.
                loading = new ProgressDialog(RegistroActivity3.this);
                loading.setTitle(getResources().getString(R.string.cargando));
                loading.setIcon(R.mipmap.logo_aes);
                loading.setProgress(5000);
                loading.setCancelable(true);
                loading.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on the worker thread and receives the activity as context; the numeric result
            // is read after POSTNic returns and is kept for onPostExecute on the UI thread.
            aes15_postNicPrincipal=new AES15_POSTNicPrincipal(editNics,id_usuario,recibo, alias,token);
            aes15_postNicPrincipal.POSTNic(RegistroActivity3.this);
            resultado = aes15_postNicPrincipal.result;


            return null;
        }

        /**
         * Result 0 means success: it opens login and finishes this screen. Codes 1, 2, 3, 4, 5, 7,
         * 11, 12 and 13 each show a message; 3 and 12 share NICnoValido, and 4 and 7 share
         * datosno. Any other code shows nothing, so the user stays on this screen.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {   if (resultado==0)
        {
            Intent intent =new Intent(RegistroActivity3.this, LoginActivity.class);
            startActivity(intent);
            finish();

        }else if(resultado==1)
        {
            loading.dismiss();
            Toast.makeText(RegistroActivity3.this,getResources().getString(R.string.ErrorOcurrido1), Toast.LENGTH_LONG).show();
        }else if (resultado==2)
        {
            loading.dismiss();
            Toast.makeText(RegistroActivity3.this,getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
        }else if (resultado==3)
        {
            loading.dismiss();
            Toast.makeText(RegistroActivity3.this,getResources().getString(R.string.NICnoValido), Toast.LENGTH_LONG).show();
        }else if(resultado==4)
        {
            loading.dismiss();
            Toast.makeText(RegistroActivity3.this,getResources().getString(R.string.datosno),Toast.LENGTH_LONG).show();

        }else if(resultado==5)
        {
            loading.dismiss();
            Toast.makeText(RegistroActivity3.this,getResources().getString(R.string.yainic),Toast.LENGTH_LONG).show();
        }else if(resultado==7)
        {
            loading.dismiss();
            Toast.makeText(RegistroActivity3.this,getResources().getString(R.string.datosno),Toast.LENGTH_LONG).show();
        } else if(resultado==11)
        {
            loading.dismiss();

            Toast.makeText(RegistroActivity3.this,getResources().getString(R.string.nicya),Toast.LENGTH_LONG).show();
        }
            else if(resultado==12)
            {
                loading.dismiss();

                Toast.makeText(RegistroActivity3.this,getResources().getString(R.string.NICnoValido),Toast.LENGTH_LONG).show();
            }
            else if(resultado==13)
            {
                loading.dismiss();

                Toast.makeText(RegistroActivity3.this,getResources().getString(R.string.recibono),Toast.LENGTH_LONG).show();
            }

        // This dismiss runs after every branch, so the dialog also closes on success and on
        // unmapped codes; in the message branches it follows an earlier dismiss of the same
        // dialog.
        loading.dismiss();

        }


    }
}
