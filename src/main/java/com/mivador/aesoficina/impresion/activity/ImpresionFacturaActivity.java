/*
 * Lets a user pick a reason from a spinner and enter an account number (nic), phone and, for one
 * reason, an email, then fetches the invoice detail and downloads its PDF to Downloads/aes.pdf
 * through DownloadManager. The button handler validates input and starts GetFacturaTask or
 * InscripcionTask; on result 0 either one calls downloadFile and starts gestionTask, which in turn
 * starts SETLOGTask to post a log and refill the spinner. A completion BroadcastReceiver opens the
 * PDF in a viewer with request code 1, and onActivityResult then dismisses the progress dialogs
 * and moves on to EncuestaActivity with nic. The tasks and the activity share state through fields
 * such as nic, aes11_postDetalle, the progress dialogs and onComplete.
 */
package com.mivador.aesoficina.impresion.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consulta.ws.AES12_GetDetalleFactura;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.impresion.ws.AES_GesttipoImpresion;
import com.mivador.aesoficina.suscripcion.ws.AES_PostInscripcion;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;
import com.mivador.aesoficina.ws.PostTaskEncuesta;

import java.io.File;

/**
 * Screen for requesting an invoice reprint; the background tasks are inner classes so they can
 * write the activity's fields and show dialogs on it.
 */
public class ImpresionFacturaActivity extends AppCompatActivity {

    DaoAccessSplash daoAccessSplash;
    ImageView btnatrasn;
    Spinner spineMotivo;

