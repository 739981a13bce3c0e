/*
 * Shows one request, chosen by the "uni" extra, across three tabs. A chain of AsyncTasks loads it,
 * and each task's onPostExecute starts the next one on the main thread. The tasks share the code
 * strings copied from the request and the public catalogue lists, which are read back by index.
 * onCreate starts the first task before botones() binds the views, which works because
 * onPostExecute is posted to the main thread and cannot run until onCreate returns. The options
 * menu passes the shown contact data and the loaded company to ActivityImprimir, and tapping
 * textAnulacion opens the cancel confirmation.
 */
package com.mivador.aesoficina.nuevorequisito.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consultaSolicitud.activity.ActivityImprimir;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetAnulacion;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetCondicionFiscal;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetDepartamentos;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetEmpresa;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetMunicipios;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetSolicitudDato;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetTipoConexion;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetTipoDocumentos;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetTipoServicio;
import com.mivador.aesoficina.util.Analityclass;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one request in three tabs. Loading is a chain in which each step starts the next:
 * SolicitudDatoTask fetches the request, DepartamentoTask loads the catalogues, valores() turns
 * codes into names, MunicipioTask resolves the municipality, and EmpresaTask2 fetches the company
 * for it.
 */
public class ActivityDatos extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept so the inner task classes and listeners can use the activity as their Context and for
     * toasts.
     */
    Activity activity = this;
    DaoAccessSplash daoAccessSplash;
    /**
     * Configuration row read once in onCreate and closed right after the analytics screen name is
     * built from it.
     */
    Cursor cursor2;
    /**
     * Catalogue lists are filled in pairs by DepartamentoTask, a code list and a name list that
     * share indexes, and are appended to without clearing, so one run per activity is expected.
     */
    public List<String> Cod_Departamento = new ArrayList<String>();
    public List<String> Nombre_Departamaento = new ArrayList<String>();
    public List<String> Cod_Municipio = new ArrayList<String>();
    /**
     * Unlike the other catalogues, the municipality pair is cleared and refilled by MunicipioTask
     * for the chosen department.
     */
    public List<String> Nombre_Municipio = new ArrayList<String>();
    public List<String> Cod_TipoServicio = new ArrayList<String>();
    public List<String> Tipo_Servicio = new ArrayList<String>();
    public List<String> Cod_TipoConexion = new ArrayList<String>();
    public List<String> Tipo_Conexion = new ArrayList<String>();
    /**
     * Filled with the strings "1" to "10" by DepartamentoTask.
     */
    public List<String> Numeros = new ArrayList<String>();
    public List<String> Descripcion = new ArrayList<String>();
    public List<String> Tipo = new ArrayList<String>();
    /**
     * url1 holds the fiscal-condition codes that valores() matches against condi, and titulo holds
     * the name shown at the same index.
     */
    public List<String> titulo = new ArrayList<String>();
    public List<String> url1 = new ArrayList<String>();
    /**
     * All null until botones() binds them, so nothing may touch them before that call.
     */
    TextView textFecha,textDepartamento,textMunicipio,textDireccion,textServicio,textConex,textPotencia,textEmpresa,
            textComentario, textAnulacion,textNombre,textApellido1,textApellido2,textprofe,
    textDomi,textTipo,textNumeDoc,textNit,textTipocli,textPrimero,textSegundo,textNombres,textNumdoc,textProfe2,
            textFijo,textCel,textFax,textCorreo,textCondifis,textRegistro,texttiDoc,textnit_;
    Access access;
    ProgressDialog loading;
     TabHost tabHost;
     TabHost.TabSpec spec;
    /**
     * Codes copied from the request by SolicitudDatoTask, which valores() then matches against the
     * catalogues. empresa stays null until EmpresaTask2 finishes, and the print action passes that
     * value on as is.
     */
    String uni,codDepar,codMun,codEmpresa,tipoCone,TipoServicio,TipoDoc,condi,tipodoc2,empresa;
    /**
     * Parallel with tipo_cliente1 by index: TIPO_CLIENTE "1" shows "Natural" and "2" shows
     * "Jurídico".
     */
    String[] tipo_cliente = {"Natural", "Jurídico"};
    String[] tipo_cliente1 = {"1", "2"};
    /**
     * Parallel arrays: TIPO "1" shows "Propietario" and "2" shows "Arrendante".
     */
    String[] propi = {"Propietario", "Arrendante"};
    String[] propi1 = {"1", "2"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitud_t);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with the "uni" extra.
        uni = (String) activity.getIntent().getExtras().get("uni");


        access = new Access();
        access.Instantiate(activity);

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(ActivityDatos.this);
        // moveToFirst() is not checked, so the configuration table needs at least one row or the
        // getString calls below throw.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The screen name joins column 1 and column 0 of the first configuration row.
        mFirebaseAnalytics.setCurrentScreen(this, "Detalle solicitud id:" + cursor2.getString(1) + " Correlativo:" + cursor2.getString(0), null);
        cursor2.close();

        // Only onPreExecute, which just shows the progress dialog, runs during this call. The
        // view-filling onPostExecute runs after onCreate has returned, by which time botones() has
        // bound the views.
        new SolicitudDatoTask(activity, uni).execute();
        botones();



    }

    @Override
    protected void onResume() {
        new Analityclass(this).analitics("Detalle solicitud");
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press finishes the activity; repeated key events from a held key go to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_print, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.Imprimir) {
            // Only text exactly equal to a single space counts as missing here, so the request is
            // blocked only when one of these three fields holds that exact text.
            if (textNombres.getText().toString().equals(" ") || textFijo.getText().toString().equals(" ") ||
                    textCorreo.getText().toString().equals(" ")) {
                Toast.makeText(activity, "Solicitud incompleta", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity, ActivityImprimir.class);
                // The name sent to printing is the given names followed by a space and the first
                // surname.
                intent.putExtra("nombre", textNombres.getText().toString() + " " + textPrimero.getText().toString());
                intent.putExtra("numero", uni);
                intent.putExtra("telefono", textFijo.getText().toString());
                intent.putExtra("correo", textCorreo.getText().toString());
                // empresa is null if EmpresaTask2 has not finished or found no municipality match,
                // and the extra is then sent as null.
                intent.putExtra("empresa", empresa);
                startActivity(intent);
            }
            return true;

        }
        return super.onOptionsItemSelected(item);

    }

    public void botones() {

        textFecha = (TextView) findViewById(R.id.textFecha);
        textDepartamento = (TextView) findViewById(R.id.textDepartamento);
        textMunicipio= (TextView)findViewById(R.id.textMunicipio);
        textDireccion= (TextView)findViewById(R.id.textDireccion);textEmpresa=(TextView)findViewById(R.id.textEmpresa);
        textServicio= (TextView)findViewById(R.id.textServicio);
        textConex = (TextView)findViewById(R.id.textConex);
        textPotencia= (TextView)findViewById(R.id.textPotencia);
        textComentario= (TextView)findViewById(R.id.textComentario);
        textAnulacion= (TextView)findViewById(R.id.textAnulacion);
        textNombre= (TextView)findViewById(R.id.textNombre);
        textApellido1=(TextView)findViewById(R.id.textApellido1);
        textApellido2=(TextView)findViewById(R.id.textApellido2);
        textprofe=(TextView)findViewById(R.id.textprofe);textDomi=(TextView)findViewById(R.id.textDomi);
        textTipo=(TextView)findViewById(R.id.textTipo);
        textNumeDoc=(TextView)findViewById(R.id.textNumeDoc);textNit=(TextView)findViewById(R.id.textNit);
        textTipocli=(TextView)findViewById(R.id.textTipocli);
        textPrimero=(TextView)findViewById(R.id.textPrimero);
        textSegundo=(TextView)findViewById(R.id.textSegundo);
        textNombres=(TextView)findViewById(R.id.textNombres);
        texttiDoc=(TextView)findViewById(R.id.texttiDoc);textNumdoc=(TextView)findViewById(R.id.textNumdoc);
        textnit_=(TextView)findViewById(R.id.textnit_);
        textProfe2=(TextView)findViewById(R.id.textProfe2);
        textFijo=(TextView)findViewById(R.id.textFijo);
        textCel=(TextView)findViewById(R.id.textCel);
        textFax=(TextView)findViewById(R.id.textFax);
        textCorreo=(TextView)findViewById(R.id.textCorreo);
        textCondifis=(TextView)findViewById(R.id.textCondifis);
        textRegistro=(TextView)findViewById(R.id.textRegistro);

        // setup() has to be called before addTab() when the TabHost is found with findViewById
        // rather than hosted by a TabActivity.
        tabHost = (TabHost)findViewById(R.id.tabHost);
        tabHost.setup();

        tabHost.getTabWidget().setStripEnabled(true);
        tabHost.getTabWidget().setRightStripDrawable(R.color.ColorPrimary);
        tabHost.getTabWidget().setLeftStripDrawable(R.color.ColorPrimary);
        tabHost.getTabWidget().setDividerDrawable(R.color.ColorPrimary);
        //Tab 1
        spec = tabHost.newTabSpec("mitab1");
        // Each tab shows an existing layout block from the screen by id, labelled with a string
        // resource.
        spec.setContent(R.id.tab1);
        spec.setIndicator(getResources().getString(R.string.datsoli),null);
        tabHost.addTab(spec);
        //Tab 2
        spec = tabHost.newTabSpec("mitab2");
        spec.setContent(R.id.tab2);
        spec.setIndicator(getResources().getString(R.string.reprle),null);
        tabHost.addTab(spec);
        //Tab 3
        spec = tabHost.newTabSpec("mitab3");
        spec.setContent(R.id.tab3);
        spec.setIndicator(getResources().getString(R.string.datti),null);
        tabHost.addTab(spec);



        // Cancelling is only reached through this confirmation dialog, never directly.
        textAnulacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mensaje();
            }
        });



        // The listener repaints every tab on each change: first all white with black text, then
        // the current one black with white text, the same steps as setTabColor.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff")); //unselected
                    TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
                    tv.setTextColor(Color.parseColor("#000000"));
                }
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); // selected
                TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
                tv.setTextColor(Color.parseColor("#ffffff"));
            }
        });
       // The change listener does not fire for the first tab shown, so the initial colours are
       // applied here once.
       setTabColor(tabHost);

    }

    /**
     * Expects every tab indicator to contain a TextView with id android.R.id.title, as the default
     * label indicators set up in botones() do. Resetting all tabs before highlighting the current
     * one leaves exactly one tab highlighted.
     */
    public static void setTabColor(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff")); //unselected
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
            tv.setTextColor(Color.parseColor("#000000"));
        }

        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); // selected
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
        tv.setTextColor(Color.parseColor("#ffffff"));
    }

    public void mensaje() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(Html.fromHtml("<font color='#000000'>¿Desea anular solicitud?</font>"));
        //button Aceptar
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                new ActivityDatos.AnulacionTask(activity, uni).execute();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the cancellation for request numSolicitud.
     */
    public class AnulacionTask extends AsyncTask<Void, Void, Void> {
        Context context;
        AES_GetAnulacion aes_getAnulacion;
        String numSolicitud;

        public AnulacionTask(Context context, String numSolicitud) {
            this.context = context;
            this.numSolicitud = numSolicitud;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // AES_GetAnulacion is built here, on the background thread, and only its fields are
            // read later in onPostExecute.
            aes_getAnulacion = new AES_GetAnulacion(context, numSolicitud);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Estado "1" is the server's answer that the request is now cancelled.
                Toast.makeText(activity, aes_getAnulacion.result == 0 && "1".equals(aes_getAnulacion.Estado) ? "Solicitud anulada" : "No se pudo anular la solicitud", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }

        }
    }

    public class SolicitudDatoTask extends AsyncTask<Void, Void, Void> {
        Context context;
        AES_GetSolicitudDato aes_getSolicitudDato;
        String soli;

        public SolicitudDatoTask(Context context, String soli) {
            this.soli = soli;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            try {
                // The dialog cannot be cancelled by the user and is closed at the end of
                // onPostExecute.
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            aes_getSolicitudDato = new AES_GetSolicitudDato(context, soli);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                textFecha.setText(aes_getSolicitudDato.FECHA_ALTA);
                textDireccion.setText(aes_getSolicitudDato.DIRECCION);
                // Service and connection first show their raw codes, and valores() swaps in the
                // names once the catalogues have loaded.
                textServicio.setText(aes_getSolicitudDato.TIPO_SERVICIO);
                textConex.setText(aes_getSolicitudDato.TIPO_CONEXION);
                textPotencia.setText(aes_getSolicitudDato.POTENCIA);
                textComentario.setText(aes_getSolicitudDato.COMENTARIO);

                // These codes are what valores() looks up later. Any of them left null makes that
                // lookup throw and stops the rest of the chain.
                codDepar= aes_getSolicitudDato.COD_DEPARTAMENTO;
                codMun= aes_getSolicitudDato.COD_MUNICIPIO;
                codEmpresa= aes_getSolicitudDato.EMPRESA;
                tipoCone=aes_getSolicitudDato.TIPO_CONEXION;
                TipoServicio =aes_getSolicitudDato.TIPO_SERVICIO;


                textNombre.setText(aes_getSolicitudDato.NOMBRE_REPRE);
                textApellido1.setText(aes_getSolicitudDato.APELLIDO1_REPRE);
                textApellido2.setText(aes_getSolicitudDato.APELLIDO2_REPRE);
                textprofe.setText(aes_getSolicitudDato.PROFESION_REPRE);
                textDomi.setText(aes_getSolicitudDato.DOMICILIO_REPRE);
                // The representative's document type also shows its raw code until valores()
                // replaces it with the description.
                textTipo.setText(aes_getSolicitudDato.TIPO_DOC_REPRE);
                TipoDoc= aes_getSolicitudDato.TIPO_DOC_REPRE;
                textNumeDoc.setText(aes_getSolicitudDato.NUM_DOC_REPRE);
                textNit.setText(aes_getSolicitudDato.NIT_REPRE);

                // Looks the code up by index in the parallel arrays, so "2" matches index 1 and
                // shows "Jurídico". With no match, the view keeps whatever text the layout gave
                // it.
                for (int m = 0; m < tipo_cliente1.length; m++) {
                    if (tipo_cliente1[m].equals(aes_getSolicitudDato.TIPO_CLIENTE)) {
                        textTipocli.setText(tipo_cliente[m]);
                    }
                }

                // Same lookup for TIPO, for example "1" at index 0 shows "Propietario".
                for (int m = 0; m < propi1.length; m++) {
                    if (propi1[m].equals(aes_getSolicitudDato.TIPO)) {
                        textRegistro.setText(propi[m]);
                    }
                }


                textPrimero.setText(aes_getSolicitudDato.APELLIDO1);
                textSegundo.setText(aes_getSolicitudDato.APELLIDO2);
                textNombres.setText(aes_getSolicitudDato.NOMBRES);
                texttiDoc.setText(aes_getSolicitudDato.TIP_DOC);
                // Kept separately from TipoDoc because valores() resolves the holder's and the
                // representative's document types independently.
                tipodoc2 = aes_getSolicitudDato.TIP_DOC;
                textNumdoc.setText(aes_getSolicitudDato.NUM_DOC);
                textnit_.setText(aes_getSolicitudDato.NIT);
                textProfe2.setText(aes_getSolicitudDato.PROFESION);
                textFijo.setText(aes_getSolicitudDato.TEL);
                textCel.setText(aes_getSolicitudDato.CEL);
                textFax.setText(aes_getSolicitudDato.FAX);
                textCorreo.setText(aes_getSolicitudDato.CORREO);
                textCondifis.setText(aes_getSolicitudDato.CONDICION_FISCAL);
                condi = aes_getSolicitudDato.CONDICION_FISCAL;

                // Started only if every setText above succeeded. An exception earlier jumps to the
                // empty catch and the catalogues, municipality and company are never loaded.
                new DepartamentoTask(activity).execute();


            } catch (Exception e) {

            }
            // Outside the try, so the dialog closes even when filling fails. The catalogue and
            // municipality tasks that follow then run without any progress dialog.
            loading.dismiss();
        }


    }

    public class DepartamentoTask extends AsyncTask<Void, Void, Void> {
        Context context;
        AES_GetDepartamentos aes_getDepartamentos;
        AES_GetTipoServicio aes_getTipoServicio;
        AES_GetTipoConexion aes_getTipoConexion;
        AES_GetTipoDocumentos aes_getTipoDocumentos;
        AES_GetCondicionFiscal aes_getCondicionFiscal;


        public DepartamentoTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            aes_getDepartamentos = new AES_GetDepartamentos(context);
            // Each loop runs over the code list and reads the name list at the same index, so it
            // relies on both lists of a result having the same length.
            for (int w = 0; w < aes_getDepartamentos.Cod_Departamento.size(); w++) {
                Cod_Departamento.add(aes_getDepartamentos.Cod_Departamento.get(w));
                Nombre_Departamaento.add(aes_getDepartamentos.Nombre_Departamaento.get(w));
            }

            aes_getTipoServicio = new AES_GetTipoServicio(context);
            for (int w = 0; w < aes_getTipoServicio.Cod_TipoServicio.size(); w++) {
                Cod_TipoServicio.add(aes_getTipoServicio.Cod_TipoServicio.get(w));
                Tipo_Servicio.add(aes_getTipoServicio.Tipo_Servicio.get(w));
            }

            aes_getTipoConexion = new AES_GetTipoConexion(context);
            for (int w = 0; w < aes_getTipoConexion.Cod_TipoConexion.size(); w++) {
                Cod_TipoConexion.add(aes_getTipoConexion.Cod_TipoConexion.get(w));
                Tipo_Conexion.add(aes_getTipoConexion.Tipo_Conexion.get(w));
            }

            aes_getTipoDocumentos = new AES_GetTipoDocumentos(context);
            for (int w = 0; w < aes_getTipoDocumentos.Descripcion.size(); w++) {
                Descripcion.add(aes_getTipoDocumentos.Descripcion.get(w));
                Tipo.add(aes_getTipoDocumentos.Tipo.get(w));
            }

            // Uses the activity rather than the stored context, which is the same object as passed
            // from SolicitudDatoTask.
            aes_getCondicionFiscal = new AES_GetCondicionFiscal(activity);
            for(int i =0; i<aes_getCondicionFiscal.titulo.size(); i++){
                titulo.add(aes_getCondicionFiscal.titulo.get(i));
                url1.add(aes_getCondicionFiscal.url1.get(i));
            }

            for (int w = 1; w <= 10; w++) {
                Numeros.add(w + "");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // Any exception in valores(), including a null code left by a failed
                // SolicitudDatoTask, is printed and ends the chain.
                valores();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each loop scans its whole list without breaking, so when a code appears more than once the
     * last matching name is shown. The loops run in order: a null tipodoc2, for example, throws in
     * the document loop, so the department, municipality, company and fiscal condition are never
     * resolved.
     */
    public void valores() {
        for (int w = 0; w < Cod_TipoServicio.size(); w++) {
            if (TipoServicio.equals(Cod_TipoServicio.get(w))) {
                textServicio.setText(Tipo_Servicio.get(w));
            }
        }

        for (int w = 0; w < Cod_TipoConexion.size(); w++) {
            if (tipoCone.equals(Cod_TipoConexion.get(w))) {
                textConex.setText(Tipo_Conexion.get(w));
            }
        }

        Log.i("tipodoc","--"+Tipo.size());
        // One pass over the document catalogue serves two fields: TipoDoc for the representative
        // and tipodoc2 for the holder.
        for (int w = 0; w < Tipo.size(); w++) {
            Log.i("tipodoc","--"+TipoDoc);
            Log.i("tipodoc","--"+Tipo.get(w));
            if (TipoDoc.equals(Tipo.get(w))) {
                textTipo.setText(Descripcion.get(w));
            }
            if (tipodoc2.equals(Tipo.get(w))) {
                texttiDoc.setText(Descripcion.get(w));
            }
        }
        // A matched department starts MunicipioTask with its code. With no match, the municipality
        // and company stay empty and empresa stays null.
        for (int w = 0; w < Cod_Departamento.size(); w++) {
            if (codDepar.equals(Cod_Departamento.get(w))) {
                textDepartamento.setText(Nombre_Departamaento.get(w));
                new ActivityDatos.MunicipioTask(activity, Cod_Departamento.get(w)).execute();
            }
        }


        // The fiscal condition is matched on url1 and shown from titulo at the same index.
        for (int w = 0; w < url1.size(); w++) {
            if (condi.equals(url1.get(w))) {
                textCondifis.setText(titulo.get(w));

            }
        }

    }

    /**
     * Loads the municipalities of department codDepartamento, then shows the one whose code equals
     * codMun.
     */
    public class MunicipioTask extends AsyncTask<Void, Void, Void> {
        Context context;
        AES_GetMunicipios aes_getMunicipios;
        String codDepartamento;

        public MunicipioTask(Context context, String codDepartamento) {
            this.context = context;
            this.codDepartamento = codDepartamento;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            aes_getMunicipios = new AES_GetMunicipios(context, codDepartamento);
            // Clearing first keeps a new run from mixing the municipalities of two departments.
            Cod_Municipio.clear();
            Nombre_Municipio.clear();
            for (int r = 0; r < aes_getMunicipios.Cod_Municipio.size(); r++) {
                Cod_Municipio.add(aes_getMunicipios.Cod_Municipio.get(r));
                Nombre_Municipio.add(aes_getMunicipios.Nombre_Municipio.get(r));

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                for (int w = 0; w < Cod_Municipio.size(); w++) {
                    // A null codMun throws here and the empty catch ends the chain without loading
                    // the company.
                    if (codMun.equals(Cod_Municipio.get(w))) {
                        textMunicipio.setText(Nombre_Municipio.get(w));
                        // Every matching municipality starts its own company lookup, so duplicate
                        // codes would trigger one fetch each.
                        new EmpresaTask2(activity,Cod_Municipio.get(w)).execute();

                    }
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Fetches the company for municipality code codMunicipio. Its name is shown and kept in
     * empresa for printing.
     */
    public class EmpresaTask2 extends AsyncTask<Void, Void, Void> {
        Context context;
        AES_GetEmpresa aes_getEmpresa;
        String codMunicipio;

        public EmpresaTask2(Context context, String codMunicipio) {
            this.context = context;
            this.codMunicipio = codMunicipio;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // AES_GetEmpresa is built on the background thread, and its Nombre_Empresa is read on
            // the main thread in onPostExecute.
            aes_getEmpresa = new AES_GetEmpresa(context,codMunicipio);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // This is the last step of the loading chain, and its result is both shown and
                // kept for the print action.
                textEmpresa.setText(aes_getEmpresa.Nombre_Empresa);
                empresa=aes_getEmpresa.Nombre_Empresa;


            } catch (Exception e) {

            }

        }
    }





}
