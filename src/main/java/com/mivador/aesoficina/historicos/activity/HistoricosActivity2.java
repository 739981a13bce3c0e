/*
 * Takes an identifier, prefilled from the launching intent, and two dates, then asks a web service
 * for a history document, downloads it to external storage as /pdf/aes.pdf and opens it in a PDF
 * viewer. The consultar click validates the input and starts HistoricoTask, which posts the
 * request off the main thread. On error code 0 it calls downloadFile and starts gestionTask, whose
 * completion starts SETLOGTask. When the download completes, the onComplete receiver opens the
 * viewer with request code 1, and onActivityResult then removes the receiver, deletes the file and
 * moves on to EncuestaActivity. The tasks share the outer fields nic, telefono, nombre,
 * posthistorico, postgestion, loading2 and onComplete.
 */
package com.mivador.aesoficina.historicos.activity;

import android.app.DatePickerDialog;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES_POSThistoricoFactu;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;
import com.mivador.aesoficina.ws.PostTaskEncuesta;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HistoricosActivity2 extends AppCompatActivity implements View.OnClickListener {

    Button consultar;
    public int DateIndicador=0;
    public int yearF1 = 0;
    public int mesF1 = 0;
    public int diaF1 = 0;
    EditText editNIC,editFecha1,editFecha2;
    DatePickerDialog fInicioDatePickerDialog,fHastaDatePickerDialog;
    private DateFormat dateFormat;
    private Calendar calendar;
    SimpleDateFormat dateFormatter2;
    Calendar c,cMax;
    TextView txt1;
    Cursor cursor2;
    DaoAccessSplash daoAccessSplash;
    private FirebaseAnalytics mFirebaseAnalytics;

    String telefono,nic,nombre;
    ProgressDialog loading;

    AES_SetPost aes_setPost;
    AES_PostGestion postgestion;
    PostTaskEncuesta postTaskEncuesta;
    AES_POSThistoricoFactu posthistorico;
    ProgressDialog loading2;

    String tgestion,tip,comentario,meses;

    String dias;
    int mesesitos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historicos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.imprehisto2));
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        c = Calendar.getInstance();
        cMax = Calendar.getInstance();
        calendar = Calendar.getInstance();
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

        editNIC = (EditText) findViewById(R.id.editNIC);

        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        // Each value is cast to String and is null when its key is absent.
        Bundle extras = getIntent().getExtras();
        telefono = (String) extras.get("telefono");
        nic = (String) extras.get("nic");
        tgestion = (String) extras.get("tgestion");
        tip = (String) extras.get("tip");
        comentario = (String) extras.get("comentario");
        nombre = (String) extras.get("nom");

        txt1 = (TextView) findViewById(R.id.txt1);
        txt1.setText(getResources().getString(R.string.paraingresar2));

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        // Expects at least one configuration row: columns 1 and 0 of the first row are built into
        // the analytics screen name. The cursor is closed right after, so it is not kept.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.imprehisto) + " id:" + cursor2.getString(1) + " Correlativo:" + cursor2.getString(0), null);
        cursor2.close();

        editNIC.setText(nic);

        // Locale.US keeps the digits ASCII whatever the device locale is, so the strings checked
        // in the click handler are always in dd/MM/yyyy form.
        dateFormatter2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        editFecha1 = (EditText) findViewById(R.id.editFecha1);
        editFecha2 = (EditText) findViewById(R.id.editFecha2);

        editFecha1.setOnClickListener(this);
        editFecha2.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // The start picker opens on today's day and month one year back. setMaxDate on the next
        // statement stops either picker from choosing a future day.
        fInicioDatePickerDialog = new DatePickerDialog(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar.set expects. The time of day stays at the
                // current time, but only the date part is formatted.
                newDate.set(year, monthOfYear, dayOfMonth);

                editFecha1.setText(dateFormatter2.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR)-1, newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        fInicioDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        fHastaDatePickerDialog = new DatePickerDialog(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                editFecha2.setText(dateFormatter2.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR)-1, newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        fHastaDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        consultar = (Button) findViewById(R.id.consultar);

        // Checks run in a fixed order and show the first failing message: empty identifier, fewer
        // than 7 characters, missing start date, missing end date, then identical dates. Only
        // input that passes every check starts HistoricoTask.
        consultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwrites the nic field, so the survey intents started later carry the edited
                // value, not the one from the intent.
                nic = editNIC.getText().toString();

                String fecha1 = editFecha1.getText().toString(), fecha2 = editFecha2.getText().toString();

                if (nic.equals("")) {
                    Toast.makeText(HistoricosActivity2.this, getResources().getString(R.string.ingresenic), Toast.LENGTH_SHORT).show();
                } else {
                    if (nic.length() < 7) {
                        Toast.makeText(HistoricosActivity2.this, getResources().getString(R.string.ingresesiete), Toast.LENGTH_SHORT).show();
                    } else {
                        // Both the empty string and the literal 00/00/0000 count as no date
                        // chosen.
                        if (!fecha1.equals("") && !fecha1.equals("00/00/0000")){
                            if (!fecha2.equals("") && !fecha2.equals("00/00/0000")){
                                // The comparison is on the formatted strings. For example, picking
                                // the same day in both pickers gives equal strings, and the
                                // fechasigual message is shown.
                                if (!fecha1.equals(fecha2)){
                                    new HistoricoTask(HistoricosActivity2.this, nic, fecha1, fecha2).execute();
                                } else {
                                    Toast.makeText(HistoricosActivity2.this, getResources().getString(R.string.fechasigual), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(HistoricosActivity2.this, getResources().getString(R.string.selelaotra), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(HistoricosActivity2.this, getResources().getString(R.string.selecfecha), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Removes any aes.pdf left from an earlier run before a new download writes to the same
        // path.
        deleteFile();
    }

    @Override
    protected void onResume() {
        // Logs the screen event on every resume, including the one after returning from the
        // viewer, before calling super.
        Analityclass analityclass = new Analityclass(HistoricosActivity2.this);
        analityclass.analitics("Impresión de históricos de alcaldías");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The two date fields use the activity itself as their click listener. The views are told
        // apart by reference.
        if (v == editFecha1) {
            fInicioDatePickerDialog.show();
        } else if (v == editFecha2) {
            fHastaDatePickerDialog.show();
        }
    }

    /**
     * The dialog's only button dismisses it, opens the survey screen with the current nic and
     * finishes this activity. The context parameter is used only by the builder; the inflater
     * comes from the activity.
     */
    public void AlertInfo(Context context, String Titulo, String Mensaje) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final AlertDialog alertDialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = inflater.inflate(R.layout.dialog_detalle_historico, (ViewGroup) findViewById(R.id.layout_root));
        builder.setView(layout);

        alertDialog = builder.create();
        TextView mensaje = (TextView) layout.findViewById(R.id.mensaje);
        Button aceptar = (Button) layout.findViewById(R.id.aceptar);
        mensaje.setText(Mensaje);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent i = new Intent(HistoricosActivity2.this,EncuestaActivity.class);
                i.putExtra("nic",nic);
                startActivity(i);
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the event, so super's back handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The web request runs in doInBackground, and error is read in onPostExecute on the main
     * thread. posthistorico is stored in the outer field so that onPostExecute can read its ruta.
     */
    public class HistoricoTask extends AsyncTask<Void, Void, Void> {

        int error;

        Context context;
        String nic, fecha1,fecha2;

        public HistoricoTask(Context context,String nic, String fecha1,String fecha2) {

            this.context = context;
            this.nic = nic;
            this.fecha1 = fecha1;
            this.fecha2 = fecha2;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            posthistorico = new AES_POSThistoricoFactu(nic,fecha1,fecha2);
            posthistorico.PostSolicitud(context);
            error = posthistorico.error;
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void result) {
            // Code 0 means success, so the file is downloaded and the request logged. Code 4 shows
            // the invalid-input message, and any other code shows the generic failure message.
            switch (error){
                case 0:
                    // A failure to start the download closes the loading dialog, and the request
                    // is not logged.
                    try {
                        downloadFile(posthistorico.ruta);
                    } catch (Exception e){
                        if (loading2 != null) loading2.dismiss();
                        Toast.makeText(context, getResources().getString(R.string.Nosepodido), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Runs only after downloadFile returned without throwing. It uses the telefono
                    // from the intent extras and a fixed type code and text.
                    gestionTask gestionTask = new gestionTask(nic, telefono, "ZO477", "Cliente solicita histórico de facturación");
                    gestionTask.execute();
                    break;
                case 4:
                    Toast.makeText(context, getResources().getString(R.string.ingrevalido), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, getResources().getString(R.string.Nosepodido), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Holds the download-complete receiver registered by the latest downloadFile call. Both
     * unregisterOnComplete and onActivityResult remove it.
     */
    BroadcastReceiver onComplete;


    /**
     * Shows a non-cancellable dialog that the completion receiver dismisses. Each call
     * enqueues a download to /pdf/aes.pdf and registers a new receiver in place of the previous
     * one.
     */
    public void downloadFile(String url) {

        try {
            // A failure to show the progress dialog is only printed, and the download still goes
            // ahead.
            loading2 = new ProgressDialog(this);
            loading2.setMessage(getResources().getString(R.string.cargando));
            loading2.setCancelable(false);
            loading2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("url",""+url);

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.setDescription("");
        request.setTitle("aes.pdf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // Uses the same path that deleteFile removes and that the receiver hands to the viewer.
        File location = new File(Environment.getExternalStorageDirectory() + "/pdf/");
        request.setDestinationUri(Uri.fromFile(new File(location, "aes.pdf")));
        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is not kept. The receiver reads the id from the completion
        // broadcast instead.
        manager.enqueue(request);

        // Removing the previous receiver first keeps at most one registered, so a second request
        // does not leave two receivers opening the viewer.
        unregisterOnComplete();

        onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                // The dialog is dismissed on every completion broadcast, whatever the status turns
                // out to be.
                loading2.dismiss();

                // Falls back to 0 when the broadcast has no id. A query for 0 then normally
                // returns no row, and the empty-row branch logs it.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();

                query.setFilterById(downloadId);
                Cursor c = manager.query(query);

                if (c.moveToFirst()) {
                    c.moveToFirst();
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    if (DownloadManager.STATUS_SUCCESSFUL == status) {

                        File file = new File(Environment.getExternalStorageDirectory() + "/pdf/aes.pdf");

                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        // Shared through the app's FileProvider: a file:// URI may not leave the app.
                        Uri pdfUri = FileProvider.getUriForFile(HistoricosActivity2.this, getApplicationContext().getPackageName() + ".provider", file);
                        intent1.setDataAndType(pdfUri, "application/pdf");
                        intent1.putExtra(Intent.EXTRA_STREAM, pdfUri);
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // Request code 1 is the one onActivityResult checks for.
                        startActivityForResult(intent1, 1);

                    } else {
                        Log.w("Error", "Download Failed");
                    }
                } else {
                    Log.e("empty", "Empty row");
                }
                c.close();
            }
        };
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private Uri saveImageAndGetURI(Bitmap bitmap) {

        String path = Environment.getExternalStorageDirectory().toString();
        File imageFile = new File(path + "/print_images");

        imageFile.mkdirs();

        File file = new File(imageFile, "Image_" + ".jpeg");
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri uri = Uri.parse("file://" + file.getPath());

        return uri;
    }

    /**
     * Only request code 1, which comes from the viewer, is handled. The receiver is removed, the
     * downloaded file deleted, the survey opened with nic, and the activity finished. An exception
     * from a receiver that is already unregistered is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            try {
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
     * unregisterReceiver throws for a receiver that is not registered, and that exception is
     * swallowed. For example, onActivityResult removes onComplete but leaves the field set, so the
     * call in onDestroy throws and is ignored.
     */
    private void unregisterOnComplete() {
        if (onComplete != null) {
            try {
                unregisterReceiver(onComplete);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterOnComplete();
        super.onDestroy();
    }

    /**
     * File.delete returns false when nothing is there, and that result is ignored, so calling this
     * with no file is harmless.
     */
    public void deleteFile() {
        String path = Environment.getExternalStorageDirectory() + "/pdf/aes.pdf";
        File fdelete = new File(path);
        fdelete.delete();
    }

    /**
     * Sends one log record to AES_SetPost with fixed arguments plus the session, identifier and
     * gestion number it is given. Any exception is swallowed, and onPostExecute does nothing.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {

        int error;
        String nic, sesion, num_gest;

        public SETLOGTask(String sesion, String nic, String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                aes_setPost = new AES_SetPost(HistoricosActivity2.this, "9", "pro_printHistAlcaldia",
                        "1", "0", nic, sesion, num_gest);
                aes_setPost.PostSolicitud();
                error = aes_setPost.result;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }


    }

    /**
     * Posts the request record through AES_PostGestion, passing the activity and the nombre from
     * the intent extras. When it finishes, it chains SETLOGTask.
     */
    public class gestionTask extends AsyncTask<Void, Void, Void> {

        int error1;

        String nic, telefono, tipo, motivo;

        public gestionTask(String nic,String telefono,String tipo,String motivo) {
            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postgestion = new AES_PostGestion();
            postgestion.PostGestion(nic, telefono, tipo, motivo, HistoricosActivity2.this, nombre);
            error1 = postgestion.error;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // postgestion.data, filled by this task's background call, becomes SETLOGTask's
            // num_gest. The session is the fixed value 2.
            SETLOGTask setlogTask = new SETLOGTask("2",nic, postgestion.data);
            setlogTask.execute();
        }
    }
}