    EditText editNIC;
    EditText editEmail;
    Cursor cursor2;
    EditText editTel;
    Button imprimir;
    /**
     * Written on a worker thread in doInBackground and read on the main thread in onPostExecute
     * (urlpdf), so each task relies on the AsyncTask ordering between those two steps.
     */
    AES12_GetDetalleFactura aes11_postDetalle;
    AES_GesttipoImpresion aesgettipo;
    AES_SetPost aes_setPost;
    /**
     * Text of the selected spinner item, compared with literal strings in the click handler; it
     * stays null until an item other than position 0 has been selected.
     */
    String motivo;
    /**
     * Selected spinner position; 0 is the hint row and means no reason has been chosen yet.
     */
    int value;
    /**
     * Last account number read by the button; AlertInfo and onActivityResult pass it on to the
     * survey screen.
     */
    String nic;
    /**
     * Shown by GetFacturaTask, while loading belongs to InscripcionTask and loading2 to
     * downloadFile.
     */
    ProgressDialog loading1;
    ProgressDialog loading;
    /**
     * Completion receiver for the current download; kept in a field so it can be unregistered
     * before a new one replaces it and again in onDestroy.
     */
    BroadcastReceiver onComplete;
    int flag1;
    private FirebaseAnalytics mFirebaseAnalytics;
    String valorrespuesta;
    PostTaskEncuesta postTaskEncuesta;
    private ImageView imageView;
    ProgressDialog loading2;
    /**
     * Filled in gestionTask.doInBackground and read in its onPostExecute, which passes its data on
     * as the log's num_gest.
     */
    AES_PostGestion postgestion;
    AES_PostInscripcion postinscripcion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh Builder with nothing added replaces the process VM policy with one that detects
        // nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_impresionfactura);
        getSupportActionBar().hide();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spineMotivo=(Spinner)findViewById(R.id.spineMotivo);
        editNIC=(EditText)findViewById(R.id.editNIC);
        editTel=(EditText)findViewById(R.id.editTel);
        editEmail=(EditText)findViewById(R.id.editEmail);
        imprimir=(Button)findViewById(R.id.imprimir);
        btnatrasn=(ImageView)findViewById(R.id.btnatrasn);
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        // Reads the first configuration row; columns 1 and 0 are joined into the analytics screen
        // name, so the table needs at least one row for getString to work.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Impresion de factura id:"+cursor2.getString(1)+" Correlativo:"+cursor2.getString(0), null);
        cursor2.close();
        btnatrasn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        spineMotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stored before the position check, so picking the hint row again after a real
                // reason sets value back to 0 and the click handler rejects it even though motivo
                // still holds the old text.
                value = position;
                if (position != 0) {
                    motivo = spineMotivo.getItemAtPosition(spineMotivo.getSelectedItemPosition()).toString();
                    Log.i("position", position + "   " + spineMotivo.getItemAtPosition(spineMotivo.getSelectedItemPosition()).toString());
                    // Must match the spinner item text exactly; for this reason only, the email
                    // field is shown and the button label switches to the subscribe text.
                    if (motivo.equals("No me llega la factura")) {
                        editEmail.setVisibility(View.VISIBLE);
                        imprimir.setText(getResources().getString(R.string.suscribir));
                    }else{
                        editEmail.setVisibility(View.GONE);
                        imprimir.setText(getResources().getString(R.string.imprireci));
                    }

                }else{

                    editEmail.setVisibility(View.GONE);
                    imprimir.setText(getResources().getString(R.string.imprireci));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        imprimir.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                nic = editNIC.getText().toString();
                String telefono = editTel.getText().toString();
                String correo = "";

                // The value check comes first because motivo is null until a real reason is
                // picked, and the equals calls below would throw on it.
                if (value == 0) {
                    Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.esnecesario), Toast.LENGTH_SHORT).show();
                } else if (motivo.equals("Reimpresión por pago")) {
                    if (nic.equals("")) {
                        Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.ingresenic), Toast.LENGTH_SHORT).show();

                    } else if (nic.length() < 7){
                        Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.ingresesiete), Toast.LENGTH_SHORT).show();
                    }else{
                        // val 0 makes GetFacturaTask also record the gestion once the download has
                        // been started.
                        new GetFacturaTask(nic,telefono,"ZO112",0,"Cliente solicita reimpresión por pago").execute();
                    }
                } else if (motivo.equals("No me llega la factura")) {
                    // The email is read only on this path and is not validated here; the other
                    // paths leave it empty.
                    correo = editEmail.getText().toString();
                    if (nic.equals("")) {
                        Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.ingresenic), Toast.LENGTH_SHORT).show();

                    } else if (nic.length() < 7){
                        Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.ingresesiete), Toast.LENGTH_SHORT).show();
                    }else{
                        // InscripcionTask posts the subscription before fetching the invoice and
                        // later logs under type "ZO115".
                        new InscripcionTask(ImpresionFacturaActivity.this,nic,telefono,correo,"Cliente reclama no recibió factura").execute();
                    }

                }else{
                    // Any other reason is treated as a reprint for a lost invoice, again under
                    // "ZO112".
                    if (nic.equals("")) {
                        Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.ingresenic), Toast.LENGTH_SHORT).show();

                    } else if (nic.length() < 7){
                        Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.ingresesiete), Toast.LENGTH_SHORT).show();
                    }else{
                        new GetFacturaTask(nic,telefono,"ZO112",0,"Cliente reimprime por perdida de factura").execute();
                    }

                }

            }
        });


        // Removes a leftover aes.pdf from an earlier visit so the next download can be written to
        // the same fixed name.
        deleteFile();

    }

    @Override
    protected void onResume() {
        // Sends the screen name to analytics on every resume, not only on first creation.
        new Analityclass(this).analitics("Impresion de factura");
        super.onResume();
    }

    /**
     * Shows a non-cancelable dialog with the given title and message; its only way out is the
     * accept button, which goes to the survey with nic and closes this screen.
     */
    public void AlertInfo(final Context context, String titulo, String mensaje) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View layoutDialog = inflater.inflate(R.layout.dialog_suscripcion, (ViewGroup) findViewById(R.id.layout_root));
        builder.setView(layoutDialog);
        final AlertDialog alertDialog = builder.create();
        TextView t1 = (TextView) layoutDialog.findViewById(R.id.titulo);
        TextView t2 = (TextView) layoutDialog.findViewById(R.id.mensaje);
        Button aceptar = layoutDialog.findViewById(R.id.aceptar);

        t1.setText(titulo);
        t2.setText(mensaje);

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
                Intent i = new Intent(ImpresionFacturaActivity.this, EncuestaActivity.class);
                i.putExtra("nic",nic);
                startActivity(i);
                finish();


            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Starts the PDF download for url and installs a receiver that opens the file when
     * DownloadManager reports completion. Any exception here is logged and only dismisses
     * loading2; the receiver registration below still runs.
     */
    public void downloadFile(String url) {
        try {
            // Clears the fixed destination first so that nothing already sits at the path the
            // receiver later opens.
            deleteFile();
            loading2 = new ProgressDialog(ImpresionFacturaActivity.this);
            loading2.setMessage(getResources().getString(R.string.cargando));
            loading2.setCancelable(false);
            loading2.show();
            // A null or malformed url throws inside the try, which lands in the catch below.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription("");
            request.setTitle("aes.pdf");
            // The media scanner and completion notification calls are only made on API level
            // HONEYCOMB and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            Log.e("empty", url);
            // Same folder and name that deleteFile removes and that the receiver rebuilds as a
            // File path.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "aes.pdf");

            // get download service and enqueue file
            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The id returned here is not kept; the receiver takes the download id from the
            // broadcast extra instead.
            manager.enqueue(request);
            // Unregisters the previous receiver before the field is overwritten, otherwise it
            // would stay registered with nothing left pointing to it.
            unregisterOnComplete();
            onComplete = new BroadcastReceiver() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onReceive(Context context, Intent intent) {
                    loading2.dismiss();
                    // Falls back to 0 when the extra is missing; the query is then filtered by
                    // that id.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = manager.query(query);
                    // No matching row means there is no status to read, so the cursor is closed
                    // and nothing is opened; loading2 has already been dismissed above.
                    if (!c.moveToFirst()) {
                        Log.e("empty", "Empty row");
                        c.close();
                        return;
                    }
                    c.moveToFirst();
                    // Any status other than STATUS_SUCCESSFUL only logs and leaves the user on this
                    // screen.
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    c.close();
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {

                        // Rebuilt from the external storage root and the Downloads folder so it
                        // names the same file as the request's destination.
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/aes.pdf");
                        // The authority is the package name plus ".provider", so it has to match
                        // the FileProvider entry declared for the app.
                        Uri pdfUri = FileProvider.getUriForFile(ImpresionFacturaActivity.this, getApplicationContext().getPackageName() + ".provider", file);

                        getPackageManager().getLaunchIntentForPackage("com.lexmark.print");
                        // open the downloaded PDF in a viewer
                        Intent share = new Intent(Intent.ACTION_VIEW);
                        share.setDataAndType(pdfUri, "application/pdf");
                        share.putExtra(Intent.EXTRA_STREAM, pdfUri);
                        // Lets the viewer read the content URI, which it could not open without
                        // this grant.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Request code 1 is the one onActivityResult waits for before moving on to
                        // the survey.
                        startActivityForResult(share,1);
                    } else {
                        Log.w("Error", "Download Failed");
                    }

                }


            };

        } catch (Exception ex) {
            Log.e("IMPRIMIR", "ERROR");
            ex.printStackTrace();
            // loading2 can be null if the exception came before the dialog was built.
            if (loading2 != null) {
                loading2.dismiss();
            }
        }
        // The receiver is registered after the try, once per call to downloadFile.
        // Any earlier receiver is unregistered before a new one is created, and onDestroy releases the last one.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Log.i("onComplete",""+onComplete);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * for example one already removed in onActivityResult; that case is ignored here.
     */
    private void unregisterOnComplete() {
        if (onComplete != null) {
            try {
                unregisterReceiver(onComplete);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the last download receiver before the activity goes away.
        unregisterOnComplete();
        super.onDestroy();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1, the PDF viewer started by the download receiver, is handled.
        switch (requestCode) {
            case 1:
                // Which of these exist depends on which task ran, so one may be null or already
                // gone; the catch discards the exception and the survey below is started either
                // way.
                try {
                    unregisterReceiver(onComplete);
                    loading2.dismiss();
                    loading1.dismiss();
                    loading.dismiss();
                } catch (Exception e) {

                }
                // Passes the account number to the survey and closes this screen so back does not
                // return here.
                Intent i = new Intent(ImpresionFacturaActivity.this, EncuestaActivity.class);
                    i.putExtra("nic",nic);
                startActivity(i);
                finish();
        }
    }

    /**
     * Fetches the invoice detail for nic and, on success, downloads the PDF and optionally records
     * the gestion with tipo and motivo.
     */
    private class GetFacturaTask extends AsyncTask<Void, Void, Void> {
        String nic;
        String telefono;
        String tipo;
        String motivo;
        /**
         * Only 0 is checked: with 0 a gestionTask is started after the download begins.
         */
        int val;

        public GetFacturaTask(String Nic, String telefono, String tipo, int val, String motivo) {
            this.nic = Nic;
            this.val = val;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;
        }
        /**
         * Result code copied from the detail request on the worker thread and read in
         * onPostExecute.
         */
        int  resultado;

        @Override
        protected void onPreExecute() {
            try {
                loading1 = new ProgressDialog(ImpresionFacturaActivity.this);
                loading1.setMessage(getResources().getString(R.string.cargando));
                // Unlike the other progress dialogs this one can be dismissed by the user.
                loading1.setCancelable(true);
                loading1.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The result code is read from the object straight after it is built, all on the
            // worker thread.
            aes11_postDetalle = new AES12_GetDetalleFactura(nic,ImpresionFacturaActivity.this);
            resultado = aes11_postDetalle.result;
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            try {
                // 0 starts the download; 1 and 2 share one message; 3, 4 and 15 each have their
                // own; any other value shows nothing but still closes the dialog.
                if (resultado == 0) {
                    // Runs on the main thread, which downloadFile needs since it shows a dialog
                    // and registers a receiver.
                    downloadFile(aes11_postDetalle.urlpdf);
                    if (val == 0){
                        new gestionTask(nic,telefono,tipo,motivo).execute();
                    }

                } else if (resultado == 1) {
                    Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.nodeu), Toast.LENGTH_LONG).show();
                } else if (resultado == 2) {
                    Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.nodeu), Toast.LENGTH_LONG).show();
                } else if (resultado == 3) {
                    Toast.makeText(ImpresionFacturaActivity.this, getResources().getString(R.string.datorepe), Toast.LENGTH_LONG).show();

                } else if (resultado == 4) {
                    Toast.makeText(ImpresionFacturaActivity.this,   getResources().getString(R.string.infoinco), Toast.LENGTH_LONG).show();

                }else if (resultado == 15){
                    Toast.makeText(ImpresionFacturaActivity.this,  getResources().getString(R.string.nointer), Toast.LENGTH_LONG).show();
                }
                // Also dismissed in the catch so an exception in a branch above does not leave the
                // dialog showing.
                loading1.dismiss();
            } catch (Exception ex) {
                loading1.dismiss();
            }
        }
    }

    /**
     * Posts the subscription with nic, email and phone, then fetches the invoice detail; only the
     * detail result code decides what happens next.
     */
    public class InscripcionTask extends AsyncTask<Void, Void, Void> {

        Context context;
        int error;
        String nic;
        String telefono;
        String correo;
        String motivo;

        public InscripcionTask(Context context, String Nic, String telefono, String correo, String motivo) {
            this.context = context;
            this.nic = Nic;
            this.telefono = telefono;
            this.correo = correo;
            this.motivo = motivo;

        }

        @Override
        protected void onPreExecute() {
            try {
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            postinscripcion = new AES_PostInscripcion();
             // The subscription call's outcome is not read; the detail request below runs whatever
             // it returned.
             postinscripcion.PostInscripcion(nic,correo ,telefono,context );
            aes11_postDetalle = new AES12_GetDetalleFactura(nic,context);
            error= aes11_postDetalle.result;
            return null;
        }



        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // 0 downloads the PDF and logs the gestion; 1, 2, 3, 4 and 15 map to different
                // messages than in GetFacturaTask; other codes show nothing.
                if (error == 0){
                    downloadFile(aes11_postDetalle.urlpdf);
                    // Always logged under "ZO115" on this path, unlike the "ZO112" passed in by
                    // the reprint paths.
                    new gestionTask(nic,telefono,"ZO115",motivo).execute();

                }else if (error == 4){
                    Toast.makeText(ImpresionFacturaActivity.this,  getResources().getString(R.string.ingrevalido), Toast.LENGTH_SHORT).show();
                }else if (error == 1){
                    Toast.makeText(ImpresionFacturaActivity.this,  getResources().getString(R.string.nosecuen), Toast.LENGTH_LONG).show();
                }else if (error == 2){
                    Toast.makeText(ImpresionFacturaActivity.this,  getResources().getString(R.string.nohayd), Toast.LENGTH_LONG).show();
                }
                else if (error == 3){
                    Toast.makeText(ImpresionFacturaActivity.this,  getResources().getString(R.string.datorepe), Toast.LENGTH_LONG).show();
                }
                else if (error == 15){
                    Toast.makeText(ImpresionFacturaActivity.this,  getResources().getString(R.string.nointer), Toast.LENGTH_LONG).show();
                }
                loading.dismiss();

            }catch (Exception ex) {
                loading.dismiss();
            }
        }

    }

    /**
     * Posts the gestion record for the request, then chains a SETLOGTask carrying the returned
     * data.
     */
    public class gestionTask extends AsyncTask<Void, Void, Void> {
        int error1;
        String nic;
        String telefono;
        String tipo;
        String motivo;

        public gestionTask(String nic,String telefono,String tipo,String motivo){
            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postgestion = new AES_PostGestion();
            // The trailing empty string is passed unchanged in every call from this screen.
            postgestion.PostGestion(nic,telefono,tipo,motivo,ImpresionFacturaActivity.this,"");
            error1 = postgestion.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Session "1" is fixed here, so the finish branch in SETLOGTask, which needs "2", is
            // not reached from this chain.
            new SETLOGTask("1",nic,postgestion.data).execute();
        }




    }
    /**
     * Posts a log entry for the request and then reloads the reason options; its finish depends on
     * sesion being "2".
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {

        String num_gest;
        String sesion;
        String nic;
        int error;
        ProgressDialog loading2;

        public SETLOGTask(String sesion, String nic,  String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected void onPreExecute() {
            try {
                // loading2 here is this task's own dialog, separate from the one downloadFile
                // shows, so each dialog is dismissed by its own owner.
                loading2= new ProgressDialog(ImpresionFacturaActivity.this);
                loading2.setMessage(getResources().getString(R.string.cargando));
                loading2.setCancelable(false);
                loading2.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Apart from nic, sesion and num_gest every argument is a fixed literal for the
            // invoice print flow.
            aes_setPost = new AES_SetPost(ImpresionFacturaActivity.this, "1", "pro_impFactura", "1", "0",
                    nic, sesion,  num_gest);
            aes_setPost.PostSolicitud();
            aesgettipo = new AES_GesttipoImpresion();
            // Result of the options request; only 0 replaces the spinner adapter, any other value
            // keeps the current items.
            error = aesgettipo.GetSolicitud(ImpresionFacturaActivity.this);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            try {

                if (error == 0) {
                    // Item 0 of descripcion serves as the hint: isEnabled blocks picking it from
                    // the dropdown, which matches the value == 0 check in the click handler.
                    ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.spinner_item,
                            aesgettipo.descripcion) {
                        @Override
                        public boolean isEnabled(int position) {
                            return position != 0;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // Set the hint text color gray
                                tv.setTextColor(Color.GRAY);
                                // The hint row is shown blank in the dropdown, so its text never
                                // appears as a choice.
                                tv.setText("");
                            } else {
                                tv.setTextColor(Color.BLACK);

                            }

                            return view;
                        }

                    };
                    spinnerArrayAdapter1
                            .setDropDownViewResource(R.layout.spinner_item);
                    spineMotivo.setAdapter(spinnerArrayAdapter1);

                }

                // Dismisses this task's own dialog, even when the adapter was not replaced.
                loading2.dismiss();
                if (sesion.equals("2")){
                    finish();
                }

            } catch (Exception ex) {

            }

        }
    }

    /**
     * Removes Downloads/aes.pdf if it exists; the path is built the same way as in downloadFile's
     * receiver, so both name the same file.
     */
    public void deleteFile(){
        File file = new File(Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DOWNLOADS+"/aes.pdf");
        if(file.exists()){
            file.delete();
        }
    }


}
