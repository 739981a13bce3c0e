/*
 * Books an in-office appointment: the user picks a motive, an agency, a date and a time, then the
 * booking is posted and a receipt is shown that can be printed. A chain of AsyncTasks drives the
 * choices: GetTask fills the agency spinner, picking an agency runs setFechaTask, and picking a
 * date runs setTimeTask. Each task rebuilds shared Vector lists whose index 0 is a placeholder
 * entry. The siguiente button checks the fields in a fixed order and runs PostTask; on success it
 * shows the receipt through AlertInfos and starts gestionTask, which then starts SETLOGTask with
 * the number its own request returned. Printing renders the receipt layout to a bitmap and sends
 * it over Bluetooth on a worker thread, and both receipt buttons end by opening EncuestaActivity
 * with the entered NIC or DUI.
 */
package com.mivador.aesoficina.citas.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.citas.adapter.adapterSucursal;
import com.mivador.aesoficina.citas.ws.AES_GetAgencias;
import com.mivador.aesoficina.citas.ws.AES_GetFechaAgencia;
import com.mivador.aesoficina.citas.ws.AES_GetHorarios;
import com.mivador.aesoficina.citas.ws.AES_PostCita;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.registro.db.DaoAccessRegistro;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.util.SettingsHelper;
import com.mivador.aesoficina.util.UIHelper;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;
import com.vipul.hp_hp.library.Layout_to_Image;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class CitasOficina2Activity extends AppCompatActivity {

    Button siguiente;
    EditText editNombre; EditText editNic;
    Spinner spineSucursal; Spinner spineTransaccion; Spinner spineFecha;Spinner spineHorario;
    /**
     * Used from the print thread to show and dismiss the progress dialog and the error dialogs.
     */
    private UIHelper helper = new UIHelper(this);
    AES_SetPost aes_setPost;

    int flag1;
    AES_GetAgencias getagencia ;
    /**
     * Shared by GetTask and setFechaTask: each onPreExecute stores a new dialog here, and each
     * onPostExecute dismisses the one stored at that moment.
     */
    ProgressDialog loading;
    adapterSucursal Adapter;
    /**
     * Display name of the chosen agency, passed to the receipt by PostTask.
     */
    public String sucursales;
    /**
     * Text of the chosen motive; it goes to the receipt, while idtransaccion goes to the server.
     */
    public String transaccion;
    /**
     * Chosen date text; empty until a real date is picked, and reset to empty whenever the date
     * lists are rebuilt or cleared.
     */
    String date="";
    AES_PostCita postcita;
    /**
     * Spinner position of the motive as a string, so "0" means the prompt is still selected.
     */
    String idtransaccion;
    /**
     * Server id of the chosen time; empty or null means no time has been chosen yet.
     */
    String idhora;
    AES_GetFechaAgencia postfecha;
    AES_GetHorarios hethorarios;
    /**
     * Server id of the chosen agency, taken from idagencias; the placeholder at index 0 gives the
     * empty string.
     */
    String unicom;
    /**
     * Day, month and year of the chosen date, taken from the parallel lists and sent to
     * setTimeTask.
     */
    String diatext;
    String mestext;
    String aniotext;
    String hora;
    /**
     * Progress dialog of setTimeTask only.
     */
    ProgressDialog loading1;
    /**
     * Progress dialog of PostTask only.
     */
    ProgressDialog loading2;
    DaoAccessRegistro daoAccessRegistro;
    Cursor cursor;

    Calendar cMax;
    Calendar c;
    DaoAccessSplash daoAccessSplash;
    Cursor cursor2;
    /**
     * NIC or DUI read from the form when siguiente is pressed; the survey screen receives it as
     * the nic extra.
     */
    String ND;
    private FirebaseAnalytics mFirebaseAnalytics;
    String[] years={"ENE","FEB","MAR","ABR","MAY","JUN","JUL","AGO","SEP","OCT","NOV","DIC"};
    /**
     * idagencias, agencias and empresa are parallel: GetTask fills them with a placeholder at
     * index 0, so spinner position p is server row p - 1.
     */
    Vector<String> idagencias=new Vector<String>();
    Vector<String> agencias=new Vector<String>();
    Vector<String> empresa=new Vector<String>();
    /**
     * idhorarios and horarios are parallel, rebuilt by setTimeTask with a placeholder at index 0.
     */
    Vector<String> idhorarios=new Vector<String>();
    Vector<String> horarios=new Vector<String>();
    /**
     * fecha, dia, mes and anio are parallel, rebuilt by setFechaTask with a placeholder at index
     * 0.
     */
    Vector<String> fecha=new Vector<String>();
    Vector<String> dia=new Vector<String>();
    Vector<String> mes=new Vector<String>();
    Vector<String> anio=new Vector<String>();
    String valorrespuesta;


    DatePickerDialog.OnDateSetListener datePickerOnDateSetListener;

    ImageView btnatrasn;
    /**
     * Binds the views, fills the motive spinner, loads agencies with GetTask and wires the chain
     * of spinner listeners. The stored name and NIC are filled in last, and an ND extra in the
     * Intent overrides the stored NIC because it is set after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citasoficina2);
        // The action bar is configured and then hidden; btnatrasn and the back key take the place
        // of its home button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Realizar cita");
        getSupportActionBar().hide();
        // Keeps the keyboard hidden when the screen opens, even though the name field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editNombre =(EditText)findViewById(R.id.editNombre);
        editNic =(EditText)findViewById(R.id.editNic);
        spineSucursal=(Spinner)findViewById(R.id.spineSucursal);
        spineTransaccion =(Spinner)findViewById(R.id.spineTransaccion);
        spineFecha=(Spinner)findViewById(R.id.spineFecha);
        spineHorario=(Spinner)findViewById(R.id.spineHorario);
        btnatrasn=(ImageView)findViewById(R.id.btnatrasn);
        c = Calendar.getInstance();
        cMax = Calendar.getInstance();

        //Seleccionar transaccion
        final List<String> list = new ArrayList<>();
        // Index 0 is a prompt, not a motive; the adapter disables it, and the siguiente check
        // rejects idtransaccion "0".
        list.add("Selecciona el motivo de la cita");
        list.add("Cambio de Nombre");
        list.add("Entrega de documentos para solicitar servicio");
        list.add("Elaboración de contrato");


        daoAccessRegistro =new DaoAccessRegistro();
        daoAccessRegistro.Instantiate(this);

        daoAccessSplash =new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        // Expects at least one configuration row: with none, moveToFirst returns false and the
        // getString calls below fail. Columns 1 and 0 become part of the analytics screen name.
        cursor2=daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();



        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Cita en la oficina id:"+cursor2.getString(1)+" Correlativo:"+cursor2.getString(0), null);
        cursor2.close();


        // Disables position 0 and blanks its text only in the drop-down list; getView is not
        // overridden, so the closed spinner still shows the prompt.
        final ArrayAdapter<String>  dataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,list){
            @Override
            public boolean isEnabled(int position) {
                // Desactiva el primer ítem del Spinner.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Configurar el color gris del título
                    tv.setTextColor(Color.GRAY);
                    tv.setText("");

                }
                else {
                    // Configurar el color negro del texto
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

        };

        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        spineTransaccion.setAdapter(dataAdapter);

        // Loads the agencies in the background; the agency spinner has no adapter until the task
        // finishes.
        new GetTask().execute();

        //para seleccionar la transaction

        spineTransaccion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is stored as text: picking position 3, the third real motive, gives
                // idtransaccion "3".
                transaccion=list.get(i);
                idtransaccion=""+i;


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // para seleccionar la sucursal en spiner se enciende el encuentra la fecha disponible
        spineSucursal.setOnItemSelectedListener(new  AdapterView.OnItemSelectedListener() {
                // Set the item selected listener for Spinner widget
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                    // Each selection, the placeholder included, starts a new date lookup for the
                    // chosen id, which rebuilds the date and time lists when it returns.
                    sucursales=agencias.get(i);
                    unicom=""+idagencias.get(i);
                    new setFechaTask(CitasOficina2Activity.this,unicom).execute();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        spineFecha.setOnItemSelectedListener(new  AdapterView.OnItemSelectedListener() {
            // Set the item selected listener for Spinner widget
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the prompt; emptying date makes the siguiente check fail until a
                // real date is picked.
                if(i==0){
                    date="";

                }else{
                    // A real date starts setTimeTask for the current unicom, which replaces the
                    // time list and clears idhora and hora.
                    date=fecha.get(i);
                    diatext=dia.get(i);
                    mestext=mes.get(i);
                    aniotext=anio.get(i);

                    //buscar horarios
                    new setTimeTask(unicom,""+diatext,""+mestext,""+aniotext).execute();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spineHorario.setOnItemSelectedListener(new  AdapterView.OnItemSelectedListener() {
            // Set the item selected listener for Spinner widget
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 maps to the placeholder's empty id, which the siguiente check treats
                // as no time chosen.
                idhora=""+idhorarios.get(i);
                hora=""+horarios.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        btnatrasn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        siguiente = (Button) findViewById(R.id.siguiente);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String nombre = editNombre.getText().toString();
                 ND =editNic.getText().toString();



                // Checks run in this order and only the first failing one shows a message: name,
                // NIC or DUI of at least 7 characters, motive, agency, date, time. Example: ND
                // "123456" is rejected, and "1234567" passes this check.
                if(nombre.equals("")){
                    Toast.makeText(CitasOficina2Activity.this,"Ingrese su nombre",Toast.LENGTH_SHORT).show();

                }
                else if(ND.equals("") || ND.length()<7){
                    Toast.makeText(CitasOficina2Activity.this,"Ingrese el NIC ó el DUI",Toast.LENGTH_SHORT).show();

                }
                else if(idtransaccion.equals("0") || idtransaccion.equals("")){
                    Toast.makeText(CitasOficina2Activity.this,"Seleccione el motivo de la cita",Toast.LENGTH_SHORT).show();

                }
                else if(unicom.equals("")){
                    Toast.makeText(CitasOficina2Activity.this,"Seleccione una agencia",Toast.LENGTH_SHORT).show();

                }
                else if(date.equals("") || date.equals("Seleccione una fecha")){
                    Toast.makeText(CitasOficina2Activity.this,"Seleccione una fecha",Toast.LENGTH_SHORT).show();

                }
                else if(idhora == null || idhora.equals("")){
                    Toast.makeText(CitasOficina2Activity.this,"Seleccione un horario",Toast.LENGTH_SHORT).show();

                }
                else {
                    // Only the name is trimmed; the other values are the current selections,
                    // handed to the task's constructor so later spinner changes do not reach this
                    // request.
                    new PostTask(idhora,idtransaccion,unicom,date,ND,nombre.trim(),hora).execute();
                }
            }
        });
        //Obteniendo datos del usuario
        cursor=daoAccessRegistro.GetAllregistro();
        // The stored name is built from columns 1 and 2 joined by a space; an empty table leaves
        // the field as it is.
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            editNombre.setText(cursor.getString(1)+" "+cursor.getString(2));
        }
        cursor.close();
        //Obteniendo nic del usuario
        cursor=daoAccessRegistro.GetAllNic();
        // Column 1 of the first stored NIC row, if there is one, fills the NIC field.
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            editNic.setText(cursor.getString(1));
        }
        cursor.close();
        // The DUI or NIC typed in CitasOficina1Activity.
        if (getIntent().hasExtra("ND")) {
            // The ND extra holds the DUI or NIC typed in CitasOficina1Activity and replaces the
            // stored NIC set just above.
            editNic.setText(getIntent().getStringExtra("ND"));
        }
    }

    //para los estadisticas
    @Override
    protected void onResume() {
        // Logs the screen each time it comes to the foreground, not only on creation.
        new Analityclass(CitasOficina2Activity.this).analitics("Cita en la oficina");
        super.onResume();
    }

    /**
     * Shows a non-cancelable message dialog, so back and outside touches do not close it; its only
     * way out is the accept button, which opens EncuestaActivity with ND and finishes this
     * activity.
     */
    public void AlertInfo(Context context, String titulo, String mensaje){
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = inflater.inflate(R.layout.dialog_suscripcion,
                (ViewGroup)findViewById(R.id.layout_root));

        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();

        TextView mtitulo=(TextView)layout.findViewById(R.id.titulo);
        TextView mdesc=(TextView)layout.findViewById(R.id.mensaje);
        Button aceptar=(Button)layout.findViewById(R.id.aceptar);

        mtitulo.setText(titulo);
        mdesc.setText(mensaje);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

                Intent intent = new Intent(CitasOficina2Activity.this, EncuestaActivity.class);
                intent.putExtra("nic",ND);
                startActivity(intent);
                finish();

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Shows the booking receipt: numero fills the npe view, fecha and hora are joined into the
     * n_nic view, and datas is the text the booking reply returned. The dialog keeps the default
     * cancelable setting, so back closes it and the user stays on this screen.
     */
    public void AlertInfos(Context context, final String numero, int numero1, final String nic, String motivo, String sucursal,String fecha,String datas,String nombre,String hora){

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        View layout = inflater.inflate(R.layout.fragment_cita,
                (ViewGroup)findViewById(R.id.layout_root));

        // cont is the part of the receipt that printing turns into a bitmap.
        final LinearLayout cont = (LinearLayout)layout.findViewById(R.id.cont);
        builder.setView(layout);

        TextView Nombre=(TextView)layout.findViewById(R.id.textnombre);
        TextView Motivo=(TextView)layout.findViewById(R.id.totalalcaldia);
        TextView Sucursal=(TextView)layout.findViewById(R.id.saldopagar);
        TextView Nic=(TextView)layout.findViewById(R.id.n_nic);
        TextView npe=(TextView)layout.findViewById(R.id.npe);
        TextView tdatas=(TextView)layout.findViewById(R.id.csmo);
        Button mImprimir=(Button)layout.findViewById(R.id.btnImprimir);
        Button mCancelar=(Button)layout.findViewById(R.id.btnCancelar);


        Nombre.setText(nombre);
        Motivo.setText(motivo);
        Sucursal.setText(sucursal);
        Nic.setText(fecha+" "+hora);
        npe.setText(numero);
        tdatas.setText(datas);
        final android.app.AlertDialog alertDialog=builder.create();
        alertDialog.show();
        mImprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receipt view is rendered to a bitmap after the dialog is dismissed;
                // printPhotoFromExternal then sends it from a worker thread and opens the survey
                // whether or not printing succeeds.
                alertDialog.dismiss();
                Layout_to_Image layout_to_image = new Layout_to_Image(CitasOficina2Activity.this, cont);
                Bitmap bitmap = layout_to_image.convert_layout();
                printPhotoFromExternal(bitmap);

            }
        });

        mCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping the print goes straight to the survey with the same ND extra as the
                // print path.
                alertDialog.dismiss();
                Intent intent = new Intent(CitasOficina2Activity.this, EncuestaActivity.class);
                intent.putExtra("nic",ND);
                startActivity(intent);

                finish();
            }
        });

    }

    /**
     * Posts the booking with the values captured when siguiente was pressed; on success it shows
     * the receipt and starts the follow-up logging chain.
     */
    public class PostTask extends AsyncTask<Void, Void, Void>{

        String idhora;
        String idtransaccion;
        String unicom;
        String fecha;
        String nic ;
        String nombre ;
        String hora;
        int error;

        public PostTask(String idhora, String idtransaccion, String unicom, String fecha, String nic, String nombre, String hora) {
            this.idhora = idhora;
            this.idtransaccion = idtransaccion;
            this.unicom = unicom;
            this.fecha = fecha;
            this.nic =nic;
            this.nombre=nombre;
            this.hora=hora;
        }
        @Override
        protected void onPreExecute() {
            try {

                loading2 = new ProgressDialog(CitasOficina2Activity.this);
                loading2.setMessage("cargando");
                loading2.setCancelable(false);
                loading2.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // postcita is kept in the activity field so that onPostExecute can read its datas for
            // the receipt.
            postcita=new AES_PostCita();
            postcita.PostCita(idhora,idtransaccion,unicom,fecha,nic,CitasOficina2Activity.this);
            error=postcita.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // On error 0 the receipt shows nic as the booking number, with the motive and agency
            // names chosen at that moment; gestionTask then records the booking with the fixed
            // values passed below.
            if(error==0){
                AlertInfos(CitasOficina2Activity.this, nic,1,editNic.getText().toString(),transaccion,sucursales,fecha,postcita.datas,nombre,hora);
                new CitasOficina2Activity.gestionTask(nic,"NA","ZO115","Cliente realiza una cita",nombre).execute();
            }
            else if(error==4){
                Toast.makeText(CitasOficina2Activity.this,"",Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed for every result, including codes other than 0 and 4, which
            // show nothing else.
            loading2.dismiss();
        }
    }


    /**
     * Sends a management record for the booking, then hands the number it returned to SETLOGTask.
     * The two requests run one after the other because the second needs postgestion.data.
     */
    public class gestionTask extends AsyncTask<Void, Void, Void> {
        String nic, telefono, tipo, motivo, nombre;
        AES_PostGestion postgestion;
        int error1;


        public gestionTask(String nic, String telefono, String tipo, String motivo, String nombre) {
            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;
            this.nombre = nombre;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postgestion = new AES_PostGestion();
            postgestion.PostGestion(nic, telefono, tipo, motivo, CitasOficina2Activity.this, nombre);
            error1 = postgestion.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the first request, so postgestion.data is already set;
            // it runs whatever error1 holds.
            CitasOficina2Activity.SETLOGTask setlogTask = new CitasOficina2Activity.SETLOGTask("1", nic, postgestion.data);
            setlogTask.execute();
        }
    }

    /**
     * Sends a log entry for the booking through AES_SetPost; the constructor's trans parameter
     * becomes sesion.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {

        String nic, sesion, num_gest;

        int error;

        public SETLOGTask(String trans, String nic, String num_gest) {
            this.sesion = trans;
            this.nic = nic;
            this.num_gest = num_gest;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // The fixed arguments and then nic, sesion and num_gest go to AES_SetPost in this
                // order. Any exception is swallowed and onPostExecute is empty, so the outcome of
                // this request never reaches the user.
                aes_setPost = new AES_SetPost(CitasOficina2Activity.this, "4", "pro_realizarCita", "1", "0", nic, sesion, num_gest);
                aes_setPost.PostSolicitud();
                error = aes_setPost.result;

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }


    }


    /**
     * Loads the dates an agency can book and rebuilds the date lists; it also hides the time
     * spinner, since times depend on the chosen date.
     */
    public class setFechaTask extends AsyncTask<Void, Void, Void>{

        String idAgencia;
        int error;
        Context context;

        public setFechaTask(Context context, String idAgencia) {
            this.context=context;
            this.idAgencia = idAgencia;

        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(context);
                loading.setMessage("Cargando");
                loading.setCancelable(false);
                loading.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postfecha=new AES_GetFechaAgencia();
            // postfecha is an activity field, read again in onPostExecute to copy the reply.
            postfecha.GetOficina(idAgencia,CitasOficina2Activity.this);
            error=postfecha.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(error==0){

                // On error 0 every date and time selection is reset before refilling, so no value
                // from the previous agency survives.
                spineFecha.setVisibility(View.VISIBLE);
                fecha.clear();
                dia.clear();
                mes.clear();
                anio.clear();
                date="";
                horarios.clear();
                idhorarios.clear();
                spineHorario.setVisibility(View.GONE);


                // The prompt is added only inside the loop, so an empty reply with error 0 leaves
                // fecha empty with no prompt. Example: three dates from the server give four
                // entries, and spinner position 2 maps to the server's second date.
                for (int i = 0; i < postfecha.fecha.size(); i++) {
                    if (i==0) {
                        fecha.add("Seleccione una fecha");
                        dia.add("");
                        mes.add("");
                        anio.add("");
                    }
                    fecha.add(postfecha.fecha.get(i));
                    dia.add(postfecha.day.get(i));
                    mes.add(postfecha.month.get(i));
                    anio.add(postfecha.year.get(i));
                }

                // The adapter wraps the fecha Vector itself, so the listener's fecha.get(i) reads
                // the same list the spinner shows.
                final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, fecha){
                    @Override
                    public boolean isEnabled(int position) {
                        // Desactiva el primer ítem del Spinner.
                        if (position == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        if(position == 0){
                            // Configurar el color gris del título
                            tv.setTextColor(Color.GRAY);
                            tv.setText("");
                        }
                        else {
                            // Configurar el color negro del texto
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }
                };

                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                spineFecha.setAdapter(dataAdapter);
            }
            else if(error==2){
                // Error 2 means the agency has no dates: both spinners are hidden and all date and
                // time selections are emptied.
                Toast.makeText(context, "La sucursal no posee fechas disponibles", Toast.LENGTH_SHORT).show();
                fecha.clear();
                dia.clear();
                mes.clear();
                anio.clear();
                spineFecha.setVisibility(View.GONE);
                date="";
                horarios.clear();
                idhorarios.clear();
                spineHorario.setVisibility(View.GONE);
            }
            else if(error==5){
                loading.dismiss();
                finish();
            }
            // Reached for every code; codes other than 0, 2 and 5 leave the current lists
            // untouched.
            loading.dismiss();
        }
    }

    /**
     * Loads the times for an agency and date. The lists are rebuilt when the request finishes, and
     * the spinner shows them only on error 0.
     */
    public class setTimeTask extends AsyncTask<Void, Void, Void>{

        String unicom;
        String day;
        String month;
        String year;
        int error;
        // This task's own reply, so a later task cannot replace it before onPostExecute reads it.
        AES_GetHorarios hethorarios;


        public setTimeTask(String unicom, String day, String month, String year) {
            this.unicom = unicom;
            this.day = day;
            this.month = month;
            this.year = year;
        }

        @Override
        protected void onPreExecute() {
            try {

                loading1 = new ProgressDialog(CitasOficina2Activity.this);
                loading1.setMessage("cargando");
                loading1.setCancelable(false);
                loading1.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            hethorarios=new AES_GetHorarios();
            hethorarios.GetHorarios(unicom,day,month,year,CitasOficina2Activity.this);
            error=hethorarios.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Both lists and the chosen time are cleared before the error check, so a failed
            // request leaves no times from the previous date.
            horarios.clear();
            idhorarios.clear();
            // Emptying idhora makes the siguiente check ask for a time until a new one is picked.
            idhora="";
            hora="";
            if(error==0){

                // Same placeholder rule as the dates: index 0 is the prompt with an empty id, so
                // spinner position p maps to server row p - 1.
                for (int i = 0; i < hethorarios.id_horario.size(); i++) {
                    if (i==0) {
                        horarios.add("Seleccione un horario");
                        idhorarios.add("");
                    }
                    horarios.add(hethorarios.hora.get(i));
                    idhorarios.add(hethorarios.id_horario.get(i));
                }

                spineHorario.setVisibility(View.VISIBLE);
                // The adapter wraps horarios, the same list the time listener reads by position.
                final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,horarios){
                    @Override
                    public boolean isEnabled(int position) {
                        // Desactiva el primer ítem del Spinner.
                        if (position == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        if(position == 0){
                            // Configurar el color gris del título
                            tv.setTextColor(Color.GRAY);
                            tv.setText("");
                        }
                        else {
                            // Configurar el color negro del texto
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }
                };

                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                spineHorario.setAdapter(dataAdapter);
            }
            else if(error==2){
                // Error 2 means no times for this date: the spinner is hidden and idhora stays
                // empty, so siguiente reports that a time is missing.
                Toast.makeText(CitasOficina2Activity.this,"No se encuentran horarios disponibles en esta agencia",Toast.LENGTH_SHORT).show();
                horarios.clear();
                idhorarios.clear();
                spineHorario.setVisibility(View.GONE);
            }
            else{
                // Any other code is reported as no connection; the lists and the chosen time were
                // already cleared above.
                Toast.makeText(CitasOficina2Activity.this,"No hay conexión",Toast.LENGTH_SHORT).show();
            }
            loading1.dismiss();
        }
    }


    /**
     * Loads the agency list once, from onCreate; a failure closes the screen.
     */
    public class GetTask extends AsyncTask<Void, Void, Void>{

        int error;
        @Override
        protected void onPreExecute() {
            try {

                loading = new ProgressDialog(CitasOficina2Activity.this);
                loading.setMessage("cargando");
                loading.setCancelable(false);
                loading.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getagencia=new AES_GetAgencias();
            getagencia.GetAgencias(CitasOficina2Activity.this);
            error=getagencia.error;
            // The lists are filled on the worker thread whatever error holds, reading
            // nombre_ofi_com and empresa at the same indices as cod_unicom. Example: two agencies
            // give three entries, with the placeholder at index 0.
            for (int h=0;h<getagencia.cod_unicom.size();h++){
                if(h==0) {
                    agencias.add("Seleccione una agencia");
                    idagencias.add("");
                    empresa.add("");
                }
                agencias.add(getagencia.nombre_ofi_com.get(h));
                idagencias.add(getagencia.cod_unicom.get(h));
                empresa.add(getagencia.empresa.get(h));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(error==0){
                // adapterSucursal gets the names and empresa; ids stay in idagencias and are
                // matched by position in the selection listener.
                Adapter =new adapterSucursal(CitasOficina2Activity.this,agencias,empresa);
                spineSucursal.setAdapter(Adapter);
            }
            else{
                // Without agencies the screen cannot continue, so it finishes after the message.
                Toast.makeText(CitasOficina2Activity.this,"No hay conexión a internet",Toast.LENGTH_SHORT).show();
                finish();
            }
            loading.dismiss();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button finishes the screen, though onCreate hides the action bar that holds it.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always finishes the activity instead of going through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Prints the bitmap on a new thread and, whatever the outcome, ends by opening the survey and
     * finishing this activity.
     */
    @SuppressLint("NewApi")
    private void printPhotoFromExternal(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection connection = null;
                try {

                    // Stores the connection settings before connecting.
                    getAndSaveSettings();
                    // Gives this worker thread a Looper; the finally block quits it.
                    Looper.prepare();
                    helper.showLoadingDialog("Sending image to printer");
                    connection = getZebraPrinterConn();
                    connection.open();
                    ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
                    // Printer setting command sent before the image: it sets the label length to
                    // 920, the same height later given to printImage.
                    String result = "! U1 setvar \"zpl.label_length\" \"920\"" + '\r' + '\n';
                    connection.write(result.getBytes());
                    // The image is placed at 0,0 and scaled to 570 by 920.
                    printer.printImage(new ZebraImageAndroid(bitmap), 0, 0, 570, 920, false);
                    Log.i("conect", "-------------------" + connection.isConnected());
                    connection.close();
                } catch (ConnectionException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {
                    // Closes only when still connected, which is the case when an exception
                    // skipped the close in the try block.
                    if (connection != null && connection.isConnected()) {
                        try {
                            connection.close();
                        } catch (ConnectionException e) {
                            e.printStackTrace();
                        }
                    }
                    // After recycle the bitmap can no longer be drawn, so nothing may use it
                    // afterwards.
                    bitmap.recycle();
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();

                    // Reached on success and on caught errors alike, so the survey always follows
                    // a print attempt.
                    Intent intent = new Intent(CitasOficina2Activity.this, EncuestaActivity.class);
                    intent.putExtra("nic",ND);
                    startActivity(intent);

                    finish();
                }
            }
        }).start();
    }

    private Connection getZebraPrinterConn() {
        int port = 0;
        try {
            // getTcpPortNumber returns "", so parseInt throws and port stays 0.
            port = Integer.parseInt(getTcpPortNumber());
        } catch (NumberFormatException e) {
        }
        // isBluetoothSelected returns true, so this returns a Bluetooth connection to the
        // configured MAC; the TCP address and port are not used.
        return isBluetoothSelected() ? new BluetoothConnection(getMacAddressFieldText()) : new TcpConnection(getTcpAddress(), port);
    }

    /**
     * Saves the MAC from configuration and the empty IP and port returned by the getters below.
     */
    private void getAndSaveSettings() {
        SettingsHelper.saveBluetoothAddress(this, getMacAddressFieldText());
        SettingsHelper.saveIp(this, getTcpAddress());
        SettingsHelper.savePort(this, getTcpPortNumber());
    }

    private String getTcpPortNumber() {
        // Empty string; getZebraPrinterConn falls back to port 0 when parsing it.
        return "";
    }

    private String getTcpAddress() {
        // Empty string, which getAndSaveSettings stores as the IP.
        return "";
    }
    /**
     * Reads column 2 of the first configuration row as the printer MAC through a new DAO; like
     * onCreate, it needs at least one row.
     */
    private String getMacAddressFieldText() {
        DaoAccessSplash dao=new DaoAccessSplash();
        dao.Instantiate(CitasOficina2Activity.this);
        Cursor datos=dao.GetAllConfiguracion();
        datos.moveToFirst();
        String mac=datos.getString(2);
        datos.close();
        return mac;
    }
    /**
     * Returns true, so getZebraPrinterConn builds a BluetoothConnection on every call.
     */
    private boolean isBluetoothSelected() {
        return true;
    }
}
