/*
 * Shows the result of an excess-consumption request received through intent extras, lets the user
 * print a receipt on a Zebra printer, and then opens the survey screen. onCreate reads the extras,
 * starts a customer-name lookup and a log post as AsyncTasks, fills the views and wires the
 * buttons. The lookup writes the shared cliente field, which the print dialog reads later.
 * Printing runs from the imprimir button to AlertInfo, then a bitmap of the dialog layout, then
 * printPhotoFromExternal on a worker thread. Every exit route (print finished, home arrow, back
 * key) starts EncuestaActivity with the same nic and finishes this screen.
 */
package com.mivador.aesoficina.alta.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES_GestNombre;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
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

public class ExcesoConsumoActivity extends AppCompatActivity {

    TextView reclamo,numreclamo,numservicio,descripcion;
    Button imprimir,ver;
    Cursor cursor,cursor2;
    /**
     * cliente starts empty, so a dialog opened before GetTask succeeds greets the customer with no
     * name.
     */
    String nic,tedescripcion,tereclamo,dictamen,cliente="",tip;
    int errorcode;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Built at field initialization with this activity; the printing thread uses it for its
     * loading and error dialogs.
     */
    private UIHelper helper = new UIHelper(this);
    DaoAccessSplash daoAccessSplash;
    AES_GestNombre get;
    AES_SetPost aes_setPost;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setContentView(R.layout.activity_excesoconsumo);

