/*
 * Shows a document from a URL passed in the starting intent inside an embedded web viewer, and
 * prints it in one of two ways. With F set to 1, a bill ticket is filled from intent extras,
 * rendered to a bitmap and sent to a Bluetooth label printer on a worker thread. Otherwise the
 * document is downloaded as a PDF and handed to a PDF viewer. onCreate also records the visit
 * through gestionTask, which chains SETLOGTask with the id it gets back. The cancel buttons, the
 * end of printing and the return from the PDF viewer each start EncuestaActivity with the nic and
 * finish this activity.
 */
package com.mivador.aesoficina.consulta.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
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
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

import java.io.File;
import java.util.Vector;

public class PreviewActivity extends AppCompatActivity {
    private static final String TAG = "Main";
    Button btnImprimir, btnCancelar;
    /**
     * Flag read from the "F" extra. Only the value 1 selects ticket printing; getInt yields 0 when
     * the extra is absent, which leads to the download path.
     */
    int F;
    private String titulo;
    private String nic;
    /**
     * Receiver for the current download. unregisterOnComplete unregisters it and sets it to null
     * before a new download starts and when the activity is destroyed.
     */
    BroadcastReceiver onComplete;
    private WebView webview;
    /**
     * Bound to this activity, and used from the printing thread for the loading and error dialogs.
     */
    private UIHelper helper = new UIHelper(this);
    ProgressDialog loading,loading2;
    /**
     * Filled once in onCreate from intent extras. url is the document address; the t-prefixed
     * values, empresa and textidcobro feed the ticket built in AlertInfo.
     */
    String url,tnic,tsaldo,tconsumo,tservicios,talcaldia,tnpe,tmes,tvence,empresa,textidcobro;
    /**
     * Shown while the web page loads. onPageFinished is its only programmatic dismissal, and it is
     * cancelable so the user can close it.
     */
    ProgressDialog cargar;

