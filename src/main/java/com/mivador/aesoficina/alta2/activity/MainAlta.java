/*
 * Shows the request categories in a list and, for the selected one, a grid of request types
 * fetched from a web service, then opens the registration form for a tapped type. Selecting a
 * category runs TipoGestionTask2, which refills the parallel vectors Tipogestion (type codes) and
 * TIPO (descriptions) and rebuilds the grid. Tapping a grid cell with code ZO476 or ZO477 opens
 * AltaGestionActivity directly. Any other cell runs GestionTask, which looks up a charge and asks
 * the user to confirm it first. Both tasks share the loading2 progress dialog, shown before and
 * dismissed after the background work.
 */
package com.mivador.aesoficina.alta2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.activity.AltaGestionActivity;
import com.mivador.aesoficina.alta.ws.AES_GestgestionesN;
import com.mivador.aesoficina.alta2.adapter.Gridadapter;
import com.mivador.aesoficina.alta2.adapter.Listadapter;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetCargoVario;
import com.mivador.aesoficina.util.Analityclass;

import java.util.Vector;

public class MainAlta extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Display labels for the list; each position lines up with the code at the same index in
     * codigo_, so the two arrays must keep the same order and length.
     */
    String[] categorias = {
            "Incidencias en la atención",
            "Reclamos",
            "Solicitud de historiales",
            "Problemas con mi suministro"};

    String[] codigo_ = {
            "Atencion",
            "Reclamo",
            "Solicitud",
            "Suministro"};


    Access access;
    Activity activity = this;
    ListView list;
    Listadapter listadapter;
    Gridadapter gridadapter;
    GridView grid;

    /**
     * Tipogestion holds type codes and TIPO their descriptions at the same indices, and a grid
     * position indexes both.
     */
    Vector<String> Tipogestion = new Vector<String>();
    Vector<String> TIPO = new Vector<String>();

    String cargo;
    DaoAccessSplash daoAccessSplash;
    Cursor cursor;
    Cursor cursor2;
    ProgressDialog loading2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_alta);

        getSupportActionBar().hide();


        list = (ListView) findViewById(R.id.list);
        grid = (GridView) findViewById(R.id.grid);
        list.setDividerHeight(0);

        access = new Access();
        access.Instantiate(activity);

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);

        // The cursor from GetAllGestion is only checked for rows and then closed straight away.
        cursor = access.GetAllGestion();

        if(cursor.getCount() == 0){
            access.SetPalette();
        }
        cursor.close();

        listadapter = new Listadapter(activity,categorias);
        list.setAdapter(listadapter);

        // Loads the first category on start, so the grid fills before any tap; codigo_[0] is
        // Atencion.
        new TipoGestionTask2(activity, codigo_[0]).execute();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position picks the code, so tapping Reclamos at position 1 requests
                // Reclamo.
                new TipoGestionTask2(activity, codigo_[position]).execute();
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the codes ZO476 and ZO477 skip the charge lookup; they open the form
                // directly with extra gestionParam and resultadoParam values that the other paths
                // do not send.
                if((!Tipogestion.get(position).equals("ZO476"))&&(!Tipogestion.get(position).equals("ZO477")))
                {
                    new GestionTask(activity,Tipogestion.get(position),position).execute();
                }
                else
                    {


                Intent i = new Intent(MainAlta.this.activity, AltaGestionActivity.class);
                i.putExtra("id_tipo", Tipogestion.get(position));
                i.putExtra("nom_tipo", TIPO.get(position));
                i.putExtra("numero", "0");
                i.putExtra("gestionParam", Tipogestion.get(position));
                i.putExtra("resultadoParam", position);
                startActivity(i);
                     }
            }
        });

        // Columns 1 and 0 of the first configuration row are built into the analytics screen name
        // as id and Correlativo.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Categorias Alta de gestiones id:"+cursor2.getString(1)+" Correlativo:"+cursor2.getString(0), null);
        cursor2.close();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; only the home item also closes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onResume() {
        // Each return to this screen logs it again through Analityclass before the superclass
        // call.
        Analityclass devicedata = new Analityclass(this);
        devicedata.analitics("Categorias Alta de gestiones");
        super.onResume();
    }

    /**
     * Fetches the request types of one category code in the background and refreshes the grid on
     * the UI thread.
     */
    private class TipoGestionTask2 extends AsyncTask<Void, Void, Void> {
        Context context;
        String gestion;
        int resultado;
        AES_GestgestionesN gestgestionesN;

        public TipoGestionTask2(Context context, String gestion) {
            this.context = context;
            this.gestion = gestion;
        }

        @Override
        protected void onPreExecute() {
            // If the dialog cannot be shown, the exception is only printed and the task still
            // runs.
            try {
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

            gestgestionesN = new AES_GestgestionesN();
            gestgestionesN.GetSolicitud(context, gestion);
            // resultado takes the service's error code; descripcion and tipo are read as lists of
            // equal length and copied pairwise, so index i in TIPO describes index i in
            // Tipogestion.
            resultado = gestgestionesN.error;
            // Clearing first drops the previous category's types, so the vectors hold only the
            // latest reply.
            Tipogestion.clear();
            TIPO.clear();
            for (int i = 0; i < gestgestionesN.descripcion.size(); i++) {
                TIPO.add(gestgestionesN.descripcion.get(i));
                Tipogestion.add(gestgestionesN.tipo.get(i));
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Code 0 rebuilds the grid; 1 and 2 show a generic error, 4 and 7 an invalid-request
            // message, and 5 a generic error before closing the screen; other codes show nothing.
            if (resultado == 0) {

                gridadapter = new Gridadapter(activity, Tipogestion, TIPO);
                grid.setAdapter(gridadapter);

            } else if (resultado == 1) {
                Toast.makeText(activity, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            } else if (resultado == 2) {
                Toast.makeText(activity, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            } else if (resultado == 4) {
                Toast.makeText(activity, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            } else if (resultado == 5) {
                Toast.makeText(activity, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
                finish();
            } else if (resultado == 7) {
                Toast.makeText(activity, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            }
            // Dismissed for every result code, including ones that show no message.
            loading2.dismiss();
        }


}

    /**
     * Looks up the charge for one request type and decides whether the form opens straight away or
     * only after the user accepts the charge.
     */
    private class GestionTask extends AsyncTask<Void, Void, Void> {
        Context context;
        String gestion;
        int posicion;
        AES_GetCargoVario aes_getCargoVario;

        /**
         * posicion is the tapped grid position. It indexes Tipogestion and TIPO when the form is
         * opened.
         */
        public GestionTask(Context context, String gestion, int posicion) {
            this.context = context;
            this.gestion = gestion;
            this.posicion = posicion;
        }

        @Override
        protected void onPreExecute() {
            try {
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

            // Only the constructor is called here; CARGO is read from the object afterwards, in
            // onPostExecute.
            aes_getCargoVario = new AES_GetCargoVario(context, gestion);



            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            cargo = aes_getCargoVario.CARGO;
            try {
                // A charge of "0" opens the form with numero "0"; any other value, such as "5.00",
                // shows a dialog with that amount and opens the form with numero "1" only if the
                // user accepts.
                if (cargo.equals("0") || gestion.equals("ZO476") || gestion.equals("ZO477")) {

                    Intent i = new Intent(MainAlta.this.activity, AltaGestionActivity.class);
                    i.putExtra("id_tipo", Tipogestion.get(posicion));
                    i.putExtra("nom_tipo", TIPO.get(posicion));
                    i.putExtra("numero", "0");
                    startActivity(i);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    alertDialogBuilder.setMessage(Html.fromHtml("<font color='#000000'>La siguiente gestión tendrá un cargo de: $"+cargo+".</font>"));
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.aceptar),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(MainAlta.this.activity, AltaGestionActivity.class);
                                    i.putExtra("id_tipo", Tipogestion.get(posicion));
                                    i.putExtra("nom_tipo", TIPO.get(posicion));
                                    i.putExtra("numero", "1");
                                    startActivity(i);

                                }
                            });

                    alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancelar),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();
                }
                    } catch (Exception e) {

                Intent i = new Intent(MainAlta.this.activity, AltaGestionActivity.class);
                i.putExtra("id_tipo", Tipogestion.get(posicion));
                i.putExtra("nom_tipo", TIPO.get(posicion));
                i.putExtra("numero", "0");
                startActivity(i);
            }
            // The progress dialog closes here on every path, while the charge dialog, if shown,
            // stays open until the user answers it.
            loading2.dismiss();
        }


    }



}