        // If the bundle is missing or errorcode is absent (unboxing a null Integer throws), the
        // exception lands in the catch below and every later view setup step is skipped.
        try {
            Intent c = getIntent();
            Bundle b = c.getExtras();
            nic = ((String)b.get("nic"));
            dictamen = ((String)b.get("dictamen"));
            tereclamo = ((String)b.get("reclamo"));
            tedescripcion = ((String)b.get("descripcion"));
            errorcode = ((Integer)b.get("errorcode"));
            tip = ((String)b.get("tip"));


            //Usuario
            new GetTask(nic).execute();

            //Log Registro
            new SETLOGTask("2",nic,tereclamo).execute();

            reclamo = (TextView)findViewById(R.id.reclamo);
            numreclamo = (TextView)findViewById(R.id.numreclamo);
            numservicio = (TextView)findViewById(R.id.numservicio);
            descripcion = (TextView)findViewById(R.id.descripcion);

            imprimir = (Button)findViewById(R.id.imprimir);

            daoAccessSplash = new DaoAccessSplash();
            daoAccessSplash.Instantiate(this);
            cursor2 = daoAccessSplash.GetAllConfiguracion();
            // Column 1 and column 0 of the first configuration row are only used to label the
            // analytics screen name.
            cursor2.moveToFirst();

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setCurrentScreen(this, "Exceso de consumo id:" + cursor2.getString(1) + " Correlativo:" + cursor2.getString(0) + " nic:"+ nic, null);
            cursor2.close();


            // Only "I" and "P" change the reclamo text; errorcode 20 shows the pending-request
            // message and any other code clears it. "P" also hides the description, and any other
            // dictamen leaves both views as inflated.
            if (dictamen.equals("I")){
                if (errorcode == 20){
                    reclamo.setText("Ya existe una gestión del mismo tipo pendiente de cierre");
                }else{
                    reclamo.setText("");
                }
            }else if (dictamen.equals("P")){
                if (errorcode == 20){
                    reclamo.setText("Ya existe una gestión del mismo tipo pendiente de cierre");
                }else{
                    reclamo.setText("");
                }
                descripcion.setVisibility(View.GONE);
            }

            // The literal text "null" counts as missing, like null or empty; without a request
            // number the print button is hidden, so the dialog can only open with one.
            if (tereclamo == null || tereclamo.equals("") || tereclamo.equals("null")){
                numreclamo.setText("");
                imprimir.setVisibility(View.GONE);
            }else{
                numreclamo.setText("Estimado cliente, tu número gestión es: "+tereclamo);
                imprimir.setVisibility(View.VISIBLE);
            }

            if (tedescripcion == null || tedescripcion.equals("") || tedescripcion.equals("null")){
                descripcion.setText("");
            }else {
                descripcion.setText(tedescripcion);
            }

            ver = (Button)findViewById(R.id.ver);
            ver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExcesoConsumoActivity.this,ActivityHistoricoFact.class);
                    intent.putExtra("nic",nic);
                    startActivity(intent);
                }
            });

            imprimir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The receipt is printed only when a usable nic exists, using the same null,
                    // empty and "null" checks as the request number.
                    if (nic != null && !nic.equals("") && !nic.equals("null")) {
                        AlertInfo(ExcesoConsumoActivity.this,nic,"EXCESO DE CONSUMO",tereclamo,cliente);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        new Analityclass(ExcesoConsumoActivity.this).analitics("Exceso de consumo");
        super.onResume();
    }


    /**
     * Builds and shows the receipt dialog; the nreclamo and cliente arguments fill the texts,
     * while the request type comes from the tip field and the timestamp from the current clock.
     */
    public void AlertInfo(final Context mContext, final String nic, final String titulo, String nreclamo, String cliente){

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        final View contactPopupView = inflater.inflate(R.layout.modal_exceso_procedente,
                (ViewGroup)findViewById(R.id.contenido));

        builder.setView(contactPopupView);
        final AlertDialog alertDialog = builder.create();

        TextView idSaludo = contactPopupView.findViewById(R.id.idSaludo);
        TextView idTipo = contactPopupView.findViewById(R.id.idTipo);
        TextView idgestion = contactPopupView.findViewById(R.id.idgestion);

        Button cancelar = contactPopupView.findViewById(R.id.cancelar);
        Button imprimir = contactPopupView.findViewById(R.id.imprimir);

        ImageView iconempresa = contactPopupView.findViewById(R.id.iconempresa);


        Calendar calendar = Calendar.getInstance();
        // hh gives a 12-hour hour followed by the AM/PM marker, e.g. "02:07:09 PM".
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        String date = format.format(calendar.getTime());

        idSaludo.setText("Cliente " + cliente + " con el NIC: " + nic);
        idTipo.setText("Tu gestión por " + tip + " ha sido registrada exitósamente en la fecha " + date);
        idgestion.setText("Tu número de gestión es:\n" + nreclamo);

        // This container is what gets rendered into the printed image, so any view meant to appear
        // on paper must sit inside it.
        final LinearLayout linearLayout = (LinearLayout) contactPopupView.findViewById(R.id.cont);

        imprimir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed first, then the captured bitmap is handed to the
                // printing thread, which recycles it when done.
                alertDialog.dismiss();
                Layout_to_Image layout_to_image = new Layout_to_Image(ExcesoConsumoActivity.this, linearLayout);
                // call this method to get the Bitmap
                Bitmap bitmap = layout_to_image.convert_layout();
                printPhotoFromExternal(bitmap);
            }
        });
        cancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }


    //impresora zebra
    private void printPhotoFromExternal(final Bitmap bitmap) {

        // Network and Bluetooth I/O must stay off the UI thread, so the whole print job runs on a
        // new thread.
        new Thread(new Runnable() {
            public void run() {

                try {

                    Connection connection = null;
                    getAndSaveSettings();
                    // Gives this worker thread a Looper before the helper's dialog calls; the
                    // finally block quits it.
                    Looper.prepare();
                    helper.showLoadingDialog("Sending image to printer");

                    connection = getZebraPrinterConn();
                    connection.open();
                    try {
                        ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
                        // Sets the label length to 920 dots so the page matches the 920-dot image
                        // height printed below.
                        connection.write("! U1 setvar \"zpl.label_length\" \"920\"\r\n".getBytes());
                        // Prints the bitmap at the top-left corner, scaled to 570 by 920 dots;
                        // false sends it as a standalone image rather than inside a stored format.
                        printer.printImage(new ZebraImageAndroid(bitmap), 0, 0, 570, 920, false);
                    } finally {
                        // Closing in this inner finally releases the connection even if printing
                        // throws.
                        connection.close();
                    }

                } catch (ConnectionException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {
                    // Runs whether printing succeeded or threw, so the bitmap is freed, the
                    // loading dialog closed and the user sent to the survey in either case.
                    bitmap.recycle();
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();

                    Intent intent = new Intent(ExcesoConsumoActivity.this, EncuestaActivity.class);
                    intent.putExtra("nic",nic);
                    startActivity(intent);
                    finish();
                }
            }
        }).start();

    }

    /**
     * getTcpPortNumber returns "", so parseInt throws and port stays 0; isBluetoothSelected
     * returns true, so the Bluetooth branch with the stored MAC address is the one taken.
     */
    private Connection getZebraPrinterConn() {

        int port = 0;
        try {
            port = Integer.parseInt(getTcpPortNumber());
        }catch (NumberFormatException nfe){}


        return isBluetoothSelected()
                ? new BluetoothConnection(getMacAddressFieldText())
                : new TcpConnection(getTcpAddress(), port);
    }

    /**
     * Persists the Bluetooth address read from configuration together with the empty IP and port
     * strings.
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
     * Reads column 2 of the first configuration row as the printer's Bluetooth address, closing
     * the cursor even when reading fails.
     */
    private String getMacAddressFieldText() {

        DaoAccessSplash splash = new DaoAccessSplash();
        splash.Instantiate(this);
        Cursor cursor = splash.GetAllConfiguracion();
        try {
            cursor.moveToFirst();

            return cursor.getString(2);
        } finally {
            cursor.close();
        }
    }


    // Servicio Gestion Usuario
    // .............................................................................................
    public class GetTask extends AsyncTask<Void, Void, Void> {

        String nic;
        int error;

        public GetTask(String nic){
            this.nic = nic;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            get = new AES_GestNombre();
            // GetSolicitud returns 0 on success; the name itself is read from the get object
            // afterwards.
            error = get.GetSolicitud(nic,ExcesoConsumoActivity.this);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // onPostExecute runs on the UI thread, so cliente is only overwritten here after a
            // successful lookup and otherwise keeps its empty start value.
            if (error == 0){

                cliente = get.cliente;
            }
            super.onPostExecute(result);
        }

    }
    // .............................................................................................

    // Servicio Contabilizar
    //..............................................................................................
    public class SETLOGTask extends AsyncTask<Void, Void, Void>{

        String nic,num_gest,sesion;
        int error;

        public SETLOGTask(String sesion,String nic,String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Any exception from building or sending the post is caught, so the task always
            // completes; error then keeps its default 0.
            try {

                aes_setPost = new AES_SetPost(
                        ExcesoConsumoActivity.this,
                        "3",
                        "pro_altaGestiones",
                        "1",
                        "0",
                        nic,
                        sesion,num_gest
                );

                aes_setPost.PostSolicitud();

                error = aes_setPost.result;
            } catch (Exception e) {

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                if (error == 0){

                } else if (error == -1) {

                }
            }catch (Exception e){

            }
        }

    }
    //..............................................................................................

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow goes to the survey with the nic instead of returning to the previous
            // screen, and the event is reported as handled.
            case android.R.id.home:
                Intent intent = new Intent(ExcesoConsumoActivity.this, EncuestaActivity.class);
                intent.putExtra("nic",nic);
                startActivity(intent);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted the same way as the home arrow: the survey opens with the nic and
        // this activity finishes; other keys keep default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){

            Intent intent = new Intent(ExcesoConsumoActivity.this,EncuestaActivity.class);
            intent.putExtra("nic",nic);
            startActivity(intent);

            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