    public Vector<String> orden = new Vector<String>();
    public Vector<String> titulos = new Vector<String>();
    public Vector<String> urlimagen = new Vector<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras() must return non-null, so this activity has to be started with extras. Each
        // getString below yields null for a missing key.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Intent n = getIntent();
        url=n.getExtras().getString("url");
        titulo=n.getExtras().getString("titulo");
        nic=n.getExtras().getString("nic");
        empresa=n.getExtras().getString("empresa");
        tconsumo=n.getExtras().getString("tconsumo");
        tservicios=n.getExtras().getString("tservicios");
        talcaldia=n.getExtras().getString("talcaldia");
        tsaldo=n.getExtras().getString("tsaldo");
        tnpe=n.getExtras().getString("tnpe");
        tmes=n.getExtras().getString("tmes");
        tvence=n.getExtras().getString("tvence");
        textidcobro=n.getExtras().getString("textidcobro");
        F=n.getExtras().getInt("F");
        getSupportActionBar().setTitle(titulo);
        // The arguments map to nic, telefono, tipo and motivo in the constructor's order. The task
        // runs off the main thread and does not block the UI set up below.
        new gestionTask("0","0","ZO487","Consulta Comercial").execute();
        btnImprimir=(Button)findViewById(R.id.btnImprimir);
        btnCancelar=(Button)findViewById(R.id.btnCancelar);
        cargar=new ProgressDialog(PreviewActivity.this);
        cargar.setMessage(getResources().getString(R.string.cargando));
        cargar.setCancelable(true);
        cargar.show();
        if (url!=null)
        {
            webview=(WebView)findViewById(R.id.webview);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    // onPageFinished can fire more than once, for example after redirects, so the
                    // isShowing check avoids a second dismiss.
                    if (cargar.isShowing()) {
                        cargar.dismiss();
                    }
                }
                @Override
                public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                    // The WebView's description is appended directly after the fixed message, with
                    // no separator.
                    Toast.makeText(PreviewActivity.this, "Problemas de conexión, prueba más tarde" +description, Toast.LENGTH_SHORT).show();
                }
            });
            webview.getSettings().setJavaScriptEnabled(true);
            // The document is shown through the Google Docs viewer in embedded mode. url is
            // encoded before it is appended.
            webview.loadUrl("https://docs.google.com/viewer?url="+Uri.encode(url)+"&embedded=true");
        }
        btnImprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a bill (F 1) the ticket is printed; without one, the document shown is
                // downloaded and opened in the print viewer.
                if (F==1) {
                    AlertInfo(PreviewActivity.this,tconsumo,tservicios,talcaldia,tsaldo,nic,tnpe,tmes,tvence,F,empresa,textidcobro);
                } else {
                    downloadFile(url);
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves for the survey screen with the nic, and finish() takes this preview off
                // the back stack.
                Intent n = new Intent(PreviewActivity.this, EncuestaActivity.class);
                n.putExtra("nic", nic);
                startActivity(n);
                finish();

            }
        });
        // This removes any leftover aes.pdf. DownloadManager gives a new file a different name
        // when the target already exists, and the receiver always opens the fixed path
        // Download/aes.pdf.
        deleteFile();

    }

    /**
     * Starts a DownloadManager download of url to Download/aes.pdf and registers a receiver for
     * completion. On success the receiver opens the file with an ACTION_VIEW intent under request
     * code 1, so onActivityResult can clean up. loading2 is a new dialog on each call, and the
     * receiver dismisses it.
     */
    public void downloadFile(String url) {
        try {

            loading2=new ProgressDialog(PreviewActivity.this);
            loading2.setMessage(getResources().getString(R.string.cargando));
            loading2.setCancelable(true);
            loading2.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("");
        request.setTitle("aes.pdf");
        // HONEYCOMB is API 11. Below it these two calls are skipped, and the download is neither
        // offered to the media scanner nor shown with a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        // setDestinationInExternalPublicDir puts the file in the public Download directory (a
        // standard one, as Android 10 on requires).
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "aes.pdf");
        final DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        // The previous receiver is dropped first. Otherwise a second download would leave two
        // receivers registered, and both would open the viewer.
        unregisterOnComplete();
        onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                loading2.dismiss();
                // The id comes from the broadcast and defaults to 0 when the extra is missing; the
                // query is filtered by that id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = manager.query(query);
                // No row means DownloadManager has no record for that id, so there is no status to
                // read and the method stops after closing the cursor.
                if (!c.moveToFirst()) {
                    Log.e("empty", "Empty row");
                    c.close();
                    return;
                }
                c.moveToFirst();

                int statusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(statusIndex);
                c.close();
                // A failed download is only logged. The loading dialog was already dismissed, so
                // the user sees no further dialog.
                if (DownloadManager.STATUS_SUCCESSFUL != status) {
                    Log.w("Error", "Download Failed");
                }else {
                    // The same fixed path that deleteFile removes.
                    File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/aes.pdf");
                    getPackageManager().getLaunchIntentForPackage("com.lexmark.print");
                    Intent pdfShareIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    // Shared through the app's FileProvider: a file:// URI may not leave the app.
                    Uri pdfUri = FileProvider.getUriForFile(PreviewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    pdfShareIntent.setDataAndType(pdfUri, "application/pdf");
                    pdfShareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                    pdfShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Request code 1 is the one onActivityResult reacts to.
                    startActivityForResult(pdfShareIntent, 1);

                }
            }
        };
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent results) {
        // Runs for request 1 whatever resultCode the viewer returns. The receiver is unregistered,
        // the PDF is deleted and the survey screen is started.
        if (requestCode == 1) {
            try {
                // Any exception is ignored here because the receiver may not be registered.
                // onComplete stays non-null afterwards, so the later call in onDestroy relies on
                // unregisterOnComplete catching IllegalArgumentException.
                unregisterReceiver(onComplete);
            }catch (Exception e)
            {

            }
            deleteFile();
            Intent n = new Intent(PreviewActivity.this, EncuestaActivity.class);
            n.putExtra("nic", nic);
            startActivity(n);
            finish();
        }

    }
    /**
     * A no-argument overload, separate from Context.deleteFile(String), which acts on app-private
     * files. The boolean from File.delete is ignored, so a missing file is not an error.
     */
    public void deleteFile()
    {
        new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/aes.pdf").delete();
    }
    /**
     * Can be called repeatedly: unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered, and setting the field to null stops later calls from trying again.
     */
    private void unregisterOnComplete() {
        if (onComplete != null) {
            try {
                unregisterReceiver(onComplete);
            } catch (IllegalArgumentException e) {
            }
            onComplete = null;
        }
    }
    @Override
    protected void onDestroy() {
        unregisterOnComplete();
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_omitir, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Downloads the document whatever the value of F, so this menu item skips ticket
            // printing.
            case R.id.btnOmitir:
                downloadFile(url);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * doInBackground posts the visit on a background thread. onPostExecute then runs on the main
     * thread and starts SETLOGTask with postgestion.data as num_gest, so the two posts always
     * happen in that order.
     */
    public class gestionTask extends AsyncTask<Void, Void, Void> {
        int error1;
        AES_PostGestion postgestion;
        String nic, telefono, motivo, tipo;

        public gestionTask(String nic, String telefono, String tipo, String motivo) {
            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            postgestion = new AES_PostGestion();
            postgestion.PostGestion(nic, telefono, tipo, motivo, PreviewActivity.this, "");
            error1 = postgestion.error;
            return null;
        }

        protected void onPostExecute(Void result) {
            // The constructor takes sesion, nic and num_gest in that order, so "2" is the session
            // and "0" the nic.
            new SETLOGTask("2", "0", postgestion.data).execute();

        }
    }

    public class SETLOGTask extends AsyncTask<Void, Void, Void> {

        String nic, sesion, num_gest;
        AES_SetPost aes_setPost;
        int error;
        public SETLOGTask(String sesion, String nic, String num_gest) {
            this.nic=nic;
            this.sesion = sesion;
            this.num_gest = num_gest;

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Any exception from building or sending the request is discarded; error then
                // keeps its default of 0 and nothing is shown to the user.
                aes_setPost = new AES_SetPost(PreviewActivity.this, "6", "pro_requisitoServicio", "1", "0", nic, sesion,num_gest);
                aes_setPost.PostSolicitud();
                error = aes_setPost.result;

            } catch (Exception e) {

            }
            return null;
        }

        protected void onPostExecute(Void result) {
        }

    }
    /**
     * Builds and shows the ticket dialog only when F is 1; any other value shows nothing. The F
     * and empresa parameters shadow the fields of the same name, and empresa must be non-null.
     */
    public void AlertInfo(Context context, String consumo, String servicios, String alcaldia, String saldo, String tnic,String npe,String mes,String vence,int F,String empresa,String idcobro) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (F==1)
        {
            View view = inflater.inflate(R.layout.activity_consultasaldo_detalle, (ViewGroup) findViewById(R.id.layout_root));
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            TextView tconsumo = (TextView) view.findViewById(R.id.consumo);
            TextView tservicios = (TextView) view.findViewById(R.id.servicios);
            TextView alcaldia1 = (TextView) view.findViewById(R.id.totalalcaldia);
            TextView saldopagar = (TextView) view.findViewById(R.id.saldopagar);

            TextView nic = (TextView) view.findViewById(R.id.nic);
            TextView npe1 = (TextView) view.findViewById(R.id.npe);
            TextView idcobro1 = (TextView) view.findViewById(R.id.idcobro);
            TextView mes1=(TextView)view.findViewById(R.id.mes);
            TextView vence1=(TextView)view.findViewById(R.id.vence);
            Button cancelar = (Button) view.findViewById(R.id.cancelar);
            Button imprimir = (Button) view.findViewById(R.id.imprimir);
            ImageView iconempresa = (ImageView) view.findViewById(R.id.iconempresa);
            // "2", "3" and "4" each select a logo, and any other value falls back to the default
            // logo.
            if (empresa.equals("2"))
            {
                iconempresa.setImageDrawable(getResources().getDrawable(R.mipmap.caees));
            }
            else if (empresa.equals("3"))
            {
                iconempresa.setImageDrawable(getResources().getDrawable(R.mipmap.eeo));
            }
            else if (empresa.equals("4"))
            {
                iconempresa.setImageDrawable(getResources().getDrawable(R.mipmap.deuseum));
            }
            else
            {
                iconempresa.setImageDrawable(getResources().getDrawable(R.mipmap.clesa));
            }
            // Each amount shows "$ 0.0" when the text is empty or is the literal string "null".
            // For example, consumo "null" is shown as "$ 0.0", and "$ 12.50" is shown as given.
            if (consumo.equals("") || consumo.equals("null")) {
                tconsumo.setText("$ 0.0");
            } else {
                tconsumo.setText(consumo);
            }
            if (servicios.equals("") || servicios.equals("null")) {
                tservicios.setText("$ 0.0");
            } else {
                tservicios.setText(servicios);
            }
            if (alcaldia.equals("") || alcaldia.equals("null")) {
                alcaldia1.setText("$ 0.0");
            } else {
                alcaldia1.setText(alcaldia);
            }
            if (saldo.equals("") || saldo.equals("null")) {
                saldopagar.setText("$ 0.0");
            } else {
                saldopagar.setText(saldo);
            }
            nic.setText(tnic);
            npe1.setText(npe);
            idcobro1.setText(idcobro);
            mes1.setText(mes);
            vence1.setText(vence);
            // The part of the dialog that is rendered into the printed bitmap.
            final LinearLayout contenedor = (LinearLayout)view.findViewById(R.id.cont);
            imprimir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before conversion, but contenedor is still inflated
                    // and can be rendered to a bitmap. Printing then continues on its own thread.
                    alertDialog.dismiss();
                    Layout_to_Image layout_to_image = new Layout_to_Image(PreviewActivity.this, contenedor);
                    Bitmap bitmap = layout_to_image.convert_layout();
                    printPhotoFromExternal(bitmap);
                }
            });
            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent n = new Intent(PreviewActivity.this, EncuestaActivity.class);
                    // Uses the tnic parameter, which onCreate passes from the nic field.
                    n.putExtra("nic", tnic);
                    startActivity(n);
                    finish();
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
    /**
     * Printing runs on a new thread so the Bluetooth connection and transfer do not block the UI.
     * Whether printing succeeds or fails, the finally block releases the connection and bitmap,
     * quits the Looper, starts the survey screen and finishes the activity.
     */
    private void printPhotoFromExternal(final Bitmap bitmap){
        Thread t = new Thread(new Runnable(){
            public void run() {
                Connection thePrinterConn = null;
                try {
                    getAndSaveSettings();
                    // Looper.prepare throws if called twice on one thread. Each print gets a fresh
                    // thread, so it runs once here, and the Looper is quit in finally.
                    Looper.prepare();

                    helper.showLoadingDialog("Sending image to printer");
                    thePrinterConn = getZebraPrinterConn();
                    thePrinterConn.open();
                    ZebraImageAndroid zImage = new ZebraImageAndroid(bitmap);
                    // printImage places the image at x 0, y 0 scaled to 570 by 920 dots. false
                    // means it is printed directly rather than stored inside a label format.
                    ZebraPrinterFactory.getInstance(thePrinterConn).printImage(zImage, 0, 0, 570, 920, false);
                } catch (ConnectionException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {
                    if (thePrinterConn != null) {
                        try {
                            thePrinterConn.close();
                        } catch (ConnectionException e) {
                            helper.showErrorDialogOnGuiThread(e.getMessage());
                        }
                    }
                    // After recycle the bitmap can no longer be drawn. This is safe here because
                    // it is used only by this print.
                    bitmap.recycle();
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();
                    Intent n = new Intent(PreviewActivity.this, EncuestaActivity.class);
                    n.putExtra("nic", nic);
                    startActivity(n);
                    finish();
                }

            }

        });
        t.start();
    }
    /**
     * isBluetoothSelected chooses the connection type. The port stays 0 when getTcpPortNumber's
     * text is not a number, because the NumberFormatException is swallowed.
     */
    private Connection getZebraPrinterConn() {
        int port = 0;
        try{port = Integer.parseInt(getTcpPortNumber());}catch (NumberFormatException ex){}
        return isBluetoothSelected()
                ? new BluetoothConnection(getMacAddressFieldText())
                : new TcpConnection(getTcpAddress(), port);
    }
    /**
     * Saves the current address, IP and port through SettingsHelper before connecting.
     * getMacAddressFieldText runs again in getZebraPrinterConn, so the configuration is read twice
     * per print.
     */
    private void getAndSaveSettings(){
        SettingsHelper.saveBluetoothAddress(PreviewActivity.this, getMacAddressFieldText());
        SettingsHelper.saveIp(PreviewActivity.this, getTcpAddress());
        SettingsHelper.savePort(PreviewActivity.this, getTcpPortNumber());
    }
    private boolean isBluetoothSelected() {
        // Fixed to true, so getZebraPrinterConn always builds a BluetoothConnection.
        return true;
    }

    private String getTcpAddress() {
        return "";
    }

    private String getTcpPortNumber() {
        return "";

    }
    /**
     * Reads the printer's MAC address from column index 2 of the first configuration row. With no
     * rows, getString throws; the cursor is still closed in finally, and the exception reaches the
     * printing thread.
     */
    private String getMacAddressFieldText() {
        DaoAccessSplash db=new DaoAccessSplash();
        db.Instantiate(PreviewActivity.this);
        Cursor c=db.GetAllConfiguracion();
        try {
            c.moveToFirst();
            return c.getString(2);
        } finally {
            c.close();
        }
    }
}
