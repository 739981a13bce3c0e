/*
 * Shows step four of a multi-step request form, where the user can optionally enter a
 * representative's name, surnames, profession, address, document type and number, and tax number,
 * and submits them to a web service. On start it reads the request number from the step-one table
 * and wires the views with every field disabled. It then runs TipoDocumentosTask, which fills the
 * Descripcion and Tipo lists, binds the spinner and calls carga to restore the locally saved row.
 * The checkbox switches val through habilitar and bloquear, and val decides whether DatosTask
 * validates and sends the typed values or sends blanks. Tapping another step tab first stores the
 * form through preguardado, while a successful send stores the sent row and opens step five.
 */
package com.mivador.aesoficina.nuevorequisito.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.db_.Requesito4;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.ws.AES01_POSTSetRepresentanteSolicitud;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetTipoDocumentos;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.util.Mask;

import java.util.ArrayList;
import java.util.List;

public class ActivityRequisito4 extends AppCompatActivity {

    /*
    * Variables para compartir
    * */
    Access access;
    /**
     * cursor4 and cursor5 are read in onCreate, cursor2 and cursor3 in carga, and cursor in the
     * send handler; each is closed right after use.
     */
    Cursor cursor,cursor2,cursor3,cursor4,cursor5;

    ProgressDialog loading;

    CheckBox checkRepre;

    String num_solicitud;

