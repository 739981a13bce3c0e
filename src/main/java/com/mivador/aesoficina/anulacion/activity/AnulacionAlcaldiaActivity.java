/*
 * Lets an office user request cancellation of municipal charges for a customer NIC, then either
 * print a ticket on a Bluetooth Zebra printer or download and open a PDF. While the NIC is typed,
 * a first-digit check sets isNicValid. At seven characters, two chained HTTP lookups set isBajaNIC
 * and tieneAlcaldia. The ticket and factura buttons need all three flags plus a reason from the
 * spinner that AnulacionTask fills, and both run PostAnulacionTask. That task shows a detail
 * dialog for ticket or starts a DownloadManager download for factura, then logs the action through
 * gestionTask and SETLOGTask. The print path and the return from the PDF viewer both open
 * EncuestaActivity with the NIC and close this screen.
 */
package com.mivador.aesoficina.anulacion.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.anulacion.ws.AES_GetAnulacion;
import com.mivador.aesoficina.anulacion.ws.AES_PostAnulacion;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.util.SettingsHelper;
import com.mivador.aesoficina.util.UIHelper;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;
import com.mivador.aesoficina.ws.PostTaskEncuesta;
import com.vipul.hp_hp.library.Layout_to_Image;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared through the fields below between the UI thread, the AsyncTasks, the network
 * callbacks and the print thread. The boolean flags are written by the lookups and read by the
 * button handlers.
 */
public class AnulacionAlcaldiaActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    EditText editNIC,editTel;
    Spinner editMotivo;
    ImageView btnatrasn;
    /**
     * nic is overwritten from the field on each button click, and it is what the print thread and
     * onActivityResult pass to the survey. motivo is the spinner text last selected and stays null
     * until the adapter fires its first selection.
     */
    String nic,motivo;
    Button ticket, factura;
    String valorrespuesta;
    int flag1;
    int valores = 0;
    /**
     * Parallel lists filled by AnulacionTask: titulo holds the spinner labels and url1 the
     * matching values. The placeholder label is paired with "0" at index 0, so one spinner
     * position indexes both lists.
     */
    public List<String> titulo = new ArrayList<>();
    public List<String> url1 = new ArrayList<>();
    AES_PostAnulacion postanulacion;
    AES_PostGestion postgestion;
    PostTaskEncuesta postTaskEncuesta;
    /**
     * loading belongs to PostAnulacionTask. loading2 belongs to downloadFile and is dismissed by
     * the completion receiver.
     */
    ProgressDialog loading;
    private ProgressDialog loading2;
    /**
     * The receiver registered for download completion, or null before the first download. It is
     * kept so it can be unregistered before it is replaced and on destroy.
     */
    BroadcastReceiver onComplete;
    AES_SetPost aes_setPost;
    DaoAccessSplash daoAccessSplash;
    Cursor cursor2;
    /**
     * The boxed flags start false, so both buttons refuse to act until the NIC has been typed and
     * both lookups have answered.
     */
    Boolean isBajaNIC = false, isNicValid = false, tieneAlcaldia = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anulacionalcaldia);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().hide();
        getSupportActionBar().setTitle(getResources().getString(R.string.histoalca));
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        editNIC = (EditText) findViewById(R.id.editNIC);
        editTel = (EditText) findViewById(R.id.editTel);
        editMotivo = (Spinner) findViewById(R.id.editMotivo);

        btnatrasn = (ImageView) findViewById(R.id.btnatrasn);
        btnatrasn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ticket = (Button) findViewById(R.id.ticket);

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(AnulacionAlcaldiaActivity.this);
        // Reads the first configuration row, so at least one row must exist; getString on an empty
        // cursor throws. Columns 0 and 1 go into the analytics screen name here, and column 2 is
        // read later as the printer MAC.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Anulaci\u00f3n de Alcaldias y cargos NN id:"+cursor2.getString(1)+" Correlativo:"+cursor2.getString(0), null /* class override */);
        cursor2.close();

        // Loads the reason list in the background. The spinner has no adapter, and so fires no
        // selection, until that task's onPostExecute.
        new AnulacionTask(this).execute();

        editMotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner selects position 0 when the adapter is set, so motivo first becomes
                // the placeholder label. The button checks reject that label until a real reason
                // is picked.
                motivo = titulo.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the field as well as the local keeps nic in step with what was posted,
                // because the survey opened after printing reads the field.
                String nicT = nic = editNIC.getText().toString();

                // Checks run from the cached lookup flags down to the form fields. Each failure
                // shows one toast and stops, so the request is sent only when every check passes.
                if(isNicValid){
                    if(!isBajaNIC){
                        if(tieneAlcaldia){
                            String telT = editTel.getText().toString();
                            if(nicT.equals("")){
                                Toast.makeText(AnulacionAlcaldiaActivity.this, "Ingrese el nic", Toast.LENGTH_SHORT).show();
                            }else if(nicT.length() < 7){
                                Toast.makeText(AnulacionAlcaldiaActivity.this, "Ingrese los 7 d\u00edgitos del nic", Toast.LENGTH_SHORT).show();
                            }else if(motivo == null || motivo.equals("Seleccione una opci\u00f3n")){
                                Toast.makeText(AnulacionAlcaldiaActivity.this, "Ingrese el motivo de la anulaci\u00f3n", Toast.LENGTH_SHORT).show();
                            }else{
                                // The last argument 1 makes PostAnulacionTask show the detail
                                // dialog on success; the factura button passes 2 for the PDF
                                // download.
                                new PostAnulacionTask(nicT,motivo,telT,1).execute();
                            }
                        }else{
                            Toast.makeText(AnulacionAlcaldiaActivity.this, "No se han encontrado cargos de alcaldia", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(AnulacionAlcaldiaActivity.this, "El NIC ingresado se encuentra de baja", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(AnulacionAlcaldiaActivity.this, "No se han encontrado cargos de alcaldia", Toast.LENGTH_SHORT).show();
                }


            }
        });


        factura = (Button) findViewById(R.id.factura);
        factura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nic = editNIC.getText().toString();
                // Same gate as the ticket button, but on success the PDF path is taken instead of
                // the printable dialog.
                if(isNicValid){
                    if(!isBajaNIC){
                        if(tieneAlcaldia){
                            String telT = editTel.getText().toString();
                            if(nic.equals("")){
                                Toast.makeText(AnulacionAlcaldiaActivity.this, "Ingrese el nic", Toast.LENGTH_SHORT).show();
                            }else if(nic.length() < 7){
                                Toast.makeText(AnulacionAlcaldiaActivity.this, "Ingrese los 7 d\u00edgitos del nic", Toast.LENGTH_SHORT).show();
                            }else if(motivo == null || motivo.equals("Seleccione una opci\u00f3n")){
                                Toast.makeText(AnulacionAlcaldiaActivity.this, "Ingrese el motivo de la anulaci\u00f3n", Toast.LENGTH_SHORT).show();
                            }else{
                                new PostAnulacionTask(nic,motivo,telT,2).execute();
                            }
                        }else{
                            Toast.makeText(AnulacionAlcaldiaActivity.this, "No se han encontrado cargos de alcaldia", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(AnulacionAlcaldiaActivity.this, "El NIC ingresado se encuentra de baja ", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(AnulacionAlcaldiaActivity.this, "El NIC ingresado no es v\u00e1lido", Toast.LENGTH_SHORT).show();
                }

             }
        });

        //Validar NIC a etiquetar
        editNIC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                char etiqueta = '0';
                try {
                    // The first character is read. When the field is empty, the exception is
                    // swallowed and etiqueta stays '0', which the check below treats as invalid.
                    etiqueta = s.charAt(0);
                } catch (Exception ce1) {

                }
                // Validity is decided on every edit that leaves at least one character, so the
                // first digit must be 1 to 5.
                if (editNIC.getText().length() >= 1) {
                    if(etiqueta == '1' || etiqueta == '2' || etiqueta == '3' || etiqueta == '4' || etiqueta == '5') {
                        isNicValid = true;
                    } else {
                        isNicValid = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String nicKey = editNIC.getText().toString();
                // Each edit that leaves seven or more characters starts a new lookup, so typing an
                // eighth digit repeats both checks for the longer text.
                if (nicKey.length() >= 7) {
                    validarBajaNIC(nicKey);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reports the screen to the analytics helper each time the activity returns to the
        // foreground, on top of the one-time setCurrentScreen call in onCreate.
        new Analityclass(this).analitics("Anulaci\u00f3n de Alcaldias y cargos NN");
        super.onResume();
    }

    /**
     * Builds and shows the printable detail dialog for the cancelled charges; any tipo1 other than
     * 1 returns without showing anything. equals is called on consumo, otros_servicios, alcaldia,
     * saldo, idcobro and empresa, so these must not be null.
     */
    public void AlertInfo(final Context c, String consumo, String otros_servicios, String alcaldia, String
            saldo, String nicCliente, String npe, final String fact, final String vence,
                          int tipo1, final String empresa, final String idcobro){

        LayoutInflater inflater =(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(c);

        if(tipo1==1){

            // The views below are looked up in this inflated layout, not in the activity's own
            // content view.
            final View alertLayout = inflater.inflate(R.layout.activity_consultasaldo_detalle, (ViewGroup) findViewById(R.id.layout_root));

            builder.setView(alertLayout);
            final AlertDialog alertDialog = builder.create();

            TextView txtConsumo = (TextView) alertLayout.findViewById(R.id.consumo);
            TextView txtServicios = (TextView) alertLayout.findViewById(R.id.servicios);
            TextView txtAlcaldia = (TextView) alertLayout.findViewById(R.id.totalalcaldia);
            TextView a_pagar = (TextView) alertLayout.findViewById(R.id.saldopagar);
            TextView t_nic = (TextView) alertLayout.findViewById(R.id.nic);
            TextView facturaN = (TextView) alertLayout.findViewById(R.id.npe);
            TextView ffactura = (TextView) alertLayout.findViewById(R.id.mes);
            TextView fvencimiento = (TextView) alertLayout.findViewById(R.id.vence);
            TextView id_cobro = (TextView) alertLayout.findViewById(R.id.idcobro);
            Button cancelar = (Button) alertLayout.findViewById(R.id.cancelar);
            Button imprimir = (Button) alertLayout.findViewById(R.id.imprimir);
            ImageView icono_empresa = (ImageView) alertLayout.findViewById(R.id.iconempresa);

            //Verificar el icono de la empresa
            if (empresa.equals("2")){
                icono_empresa.setImageDrawable(getResources().getDrawable(R.mipmap.caees));
            } else if (empresa.equals("3")){
                icono_empresa.setImageDrawable(getResources().getDrawable(R.mipmap.eeo));
            } else if (empresa.equals("4")){
                icono_empresa.setImageDrawable(getResources().getDrawable(R.mipmap.deuseum));
            } else{
                icono_empresa.setImageDrawable(getResources().getDrawable(R.mipmap.clesa));
            }

            // An empty string or the literal text "null" is shown as "$ 0.0", so the dialog never
            // displays a blank or "null" amount.
            if(consumo.equals("") || consumo.equals("null")){
                txtConsumo.setText("$ 0.0");
            }else{
                txtConsumo.setText(consumo);
            }

            if(otros_servicios.equals("")|| otros_servicios.equals("null")){
                txtServicios.setText("$ 0.0");
            }else{
                txtServicios.setText(otros_servicios);
            }

            if(alcaldia.equals("") || alcaldia.equals("null")){
                txtAlcaldia.setText("$ 0.0");
            }else{
                txtAlcaldia.setText(alcaldia);
            }

            if(saldo.equals("") || saldo.equals("null")){
                a_pagar.setText("$ 0.0");
            }else{
                a_pagar.setText(saldo);
            }

            // The charge id falls back to dashes rather than to an amount.
            if(idcobro.equals("") || idcobro.equals("null")){
                id_cobro.setText("------");
            }else{
                id_cobro.setText(idcobro);
            }

            t_nic.setText(nicCliente);
            facturaN.setText(npe);
            ffactura.setText(fact);
            fvencimiento.setText(vence);

            // This container is rendered to a bitmap when printing, so only what lies inside it
            // ends up on the label.
            final LinearLayout layout1 = (LinearLayout) alertLayout.findViewById(R.id.cont);

            imprimir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before rendering. The bitmap then goes to the print
                    // thread, which also moves to the survey when it finishes.
                    alertDialog.dismiss();

                    Layout_to_Image layout_to_image = new Layout_to_Image(AnulacionAlcaldiaActivity.this, layout1);
                    Bitmap bitmap = layout_to_image.convert_layout();

                    printPhotoFromExternal(bitmap);

                }
            });

            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling skips printing but still leads to the survey for the same NIC and
                    // closes this screen.
                    Intent intent = new Intent(AnulacionAlcaldiaActivity.this, EncuestaActivity.class);
                    intent.putExtra("nic", nicCliente);
                    startActivity(intent);
                    finish();
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();

        }

    }


    /**
     * Downloads the PDF at uRl to pdf/aes.pdf on external storage and opens it in a PDF viewer
     * when the download completes. A non-cancelable progress dialog stays up until the completion
     * broadcast arrives. The viewer is started with request code 1, which onActivityResult
     * handles.
     */
    public void downloadFile(String uRl) {

        try {
            loading2 = new ProgressDialog(this);
            loading2.setMessage("Cargando");
            loading2.setCancelable(false);
            loading2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uRl));
        request.setDescription("");
        request.setTitle("aes.pdf");
        // Both calls need API level 11; on older devices the download runs without the completion
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        File f = new File(Environment.getExternalStorageDirectory() + "/pdf/");

        // The same fixed path is rebuilt by the receiver and by deleteFile, so all three places
        // must agree on it.
        request.setDestinationUri(Uri.fromFile(new File(f, "aes.pdf")));

        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        // Drops a receiver left from an earlier download before a new one is created, so at most
        // one is registered at a time.
        unregisterOnComplete();

        onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {

                // The progress dialog is closed on the first completion broadcast that reaches
                // this receiver, whatever that download's status.
                loading2.dismiss();

                // The id comes from the broadcast, with 0 when it is absent, and the status
                // checked is that of whichever download the broadcast names.
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = manager.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c
                            .getInt(columnIndex)) {

                        File pdfFile = new File(Environment.getExternalStorageDirectory()+"/pdf/aes.pdf");

                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        // Shared through the app's FileProvider: a file:// URI may not leave the app.
                        Uri pdfUri = FileProvider.getUriForFile(AnulacionAlcaldiaActivity.this, getApplicationContext().getPackageName() + ".provider", pdfFile);
                        intent1.setDataAndType(pdfUri, "application/pdf");
                        intent1.putExtra(Intent.EXTRA_STREAM, pdfUri);
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Request code 1 routes the viewer's return to onActivityResult, which
                        // cleans up and moves on to the survey.
                        startActivityForResult(intent1,1);

                    } else {

                        Log.w("Error","Download Failed");
                        // On failure the receiver removes itself. The progress dialog is already
                        // closed, so the user stays on this screen.
                        unregisterReceiver(this);

                    }
                }
                else {
                    Log.e("empty","Empty row");
                }
                // The query cursor is closed on every branch, including the empty-row case.
                c.close();
            }
        };

        // Registered until a failed download, the next download, onActivityResult with request
        // code 1 or the end of this screen unregisters it.
        registerReceiver(onComplete,  new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("requestCode**", requestCode + "  -  " + resultCode + "  -  " + data);
        switch(requestCode) {
            case 1:

                try {

                    // unregisterReceiver throws when the receiver is not registered, for instance
                    // after it removed itself on a failed download, so that exception is
                    // swallowed.
                    unregisterReceiver(onComplete);

                } catch (Exception ex) {


                }
                // The PDF is deleted once the viewer has returned. The survey is then opened with
                // the NIC saved by the last button click.
                deleteFile();


                Intent inten = new Intent(AnulacionAlcaldiaActivity.this, EncuestaActivity.class);
                inten.putExtra("nic", nic);
                startActivity(inten);
                finish();
                break;
        }
    }

    /**
     * Can be called repeatedly: a null receiver is skipped, and one already unregistered makes
     * unregisterReceiver throw, which is ignored. onComplete itself is not cleared.
     */
    private void unregisterOnComplete() {
        if (onComplete != null) {
            try {
                unregisterReceiver(onComplete);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterOnComplete();
        super.onDestroy();
    }

    /**
     * Deletes pdf/aes.pdf on external storage; a missing file only makes delete return false,
     * which is ignored.
     */
    public void deleteFile(){

        File file = new File(Environment.getExternalStorageDirectory()+"/pdf/aes.pdf");
        file.delete();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly instead of going through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //---------------------------------Obtener direccion MAC----------------------------------------------------
    private boolean isBluetoothSelected() {
        // Returns true, so getZebraPrinterConn builds a Bluetooth connection on every call and the
        // TCP getters only feed the saved settings.
        return true;
    }

    /**
     * Opens its own DAO and cursor on each call and returns column 2 of the first configuration
     * row as the printer address. It runs twice per print: once to save the setting and once to
     * connect.
     */
    private String getMacAddressFieldText() {
        DaoAccessSplash daoAccessSplash;
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        Cursor cursor = daoAccessSplash.GetAllConfiguracion();
        cursor.moveToFirst();
        String mac = cursor.getString(2);//MACADRESS
        cursor.close();
        return mac;
    }

    /**
     * Both TCP getters return empty strings, so the IP and port saved before each print are empty.
     */
    private String getTcpPortNumber() {
        return "";
    }

    private String getTcpAddress() {
        return "";
    }

    /**
     * Stores the Bluetooth address and the empty TCP values through SettingsHelper before each
     * print.
     */
    private void getAndSaveSettings() {
        SettingsHelper.saveBluetoothAddress(this,getMacAddressFieldText());
        SettingsHelper.saveIp(this, getTcpAddress());
        SettingsHelper.savePort(this, getTcpPortNumber());
    }

    //------------------------------Envio de imagen zpl a impresora bluetooth-----------------------------
    private Connection getZebraPrinterConn() {
        // Parsing the empty port string throws NumberFormatException, which is caught, leaving
        // port at 0. That value only matters on the TCP branch, which isBluetoothSelected never
        // takes.
        int port = 0;
        try {
            port = Integer.parseInt(getTcpPortNumber());

        } catch (NumberFormatException e) {

        }
        if (isBluetoothSelected()){
            return new BluetoothConnection(getMacAddressFieldText());
        } else {
            return new TcpConnection(getTcpAddress(), port);
        }
    }

    /**
     * Created along with the activity and used from the print thread for its loading and error
     * dialogs.
     */
    private UIHelper helper = new UIHelper(this);

    /**
     * Sends the rendered bitmap to the Zebra printer on a new thread, so the Bluetooth I/O stays
     * off the UI thread. The finally block recycles the bitmap, calls dismissLoadingDialog, quits
     * the thread's Looper and opens the survey, whether or not printing succeeded.
     */
    private void printPhotoFromExternal(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getAndSaveSettings();
                    // Gives this worker thread a Looper before helper shows its dialog; the
                    // finally block quits it again.
                    Looper.prepare();
                    helper.showLoadingDialog("Sending image to printer");
                    Connection printerConnection = getZebraPrinterConn();
                    printerConnection.open();
                    try {
                        ZebraPrinter printer = ZebraPrinterFactory.getInstance(printerConnection);
                        // Sets the label length to 920 dots before printing. This matches the
                        // 920-dot image height below, so the ticket fits one label.
                        printerConnection.write("! U1 setvar \"zpl.label_length\" \"920\"\r\n".getBytes());

                        // Prints at origin 0,0, scaled to 570 by 920 dots. false sends the image
                        // as its own job rather than as part of a format being written.
                        printer.printImage(new ZebraImageAndroid(bitmap), 0, 0, 570, 920, false);
                    } finally {
                        // The connection is closed even when printing throws, before the outer
                        // handlers report the error.
                        printerConnection.close();
                    }
                } catch (ConnectionException e) {
                    // Connection and printer-language errors are shown through helper. Other
                    // runtime exceptions are not caught here, but the finally block still runs.
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {
                    bitmap.recycle();
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();
                    Intent intent=new Intent(AnulacionAlcaldiaActivity.this, EncuestaActivity.class);
                    intent.putExtra("nic", nic);
                    startActivity(intent);
                    finish();
                }
            }
        }).start();

    }

    /**
     * Posts the management record through AES_PostGestion in the background. It then starts
     * SETLOGTask with session "1", the NIC and the data the post left, so the two calls run in
     * this order.
     */
    public class gestionTask extends AsyncTask<Void, Void, Void> {

        int error1;
        String nic;
        String telefono;
        String tipo;
        String motivo;
        String nombre;

        public gestionTask(String nic,String telefono, String tipo, String motivo, String nombre){
            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;
            this.nombre = nombre;
        }

        @Override
        protected Void doInBackground(Void... params) {

            postgestion = new AES_PostGestion();
            postgestion.PostGestion(nic,telefono,tipo,motivo,AnulacionAlcaldiaActivity.this,nombre);
            error1 = postgestion.error;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // postgestion is the outer field set in doInBackground, so its data is read here after
            // the post has finished.
            new SETLOGTask("1", nic, postgestion.data).execute();

        }

    }

    /**
     * Sends the log record through AES_SetPost with fixed arguments plus the NIC, session and
     * record number passed in from gestionTask. Any exception during the post is swallowed.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {

        int error;

        String sesion;
        String nic;
        String num_gest;

        public SETLOGTask(String sesion,String nic,String num_gest){
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                aes_setPost = new AES_SetPost(AnulacionAlcaldiaActivity.this,"8","pro_anularAlcaldia","1","0",nic,sesion,num_gest);
                aes_setPost.PostSolicitud();
                error = aes_setPost.result;

            }catch(Exception e){}

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Fetches the cancellation reasons in the background and, when the result code is 0, fills the
     * shared titulo and url1 lists. onPostExecute then binds them to the spinner.
     */
    public class AnulacionTask extends AsyncTask<Void, Void, Void> {

        AES_GetAnulacion aes_getAnulacion;
        int error1;
        String tipo,motivo,telefono,nic;
        Context context;

        public AnulacionTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The result and lists are read straight after construction, with no other call on the
            // object.
            aes_getAnulacion = new AES_GetAnulacion(context);

            error1 = aes_getAnulacion.result;
            if(error1==0) {


                // The placeholder is added inside the loop at i == 0, so an empty reply leaves
                // both lists empty. Example: reasons A and B give titulo = [placeholder, A, B] and
                // url1 = ["0", urlA, urlB].
                for (int i = 0; i < aes_getAnulacion.titulo.size(); i++){
                    if (i==0){
                        titulo.add("Seleccione una opci\u00f3n");
                        url1.add("0");
                    }
                    titulo.add(aes_getAnulacion.titulo.get(i));
                    url1.add(aes_getAnulacion.url1.get(i));
                }

            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {


            // On a nonzero code no adapter is set, motivo stays null, and the reason check on both
            // buttons keeps failing.
            if(error1==0) {

                ArrayAdapter<String> adaptador2 = new ArrayAdapter<String>( AnulacionAlcaldiaActivity.this.getApplicationContext(), R.layout.spinner_item,titulo) {
                    // Position 0 is disabled, so the placeholder cannot be picked from the
                    // dropdown, though it is still the initial selection shown in the closed
                    // spinner.
                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            return false;
                        }else {
                            return true;
                        }
                    }
                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tvv = (TextView) view;
                        // In the dropdown the placeholder row is greyed and blanked. Other rows
                        // are set back to black because a recycled row view may still carry the
                        // grey.
                        if (position == 0) {
                            tvv.setTextColor(Color.GRAY);
                            tvv.setText("");

                        }else {
                            tvv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }
                };
                adaptador2.setDropDownViewResource(R.layout.spinner_item);
                editMotivo.setAdapter(adaptador2);

                Log.i("Guardo la gestion","Guardo la gestion");
            }
        }
    }
    /**
     * Posts the cancellation for nic with the chosen reason and phone while a non-cancelable
     * progress dialog shows. val picks the success path: 1 opens the printable detail dialog, 2
     * downloads the PDF at the URL the post returned.
     */
    private class PostAnulacionTask extends AsyncTask<Void, Void, Void> {

        String nic;
        String comentario;
        String telefono;
        int resultado;
        int val;

        public PostAnulacionTask(String nic, String comentario, String telefono,int val){
            this.nic = nic;
            this.comentario = comentario;
            this.telefono = telefono;
            this.val = val;
        }

        @Override
        protected void onPreExecute() {
            try {
                loading = new ProgressDialog(AnulacionAlcaldiaActivity.this);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            postanulacion = new AES_PostAnulacion();

            postanulacion.PostAnulacion(nic,comentario,telefono,AnulacionAlcaldiaActivity.this);

            // The error code left by PostAnulacion drives onPostExecute. postanulacion is kept in
            // the outer field so its response values can be read there.
            resultado = postanulacion.error;
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

           // Codes: 0 success, 1 NIC not found, 2 history unavailable (the screen closes), 3
           // repeated data, 4 incorrect information, 15 no internet. Each listed code dismisses
           // the progress dialog, and each failure shows a long toast.
           switch (resultado){
               case 0:
                   if(val == 1){
                       loading.dismiss();
                       AlertInfo(AnulacionAlcaldiaActivity.this,postanulacion.consumo,postanulacion.otros_servicios,postanulacion.alcaldia,postanulacion.saldo_pagar,nic,postanulacion.npe,postanulacion.f_fact,postanulacion.f_vencimiento,1,postanulacion.empresa, postanulacion.id_cobro);
                   }else if (val == 2){
                       loading.dismiss();
                       downloadFile(postanulacion.urlpdf);
                   }

                   break;
               case 1:
                   loading.dismiss();
                   Toast.makeText(AnulacionAlcaldiaActivity.this,"No se encuentra este NIC",Toast.LENGTH_LONG).show();
                   break;
               case 2:
                   loading.dismiss();
                   Toast.makeText(AnulacionAlcaldiaActivity.this,"No se ha podido obtener el historial de alcald\u00eda",Toast.LENGTH_LONG).show();
                   finish();
                   break;
               case 3:
                   loading.dismiss();
                   Toast.makeText(AnulacionAlcaldiaActivity.this, "Datos repetidos", Toast.LENGTH_LONG).show();

                   break;
               case 4:
                   loading.dismiss();
                   Toast.makeText(AnulacionAlcaldiaActivity.this, "Informaci\u00f3n incorrecta", Toast.LENGTH_LONG).show();
                   break;
               case 15:
                   loading.dismiss();
                   Toast.makeText(AnulacionAlcaldiaActivity.this, "No hay internet", Toast.LENGTH_LONG).show();
                   break;
           }

            // The management record is posted after every result, failures included, with the
            // fixed type code, the reason as comment and an empty name.
            new gestionTask(nic,telefono,"ZO475",comentario,"").execute();

        }
    }

    /**
     * Disables both buttons while asking the server about the NIC, by posting {"Nic": nic} to the
     * base URL plus GetDatosClientes. A Data value of "null" sets isBajaNIC, and any other value
     * clears it. Both branches re-enable the buttons and chain validarAlcaldia, so the charge
     * check starts only after this answer.
     */
    public void validarBajaNIC(final String nic) {

        ticket.setEnabled(false);
        factura.setEnabled(false);

        String getURL = getResources().getString(R.string.urlPro);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("Nic", nic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getURL+"GetDatosClientes")
                .addJSONObjectBody(parameters)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // get throws when Data is absent; the catch below logs it, and
                            // validarAlcaldia is then not called.
                            Log.e("2CODITY", response.get("Data").toString());
                            if(response.get("Data").toString().equals("null")){
                                isBajaNIC = true;

                                ticket.setEnabled(true);
                                factura.setEnabled(true);
                            }else{
                                isBajaNIC = false;

                                ticket.setEnabled(true);
                                factura.setEnabled(true);
                            }

                            validarAlcaldia(nic);

                        } catch (Exception ex) {
                            Log.e("3CODITY", ex.toString());
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("CODITY", String.valueOf(anError.getErrorBody()));
                        Log.e("CODITY", String.valueOf(anError.getErrorBody()));
                        // On a network or server error only a toast is shown, and the flags keep
                        // their earlier values.
                        Toast.makeText(AnulacionAlcaldiaActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
                    }
                });


    }

    /**
     * Fetches invoice details for the NIC with a GET, where addPathParameter fills the {nic}
     * placeholder, and sets tieneAlcaldia from the returned alcaldia amount.
     */
    public void validarAlcaldia(final String nic) {

        ticket.setEnabled(false);
        factura.setEnabled(false);

        String getURL = getResources().getString(R.string.urlPro);

        AndroidNetworking.get(getURL+"/GetDetalleFactura/{nic}")
                .addPathParameter("nic", nic)
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("2sKCODITY", response.get("data").toString());
                            // This reply is read under the lower-case key data, unlike Data in
                            // validarBajaNIC. A "null" value means no invoice details, so there is
                            // no charge to cancel.
                            if(response.get("data").toString().equals("null")){
                                tieneAlcaldia = false;
                            }else{
                                try {
                                    JSONObject object = (JSONObject) response.get("data");
                                    String cargoAlcaldia = object.get("alcaldia").toString();
                                    Log.e("ALCALDIA", cargoAlcaldia);

                                    // Exact text match: "$ 0.00" clears the flag, while "$ 15.30"
                                    // sets it. Any other spelling of zero, such as "$0.00", also
                                    // counts as a charge.
                                    if(cargoAlcaldia.equals("$ 0.00")){
                                        tieneAlcaldia = false;
                                    }else{
                                        tieneAlcaldia = true;
                                    }

                                    // Within this method the buttons are re-enabled only here,
                                    // after the amount has been read.
                                    ticket.setEnabled(true);
                                    factura.setEnabled(true);

                                }catch (Exception e){
                                    Log.e("20000CODITY", e.toString());
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("3CODITY", ex.toString());
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("CODITY", String.valueOf(anError.getErrorBody()));
                        Log.e("CODITY", String.valueOf(anError.getErrorBody()));
                        Toast.makeText(AnulacionAlcaldiaActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();

                        // A failed lookup leaves tieneAlcaldia false, which the button handlers
                        // treat as no municipal charge.
                        tieneAlcaldia = false;
                    }
                });


    }

}
