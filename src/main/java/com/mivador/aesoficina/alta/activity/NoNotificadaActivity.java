/*
 * Shows the result of a billing-not-notified request (gestión) to a customer identified by NIC,
 * and offers to print a receipt or subscribe an email address. onCreate copies the request data
 * from the launching Intent extras into fields, starts a background logging post, and fills the
 * labels. The print dialog and the subscription task later read those same fields. Printing
 * renders the dialog's content to a bitmap and sends it from a worker thread to a Zebra printer
 * over Bluetooth, at the address stored in the local configuration table. The action-bar home
 * button and the back key both go to EncuestaActivity and pass the NIC along.
 */
package com.mivador.aesoficina.alta.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.suscripcion.ws.AES_PostInscripcion;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.util.SettingsHelper;
import com.mivador.aesoficina.util.UIHelper;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NoNotificadaActivity extends AppCompatActivity {

    /**
     * Values copied from the launching Intent: dictamen selects the message shown, tereclamo is
     * the request number shown and printed, and tip is the request type named in the printed text.
     */
    String nic, tereclamo, tedescripcion, dictamen, tip;
    /**
     * Code returned with the request; 20 selects the "already pending" message.
     */
    int errorcode;
    /**
     * cursor2 holds the configuration row only long enough for onCreate to read the analytics
     * fields, then is closed.
     */
    Cursor cursor, cursor2;
    DaoAccessSplash daoAccessSplash;
    TextView reclamo,numreclamo,numservicio,descripcion;
    Button imprimir;
    private UIHelper helper = new UIHelper(this);
    private FirebaseAnalytics mFirebaseAnalytics;
    Button suscribir;
    EditText editEmail;
    /**
     * Created in InscripcionTask.onPreExecute and dismissed in its onPostExecute; a second
     * concurrent subscription task would overwrite this reference.
     */
    private ProgressDialog loading;
    /**
     * Set on InscripcionTask's background thread; its error field is read right after
     * PostInscripcion returns.
     */
    AES_PostInscripcion postinscripcion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonotificada);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // getExtras must be non-null and must carry "errorcode" as an Integer, because the cast
        // unboxes it into an int.
        Bundle bundle = getIntent().getExtras();

        nic = (String) bundle.get("nic");
        dictamen = (String) bundle.get("dictamen");
        tereclamo = (String) bundle.get("reclamo");
        tedescripcion = (String) bundle.get("descripcion");
        errorcode = (Integer) bundle.get("errorcode");
        tip = (String) bundle.get("tip");

        // Posts a log entry with session "1", this NIC and the request number off the main thread;
        // the screen never uses its result.
        new SETLOGTask("1", nic, tereclamo ).execute();


        reclamo = (TextView)findViewById(R.id.reclamo);
        numreclamo = (TextView)findViewById(R.id.numreclamo);
        numservicio = (TextView)findViewById(R.id.numservicio);
        descripcion = (TextView)findViewById(R.id.descripcion);
        imprimir = (Button)findViewById(R.id.imprimir);
        suscribir = (Button)findViewById(R.id.suscribir);
        editEmail = (EditText) findViewById(R.id.editEmail);

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        // Reads the configuration table. The first row supplies columns 1 and 0 for the analytics
        // screen name, and that row must exist because the result of moveToFirst is not checked.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // With column 1 "7", column 0 "42" and NIC "123", the screen name reads "Factura no
        // notificada id:7 Correlativo:42 nic:123".
        mFirebaseAnalytics.setCurrentScreen(this, "Factura no notificada id:" + cursor2.getString(1)
                + " Correlativo:" + cursor2.getString(0) + " nic:" + nic, null /* class override */);
        cursor2.close();

        // "I" and "P" both show the pending message for errorcode 20 and clear the label
        // otherwise; "P" also hides the description. Any other dictamen leaves the label as laid
        // out.
        if(dictamen.equals("I")){
            if(errorcode==20){
                reclamo.setText("Ya existe una gestión del mismo tipo pendiente de cierre");
            }else{
                reclamo.setText("");
            }
        }else if(dictamen.equals("P")){

            if(errorcode==20){
                reclamo.setText("Ya existe una gestión del mismo tipo pendiente de cierre");
            }else {
                reclamo.setText("");
            }
            descripcion.setVisibility(View.GONE);
        }

        Log.i("tereclamo",""+tereclamo);
        // The server value can arrive as the literal text "null", so it is treated like a missing
        // number. In all three cases the print button is hidden because there is nothing to print.
        if(tereclamo != null && !tereclamo.equals("") && !tereclamo.equals("null")){
            numreclamo.setText("Su número de gestión es: "+tereclamo);
            imprimir.setVisibility(View.VISIBLE);
        }else{
            numreclamo.setText("");
            imprimir.setVisibility(View.GONE);
        }


        if(tedescripcion != null && !tedescripcion.equals("") && !tedescripcion.equals("null"))
            descripcion.setText(tedescripcion);
        else
            descripcion.setText("");


        imprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertInfo(NoNotificadaActivity.this,nic,"FACTURACION NO NOTIFICADA",tereclamo);
            }
        });

        suscribir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = editEmail.getText().toString();

                if (email.equals("")) {
                    Toast.makeText(NoNotificadaActivity.this, "Ingrese el correo electrónico", Toast.LENGTH_SHORT).show();
                } else {

                    if (!email.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z._-]+\\.+[a-zA-Z]+")) {
                        Toast.makeText(NoNotificadaActivity.this, "Correo inválido", Toast.LENGTH_SHORT).show();
                    } else {
                        // The subscription is registered by email only, so the phone is sent
                        // empty.
                        String telefono="";
                        new InscripcionTask(NoNotificadaActivity.this,nic,email.trim(),telefono).execute();
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Logs the screen view each time the activity returns to the foreground, not only when it
        // is created.
        Analityclass analityclass = new Analityclass(this);
        analityclass.analitics("Factura no notificada");
        super.onResume();
    }

    /**
     * Shows a non-cancelable message dialog that closes only through its accept button; it
     * confirms a successful subscription.
     */
    public void AlertInfo1(Context c,String titulo,String mensaje){

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(c);
        View layout = inflater.inflate(R.layout.dialog_suscripcion, (ViewGroup) findViewById(R.id.layout_root));

        dialog.setView(layout);
        final AlertDialog alertDialog = dialog.create();

        TextView ltitulo = (TextView) layout.findViewById(R.id.titulo);
        TextView lmensaje = (TextView) layout.findViewById(R.id.mensaje);
        Button aceptar = (Button) layout.findViewById(R.id.aceptar);

        ltitulo.setText(titulo);
        lmensaje.setText(mensaje);

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }

        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    /**
     * Builds the receipt dialog from the NIC, the request type in tip, the current time and the
     * request number. Printing renders this dialog's content, so the texts set here are exactly
     * what gets printed.
     */
    public void AlertInfo(Context c,String nic,String alerta, String tere_reclamo){

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(c);
        View layout = inflater.inflate(R.layout.modal_exceso_procedente, (ViewGroup) findViewById(R.id.contenido));

        dialog.setView(layout);
        final AlertDialog alertDialog = dialog.create();

        TextView saludo = (TextView) layout.findViewById(R.id.idSaludo);
        TextView tipo = (TextView) layout.findViewById(R.id.idTipo);
        TextView num_gestion = (TextView) layout.findViewById(R.id.idgestion);
        Button Cancelar = (Button) layout.findViewById(R.id.cancelar);
        Button imprimir = (Button) layout.findViewById(R.id.imprimir);
        ImageView iconempresa = (ImageView) layout.findViewById(R.id.iconempresa);
        Calendar c2 = Calendar.getInstance();
        // Uses a 12-hour clock with an AM/PM marker, in the device's default locale and time zone.
        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        String formattedDate2 = df2.format(c2.getTime());

        saludo.setText("Cliente con el NIC: "+nic);
        tipo.setText("Tu gestión por "+tip+" ha sido registrada exitósamente en la fecha "+ formattedDate2);
        num_gestion.setText("Tu número de gestión es:\n" +tere_reclamo);


        // The container passed to the bitmap conversion when the print button is pressed; only
        // views inside it end up in the printed image.
        LinearLayout ly = (LinearLayout) layout.findViewById(R.id.cont);

        imprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Render the dialog content to a bitmap for the printer
                Layout_to_Image layout_to_image = new Layout_to_Image(NoNotificadaActivity.this, ly);
                // The layout-to-bitmap conversion runs on the main thread; only the transfer to
                // the printer moves to a worker thread.
                Bitmap bitmap = layout_to_image.convert_layout();
                printPhotoFromExternal(bitmap);
            }
        });

        Cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();

    }

    /**
     * Runs the printer transfer on a new thread so the Bluetooth connection and the send don't
     * block the UI. Errors are reported through the helper's dialog on the GUI thread.
     */
    private void printPhotoFromExternal(final Bitmap bitmap) {
        new Thread(new Runnable() {
            public void run() {
                Connection printerConn = null;
                try {
                    getAndSaveSettings();
                    // Gives the worker thread its own Looper so the helper's loading dialog can be
                    // created from it; the finally block quits that Looper.
                    Looper.prepare();
                    helper.showLoadingDialog("Sending image to printer");
                    printerConn = getZebraPrinterConn();
                    printerConn.open();
                    ZebraPrinter printer = ZebraPrinterFactory.getInstance(printerConn);
                    ZebraImageAndroid imageToPrint = new ZebraImageAndroid(bitmap);
                    // Places the image at 0,0 with a width of 570 and a height of 920, sent as a
                    // standalone image rather than inside a label format.
                    printer.printImage(imageToPrint, 0, 0, 570, 920, false);
                    printerConn.close();
                } catch (ConnectionException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {
                    // The bitmap is recycled whether printing succeeds or fails, so the caller
                    // must not reuse it after this call.
                    bitmap.recycle();
                    try {
                        // This second close covers the exception paths, where the close inside the
                        // try block was never reached.
                        if (printerConn != null && printerConn.isConnected()) {
                            printerConn.close();
                        }
                    } catch (ConnectionException e) {
                    }
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();
                }
            }
        }).start();
    }
    /**
     * isBluetoothSelected returns true, so the result is a Bluetooth connection to the stored MAC
     * address. The TCP branch would use port 0 whenever the port text is empty or not a number,
     * because the caught parse exception leaves the default in place.
     */
    private Connection getZebraPrinterConn() {
        int port = 0;
        try{port = Integer.parseInt(getTcpPortNumber());} catch (NumberFormatException e){}
        return isBluetoothSelected() ? new BluetoothConnection(getMacAddressFieldText()) : new TcpConnection(getTcpAddress(), port);
    }

    /**
     * Stores the current printer address, IP and port through SettingsHelper before each print; it
     * is the first call made on the worker thread.
     */
    private void getAndSaveSettings() {
        SettingsHelper.saveBluetoothAddress(this, getMacAddressFieldText());
        SettingsHelper.saveIp(this, getTcpAddress());
        SettingsHelper.savePort(this, getTcpPortNumber());
    }

    private String getTcpAddress() {
        return "";
    }

    private String getTcpPortNumber() {
        return "";
    }

    private boolean isBluetoothSelected() {
        return true;
    }

    /**
     * Opens a fresh DAO and reads column 2 of the first configuration row as the printer's
     * Bluetooth MAC address. It runs on the calling thread, which here is the print worker.
     */
    private String getMacAddressFieldText() {
        DaoAccessSplash daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        Cursor cursor = daoAccessSplash.GetAllConfiguracion();
        cursor.moveToFirst();
        String address = cursor.getString(2);
        cursor.close();
        return address;
    }

    /**
     * Home goes to the survey screen with the NIC and closes this one; every other item is also
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent(this, EncuestaActivity.class);
                intent.putExtra("nic",nic);
                startActivity(intent);
                finish();
                return true;

        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch (keyCode){
            // Back is replaced by the same navigation as the home button, so it goes to the survey
            // screen instead of the previous one.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this, EncuestaActivity.class);
                intent.putExtra("nic",nic);
                startActivity(intent);
                finish();
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the log post on a background thread. The constructor's three values follow fixed
     * leading arguments, and the outcome is only stored in error.
     */
    public class SETLOGTask extends AsyncTask<Void,Void,Void> {

        AES_SetPost aes_setPost;
        String sesion ,nic , num_gest;
        int error;

        public SETLOGTask(String sesion, String nic, String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                aes_setPost = new AES_SetPost(NoNotificadaActivity.this,"3",
                        "pro_altaGestiones" ,"1","0",nic,sesion,num_gest);
                aes_setPost.PostSolicitud();
                // Keeps the post's result code in error; a thrown exception leaves it at 0.
                this.error = aes_setPost.result;


            }catch (Exception e){

            }

           return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if(this.error!=0){
                }

            }catch (Exception e){

            }
        }
    }


    /**
     * Registers the email subscription for the NIC through AES_PostInscripcion, blocking the
     * screen with a progress dialog while it runs.
     */
    public class InscripcionTask extends AsyncTask<Void,Void,Void> {

        Context context;

        int error;
        String telefono, correo, nic;

        public InscripcionTask(Context context,String nic ,String correo, String telefono) {

            this.context = context;
            this.nic = nic;
            this.correo = correo;
            this.telefono = telefono;

        }

        @Override
        protected void onPreExecute() {
            try {
                loading = new ProgressDialog(this.context);
                loading.setMessage("Cargando");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            postinscripcion = new AES_PostInscripcion();
            postinscripcion.PostInscripcion(nic,correo, telefono, context);
            error = postinscripcion.error;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // 0 means success and shows the confirmation dialog, and 4 means an invalid NIC. Any
            // other code just closes the progress dialog with no message.
            if(error ==0){
                AlertInfo1(NoNotificadaActivity.this,"","La suscripción a servicio de correo electrónico ha sido realizada satisfactoriamente.");
            }else if(error ==4){
                Toast.makeText(NoNotificadaActivity.this,"Ingrese un nic válido",Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed after every outcome, so the screen is released even
            // when no message is shown.
            loading.dismiss();
        }
    }

}
