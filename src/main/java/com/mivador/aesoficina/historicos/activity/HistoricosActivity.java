/*
 * Screen where the user enters a NIC and a date range and gets a history PDF through a chain of
 * AsyncTasks, each started from the previous one's onPostExecute. The consultar button validates
 * the input and starts HasDataHistoricoTask. An S answer leads to GestionTask, which looks up a
 * charge and either asks the user to accept it through SetCargoVarioTask or goes straight to
 * HistoricoTask. HistoricoTask fetches a URL, downloadFile hands it to DownloadManager, and a
 * broadcast receiver opens the finished PDF; returning from the viewer deletes it and opens
 * EncuestaActivity. The tasks share the activity's nic, fecha1, fecha2 and loading2 fields.
 */
package com.mivador.aesoficina.historicos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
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
import com.mivador.aesoficina.alta.ws.AES01_POSTHasDataHistorico;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.historicos.ws.AES_PostHistoricoAlcaldia;
import com.mivador.aesoficina.nuevorequisito.ws.AES01_POSTSetCargoVario;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetCargoVario;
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

public class HistoricosActivity extends AppCompatActivity implements View.OnClickListener {

    EditText editFecha1, editFecha2;
    protected int mYear, mMonth, mDay;
    public int DateIndicador = 0;
    public int yearF1 = 0;
    public int mesF1 = 0;
    public int diaF1 = 0;
    /**
     * loading belongs to HistoricoTask. loading2 is reassigned by HasDataHistoricoTask,
     * GestionTask, SetCargoVarioTask and downloadFile, and each of them dismisses whichever dialog
     * was last stored in it.
     */
    ProgressDialog loading, loading2;
    /**
     * nic is read from editNIC on each press of consultar and later passed on by the tasks,
     * AlertInfo and onActivityResult.
     */
    String nic,dias,meses;
    Button consultar;
    /**
     * fecha1 and fecha2 hold the dd/MM/yyyy texts from the last press of consultar; the charge
     * tasks read these fields, not the edit texts, when they start HistoricoTask.
     */
    String fecha1,fecha2;
    EditText editNIC;
    private DateFormat dateFormat;
    private SimpleDateFormat dateFormatter;
    private Calendar calendar;
    DatePickerDialog fInicioDatePickerDialog;
    DatePickerDialog fHastaDatePickerDialog;
    Activity activity;
    int flag1;
    String cargo;
    Cursor cursor2;
    Calendar c;
    Calendar cMax;
    DaoAccessSplash daoAccessSplash;
    String valorrespuesta;
    PostTaskEncuesta postTaskEncuesta;
    AES_PostHistoricoAlcaldia posthistorico;
    AES_PostGestion postgestion;
    AES_SetPost aes_setPost;
    DatePickerDialog.OnDateSetListener datePickerOnDateSetListener;
    int mesesitos;
    /**
     * onComplete keeps the current download receiver so it can be unregistered before a new one is
     * registered and when the activity is destroyed.
     */
    BroadcastReceiver onComplete;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_historicos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.imprehisto));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        c = Calendar.getInstance();
        cMax = Calendar.getInstance();
        calendar = Calendar.getInstance();
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // Locale.US keeps the formatted digits ASCII whatever the device locale; this text is what
        // the validation compares and what AES_PostHistoricoAlcaldia receives.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        editNIC = (EditText) findViewById(R.id.editNIC);
        activity =this;

        // Removes any PDF left at the fixed download path by an earlier run.
        deleteFile();
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        // Columns 1 and 0 of the first configuration row are only appended to the analytics screen
        // name; the cursor is closed right after.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.imprehisto)+" id:"+cursor2.getString(1)+" Correlativo:"+cursor2.getString(0), null /* class override */);
        cursor2.close();

        editFecha1 = (EditText) findViewById(R.id.editFecha1);
        editFecha2 = (EditText) findViewById(R.id.editFecha2);

        editFecha1.setOnClickListener(this);
        editFecha2.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();

        // Start date defaults to one year ago
        fInicioDatePickerDialog = new DatePickerDialog(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();

                    // monthOfYear is zero-based like Calendar.MONTH, so it passes through
                    // unchanged and the formatter adds one: month 2, day 5 prints as 05/03/
                    // followed by the four-digit year.
                    newDate.set(year, monthOfYear, dayOfMonth);

                    editFecha1.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR) - 1, newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        // Both pickers are capped at the current moment, so no future day can be chosen.
        fInicioDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        fHastaDatePickerDialog = new DatePickerDialog(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();

                    newDate.set(year, monthOfYear, dayOfMonth);

                    editFecha2.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        fHastaDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        consultar = (Button) findViewById(R.id.consultar);
        consultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The three texts are stored in fields before validation, so they change on every
                // press even when a check then fails.
                nic = editNIC.getText().toString();
                fecha1 = editFecha1.getText().toString();
                fecha2 = editFecha2.getText().toString();

                    // Checks run in order and stop at the first failure with its own toast: empty
                    // NIC, NIC shorter than seven characters, missing start date, missing end
                    // date, identical dates. Equality is a string comparison of the formatted
                    // days, so only the same day twice is rejected here.
                    if (nic.equals("")) {
                        Toast.makeText(HistoricosActivity.this, getResources().getString(R.string.ingresenic), Toast.LENGTH_SHORT).show();
                    } else if (nic.length() < 7) {
                        Toast.makeText(HistoricosActivity.this, getResources().getString(R.string.ingresesiete), Toast.LENGTH_SHORT).show();
                    } else if (fecha1.equals("") || fecha1.equals("00/00/0000")) {
                        Toast.makeText(HistoricosActivity.this, getResources().getString(R.string.selecfecha), Toast.LENGTH_SHORT).show();
                    } else if (fecha2.equals("") || fecha2.equals("00/00/0000")) {
                        Toast.makeText(HistoricosActivity.this, getResources().getString(R.string.selelaotra), Toast.LENGTH_SHORT).show();
                    } else if (fecha1.equals(fecha2)) {
                        Toast.makeText(HistoricosActivity.this, getResources().getString(R.string.fechasigual), Toast.LENGTH_SHORT).show();
                    } else {
                        // Only input that passes every check reaches the first network step, with
                        // ZO476 as the type.
                        new HasDataHistoricoTask(activity, nic, "ZO476").execute();
                    }
            }
        });
    }

    protected void onResume() {

        // Logs the screen view on every resume, not only on creation.
        Analityclass Analityclass = new Analityclass(HistoricosActivity.this);
        Analityclass.analitics("Impresi\u00f3n de hist\u00f3ricos de alcald\u00edas");

        super.onResume();
    }

    /**
     * Called before each new receiver is registered and from onDestroy. onActivityResult
     * unregisters without clearing the field, so a later call here ends in the catch below.
     */
    private void unregisterOnComplete() {
        if (onComplete != null) {
            try {
                unregisterReceiver(onComplete);
            } catch (Exception e) {
                //ignore exception...can occur in case receiver is already unregistered
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterOnComplete();
        super.onDestroy();
    }

    /**
     * The activity listens only to the two date fields; consultar has its own listener.
     */
    public void onClick(View view) {
        if (view == editFecha1) {
            fInicioDatePickerDialog.show();
        }
        else if (view == editFecha2) {
            fHastaDatePickerDialog.show();
        }
    }

    /**
     * Shows msg in a custom layout; its button dismisses the dialog, opens EncuestaActivity with
     * the current nic and closes this screen.
     */
    public void AlertInfo(Context context, String msg, String msg2) {
        final AlertDialog alertDialog;
        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_detalle_historico,(ViewGroup) findViewById(R.id.layout_root));
        builder.setView(view);

        alertDialog = builder.create();

        TextView mensaje = (TextView) view.findViewById(R.id.mensaje);
        Button acepta = (Button) view.findViewById(R.id.aceptar);

        mensaje.setText(msg);

        acepta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 alertDialog.dismiss();
                 Intent i = new Intent(HistoricosActivity.this,EncuestaActivity.class);
                 i.putExtra("nic",nic);
                 startActivity(i);
                 finish();
            }
        });
        alertDialog.show();
    }

    /**
     * The action-bar up arrow just closes the screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back closes the screen directly and consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows loading2, queues url with DownloadManager to pdf/aes.pdf on external storage and
     * registers a receiver for the completion broadcast. Callers clear that path first through
     * deleteFile, since the receiver always opens the file at that fixed path.
     */
    public void downloadFile(String url) {



            try {
                loading2 = new ProgressDialog(this);
                loading2.setMessage(getResources().getString(R.string.cargando));
                loading2.setCancelable(false);
                loading2.show();
            } catch (Exception e) {
                e.printStackTrace();
            }


            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));

            request.setDescription("");
            request.setTitle("aes.pdf");

            // Media scanning and the completed-notification setting need API 11; on older devices
            // the request keeps its defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            File f = new File(Environment.getExternalStorageDirectory() + "/pdf/");

            request.setDestinationUri(Uri.fromFile(new File(f, "aes.pdf")));

            // get download service and enqueue file
            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);


            // Dropping the previous receiver first leaves only the receiver for this request
            // listening for completion.
            unregisterOnComplete();

            // When the download finishes, open the PDF for viewing/printing
            onComplete = new BroadcastReceiver() {
                public void onReceive(Context ctxt, Intent intent) {
                    // loading2 is dismissed on any completion broadcast, successful or not; a
                    // failed download only logs a warning and nothing opens.
                    loading2.dismiss();
                    // When no download row matches the id, the else branch below only closes the
                    // cursor.
                    long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(referenceId);
                    Cursor c = manager.query(query);
                    if (c.moveToFirst()) {
                    c.moveToFirst();
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    c.close();

                    if (DownloadManager.STATUS_SUCCESSFUL != status) {
                        Log.w("Error","Download Failed");
                        return;
                    }

                        // Same path as the download destination above and the one deleteFile
                        // removes.
                        File pdf = new File(Environment.getExternalStorageDirectory() + "/pdf/aes.pdf");


                        Intent intent3 = new Intent(Intent.ACTION_VIEW);


                        // Shared through the app's FileProvider: a file:// URI may not leave the app.


                        Uri pdfUri = FileProvider.getUriForFile(HistoricosActivity.this, getApplicationContext().getPackageName() + ".provider", pdf);


                        // The content URI is given both as data and as EXTRA_STREAM, with a read
                        // grant so the viewing app can open it.
                        intent3.setDataAndType(pdfUri, "application/pdf");


                        intent3.putExtra(Intent.EXTRA_STREAM, pdfUri);
                        intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // Request code 1 is not inspected: whatever the viewer returns,
                        // onActivityResult moves on to the survey.
                        startActivityForResult(intent3,1);

                    } else {
                        c.close();
                    }
                }
            };

            // A new receiver is registered for each download, replacing the previous one. It is
            // unregistered in onActivityResult or when the activity is destroyed.
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

    private Uri saveImageAndGetURI(Bitmap bitmap) {
        Uri savedImageURI = null;

        String imageFileName = "Image_.jpeg";
        File storageDir = new File(
                Environment.getExternalStorageDirectory().toString()
                        + "/print_images");
        storageDir.mkdirs();
        File imageFile = new File(storageDir, imageFileName);
        if(imageFile.exists())
        {
            imageFile.delete();
        }
        try
        {
            FileOutputStream fOut = new FileOutputStream(imageFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        savedImageURI = Uri.parse("file://" + imageFile.getPath());
        return savedImageURI;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when the PDF viewer returns, for any request or result code: the receiver is
        // dropped, the PDF is deleted and the user goes to EncuestaActivity with the same nic.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            unregisterReceiver(onComplete);
        } catch (Exception e) {
            //ignore exception...can occur in case receiver is already unregistered
        }
        deleteFile();
        Intent i = new Intent(HistoricosActivity.this,EncuestaActivity.class);
        i.putExtra("nic",nic);
        startActivity(i);
        finish();
    }

    /**
     * Deletes the one shared PDF path; the result is ignored, so a missing file changes nothing.
     */
    public void deleteFile()
    {
        File f = new File(Environment.getExternalStorageDirectory() + "/pdf/aes.pdf");
        f.delete();
    }



    /**
     * Requests the history for nic between fecha1 and fecha2; on success it queues the download of
     * the first returned URL and records a ZO476 gestion.
     */
    public class HistoricoTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        String nic,fecha1,fecha2;
        int error;

        public HistoricoTask(Context context, String nic, String fecha1,String fecha2) {
            this.context = context;
            this.nic = nic;
            this.fecha1 = fecha1;
            this.fecha2 = fecha2;

        }

        @Override
        protected void onPreExecute() {
            try {
                // loading uses the task's context, which every caller passes as the activity.
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // posthistorico is the activity field, written here on the worker thread and read in
            // onPostExecute, which AsyncTask runs after doInBackground completes.
            posthistorico = new AES_PostHistoricoAlcaldia();
            posthistorico.PostHistorico(nic,fecha1,fecha2,HistoricosActivity.this);
            error = posthistorico.error;
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            try {
                // Error 0 uses url.get(0), so an empty list throws and the catch shows the generic
                // failure. Error 4 gets its own message; any other code gets the generic one.
                if (error==0) {
                    downloadFile(posthistorico.url.get(0));
                   // Recorded without waiting for the result, right after the download is queued,
                   // with NA as the phone argument.
                   new OtragestionTask(nic,"NA","ZO476","Cliente imprime historial de alcaldía","").execute();
                } else if (error == 4) {
                    Toast.makeText(context, getResources().getString(R.string.ingrevalido), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.Nosepodido), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, getResources().getString(R.string.Nosepodido), Toast.LENGTH_SHORT).show();
            }
            // The catch above lets this line run even if the branch throws, so the progress
            // dialog is always dismissed.
            loading.dismiss();
        }
    }

    /**
     * Sends a SetCargoVario request for nic and gestion without showing progress or reading its
     * result.
     */
    public class HistoricoTask2 extends AsyncTask<Void, Void, Void> {

        private Context context;
        String nic,gestion,fecha2;
        int error;
        AES01_POSTSetCargoVario aes01_postSetCargoVario;

        public HistoricoTask2(Context context, String nic, String gestion) {
            this.context = context;
            this.nic = nic;
            this.gestion = gestion;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            aes01_postSetCargoVario = new AES01_POSTSetCargoVario(nic,gestion);
            aes01_postSetCargoVario.PostSolicitud(context);

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
        }
    }

    /**
     * Records a gestion through AES_PostGestion on a worker thread; the outcome goes to error1 and
     * nothing is shown to the user.
     */
    public class OtragestionTask extends AsyncTask<Void, Void, Void> {

        int error1;
        String nic,telefono,tipo,motivo,nombre;
        AES_PostGestion postgestion;

        public OtragestionTask(String nic, String telefono, String tipo, String motivo,String nombre) {

            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;
            this.nombre = nombre;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postgestion = new AES_PostGestion();
            // Arguments follow the constructor order, except that the activity goes before nombre.
            postgestion.PostGestion(nic,telefono,tipo,motivo,activity,nombre);

            error1 = postgestion.error;

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
        }
    }

    /**
     * First network step: asks whether history data exists for nic and tipo, with loading2 shown.
     */
    public class HasDataHistoricoTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        String nic,tipo,data;
        AES01_POSTHasDataHistorico aes01_POSTHasDataHistorico;

        public HasDataHistoricoTask(Context context, String nic, String tipo) {
            this.context = context;
            this.nic = nic;
            this.tipo = tipo;

        }

        @Override
        protected void onPreExecute() {
            loading2 = new ProgressDialog(activity);
            loading2.setMessage(getResources().getString(R.string.cargando));
            loading2.setCancelable(false);
            loading2.show();
        }

            @Override
        protected Void doInBackground(Void... arg0) {

            aes01_POSTHasDataHistorico = new AES01_POSTHasDataHistorico(nic,tipo);
            aes01_POSTHasDataHistorico.PostSolicitud(context);


            // Copied from the request object so onPostExecute can branch on it.
            data = aes01_POSTHasDataHistorico.data;


            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            loading2.dismiss();

            // Only the exact value S goes on to the charge lookup; any other value shows the
            // no-records dialog, whose button only closes it.
            if(data.equals("S"))
            {
                new GestionTask(activity,"ZO476",nic).execute();
            }
            else
            {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(Html.fromHtml("<font color='#0066cc'>No hay registros a mostrar del historico solicitado</font>"));
                builder.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }





        }
    }

    /**
     * Looks up the charge for gestion, then either asks the user to accept it or requests the
     * history directly.
     */
    private class GestionTask extends AsyncTask<Void, Void, Void> {
        Context context;
        int resultado;

        String gestion,nic;
        AES_GetCargoVario aes_getCargoVario;
        public GestionTask(Context context,String gestion,String nic) {
            this.context = context;
            this.gestion = gestion;
            this.nic = nic;
        }

        @Override
        protected void onPreExecute() {
            try {
                loading2 = new ProgressDialog(context);
                loading2.setMessage(getResources().getString(R.string.cargando));
                loading2.setCancelable(false);
                loading2.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected Void doInBackground(Void... params) {

            // Constructing AES_GetCargoVario is the only work on the worker thread; CARGO is read
            // from it afterwards in onPostExecute.
            aes_getCargoVario = new AES_GetCargoVario(context,gestion);
            return null;
        }
        @Override
        protected void onPostExecute(final Void result) {

            cargo =  aes_getCargoVario.CARGO;

            cargo =  aes_getCargoVario.CARGO;

                loading2.dismiss();

                try {

                    // A charge of exactly 0 or an empty text counts as free. Any other text is
                    // shown as given: CARGO 2.50 reads as a charge of $ 2.50. A null CARGO throws
                    // on equals and lands in the catch, which only prints the trace.
                    if (!cargo.equals("0") && !cargo.equals("")) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                        builder.setTitle(getResources().getString(R.string.app_name));
                        builder.setMessage(Html.fromHtml("<font color='#000000'>"+
                                "La siguiente gestión tendrá un cargo de: "+"$ " + cargo + "."+ "</font>"));
                        builder.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Accepting registers the charge first; the history is requested
                                // only after SetCargoVarioTask reports state 1.
                                new SetCargoVarioTask(activity, nic,gestion).execute();
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Declining records a ZO115 gestion with 0 as NIC and phone, and
                                // no history is requested.
                                new OtragestionTask("0","0","ZO115","Cliente no cancela Impresión de Histórico de Alcaldia","").execute();

                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        // No charge to accept: the history is requested at once, as after a
                        // registered charge.
                        deleteFile();
                        new HistoricoTask(activity, nic, fecha1,fecha2).execute();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
        }


    }

    /**
     * Logs the print through AES_SetPost with fixed arguments plus session, NIC and gestion
     * number; any exception is swallowed and the result stays in error.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {

        int error;
        String sesion,nic,num_gest;

        public SETLOGTask(String sesion, String nic, String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                aes_setPost = new AES_SetPost(HistoricosActivity.this,"9","pro_printHistAlcaldia","1","0",nic,sesion,num_gest);
                aes_setPost.PostSolicitud();
                error = aes_setPost.result;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
        }
    }

    /**
     * Registers the accepted charge with loading2 shown and, only when ESTADO is 1, clears the old
     * PDF and starts HistoricoTask with the dates from the last press of consultar.
     */
    public class SetCargoVarioTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        AES01_POSTSetCargoVario aes01_postSetCargoVario;
        String nic,gestion;
        String estado;

        public SetCargoVarioTask(Context context,String nic,String gestion)
        {
            this.context = context;
            this.nic = nic;
            this.gestion = gestion;
        }

        @Override
        protected void onPreExecute() {

            loading2 = new ProgressDialog(activity);
            loading2.setMessage(getResources().getString(R.string.cargando));
            loading2.setCancelable(false);
            loading2.show();


        }

        @Override
        protected Void doInBackground(Void... arg0) {


            aes01_postSetCargoVario = new AES01_POSTSetCargoVario(nic,gestion);
            aes01_postSetCargoVario.PostSolicitud(context);

            estado = aes01_postSetCargoVario.ESTADO;

            System.out.println("se mando el cobro.......");



            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            loading2.dismiss();
                 if(estado.equals("1"))
                 {
                     deleteFile();
                     new HistoricoTask(activity, nic, fecha1,fecha2).execute();
                 }
                 else
                 {
                     // Any other ESTADO value shows the charge error and no history is requested.
                     Toast.makeText(activity, R.string.historicoCobroError, Toast.LENGTH_LONG).show();
                 }


        }
    }

}