    Activity activity = this;
    /**
     * Filled by TipoDocumentosTask with a placeholder at index 0, index-aligned with Tipo;
     * Descripcion is the spinner adapter's backing list and Tipo holds the code sent for each row.
     */
    public List<String> Descripcion = new ArrayList<String>();
    public List<String> Tipo = new ArrayList<String>();
    RelativeLayout paso1,paso2,paso3,paso5;
    EditText EditNombre,EditApellido,EditApellido2,EditDocumento,EditNIT,EditProfesion;
    TextView EditCodigo;
    EditText EditDomicilio;
    Spinner SpinnerTipo;
    /**
     * Last spinner position chosen, used directly as the index into Tipo; position 0 is the
     * placeholder, whose code is "0".
     */
    int valor = 0;
    /**
     * 1 while the representative box is checked (habilitar), 0 otherwise (bloquear); copied into
     * DatosTask at click time.
     */
    int val = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    DaoAccessSplash daoAccessSplash;
    Button btnEnviar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitud_4);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        activity.getIntent().getExtras();


        access = new Access();
        access.Instantiate(activity);
        // Column 10 of the first step-one row is the request number; with no row, num_solicitud
        // stays null and is passed on as null.
        cursor4 = access.GetAllRequi1();
        if (cursor4.getCount() != 0) {
            cursor4.moveToFirst();
            num_solicitud = cursor4.getString( 10 );
        }
        cursor4.close();

        // Must run before the task starts, because the task's onPostExecute uses SpinnerTipo and
        // carga writes into the fields found here.
        botones();

        // Runs asynchronously, so saved values appear only after the document types arrive, which
        // lets carga match the stored type against Tipo.
        new TipoDocumentosTask(activity).execute();

        //Firebase
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(activity);
        cursor5 = daoAccessSplash.GetAllConfiguracion();
        // The first configuration row is read without a count check; its columns 1 and 0 go into
        // the reported screen name.
        cursor5.moveToFirst();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Representante legal id:"+cursor5.getString(1)+" Correlativo:"+cursor5.getString(0), null);
        cursor5.close();
    }

    @Override
    protected void onResume() {

        // Reports the screen name on every resume, not just on first creation.
        new Analityclass(this).analitics("Representante legal");


        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first key-down of a held back key navigates; repeated events fall
                // through to the default handling.
                if (event.getRepeatCount() == 0) {
                    // Returns to step three and closes this screen without calling preguardado, so
                    // edits made here are not stored locally.
                    Intent intent = new Intent(activity, ActivityRequisito3.class);
                    startActivity(intent);
                    finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(activity, ActivityRequisito3.class);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void botones(){

        checkRepre = findViewById(R.id.checkRepre);

        EditDomicilio = findViewById(R.id.EditDomicilio);
        EditNombre = findViewById(R.id.EditNombre);
        EditApellido = findViewById(R.id.EditApellido);
        EditDocumento = findViewById(R.id.EditDocumento);
        EditApellido2 = findViewById(R.id.EditApellido2);
        EditNIT = findViewById(R.id.EditNIT);
        EditProfesion = findViewById(R.id.EditProfesion);
        EditCodigo = findViewById(R.id.EditCodigo);
        SpinnerTipo = findViewById(R.id.SpinnerTipo);
        btnEnviar = findViewById(R.id.btnEnviar);
        paso1 = findViewById(R.id.paso1);
        paso2 = findViewById(R.id.paso2);
        paso3 = findViewById(R.id.paso3);
        paso5 = findViewById(R.id.paso5);

        // Fields start locked with val at 0 until the checkbox is checked by the user or by carga.
        bloquear();

        // Each step tab stores the current form with preguardado, opens that step and finishes
        // this screen, so only one step activity stays open.
        paso1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preguardado();
                Intent siguiente = new Intent(activity, ActivityRequisito1.class);
                startActivity(siguiente);
                finish();
            }
        });

        paso2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preguardado();
                Intent siguiente = new Intent(activity, ActivityRequisito2.class);
                startActivity(siguiente);
                finish();
            }
        });

        paso3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preguardado();
                Intent siguiente = new Intent(activity, ActivityRequisito3.class);
                startActivity(siguiente);
                finish();
            }
        });

        paso5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preguardado();
                Intent siguiente = new Intent(activity, ActivityRequisito5.class);
                startActivity(siguiente);
                finish();
            }
        });

        // Also fires when carga calls setChecked with a new value, so restoring a saved name
        // unlocks the fields.
        checkRepre.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    habilitar();
                } else {
                    bloquear();
                }
            }
        });


        // Formats the tax number into groups of 4, 6, 3 and 1 characters separated by dashes;
        // DatosTask later splits on those dashes.
        EditNIT.addTextChangedListener(Mask.insert("####-######-###-#", EditNIT));

        SpinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 allows 10 digits, 2 allows 6 digits, 3 allows 8 characters of text;
                // position 0 or any later position keeps the previous filter and input type,
                // because setFilters replaces the whole filter array.
                if(position == 1){
                    EditDocumento.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                    EditDocumento.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(position == 2){
                    EditDocumento.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
                    EditDocumento.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(position == 3){
                    EditDocumento.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
                    EditDocumento.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Updated for every position, including the placeholder, so Tipo.get(valor) then
                // yields "0".
                valor = position;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        btnEnviar.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // Sin representante se envia sin validar los campos
                if(val == 0){
                    cursor = access.GetAllRequi4();
                    cursor.close();
                    // With no representative nothing is validated; DatosTask replaces every value
                    // with a single space because it receives val 0.
                    new DatosTask(EditNombre.getText().toString(),EditApellido.getText().toString(),EditApellido2.getText().toString(),EditProfesion.getText().toString(),EditDomicilio.getText().toString(),Tipo.isEmpty() ? "0" : Tipo.get(valor),EditDocumento.getText().toString(),EditNIT.getText().toString(),num_solicitud,activity,val).execute();
                } else {
                    // Checks address, name, first surname, document number and profession in that
                    // order and stops at the first empty one; second surname, tax number and
                    // document type are not required, and a value of only spaces passes.
                    if (EditDomicilio.getText().toString().equals("")) {
                        Toast.makeText(activity, getResources().getString(R.string.ingredomi), Toast.LENGTH_SHORT).show();
                    } else if (EditNombre.getText().toString().equals("")) {
                        Toast.makeText(activity, getResources().getString(R.string.ingrenomb), Toast.LENGTH_SHORT).show();
                    } else if (EditApellido.getText().toString().equals("")) {
                        Toast.makeText(activity, getResources().getString(R.string.Iapellido), Toast.LENGTH_SHORT).show();
                    } else if (EditDocumento.getText().toString().equals("")) {
                        Toast.makeText(activity, getResources().getString(R.string.Idocumento), Toast.LENGTH_SHORT).show();
                    } else if (EditProfesion.getText().toString().equals("")) {
                        Toast.makeText(activity, getResources().getString(R.string.ingrepro), Toast.LENGTH_SHORT).show();
                    } else {
                        cursor = access.GetAllRequi4();
                        cursor.close();
                        new DatosTask(EditNombre.getText().toString(),EditApellido.getText().toString(),EditApellido2.getText().toString(),EditProfesion.getText().toString(),EditDomicilio.getText().toString(),Tipo.isEmpty() ? "0" : Tipo.get(valor),EditDocumento.getText().toString(),EditNIT.getText().toString(),num_solicitud,activity,val).execute();
                    }
                }
            }
        });

    }

    /**
     * Keeps a single local step-four row by deleting all rows and inserting the current field
     * text, even when fields are locked; the tax number keeps its dashes here, unlike the copy
     * DatosTask saves.
     */
    public void preguardado(){

        access.requesito4Dao.deleteAll();
        // The Requesito4 argument order puts address before profession, unlike the DatosTask
        // constructor, which takes profession first.
        Requesito4 requesito4 = new Requesito4(EditNombre.getText().toString(),EditApellido.getText().toString(),EditApellido2.getText().toString(),EditDomicilio.getText().toString(),EditProfesion.getText().toString(),Tipo.isEmpty() ? "0" : Tipo.get(valor),EditDocumento.getText().toString(),EditNIT.getText().toString(),num_solicitud);
        access.requesito4Dao.insert(requesito4);

    }

    public void habilitar(){

        val = 1;
        EditDomicilio.setEnabled(true);
        EditNombre.setEnabled(true);
        EditApellido.setEnabled(true);
        EditApellido2.setEnabled(true);
        EditDocumento.setEnabled(true);
        EditNIT.setEnabled(true);
        EditProfesion.setEnabled(true);
        SpinnerTipo.setEnabled(true);

    }

    public void bloquear(){

        // Resets the flag so a later send skips validation and blanks the values.
        val = 0;
        EditDomicilio.setEnabled(false);
        EditNombre.setEnabled(false);
        EditApellido.setEnabled(false);
        EditApellido2.setEnabled(false);
        EditDocumento.setEnabled(false);
        EditNIT.setEnabled(false);
        EditProfesion.setEnabled(false);
        SpinnerTipo.setEnabled(false);

    }

    /*
    * Carga los datos de la base de datos
    * */

    public void carga(){

        // Columns map to name 0, first surname 1, second surname 2, address 3, profession 4,
        // document type 5, document number 6, tax number 7 and code 8; a single space is the blank
        // marker DatosTask stores when there is no representative, and such values are not copied
        // into the fields.
        cursor2 = access.GetAllRequi4();
        if (cursor2.getCount() != 0) {
            cursor2.moveToFirst();

            if (!cursor2.getString( 3 ).equals( " " )) {
                EditDomicilio.setText( cursor2.getString( 3 ) );
            }

            if (!cursor2.getString( 0 ).equals( " " )) {
                EditNombre.setText( cursor2.getString( 0 ) );
                // A saved non-empty name checks the box, whose listener then calls habilitar; an
                // empty name from preguardado leaves the box unchecked and the fields locked.
                checkRepre.setChecked(!cursor2.getString( 0 ).isEmpty());
            } else
                bloquear();

            if (!cursor2.getString( 1 ).equals( " " ))
                EditApellido.setText( cursor2.getString( 1 ) );

            if (!cursor2.getString( 2 ).equals( " " ))
                EditApellido2.setText( cursor2.getString( 2 ) );

            if (!cursor2.getString( 6 ).equals( " " ))
                EditDocumento.setText( cursor2.getString( 6 ) );

            if (!cursor2.getString( 7 ).equals( " " ))
                EditNIT.setText( cursor2.getString( 7 ) );

            if (!cursor2.getString( 4 ).equals( " " ))
                EditProfesion.setText( cursor2.getString( 4 ) );

            if (!cursor2.getString( 8 ).equals( " " ))
                EditCodigo.setText( cursor2.getString( 8 ) );


            // The button label switches whenever a saved row exists, even if that row holds only
            // blanks.
            btnEnviar.setText("Actualizar");

            if(checkRepre.isChecked()){

            }

            // Selects the spinner row whose code equals the stored type; with duplicate codes the
            // last match wins, and the selection listener then updates valor and the document
            // filter.
            for (int i = 0; i < Tipo.size(); i++){
                if(Tipo.get(i).equals(cursor2.getString(5))){
                    SpinnerTipo.setSelection(i);
                }

            }

        } else {

            bloquear();

        }
        cursor2.close();

        cursor3 = access.GetAllRequi1();
        if (cursor3.getCount() != 0) {

            cursor3.moveToFirst();
            // The step-one request number overwrites whatever column 8 put into EditCodigo just
            // above.
            EditCodigo.setText( cursor3.getString( 10 ) );
        }
        cursor3.close();

    }


    /*
     * Obtencion de datos que se programaran para el objeto post
     * */

    public class DatosTask extends AsyncTask<Void, Void, Void> {

        /**
         * Copies of the form taken at click time; this val shadows the activity's field, so later
         * checkbox changes do not affect a running send.
         */
        String tipodoc,numdoc,nitre,nombre,ape,ape2,domi,profe,numsol;
        Context context;
        AES01_POSTSetRepresentanteSolicitud aes01_postSetRepresentanteSolicitud;
        int val;
        /**
         * Set by any exception in the background work; onPostExecute then skips saving and
         * navigation.
         */
        boolean fallo = false;

        public DatosTask(String nombre, String ape, String ape2, String profe, String domi, String tipodoc, String numdoc, String nitre, String numsol, Context context, int val){
            this.nombre = nombre;
            this.ape = ape;
            this.ape2 = ape2;
            this.profe = profe;
            this.domi = domi;
            this.tipodoc = tipodoc;
            this.numdoc = numdoc;
            this.nitre = nitre;
            this.numsol = numsol;
            this.context = context;
            this.val = val;
        }

        @Override
        protected void onPreExecute() {
            try {

                // loading is shared with TipoDocumentosTask, and each onPostExecute dismisses
                // whichever dialog the field holds at that moment.
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // For example "0614-123456-101-2" splits into four parts and becomes
                // "06141234561012"; text with fewer than four dash-separated parts throws, which
                // sets fallo.
                if(!nitre.equals("")){

                    String[] partir = nitre.split("-");
                    nitre = partir[0]+partir[1]+partir[2]+partir[3];

                }

                // Without a representative every value becomes a single space, both in the request
                // and in the row saved afterwards, which is what carga treats as blank.
                if(val == 0){

                    nombre = " ";
                    ape = " ";
                    ape2 = " ";
                    profe = " ";
                    domi = " ";
                    tipodoc = " ";
                    numdoc = " ";
                    nitre = " ";

                }

                aes01_postSetRepresentanteSolicitud = new AES01_POSTSetRepresentanteSolicitud(nombre,ape,ape2,profe,domi,tipodoc,numdoc,nitre,numsol);
                // Any exception raised while posting is caught below and turns into the failure
                // toast.
                aes01_postSetRepresentanteSolicitud.PostSolicitud(context);

            } catch (Exception e) {
                fallo = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // On failure the dialog closes and the user stays on this screen with the form
            // unchanged and nothing saved.
            if (fallo) {
                loading.dismiss();
                Toast.makeText(context, "No se pudo enviar la solicitud", Toast.LENGTH_SHORT).show();
                return;
            }

            try {

                // Stores exactly what was sent, with the tax number stripped of dashes and blanks
                // when val was 0, then opens step five.
                access.requesito4Dao.deleteAll();
                Requesito4 requesito4 = new Requesito4(nombre,ape,ape2,domi,profe,tipodoc,numdoc,nitre,numsol);
                access.requesito4Dao.insert(requesito4);

                Intent siguiente = new Intent(activity, ActivityRequisito5.class);
                startActivity(siguiente);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when saving or navigation threw, so the dialog is always closed on the
            // success path.
            loading.dismiss();

        }
    }

    /*
     * Obtencion de datos que se programaran para el spinner
     * */

    public class TipoDocumentosTask extends AsyncTask<Void, Void, Void> {

        Context context;

        AES_GetTipoDocumentos aes_getTipoDocumentos;

        public TipoDocumentosTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            try {

                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The two lists of this service object are read right after construction and must be
            // the same length, since both are indexed by i.
            aes_getTipoDocumentos = new AES_GetTipoDocumentos(context);

            // The placeholder row is added only while copying the first service item, so
            // Descripcion and Tipo stay index-aligned and spinner position equals the Tipo index.
            // If the service returns no items, both lists stay empty.
            for(int i = 0; i < aes_getTipoDocumentos.Descripcion.size(); i++){
                if(i == 0){
                    Descripcion.add("Seleccione el tipo de documento");
                    Tipo.add("0");
                }
                Descripcion.add(aes_getTipoDocumentos.Descripcion.get(i));
                Tipo.add(aes_getTipoDocumentos.Tipo.get(i));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {

                // Binds the shared Descripcion list itself, so the spinner positions line up with
                // Tipo.
                ArrayAdapter<String> adapterTipoDoc = new ArrayAdapter<String>(context, R.layout.spinner_item, Descripcion) {

                    @Override
                    public boolean isEnabled(int position){
                        // The placeholder row cannot be picked from the dropdown, though it is
                        // still shown in the closed spinner until another row is chosen.
                        if(position == 0)
                        {
                            return false;
                        }
                        else
                        {
                            return true;
                        }
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        // Blanks the placeholder text only in the dropdown list; the placeholder
                        // is still shown as the selected item.
                        if(position == 0){
                            tv.setTextColor(Color.GRAY);
                            tv.setText("");
                        }
                        else {
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }


                };
                adapterTipoDoc.setDropDownViewResource(R.layout.spinner_item);
                SpinnerTipo.setAdapter(adapterTipoDoc);

                // Restores saved values only after the adapter exists, so a stored document type
                // can be matched to a spinner position; an exception while building the adapter
                // skips carga.
                carga();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Outside the try so the dialog closes even when binding or carga fails.
            loading.dismiss();

        }
    }

}
