/*
 * Runs the second step of a multi-step request form, which collects the holder's personal, contact
 * and fiscal data. On creation, botones binds the views and restores a saved draft from the local
 * Requesito2 table, or else prefills from the registration record; then CatalogosTask loads the
 * document-type and fiscal-condition catalogs, fills the spinners and reselects the saved codes.
 * Spinner listeners keep list positions in condicion_, cliente_, tipo_ and propi_, and preguardado
 * and the send button map them to codes through the parallel catalog lists and arrays. Moving to
 * another step saves a draft; sending validates the form, posts it through DatosTask, stores the
 * returned number and opens step three.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.db_.Requesito2;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.ws.AES01_POSTSetTitularSolicitud;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetCondicionFiscal;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetTipoDocumentos;
import com.mivador.aesoficina.registro.db.DaoAccessRegistro;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.util.Mask;

import java.util.ArrayList;
import java.util.List;

public class ActivityRequisito2 extends AppCompatActivity {

    EditText EditNombre;
    EditText EditApellido;
    EditText EditApellido2;
    EditText EditCel;
    EditText EditFax;
    EditText EditPhone;
    EditText EditDocumento;
    EditText EditCondi;
    EditText EditNIT;
    EditText EditCorreo;
    EditText editProfesion;
    Button btnEnviar;
    Spinner SpineCondi;
    TextView editRegistro;
    EditText editRegistro2;
    Spinner SpinnerCliente, SpinnerTipo, SpinnerArren;
    Activity activity = this;
    /**
     * nume_registro stays "0" unless fiscal condition position 2 is chosen at send time, when it
     * takes editRegistro2's text. cel_, fax_ and tel_ keep the masked phone values that DatosTask
     * splits.
     */
    String nume_registro = "0", cel_, fax_, tel_;
    /**
     * Descripcion and Tipo are parallel lists, as are titulo and url1: a spinner position indexes
     * the label in one and the code in the other. CatalogosTask fills them, so they stay empty
     * until it has run.
     */
    public List<String> Descripcion = new ArrayList<>();
    public List<String> Tipo = new ArrayList<>();
    public List<String> titulo = new ArrayList<>();
    public List<String> url1 = new ArrayList<>();
    ProgressDialog loading;
    /**
     * All five cursors are activity fields so that onDestroy can close any of them. cursor3 and
     * cursor4 are read again after botones has returned.
     */
    Cursor cursor, cursor2, cursor3, cursor4, cursor5;
    DaoAccessRegistro daoAccessRegistro;
    Access access;
    DaoAccessSplash daoAccessSplash;
    /**
     * Each label array pairs with a code array of the same length, so spinner position 0 maps to
     * code "1" and position 1 to code "2".
     */
    String[] tipo_cliente = {"Natural", "Jurídico"};
    String[] tipo_cliente1 = {"1", "2"};

    String[] propi = {"Propietario", "Arrendante"};
    String[] propi1 = {"1", "2"};
    int propi_;
    /**
     * Step headers that save a draft and jump to steps one, three, four and five.
     */
    RelativeLayout paso1, paso3, paso4, paso5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitud_2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        daoAccessRegistro = new DaoAccessRegistro();
        daoAccessRegistro.Instantiate(activity);
        access = new Access();
        access.Instantiate(activity);
        // botones() must run before CatalogosTask starts, because the task's onPostExecute uses the
        // spinners and cursor3 set up there.
        botones();
        // Runs after botones, so CatalogosTask's selection pass can override the positions that
        // the spinner listeners first report.
        new CatalogosTask(activity).execute();

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(activity);
        // cursor5 is opened here and moved to its first row; this file only closes it, in
        // onDestroy.
        cursor5 = daoAccessSplash.GetAllConfiguracion();
        cursor5.moveToFirst();

    }


    @Override
    protected void onResume() {
        // Logs the screen on every resume, so returning from another app counts again.
        new Analityclass(ActivityRequisito2.this).analitics("Datos del titular");
        super.onResume();
    }

    /**
     * Skips null or already closed cursors, so a field that was never opened, or was closed and
     * reopened, can be passed safely in any order.
     */
    private void cerrar(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    @Override
    protected void onDestroy() {
        cerrar(cursor);
        cerrar(cursor2);
        cerrar(cursor3);
        cerrar(cursor4);
        cerrar(cursor5);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; key repeats fall through to the default handling.
        // Unlike the step headers, this path does not call preguardado, so the current edits are
        // not stored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent = new Intent(activity, ActivityRequisito1.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The action bar's up arrow does the same as the back key: it opens step one and
            // finishes this screen.
            case android.R.id.home:
                Intent intent = new Intent(activity, ActivityRequisito1.class);
                startActivity(intent);
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void botones() {
        paso1 = findViewById(R.id.paso1);
        paso3 = findViewById(R.id.paso3);
        paso4 = findViewById(R.id.paso4);
        paso5 = findViewById(R.id.paso5);
        SpineCondi = findViewById(R.id.SpineCondi);
        SpinnerCliente = findViewById(R.id.SpinnerCliente);
        SpinnerTipo = findViewById(R.id.SpinnerTipo);
        EditPhone = findViewById(R.id.EditPhone);
        EditApellido = findViewById(R.id.EditApellido);
        EditApellido2 = findViewById(R.id.EditApellido2);
        EditFax = findViewById(R.id.EditFax);
        EditNombre = findViewById(R.id.EditNombre);
        EditCorreo = findViewById(R.id.EditCorreo);
        EditCel = findViewById(R.id.EditCel);
        EditCondi = findViewById(R.id.EditCondi);
        editRegistro = findViewById(R.id.editRegistro);
        EditDocumento = findViewById(R.id.EditDocumento);
        editRegistro2 = findViewById(R.id.editRegistro2);
        EditNIT = findViewById(R.id.EditNIT);
        btnEnviar = findViewById(R.id.btnEnviar);
        SpinnerArren = findViewById(R.id.SpinnerArren);
        editProfesion = findViewById(R.id.editProfesion);
        // Caps the NIT field at 14 characters.
        EditNIT.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});

        // The mask inserts a dash after four digits, so the fields hold values such as
        // "1234-5678"; DatosTask removes that dash before posting.
        EditCel.addTextChangedListener(Mask.insert("####-####", EditCel));
        EditFax.addTextChangedListener(Mask.insert("####-####", EditFax));
        EditPhone.addTextChangedListener(Mask.insert("####-####", EditPhone));

        paso1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current input as a draft before leaving, so the target step and a
                // later return to this screen can read it from the Requesito2 table.
                preguardado();
                Intent intent = new Intent(activity, ActivityRequisito1.class);
                startActivity(intent);
                finish();

            }
        });

        paso3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preguardado();
                Intent intent = new Intent(activity, ActivityRequisito3.class);
                startActivity(intent);
                finish();
            }
        });

        paso4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preguardado();
                Intent intent = new Intent(activity, ActivityRequisito4.class);
                startActivity(intent);
                finish();

            }
        });


        paso5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preguardado();
                Intent intent = new Intent(activity, ActivityRequisito5.class);
                startActivity(intent);
                finish();
            }
        });
        SpineCondi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 is the only fiscal condition that shows the extra registration field;
                // at send time its text becomes nume_registro.
                condicion_ = position;
                if (position == 2) {

                    editRegistro2.setVisibility(View.VISIBLE);


                } else {

                    editRegistro2.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SpinnerCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position only; tipo_cliente1 turns it into the code "1" or "2" when
                // saving.
                cliente_ = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SpinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each document type sets its own length cap and keyboard: position 1 allows 10
                // digits, 2 allows 6 digits, 3 allows 8 characters of text. setFilters replaces
                // the whole filter array, so the previous cap is dropped. Position 0 is the
                // disabled placeholder, and any other position keeps the last settings.
                if (position == 1) {
                    EditDocumento.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    EditDocumento.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (position == 2) {
                    EditDocumento.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    EditDocumento.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (position == 3) {

                    EditDocumento.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    EditDocumento.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                tipo_ = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        SpinnerArren.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index into propi1; 0 means "Propietario", code "1".
                propi_ = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A saved Requesito2 row means a draft or an earlier send exists, so it has priority over
        // the registration data used in the else branch.
        cursor3 = access.GetAllRequi2();
        if (cursor3.getCount() != 0) {
            cursor3.moveToFirst();

            // A column holding " " or "0" counts as empty and leaves the field as it is. The
            // column numbers follow the argument order of the Requesito2 constructor in
            // preguardado: 2 and 3 are the surnames, 4 the name, 6 the document, 7 the profession,
            // 9 phone, 10 cell, 11 fax, 12 e-mail, 13 NIT.
            if (!cursor3.getString(11).equals(" ") && !cursor3.getString(11).equals("0")) {
                EditFax.setText(cursor3.getString(11));
            }
            if (!cursor3.getString(10).equals(" ") && !cursor3.getString(10).equals("0")) {
                EditCel.setText(cursor3.getString(10));
            }
            if (!cursor3.getString(13).equals(" ") && !cursor3.getString(13).equals("0")) {
                EditNIT.setText(cursor3.getString(13));
            }
            if (!cursor3.getString(7).equals(" ") && !cursor3.getString(7).equals("0")) {
                editProfesion.setText(cursor3.getString(7));
            }
            if (!cursor3.getString(4).equals(" ") && !cursor3.getString(4).equals("0")) {
                EditNombre.setText(cursor3.getString(4));
            }
            if (!cursor3.getString(2).equals(" ") && !cursor3.getString(2).equals("0")) {
                EditApellido.setText(cursor3.getString(2));
            }

            if (!cursor3.getString(3).equals(" ") && !cursor3.getString(3).equals("0")) {
                EditApellido2.setText(cursor3.getString(3));
            }
            if (!cursor3.getString(9).equals(" ") && !cursor3.getString(9).equals("0")) {
                EditPhone.setText(cursor3.getString(9));
            }
            if (!cursor3.getString(12).equals(" ") && !cursor3.getString(12).equals("0")) {
                EditCorreo.setText(cursor3.getString(12));
            }

            if (!cursor3.getString(6).equals(" ") && !cursor3.getString(6).equals("0")) {
                EditDocumento.setText(cursor3.getString(6));
            }

            // With a saved row present, the send button reads as an update.
            btnEnviar.setText(getResources().getString(R.string.actualizar));

            cursor4 = access.GetAllRequi1();
            if (cursor4.getCount() != 0) {
                cursor4.moveToFirst();

                // Column 10 of the step-one row fills the read-only registration number. The send
                // handler later reads the same column from cursor4 as the request number.
                if (!cursor4.getString(10).equals("0") && !cursor4.getString(10).equals(" ")) {
                    editRegistro.setText(cursor4.getString(10));
                }

            }


        } else {


            // Prefills from the registration record without the " " and "0" checks, so whatever is
            // stored there is copied as is.
            cursor = daoAccessRegistro.GetAllregistro();
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                EditNombre.setText(cursor.getString(1));
                EditApellido.setText(cursor.getString(2));
                EditApellido2.setText(cursor.getString(3));
                EditPhone.setText(cursor.getString(5));
                EditCorreo.setText(cursor.getString(8));
                EditDocumento.setText(cursor.getString(7));
                cursor4 = access.GetAllRequi1();
                if (cursor4.getCount() != 0) {
                    cursor4.moveToFirst();

                    if (!cursor4.getString(10).equals("0") && !cursor4.getString(10).equals(" ")) {
                        editRegistro.setText(cursor4.getString(10));
                    }

                }
            }
            // Closes the cursor4 that may have been opened just above before the field is
            // reassigned, so the same query is not left open twice.
            cerrar(cursor4);
            cursor4 = access.GetAllRequi1();
            if (cursor4.getCount() != 0) {
                cursor4.moveToFirst();

                if (!cursor4.getString(10).equals("0") && !cursor4.getString(10).equals(" ")) {
                    editRegistro.setText(cursor4.getString(10));
                }
            }

        }


        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, each with its own toast.
                // The second surname, the phones, the NIT and the document-type spinner are not
                // required here.
                if (EditApellido.getText().toString().equals("")) {
                    Toast.makeText(activity, getResources().getString(R.string.ingreape), Toast.LENGTH_SHORT).show();
                } else if (editProfesion.getText().toString().equals("")) {
                    Toast.makeText(activity, getResources().getString(R.string.ingrepro), Toast.LENGTH_SHORT).show();
                } else if (EditNombre.getText().toString().equals("")) {
                    Toast.makeText(activity, getResources().getString(R.string.innombre), Toast.LENGTH_SHORT).show();
                } else if (EditCorreo.getText().toString().equals("")) {
                    Toast.makeText(activity, getResources().getString(R.string.incrreo), Toast.LENGTH_SHORT).show();
                } else if (editRegistro.getText().toString().equals("")) {
                    Toast.makeText(activity, getResources().getString(R.string.ingrnreg), Toast.LENGTH_SHORT).show();
                } else if (EditDocumento.getText().toString().equals("")) {
                    Toast.makeText(activity, getResources().getString(R.string.indoc), Toast.LENGTH_SHORT).show();
                } else if (condicion_ == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.infiscal), Toast.LENGTH_SHORT).show();
                } else {
                    if (condicion_ == 2) {
                        nume_registro = editRegistro2.getText().toString();
                    }
                    // Reopens the Requesito2 cursor before sending; the previous one is closed
                    // first so it is not left open.
                    cerrar(cursor2);
                    cursor2 = access.GetAllRequi2();
                    // Maps each position to its code: Tipo.get(tipo_) for the document type,
                    // url1.get(condicion_) for the fiscal condition, and tipo_cliente1 and propi1
                    // for client type and ownership. The last value, column 10 of cursor4, needs
                    // cursor4 to still be open and on the row that botones read.
                    new DatosTask(EditApellido.getText().toString(), EditApellido2.getText().toString(), EditNombre.getText().toString(), Tipo.isEmpty() ? "0" : Tipo.get(tipo_), EditDocumento.getText().toString(), EditNIT.getText().toString(), editProfesion.getText().toString(), EditPhone.getText().toString(), EditCel.getText().toString(), EditFax.getText().toString(), EditCorreo.getText().toString(), url1.get(condicion_), nume_registro, tipo_cliente1[cliente_] + "", propi1[propi_] + "", cursor4.getString(10), activity).execute();

                }


            }
        });

    }

    /**
     * condicion_ holds the SpineCondi position, cliente_ the SpinnerCliente position and tipo_ the
     * SpinnerTipo position. Each is a list index that is later mapped to a code.
     */
    int condicion_ = 0, cliente_ = 0, tipo_ = 0;

    /**
     * Stores the form as a draft without validating it; it writes whatever is typed, even empty
     * strings.
     */
    public void preguardado() {

        // The registration number shown on screen goes in the fifteenth slot, which is also where
        // DatosTask later puts the server's number.
        String registro = editRegistro.getText().toString();


        String apellido = EditApellido.getText().toString(),
                apellido2 = EditApellido2.getText().toString(),
                nombre = EditNombre.getText().toString(),
                documento = EditDocumento.getText().toString();


        // deleteAll followed by insert keeps at most one Requesito2 row, so GetAllRequi2 and
        // moveToFirst always read the latest draft.
        access.requesito2Dao.deleteAll();
        // The spinner indices are used to look up the codes in Tipo and url1. Until CatalogosTask
        // has filled them, "0" is stored instead.
        Requesito2 requesito2 = new Requesito2(propi1[propi_], url1.isEmpty() ? "0" : url1.get(condicion_), apellido, apellido2, nombre, Tipo.isEmpty() ? "0" : Tipo.get(tipo_), documento, editProfesion.getText().toString(), tipo_cliente1[cliente_], EditPhone.getText().toString(), EditCel.getText().toString(), EditFax.getText().toString(), EditCorreo.getText().toString(), EditNIT.getText().toString(), registro, "0");
        access.requesito2Dao.insert(requesito2);
    }


    /**
     * Posts the holder's data on a background thread and, on success, saves it locally and
     * advances to step three. The constructor's parameter order matches the send handler's call;
     * the last string becomes NUM_SOL.
     */
    public class DatosTask extends AsyncTask<Void, Void, Void> {
        AES01_POSTSetTitularSolicitud aes01POSTSetTitularSolicitud;
        String APELLIDO1, APELLIDO2, NOMBRES, TIP_DOC, NUM_DOC, NIT,
                PROFESION, TEL, CEL, FAX, CORREO, CONDICION_FISCAL,
                NUM_REGISTRO, TIPO_CLIENTE, TIPO, NUM_SOL;

        Context context;

        public DatosTask(String APELLIDO1, String APELLIDO2, String NOMBRES, String TIP_DOC,
                         String NUM_DOC, String NIT, String PROFESION, String tel, String CEL,
                         String FAX, String CORREO, String CONDICION_FISCAL,
                         String NUM_REGISTRO, String TIPO_CLIENTE, String TIPO,
                         String NUM_SOL, Context contex1) {
            this.APELLIDO1 = APELLIDO1;
            this.APELLIDO2 = APELLIDO2;
            this.NOMBRES = NOMBRES;
            this.TIP_DOC = TIP_DOC;
            this.NUM_DOC = NUM_DOC;
            this.NIT = NIT;
            this.PROFESION = PROFESION;
            this.TEL = tel;
            this.CEL = CEL;
            this.FAX = FAX;
            this.CORREO = CORREO;
            this.CONDICION_FISCAL = CONDICION_FISCAL;
            this.NUM_REGISTRO = NUM_REGISTRO;
            this.TIPO_CLIENTE = TIPO_CLIENTE;
            this.TIPO = TIPO;
            this.NUM_SOL = NUM_SOL;
            this.context = contex1;
        }

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            try {
                // loading is the activity field that CatalogosTask also assigns; onPostExecute
                // dismisses whichever dialog it holds then. The dialog cannot be cancelled, so the
                // screen stays blocked until the task ends.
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
                // The raw masked values are copied first, so the split below reads the original
                // text while TEL, CEL and FAX are being overwritten.
                tel_ = TEL;
                cel_ = CEL;
                fax_ = FAX;
                try {

                    // Strip the mask dash from the phone numbers
                    String[] SEL = tel_.split("-");
                    // Example: "1234-5678" splits into "1234" and "5678" and becomes "12345678". A
                    // value with no dash gives one part and stays unchanged, and "1234-" also
                    // gives one part because split drops trailing empty strings.
                    if (SEL.length > 1) {
                        TEL = SEL[0] + SEL[1];
                    }

                    String[] SEL1 = cel_.split("-");
                    if (SEL1.length > 1) {
                        CEL = SEL1[0] + SEL1[1];
                    }

                    String[] SEL2 = fax_.split("-");
                    if (SEL2.length > 1) {
                        FAX = SEL2[0] + SEL2[1];
                    }

                } catch (RuntimeException ignored) {


                }
            } catch (RuntimeException ignored) {
            }


            // Empty optional fields get the fallbacks the post uses: "0" for cell, fax, phone and
            // NIT, and "-" for the second surname.
            if (CEL.equals("")) {
                CEL = "0";
            }
            if (FAX.equals("")) {
                FAX = "0";
            }

            // A lone "-" splits into no parts, so it survives the step above unchanged. It and an
            // empty phone are replaced by "0" here.
            if (TEL.equals("-") || TEL.equals("")) {
                TEL = "0";
            }
            if (APELLIDO2.equals("")) {
                APELLIDO2 = "-";
            }
            if (NIT.equals("")) {
                NIT = "0";
            }
            aes01POSTSetTitularSolicitud = new AES01_POSTSetTitularSolicitud(APELLIDO1, APELLIDO2, NOMBRES, TIP_DOC, NUM_DOC,
                    NIT, PROFESION, TEL, CEL, FAX, CORREO, CONDICION_FISCAL, NUM_REGISTRO, TIPO_CLIENTE, TIPO, NUM_SOL);
            // The request runs here on the worker thread; its result is read from Num_Sol in
            // onPostExecute, on the main thread.
            aes01POSTSetTitularSolicitud.PostSolicitud(context);


            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                // A non-empty Num_Sol counts as success. If Num_Sol is null, equals throws, the
                // catch logs it, and no toast appears.
                if (!aes01POSTSetTitularSolicitud.Num_Sol.equals("")) {
                    access.requesito2Dao.deleteAll();
                    // Same slot order as preguardado, but with the phones stripped of dashes, the
                    // fallbacks applied, the server's number in the fifteenth slot and flag "1"
                    // instead of "0". TIPO here holds the ownership code.
                    Requesito2 requesito2 = new Requesito2(TIPO, CONDICION_FISCAL, APELLIDO1, APELLIDO2, NOMBRES, TIP_DOC, NUM_DOC, PROFESION, TIPO_CLIENTE, TEL, CEL, FAX, CORREO, NIT, aes01POSTSetTitularSolicitud.Num_Sol, "1");
                    access.requesito2Dao.insert(requesito2);

                    Intent intent = new Intent(activity, ActivityRequisito3.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.errorCode1), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the catch, so the dialog closes on success, on failure and on any caught
            // exception.
            loading.dismiss();
        }
    }

    /**
     * Loads both catalogs on a worker thread, then builds the four spinner adapters and restores
     * saved selections on the main thread. It adds to the shared lists and never clears them, so
     * running it twice would duplicate entries.
     */
    public class CatalogosTask extends AsyncTask<Void, Void, Void> {
        AES_GetTipoDocumentos aes_getTipoDocumentos;
        Context context;
        AES_GetCondicionFiscal aes_getCondicionFiscal;

        public CatalogosTask(Context contex) {
            this.context = contex;
        }

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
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

            aes_getTipoDocumentos = new AES_GetTipoDocumentos(context);
            // The placeholder is added only when the service returned at least one entry. Example:
            // two types A and B give Descripcion = [placeholder, A, B] and Tipo = ["0", a, b], so
            // spinner position 1 maps to a.
            for (int i = 0; i < aes_getTipoDocumentos.Descripcion.size(); i++) {
                if (i == 0) {
                    Descripcion.add("Seleccione el tipo de documento");
                    Tipo.add("0");
                }
                Descripcion.add(aes_getTipoDocumentos.Descripcion.get(i));
                Tipo.add(aes_getTipoDocumentos.Tipo.get(i));
            }

            // The catalog objects are built and their lists read here, before doInBackground
            // returns, so everything they load happens off the main thread.
            aes_getCondicionFiscal = new AES_GetCondicionFiscal(activity);
            for (int i = 0; i < aes_getCondicionFiscal.titulo.size(); i++) {
                // Same placeholder rule as for document types: url1 index 0 is "0". The
                // condicion_ == 0 check in the send handler relies on position 0 meaning no fiscal
                // condition was chosen.
                if (i == 0) {
                    titulo.add("Seleccione condición fiscal");
                    url1.add("0");
                }
                titulo.add(aes_getCondicionFiscal.titulo.get(i));
                url1.add(aes_getCondicionFiscal.url1.get(i));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                // Only the dropdown rows are changed: row 0 shows blank and grey and isEnabled
                // rejects it, so it cannot be picked. The closed spinner still shows the
                // placeholder text while position 0 is selected.
                final ArrayAdapter<String> Descripcion_tipo = new ArrayAdapter<String>(context, R.layout.spinner_item, Descripcion) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                            tv.setText("");
                        } else {
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                };
                Descripcion_tipo.setDropDownViewResource(R.layout.spinner_item);
                SpinnerTipo.setAdapter(Descripcion_tipo);
                // Same placeholder handling for the fiscal-condition spinner, whose position 0
                // means none chosen.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, titulo) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                            tv.setText("");
                        } else {
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                };
                adapter.setDropDownViewResource(R.layout.spinner_item);
                SpineCondi.setAdapter(adapter);

                // Client type and ownership have no placeholder, so their first entry is a real
                // choice and the default.
                ArrayAdapter adapter2 = new ArrayAdapter(activity, R.layout.spinner_item, tipo_cliente);

                adapter2.setDropDownViewResource(R.layout.spinner_item);
                SpinnerCliente.setAdapter(adapter2);


                ArrayAdapter adapter3 = new ArrayAdapter(activity, R.layout.spinner_item, propi);

                adapter3.setDropDownViewResource(R.layout.spinner_item);
                SpinnerArren.setAdapter(adapter3);


                // The registration record's column 6 is matched against the document-type codes
                // first, so the draft row below can override it.
                cerrar(cursor);
                cursor = daoAccessRegistro.GetAllregistro();

                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // The loop does not break, so if codes repeat the last match wins.
                    // setSelection also makes the listener report the position later, which
                    // adjusts the document field's filters.
                    for (int x = 0; x < Tipo.size(); x++) {
                        if (cursor.getString(6).equals(Tipo.get(x))) {
                            SpinnerTipo.setSelection(x);
                            tipo_ = x;
                        }
                    }
                }

                // cursor3 comes from botones and is reused without requerying. Its columns 1, 5, 8
                // and 0 hold the fiscal, document-type, client-type and ownership codes saved by
                // preguardado or DatosTask.
                if (cursor3.getCount() != 0) {
                    cursor3.moveToFirst();
                    for (int x = 0; x < url1.size(); x++) {
                        if (cursor3.getString(1).equals(url1.get(x))) {
                            SpineCondi.setSelection(x);
                            condicion_ = x;
                        }
                    }
                    for (int x = 0; x < Tipo.size(); x++) {
                        if (cursor3.getString(5).equals(Tipo.get(x))) {
                            SpinnerTipo.setSelection(x);
                            tipo_ = x;
                        }
                    }
                    for (int x = 0; x < tipo_cliente1.length; x++) {
                        // The code is matched against the code array, not the labels, so "2"
                        // selects position 1, "Jurídico".
                        if (cursor3.getString(8).equals(tipo_cliente1[x])) {
                            SpinnerCliente.setSelection(x);
                            cliente_ = x;
                        }
                    }
                    for (int x = 0; x < propi1.length; x++) {
                        if (cursor3.getString(0).equals(propi1[x])) {
                            SpinnerArren.setSelection(x);
                            propi_ = x;
                        }
                    }
                }


            } catch (Exception ignored) {

            }

            // The dialog is dismissed even when building the adapters or reading a cursor throws,
            // because the catch above ignores the error.
            loading.dismiss();


        }

    }


}
