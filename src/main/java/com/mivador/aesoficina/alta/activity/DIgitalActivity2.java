/*
 * Collects a five-digit meter reading one digit at a time and submits it. Each of the five digit
 * buttons opens a picker dialog limited to 0–9. Confirming a digit writes it onto that button and
 * into the matching field v1 to v5. The consult button joins the five digits and starts a
 * background task that posts them with the phone, NIC, comment and management type taken from the
 * launching intent. The returned code then opens OtraGestionActivity or shows an error toast.
 */
package com.mivador.aesoficina.alta.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES_POSTLecturaAnterior;
import com.mivador.aesoficina.alta.ws.AES_POSTTipoGestionLectura;

/**
 * The activity registers itself as the picker's value-change listener, but that callback does
 * nothing; a digit is read only when its dialog is confirmed.
 */
public class DIgitalActivity2 extends AppCompatActivity implements NumberPicker.OnValueChangeListener {
    Button btnUno,btnDos,btnTres,btnCuatro,btnCinco,btnConsultar;
    ProgressDialog loading;
    AES_POSTLecturaAnterior postLecturaAnterior;
    AES_POSTTipoGestionLectura postTipoGestionLectura;
    String token,valueNIC;
    NumberPicker numberPicker;
    /**
     * Filled from the intent extras in onCreate; tgestion and tip are also read later by the
     * background task.
     */
    String telefono,nic,editdetalle,tgestion,tip,comentario;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_problema);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Digital");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btnUno=(Button)findViewById(R.id.btnUno) ;
        btnDos=(Button)findViewById(R.id.btnDos) ;
        btnTres=(Button)findViewById(R.id.btnTres) ;
        btnCuatro=(Button)findViewById(R.id.btnCuatro) ;
        btnCinco=(Button)findViewById(R.id.btnCinco) ;
        btnConsultar=(Button)findViewById(R.id.btnConsultar) ;

        // The launching intent must carry extras, because get is called on the bundle without a
        // null check; a missing key yields a null field.
        Bundle extras = getIntent().getExtras();
        telefono = (String) extras.get("telefono");
        nic = (String) extras.get("nic");
        tgestion = (String) extras.get("tgestion");
        tip = (String) extras.get("tip");
        comentario = (String) extras.get("comentario");



        // Each digit button passes its position, 1 to 5, to show, which uses it to pick the button
        // label and the field v1 to v5 to update.
        btnUno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(DIgitalActivity2.this,1);
            }
        });

        btnDos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(DIgitalActivity2.this,2);
            }
        });

        btnTres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(DIgitalActivity2.this,3);
            }
        });

        btnCuatro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(DIgitalActivity2.this,4);
            }
        });

        btnCinco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(DIgitalActivity2.this,5);
            }
        });
        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // The reading is the five digit strings joined in button order, so digits
                        // 3, 0, 7, 0, 1 give "30701" and untouched positions stay "0". By the
                        // constructor's parameter order, "N/A" lands in the task's token and "0"
                        // in its imagen.
                        new PostLecturaTask(nic,telefono,comentario,"N/A",v1+v2+v3+v4+v5,"0").execute();
            }
        });
    }




    //BOTON INFORMACION EN LOS MENUS . ICONO DEL DIALOGO
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and the info icon opens the full-screen dialog; true is returned
        // for every item, so every selection counts as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.icon_white:
                AlertInfo(this);
                break;
        }
        return true;
    }

    //MODAL DE LA INFORMACION GENERAL DE LA APP
    public void AlertInfo(Context c)
    {
        LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder alerta = new AlertDialog.Builder(c);
        View view = li.inflate(R.layout.activity_modal2, (ViewGroup) findViewById(R.id.layout_root));
        view.setMinimumWidth(500);
        view.setMinimumHeight(700);
        alerta.setView(view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The window size is set after show() so that the pixel width and height read from the
        // display metrics apply to the window actually on screen.
        AlertDialog dialogo2 = alerta.create();
        dialogo2.show();
        dialogo2.getWindow().setLayout(width, height);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_consumo, menu);
        return true;
    }


        /**
         * One digit per position, stored as a string. Each starts at "0", is replaced by show's
         * confirm button and is read by the consult click.
         */
        String v1="0";
        String v2="0";
        String v3="0";
        String v4="0";
        String v5="0";

    /**
     * Builds a new dialog on each call with a picker limited to 0–9 that does not wrap. A
     * parameter outside 1 to 5 changes nothing, but confirming still closes the dialog.
     */
    public void show(Context context, final int parameter){

        final Dialog d = new Dialog(context);
        d.setContentView(R.layout.dialog);
        Button b1 = (Button) d.findViewById(R.id.button1);
        Button b2 = (Button) d.findViewById(R.id.button2);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
            np.setMaxValue(9);
            np.setMinValue(0);
            np.setWrapSelectorWheel(false);
            np.setOnValueChangedListener(this);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (parameter == 1) {
                        btnUno.setText(String.valueOf(np.getValue()));
                       v1=String.valueOf(np.getValue());
                    } else if (parameter == 2) {
                        btnDos.setText(String.valueOf(np.getValue()));
                        v2=String.valueOf(np.getValue());
                    }
                    else if (parameter == 3) {
                        btnTres.setText(String.valueOf(np.getValue()));
                        v3=String.valueOf(np.getValue());
                    }
                    else if (parameter == 4) {
                        btnCuatro.setText(String.valueOf(np.getValue()));
                        v4=String.valueOf(np.getValue());
                    }
                    else if (parameter == 5) {
                        btnCinco.setText(String.valueOf(np.getValue()));
                        v5=String.valueOf(np.getValue());
                    }

                d.dismiss();
            }
        });

        // The second button closes the dialog and keeps the previous digit.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
        // Applied after show() so the dialog's window exists and the soft keyboard stays hidden
        // over the picker.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {}

    /**
     * Runs one submission. onPreExecute shows a non-cancelable progress dialog, doInBackground
     * makes the post off the UI thread, and onPostExecute turns the returned code into navigation
     * or a toast.
     */
    private class PostLecturaTask extends AsyncTask<Void, Void, Void> {
        String imagen, nic, motivo, telefono,token,lectura;
        int resultado;
        public PostLecturaTask(String nic, String telefono,String motivo, String token,String lectura, String imagen) {
            this.nic = nic;
            this.telefono = telefono;
            this.motivo = motivo;
            this.token = token;
            this.lectura = lectura;
            this.imagen = imagen;
        }
        @Override
        protected void onPreExecute() {
            try{

                // Stored in the activity's loading field so onPostExecute can dismiss the same
                // dialog.
                loading = new ProgressDialog(DIgitalActivity2.this);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected Void doInBackground(Void... voids) {
            postTipoGestionLectura = new AES_POSTTipoGestionLectura();
            // An empty string fills the fifth argument, and tgestion comes from the activity's
            // field. The outcome code is read from the result field once PostSolicitud returns.
            postTipoGestionLectura.PostSolicitud(nic,telefono,motivo,token,"",lectura,tgestion,DIgitalActivity2.this);
            resultado = postTipoGestionLectura.result;
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Code 0 is success and passes the returned data with val 1. Code 3 means the same
            // management type is still pending, and a fixed message goes with val 2. Codes 1, 2
            // and 9 show general error toasts, codes 4 and 7 show the same "not valid" text, and
            // code 5 shows the range error. Any other code, such as 6, only closes the progress
            // dialog.
            if (resultado == 0) {
                Intent intent = new Intent(DIgitalActivity2.this, OtraGestionActivity.class);
                intent.putExtra("nic", nic);
                intent.putExtra("reclamo", postTipoGestionLectura.data);
                intent.putExtra("tipo", tgestion);
                intent.putExtra("val", 1);
                intent.putExtra("tip", tip);
                startActivity(intent);
                // Finishing removes this entry screen from the back stack, so going back from the
                // result does not return to the digit buttons.
                finish();
            } else if (resultado == 1) {
                loading.dismiss();
                Toast.makeText(DIgitalActivity2.this, getResources().getString(R.string.ErrorOcurrido1), Toast.LENGTH_LONG).show();
            } else if (resultado == 2) {
                loading.dismiss();
                Toast.makeText(DIgitalActivity2.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            } else if (resultado == 3) {
                Intent intent = new Intent(DIgitalActivity2.this, OtraGestionActivity.class);
                intent.putExtra("nic", nic);
                intent.putExtra("reclamo", "Ya existe una gestion del mismo tipo pendiente de cierre");
                intent.putExtra("tipo", tgestion);
                intent.putExtra("val", 2);
                intent.putExtra("tip", tip);
                startActivity(intent);
                finish();
            }else if(resultado == 4){
                loading.dismiss();
                Toast.makeText(DIgitalActivity2.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            }else if(resultado == 5){
                loading.dismiss();
                Toast.makeText(DIgitalActivity2.this, getResources().getString(R.string.Errorango), Toast.LENGTH_LONG).show();
            }else if(resultado == 7){
                loading.dismiss();
                Toast.makeText(DIgitalActivity2.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            }else if (resultado == 9){
                loading.dismiss();
                Toast.makeText(DIgitalActivity2.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            }
            // Runs after every branch, including the navigation branches and codes not listed.
            // Dismissing a dialog that is already closed has no effect, so the earlier dismiss
            // calls do no harm.
            loading.dismiss();
        }
    }

}
