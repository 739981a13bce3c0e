/*
 * Shows a remote document inside a WebView and, when the user taps print, either prints a bill
 * summary ticket or downloads the document as a PDF and opens it in an external viewer. With a
 * bill (F equal to 1), AlertInfo shows a summary dialog whose layout is turned into a bitmap;
 * printPhotoFromExternal then sends that bitmap over a Zebra connection on a worker thread.
 * Otherwise downloadFile queues the download, and the onComplete receiver opens the file, which
 * returns to onActivityResult. The download path shares the fixed file /pdf/aes.pdf on external
 * storage and the single onComplete receiver field. Printing, cancelling or returning from the
 * viewer all start EncuestaActivity with the nic and finish this activity.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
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
import java.util.Vector;

public class PreviewActivity2 extends AppCompatActivity {


    ProgressDialog loading;
    ProgressDialog loading2;
    String url;
    String tnic;
    /**
     * Read with getInt, so it is 0 when the extra is absent; only the value 1 selects the ticket
     * print path.
     */
    int F;
    Button btnImprimir;
    Button btnCancelar;
    private String titulo;
    private String nic;
    ProgressDialog cargar;
    String empresa;
    String tconsumo, tservicios;
    String talcaldia, tsaldo, tnpe, tmes, tvence, textidcobro;
    private static final String TAG = "Main";
    /**
     * Built during field initialisation with this activity, before onCreate runs.
     */
    private UIHelper helper = new UIHelper(this);

    public Vector<String> orden = new Vector<>();
    public Vector<String> titulos = new Vector<>();
    public Vector<String> urlimagen = new Vector<>();


    private WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        url = intent.getExtras().getString("url");
        titulo = intent.getExtras().getString("titulo");
        nic = intent.getExtras().getString("nic");
        empresa = intent.getExtras().getString("empresa");
        tconsumo = intent.getExtras().getString("tconsumo");
        tservicios = intent.getExtras().getString("tservicios");
        talcaldia = intent.getExtras().getString("talcaldia");
        tsaldo = intent.getExtras().getString("tsaldo");
        tnpe = intent.getExtras().getString("tnpe");
        tmes = intent.getExtras().getString("tmes");
        tvence = intent.getExtras().getString("tvence");
        textidcobro = intent.getExtras().getString("textidcobro");
        F = intent.getExtras().getInt("F");
        getSupportActionBar().setTitle(titulo);

        btnImprimir = (Button) findViewById(R.id.btnImprimir);
        btnCancelar = (Button) findViewById(R.id.btnCancelar);


        // Dismissed by onPageFinished; when url is null no page loads, so only the user can close
        // it, which setCancelable(true) allows.
        cargar = new ProgressDialog(PreviewActivity2.this);
        cargar.setMessage(getResources().getString(R.string.cargando));
        cargar.setCancelable(true);
        cargar.show();
        if (url != null) {

            webview = (WebView) findViewById(R.id.webview);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    if (cargar.isShowing()) {
                        cargar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The error description is appended directly after the fixed message, with no
                    // separator.
                    Toast.makeText(PreviewActivity2.this, "Problemas de conexi\u00f3n, prueba m\u00e1s tarde" + description, Toast.LENGTH_SHORT).show();

                }
            });

            webview.getSettings().setJavaScriptEnabled(true);

            // WebView cannot render a PDF itself, so the remote file is shown through the Google
            // Docs viewer in embedded mode; url is encoded before it is appended.
            webview.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(url) + "&embedded=true");
        }

        btnImprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a bill (F 1) the ticket is printed; without one, the document shown is
                // downloaded and opened in the print viewer.
                if (F == 1) {
                    AlertInfo(PreviewActivity2.this, tconsumo, tservicios, talcaldia, tsaldo, nic, tnpe, tmes, tvence, F, empresa, textidcobro);
                } else {
                    downloadFile(url);
                }

            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PreviewActivity2.this, EncuestaActivity.class);
                i.putExtra("nic", nic);
                startActivity(i);
                finish();


            }
        });


        // Removes any aes.pdf left from an earlier visit, since the download and the print viewer
        // both use that one fixed path.
        deleteFile();

    }


    /**
     * Runs when the user prints without a bill: it shows a blocking dialog, queues the download of
     * uRl to /pdf/aes.pdf, and registers a receiver that opens the finished file with request code
     * 1.
     */
    public void downloadFile(String uRl) {


        // A failure while creating the dialog is only logged, and the download is still queued;
        // the receiver later dismisses loading2.
        try {
            loading2 = new ProgressDialog(PreviewActivity2.this);
            loading2.setMessage(getResources().getString(R.string.cargando));
            loading2.setCancelable(false);
            loading2.show();

        } catch (Exception e) {

            e.printStackTrace();

        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uRl));

        request.setDescription("");
        request.setTitle("aes.pdf");


        // Scanning by the media scanner and the completion notification are only requested on API
        // 11 and newer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


        }
        File direct = new File(Environment.getExternalStorageDirectory() + "/pdf/");

        // The destination is always the same name in the pdf folder, which deleteFile and the
        // receiver also hard-code.
        request.setDestinationUri(Uri.fromFile(new File(direct, "aes.pdf")));
        final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
        // Drops any receiver from an earlier tap before a new one is registered, so repeated taps
        // leave only one receiver and open the viewer only once.
        unregisterDownloadReceiver();


        // Looks up the download id carried by the broadcast, defaulting to 0, and opens the viewer
        // only when that row exists and its status is successful; otherwise it logs and returns
        // with the dialog already dismissed.
        onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {

                loading2.dismiss();
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);

                Cursor c = manager.query(query);
                if (!c.moveToFirst()) {
                    Log.e("empty", "Empty row");
                    c.close();
                    return;
                }

                c.moveToFirst();
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                c.close();
                if (DownloadManager.STATUS_SUCCESSFUL != status) {
                    Log.w("Error", "Download Failed");
                    return;
                }

                Uri.parse(new File(Environment.getExternalStorageDirectory() + "/pdf/aes.pdf").toString());
                File fileItem = new File(Environment.getExternalStorageDirectory() + "/pdf/aes.pdf");

                getPackageManager().getLaunchIntentForPackage("com.lexmark.print");

                // Shared through the app's FileProvider: a file:// URI may not leave the app.
                Uri urldisplay = FileProvider.getUriForFile(PreviewActivity2.this, getApplicationContext().getPackageName() + ".provider", fileItem);

                // The viewer gets the provider URI as both data and stream extra, with read
                // permission granted; request code 1 is what onActivityResult waits for.
                Intent printIntent = new Intent(Intent.ACTION_VIEW);
                printIntent.setDataAndType(urldisplay, "application/pdf");
                printIntent.putExtra(Intent.EXTRA_STREAM, urldisplay);
                printIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(printIntent, 1);

            }
        };

        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Holds the receiver currently registered by downloadFile, or null when none is registered or
     * it has been cleared.
     */
    BroadcastReceiver onComplete;

    /**
     * unregisterReceiver throws when the receiver is not registered, so that is swallowed;
     * clearing the field makes later calls do nothing.
     */
    private void unregisterDownloadReceiver() {
        if (onComplete != null) {
            try {
                unregisterReceiver(onComplete);
            } catch (Exception e) {
            }
            onComplete = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away, so a pending download broadcast can no longer
        // reach this finished activity.
        unregisterDownloadReceiver();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("requestCode**", requestCode + "  -  " + resultCode + "  -  " + data);

        // Only the viewer launched from the receiver uses code 1; whatever its resultCode, the
        // file is removed and the survey opens.
        if (requestCode == 1) {

            try {
                // The field is not cleared here, so the later call in onDestroy reaches
                // unregisterReceiver again and depends on the catch in unregisterDownloadReceiver.
                unregisterReceiver(onComplete);

            } catch (Exception e) {

            }

            deleteFile();

            Intent i = new Intent(this, EncuestaActivity.class);
            i.putExtra("nic", nic);
            startActivity(i);
            finish();
        }
    }

    /**
     * The boolean from delete is ignored, so a missing file is simply a no-op.
     */
    public void deleteFile() {

        File file = new File(Environment.getExternalStorageDirectory() + "/pdf/aes.pdf");

        file.delete();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Obtenemos el identificador del item pulsado
        int id = item.getItemId();

        // Accion para cada opcion del menu
        switch (id) {
            // The up arrow only finishes this screen, without opening the survey.
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds and shows the bill summary dialog only when tipo is 1; any other value does nothing.
     * Its Print button renders the cont container to a bitmap and prints it, and its Cancel button
     * opens the survey.
     */
    public void AlertInfo(final Context context, final String consumo, final String servicios, final String alcaldia, final String saldo, final String nic, final String npe, final String mes, final String vence, final int tipo, final String empresa, final String idcobro) {


        final AlertDialog alertDialog;
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //Creamos el constructor del alertdialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (tipo == 1) {
            final View alertLayout = layoutInflaterAndroid.inflate(R.layout.activity_consultasaldo_detalle, (ViewGroup) findViewById(R.id.layout_root));
            //Lo seteamos al constructor
            builder.setView(alertLayout);
            //Lo creamos
            alertDialog = builder.create();
            //Capturamos las vistas del layout
            final TextView consumos = (TextView) alertLayout.findViewById(R.id.consumo);
            final TextView serv = (TextView) alertLayout.findViewById(R.id.servicios);
            final TextView total = (TextView) alertLayout.findViewById(R.id.totalalcaldia);
            final TextView saldopagar = (TextView) alertLayout.findViewById(R.id.saldopagar);
            final TextView nics = (TextView) alertLayout.findViewById(R.id.nic);
            final TextView npes = (TextView) alertLayout.findViewById(R.id.npe);
            final TextView idc = (TextView) alertLayout.findViewById(R.id.idcobro);
            final TextView mess = (TextView) alertLayout.findViewById(R.id.mes);
            final TextView vences = (TextView) alertLayout.findViewById(R.id.vence);
            final Button cancelar = (Button) alertLayout.findViewById(R.id.cancelar);
            final Button imprimir = (Button) alertLayout.findViewById(R.id.imprimir);
            final ImageView icon = (ImageView) alertLayout.findViewById(R.id.iconempresa);

            // The empresa code picks the header icon; any code other than "2", "3" or "4" gets the
            // default icon.
            if (empresa.equals("2")) {


                icon.setImageDrawable(getResources().getDrawable(R.mipmap.caees));


            } else if (empresa.equals("3")) {


                icon.setImageDrawable(getResources().getDrawable(R.mipmap.eeo));


            } else if (empresa.equals("4")) {


                icon.setImageDrawable(getResources().getDrawable(R.mipmap.deuseum));

            } else {

                icon.setImageDrawable(getResources().getDrawable(R.mipmap.clesa));
            }

            // An empty amount or the literal text "null" is shown as "$ 0.0"; for example, consumo
            // "null" displays "$ 0.0", while "$ 12.50" is shown unchanged. The amounts are
            // compared with equals, so each must be non-null.
            if (consumo.equals("") || consumo.equals("null")) {

                consumos.setText("$ 0.0");
            } else {

                consumos.setText(consumo);
            }

            if (servicios.equals("") || servicios.equals("null")) {

                serv.setText("$ 0.0");
            } else {

                serv.setText(servicios);
            }

            if (alcaldia.equals("") || alcaldia.equals("null")) {

                total.setText("$ 0.0");

            } else {

                total.setText(alcaldia);
            }

            if (saldo.equals("") || saldo.equals("null")) {


                saldopagar.setText("$ 0.0");

            } else {


                saldopagar.setText(saldo);
            }


            // The identifying fields are shown as received, with no replacement for empty values.
            nics.setText(nic);
            npes.setText(npe);
            idc.setText(idcobro);
            mess.setText(mes);
            vences.setText(vence);


            // The container that becomes the printed image when the user taps Print.
            final LinearLayout layout = (LinearLayout) alertLayout.findViewById(R.id.cont);


            imprimir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The dialog is dismissed first; the inflated views remain usable for
                    // conversion after that.
                    alertDialog.dismiss();
                    Layout_to_Image layout_to_image = new Layout_to_Image(PreviewActivity2.this, layout);
                    Bitmap bitmap = layout_to_image.convert_layout();
                    printPhotoFromExternal(bitmap);
                }
            });
            // Opens the survey and finishes the activity before dismissing the dialog.
            cancelar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Intent i = new Intent(PreviewActivity2.this, EncuestaActivity.class);
                    i.putExtra("nic", nic);
                    startActivity(i);
                    finish();
                    alertDialog.dismiss();
                }
            });


            //Muestro el alertdialog
            alertDialog.show();
        }
    }

    /**
     * Prints the given bitmap on the configured Zebra Bluetooth printer and then opens the survey.
     */
    private void printPhotoFromExternal(final Bitmap bitmap) {
        // Printer I/O runs on a new thread so the UI thread is not blocked while the connection
        // opens and the image is sent.
        new Thread(new Runnable() {
            public void run() {
                try {
                    getAndSaveSettings();
                    // Gives this worker thread its own Looper, which the outer finally quits.
                    Looper.prepare();
                    helper.showLoadingDialog("Sending image to printer");
                    Connection connection = getZebraPrinterConn();
                    // Opening the connection can throw ConnectionException, which goes to the
                    // first catch and shows an error dialog through the helper.
                    connection.open();
                    try {
                        ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
                        ZebraImageAndroid zebraImageToPrint = new ZebraImageAndroid(bitmap);
                        // Prints the bitmap at origin 0,0 scaled to width 570 and height 920;
                        // false means it is not placed inside a stored format.
                        printer.printImage(zebraImageToPrint, 0, 0, 570, 920, false);
                    } finally {
                        // The inner finally closes the connection even when printing fails.
                        connection.close();
                    }
                } catch (ConnectionException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {

                    bitmap.recycle();
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();
                    Intent i = new Intent(PreviewActivity2.this, EncuestaActivity.class);
                    i.putExtra("nic", nic);
                    startActivity(i);
                    finish();
                }
            }
        }).start();
    }


    /**
     * Tries to parse the port first. With getTcpPortNumber returning "", parseInt throws and port
     * becomes 0. Since isBluetoothSelected returns true, the Bluetooth branch is always taken,
     * using the address stored in the configuration table.
     */
    private Connection getZebraPrinterConn() {

        int port;
        try {
            port = Integer.parseInt(getTcpPortNumber());
        } catch (NumberFormatException e) {
            port = 0;
        }

        if (isBluetoothSelected()) {
            return new BluetoothConnection(getMacAddressFieldText());

        } else {
            return new TcpConnection(getTcpAddress(), port);
        }
    }

    /**
     * Saves the current connection values through SettingsHelper: the configured Bluetooth
     * address, plus an empty IP and an empty port from the fixed getters.
     */
    private void getAndSaveSettings() {
        SettingsHelper.saveBluetoothAddress(this, getMacAddressFieldText());
        SettingsHelper.saveIp(this, getTcpAddress());
        SettingsHelper.savePort(this, getTcpPortNumber());
    }

    /**
     * Reads the configuration through DaoAccessSplash and takes column 2 of the first row as the
     * Bluetooth address. It returns "" when the table has no rows, and the cursor is closed on
     * both paths.
     */
    private String getMacAddressFieldText() {
        DaoAccessSplash dao = new DaoAccessSplash();
        dao.Instantiate(this);
        Cursor cursor = dao.GetAllConfiguracion();

        String address = cursor.moveToFirst() ? cursor.getString(2) : "";
        cursor.close();
        return address;
    }

    /**
     * Fixed to true, which sends every print over Bluetooth.
     */
    private boolean isBluetoothSelected() {
        return true;
    }

    /**
     * Fixed to "", so getZebraPrinterConn never uses a TCP address here.
     */
    private String getTcpAddress() {
        return "";
    }

    /**
     * Fixed to "", which getZebraPrinterConn turns into port 0.
     */
    private String getTcpPortNumber() {
        return "";
    }


}
