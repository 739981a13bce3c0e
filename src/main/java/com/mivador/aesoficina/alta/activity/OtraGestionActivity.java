/*
 * Shows the result screen after a request ("gestion") is registered, and offers three follow-ups
 * on it. The intent extras decide which texts and buttons are visible. A background GetTask fills
 * `cliente` with the customer name, which the print dialog uses later. The photo path runs from
 * captureImage to onActivityResult, which stores a scaled, Base64 JPEG in `encodedImage` and sets
 * `val2`. The send button then uploads it through FotoTask. The print dialog either queues a PDF
 * download, for two type codes, or renders its layout to a bitmap and sends it on a worker thread
 * to a Bluetooth label printer. A local broadcast carrying a file path opens that PDF in a viewer.
 * Back and Up both return to EncuestaActivity with the same `nic`.
 */
package com.mivador.aesoficina.alta.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES01_POSTSetDocumentosGestion;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OtraGestionActivity extends AppCompatActivity  {
    /**
     * `cliente` starts as "" so the print dialog shows an empty name until GetTask succeeds.
     * `imagen` holds the filesystem path that the camera writes to. `encodedImage` holds the
     * Base64 text of the last processed photo.
     */
    String tereclamo, tip, tipo, nic, cliente = "", imagen, encodedImage, tiporeclamo, toEmail, showNewElements, hidePrint, urlDownloadPDF, failPdf;
    AES_GestNombre get;
    TextView reclamo, reLabel, reHeader;
    Button imprimir;
    Button btnEnviar;
    /**
     * `val` comes from the intent and selects the layout mode (1 or 2). `val2` becomes 1 once a
     * photo has been processed and gates the send button. `val3` becomes 2 after an upload reports
     * error 0.
     */
    int val, val2 = 0,val3 = 0;
    private UIHelper helper = new UIHelper(this);
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private static final int CAMERA_PIC_REQUEST =  1111 ;
    Activity activity;
    DaoAccessSplash daoAccessSplash;
    Cursor cursor2;
    /**
     * Hold the last photo's height-to-width ratio and the output height derived from it for a
     * 600-pixel width.
     */
    double aspectRatio,scaledHeight;
    ImageView imagen_;

    ProgressDialog loading;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otragestion);

        //llamado de flecha para regresar a encuesta
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        activity = this;


        Bundle bundle = getIntent().getExtras();
        // Values are read with unchecked casts, so each extra must have the expected type or a
        // ClassCastException is thrown.
        nic = (String) bundle.get("nic");
        tereclamo = (String) bundle.get("reclamo");
        tipo = (String) bundle.get("tipo");
        tip = (String) bundle.get("tip");
        // Unboxing to int requires the caller to supply an Integer extra "val"; a missing value
        // throws NullPointerException here.
        val = (int) bundle.get("val");
        tiporeclamo = (String) bundle.get("tiporeclamo");

        
        toEmail = bundle.getString("toEmail");
        showNewElements = bundle.getString("showNewElements");
        urlDownloadPDF = bundle.getString("urlDownloadPDF");

        // The name lookup runs in the background. Its result only lands in `cliente` later, so
        // code below must not rely on it yet.
        new OtraGestionActivity.GetTask(nic).execute();

        reclamo = findViewById(R.id.reclamo);
        reHeader = findViewById(R.id.reHeader);
        reLabel = findViewById(R.id.re);
        btnEnviar = findViewById(R.id.btnEnviar);
        imagen_ = findViewById(R.id.imagen);
        imprimir = findViewById(R.id.imprimir);


        // The header starts hidden. It is shown again by showNewElements, by noData, or when the
        // broadcast receiver fires.
        reHeader.setVisibility(View.GONE);

        //initializing dao
        daoAccessSplash = new DaoAccessSplash();
        // The DAO must be instantiated before GetAllConfiguracion is called below.
        daoAccessSplash.Instantiate(this);


        // Mode 1 writes a full sentence into `reclamo` and shows print only when a number exists.
        // Mode 2 writes the bare number into `reLabel` and keeps print hidden in both cases. Any
        // other value leaves both texts and the print button as the layout defines them.
        if(val == 1){
            if (tereclamo.equals(null) || tereclamo.equals("") || tereclamo.equals("null")) {
                reclamo.setText("");
                imprimir.setVisibility(View.GONE);
            } else {
                reclamo.setText("Estimado cliente, su número de gestion es: " + tereclamo);
                imprimir.setVisibility(View.VISIBLE);
            }
        }else if(val == 2){
            if (tereclamo.equals(null) || tereclamo.equals("") || tereclamo.equals("null")) {
                reLabel.setText("");
                imprimir.setVisibility(View.GONE);
            } else {
                reLabel.setText("" + tereclamo);
                imprimir.setVisibility(View.GONE);
            }

        }

        // The null check comes first, because the extra may be absent and calling equals on null
        // would throw.
        if(showNewElements != null && showNewElements.equals("true")){
            String textoHeader = getResources().getString(R.string.historicoCobroHeader) + " " + toEmail;
            reHeader.setText(textoHeader);
            reHeader.setVisibility(View.VISIBLE);
        }

        // This runs after the mode branch, so hidePrint="true" overrides a print button that mode
        // 1 made visible.
        if(bundle.get("hidePrint") != null){
            hidePrint = (String) bundle.get("hidePrint");
            if(hidePrint.equals("true")){
                imprimir.setVisibility(View.GONE);
            }
        }

        // This runs after the showNewElements block, so when both extras are set the no-data text
        // and blue colour replace the email header.
        if(bundle.get("noData") != null && bundle.getString("noData").equals("true")){
            reHeader.setTextColor(getResources().getColor(R.color.blue));
            reHeader.setText(R.string.msjNoHistorico);
            reHeader.setVisibility(View.VISIBLE);
        }

        cursor2 = daoAccessSplash.GetAllConfiguracion();
        // Only the first configuration row is used. Columns 1 and 0 feed the analytics screen name
        // below, and getMacAddressFieldText reads column 2 of the same row.
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Alta de gestiones id:" + cursor2.getString(1) + " Correlativo:" + cursor2.getString(0) + " nic:" + nic + " " + tereclamo, null /* class override */);
        cursor2.close();

        imprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing is allowed only when `nic` is neither empty nor the literal text
                // "null".
                if (!nic.equals("") && !nic.equals(null) && !nic.equals("null")) {
                    AlertInfo(activity, nic, tipo, tereclamo, cliente);
                }
            }
        });

        imagen_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
            }
        });

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Log.d("Enviar","Enviar");
                    // Takes the text after the first colon as the document number; for example
                    // "Gestion:12345" gives "12345". Without a colon, index 1 does not exist and
                    // the catch below swallows the exception, so nothing is sent.
                    String[] numero_confirmacion_foto = tereclamo.split(":");
                    //when foto was captured
                    if(val2 == 1){
                        if(numero_confirmacion_foto.length != 0)
                            new FotoTask(encodedImage,numero_confirmacion_foto[1]).execute();
                    }else{
                        Toast.makeText(OtraGestionActivity.this,"Realice la imagen primero",Toast.LENGTH_SHORT).show();
                    }


                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        Log.d("Enviar","print");
        // Only this app's own broadcasts with action "broadCastName" reach the receiver, because
        // it is registered as not exported. It is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("broadCastName"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }



    @Override
    protected void onResume() {
        Analityclass objAnalityclass = new Analityclass(this);
        objAnalityclass.analitics("Alta de gestiones nic:" + nic + " " + tereclamo);

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            // The empty catch absorbs the IllegalArgumentException thrown when the receiver is no
            // longer registered.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "message" extra carries a filesystem path to a PDF. An empty path only reveals
            // the header and opens nothing.
            String newMessage = intent.getExtras().getString("message");
            Log.e("newmesage", "" + newMessage);
            reHeader.setVisibility(View.VISIBLE);
            Log.d("TO PRINT out", newMessage.toString());

            if (!newMessage.isEmpty()) {

                Log.d("TO PRINT", newMessage.toString());
                Log.d("PRINT", Uri.parse(new File(newMessage).toString()).toString());


                File file = new File(newMessage);


                getPackageManager().getLaunchIntentForPackage("com.lexmark.print");
                // open the received pdf with a viewer app
                Intent intentToPrint2 = new Intent(Intent.ACTION_VIEW);
                // Shared through the app's FileProvider: a file:// URI may not leave the app.
                Uri pdfUri = FileProvider.getUriForFile(OtraGestionActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                // The explicit MIME type lets the system choose a PDF-capable app. The read-grant
                // flag gives that app access to the content URI.
                intentToPrint2.setDataAndType(pdfUri, "application/pdf");
                intentToPrint2.putExtra(Intent.EXTRA_STREAM, pdfUri);
                intentToPrint2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // NEW_TASK is added because the viewer is started from inside a receiver callback.
                intentToPrint2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 1 has no case in onActivityResult, so the viewer's result only
                // reaches the superclass call.
                startActivityForResult(intentToPrint2, 1);
            }
        }
    };

    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without an app that can handle the capture intent, no media store entry is created and
        // only a toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues(1); //tell values object we want to send one value
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg"); //tell values object the type of value we're sending
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME,"Dui_frontal");//Bucket name, change this line to rename image

            // The insert creates an empty image entry. The camera app writes the picture into it
            // through EXTRA_OUTPUT below.
            Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            //getContentResolver().insert() returns the URI of the new media store image entry, passed to the camera via putExtra()

            imagen = "" + getRealPathFromURI(this ,imageUri);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, CAMERA_PIC_REQUEST);
        } else{
            Toast.makeText(this,"no",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the DATA column of the first row for the given URI. The finally block closes the
     * cursor even when the query or the column lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onActivityResult (int requestcode, int resultcode, Intent intent) {

        // Every result except cancel is processed, including RESULT_OK. A cancelled result skips
        // the superclass call too.
        if ((resultcode != Activity.RESULT_CANCELED)) {
            switch (requestcode) {

                case CAMERA_PIC_REQUEST:
                    try {
                        ContentValues values = new ContentValues(1); //tell values object we want to send one value
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


                        File file = new File(imagen); //file the camera wrote the picture to
                        // Decoding is sampled to stay near 1000 pixels per side, which limits
                        // memory for large camera photos.
                        Bitmap foto = decodeSampledBitmapFromFile(file.getAbsolutePath(), 1000, 1000); //decode image file and return bitmap
                        int orientation = resolveBitmapOrientation(file);
                        // Pixels are rotated to match the EXIF tag so the preview and the upload
                        // are upright.
                        foto = applyOrientation(foto, orientation);

                        //picture's aspect ratio
                        double viewerHeight = foto.getHeight();
                        double viewerWidth = foto.getWidth();
                        // Example: a rotated photo of 750 wide by 1000 high gives a ratio of 1.333
                        // and a scaledHeight of 800, so the output is 600×800.
                        aspectRatio = viewerHeight/viewerWidth;

                        scaledHeight = aspectRatio * 600;
                        // The output is 600 pixels wide and keeps the photo's aspect ratio.
                        Bitmap bm = Bitmap.createScaledBitmap(foto, 600, (int) scaledHeight, true);

                        // Marks that a photo is ready, which the send button checks before
                        // starting FotoTask.
                        val2 = 1;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG at quality 80. Base64.DEFAULT wraps the text into lines, so the
                        // uploaded string contains line breaks.
                        bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        byte[] byteArray = stream.toByteArray();
                        setEncodedImage(Base64.encodeToString(byteArray, Base64.DEFAULT));

                        imagen_.setImageBitmap(bm);

                    } catch (Exception e) {

                        // On any failure, such as an unreadable file or EXIF error, the preview
                        // and `encodedImage` keep their previous values.
                        e.printStackTrace();
                    }
            }

            super.onActivityResult(requestcode, resultcode, intent);
        }
    }

    /**
     * Applies proper rotation to the given bitmap
     */
    private Bitmap applyOrientation(Bitmap bitmap, int orientation) {
        // Flip and normal orientations, and an absent tag, leave rotate at 0, so the input bitmap
        // is returned as is.
        int rotate = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }

        if (rotate == 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);

        // createBitmap with the rotation matrix returns a new bitmap. For 90 and 270 degrees its
        // width and height are swapped.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        return bitmap;
    }

    /**
     * reads the orientation information about the given file / image
     *
     * @return orientation of the image
     */
    private int resolveBitmapOrientation(File file) throws IOException {
        // Throws IOException when the file cannot be read. onActivityResult's catch handles that.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }

    public String getEncodedImage() {
        return encodedImage;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }

    /**
     * Decodes in two passes. The first reads only the dimensions, and the second decodes pixels
     * with a sample size chosen to fit within the requested bounds.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imagePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int height = options.outHeight;
        final int width = options.outWidth;
        // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 1;

        if (height > reqHeight) {
            // Example: a 4000×3000 image gives round(3000/1000)=3. Width 4000/3=1333 still exceeds
            // 1000, so the check below sets round(4000/1000)=4, giving about 1000×750. The decoder
            // may round a sample size down to a power of two.
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }

        int expectedWidth = width / inSampleSize;

        // This replaces the height-based value rather than combining with it. It only triggers
        // when the first value still leaves the width too large, so the larger factor wins.
        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    //Método AlertInfo => Metodo parte 3 para darle funcionalidad al boton de imprimir
//*************************************************************************************
    public void AlertInfo(final Context contexto, final String nic, final String tipo, final String gestion, final String nombreCliente) {
        LayoutInflater li = null;
        li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//Método para consumir el Servicio inflater (Infla la vista)
        //Asociación del Layout del modal
        AlertDialog.Builder alert = new AlertDialog.Builder(contexto);
        final View layout = li.inflate(R.layout.modal_exceso_procedente, (ViewGroup) findViewById(R.id.contenido));
        alert.setView(layout);
        final AlertDialog alertDialog = alert.create();
        //Declaración de varibales del layout
        TextView idSaludo = (TextView) layout.findViewById(R.id.idSaludo);
        TextView idTipo = (TextView) layout.findViewById(R.id.idTipo);
        TextView idgestion = (TextView) layout.findViewById(R.id.idgestion);
        Button cancelar = (Button) layout.findViewById(R.id.cancelar);
        Button imprimir = (Button) layout.findViewById(R.id.imprimir);
        ImageView iconempresa = (ImageView) layout.findViewById(R.id.iconempresa);

        // The timestamp is taken when the dialog is built, not when printing happens.
        Calendar calendar = Calendar.getInstance();
        // "hh" is 12-hour, followed by the "a" marker, for example "05/03/2024 05:04:09 PM".
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        String date = dateFormat.format(calendar.getTime());
        idSaludo.setText("Cliente " + nombreCliente + " con el NIC: " + nic);

        idTipo.setText("Tu gestión por " + tip+ " ha sido registrada exitósamente en la fecha " + date);

        idgestion.setText(gestion);
        // This container is what Layout_to_Image turns into the bitmap sent to the printer.
        final LinearLayout contLayout = (LinearLayout) layout.findViewById(R.id.cont);

        imprimir.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                    try {

                        // The two type codes download a PDF from `urlDownloadPDF` instead of
                        // printing. Every other code prints the layout.
                        if (tiporeclamo.equals("ZO476") || tiporeclamo.equals("ZO477")) {
                            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(urlDownloadPDF));
                            req.setDescription("");
                            File dir = null;
                            if(tiporeclamo.equals("ZO476")){
                                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "aes/historico_alcaldia");
                            }else if(tiporeclamo.equals("ZO477")){
                                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "aes/historico_facturacion");
                            }
                            // Counts the existing .pdf files in the target folder to number the
                            // new file. With 2 files present the new one ends in _3.pdf. A missing
                            // folder makes listFiles return null, which gives _1.pdf.
                            File[] arr = null;
                            int cont = 0;
                            if(dir != null){
                                arr = dir.listFiles();
                                if (arr != null) {
                                    for(File mfile: arr){
                                        if(mfile.getName().endsWith(".pdf"))
                                        {
                                            cont = cont + 1;
                                        }
                                    }
                                }
                            }
                            System.out.println("total de archivos " + cont);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                // Lets the media scanner index the finished download so it shows
                                // up in gallery and file apps.
                                req.allowScanningByMediaScanner();
                            }

                            if(tiporeclamo.equals("ZO476")){
                                req.setTitle("historico_alcaldia_" +  nic + "_" + ( cont + 1 ) + ".pdf");

                                // The download goes to the type's folder under the public
                                // Downloads folder (DownloadManager takes only standard folders
                                // since Android 10), the same folder that was counted above.
                                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "aes/historico_alcaldia/historico_alcaldia_" +  nic + "_" + ( cont + 1 ) + ".pdf");
                            }else if(tiporeclamo.equals("ZO477")){
                                req.setTitle("historico_facturacion_" +  nic + "_" + ( cont + 1 ) + ".pdf");

                                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "aes/historico_facturacion/historico_facturacion_" +  nic + "_" + ( cont + 1 ) + ".pdf");
                            }

                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                            // enqueue returns the download id at once, and the system service
                            // performs the download. This branch does not dismiss the dialog.
                            long reference = manager.enqueue(req);

                            System.out.println(reference);

                        } else {
                            alertDialog.dismiss();
                            Bitmap bitmap = new Layout_to_Image(OtraGestionActivity.this, contLayout).convert_layout();
                            printPhotoFromExternal(bitmap);

                        }


                    } catch (Exception e) {
                        // Any exception in the block above, such as a null `tiporeclamo` or an
                        // unparsable URL, falls back to printing the layout.
                        alertDialog.dismiss();
                        Bitmap bitmap = new Layout_to_Image(OtraGestionActivity.this, contLayout).convert_layout();
                        printPhotoFromExternal(bitmap);
                    }


            }
        });

        cancelar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });


        alertDialog.show();

    }

    /**
     * Fetches the customer name for `nic` off the UI thread. onPostExecute runs on the UI thread
     * and copies it into `cliente` only when the lookup returns 0.
     */
    public class GetTask extends AsyncTask<Void, Void, Void> {
        String nic;
        int error;

        public GetTask(String nic) {
            this.nic = nic;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            get = new AES_GestNombre();
            error = get.GetSolicitud(nic, activity);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (error == 0) {
                cliente = get.cliente;
            }

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Printer I/O runs on a new thread so Bluetooth connect and write do not block the UI thread.
     * The caller hands over the bitmap, which is recycled when printing ends and must not be used
     * afterwards.
     */
    private void printPhotoFromExternal(final Bitmap bitmap) {

        new Thread(new Runnable() {
            public void run() {
                Connection printerConnection = null;

                try {
                    getAndSaveSettings();
                    // Gives this worker thread its own Looper. It is quit in the finally block so
                    // the thread can end.
                    Looper.prepare();
                    helper.showLoadingDialog("Sending image to printer");
                    printerConnection = OtraGestionActivity.this.getZebraPrinterConn();
                    // Opening the connection can throw ConnectionException, which the first catch
                    // reports through the helper's error dialog.
                    printerConnection.open();
                    ZebraPrinter printer = ZebraPrinterFactory.getInstance(printerConnection);
                    //set the label length for long labels

                    printerConnection.write("! U1 setvar \"zpl.label_length\" \"920\"\r\n".getBytes());
                    // The bitmap is scaled to 570×920 dots and placed at the origin.
                    printer.printImage(new ZebraImageAndroid(bitmap), 0, 0, 570, 920, false);
                    /**
                     // params:
                     * 1. print job
                     * 2. position to print label from, x-coord
                     * 3. position to print label from, y-coord
                     * 4. zebra printer's label WIDTH in dots
                     * 5. zebra printer's label HEIGHT in dots
                     * 6. false to print label upright, true otherwise
                     */
                    printerConnection.close();
                } catch (ConnectionException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {
                    // Closes again only if an exception left the connection open, and ignores
                    // errors from that close. Recycling and dismissing the loading dialog happen
                    // on every path.
                    if (printerConnection != null && printerConnection.isConnected()) {
                        try {
                            printerConnection.close();
                        } catch (ConnectionException e) {
                        }
                    }
                    bitmap.recycle();
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();
                }
            }
        }).start();
    }

    /**
     * An empty or non-numeric port makes parseInt throw, leaving port at 0. Since
     * isBluetoothSelected returns true, the Bluetooth branch with the configured MAC is taken.
     */
    private Connection getZebraPrinterConn() {
        int port = 0;
        try {
            port = Integer.parseInt(getTcpPortNumber());
        } catch (NumberFormatException e) {
        }

        return isBluetoothSelected()
                ? new BluetoothConnection(getMacAddressFieldText())
                : new TcpConnection(getTcpAddress(), port);
    }

    private boolean isBluetoothSelected() {
        return true;
    }

    private String getTcpAddress() {
        return "";
    }

    private String getTcpPortNumber() {
        return "";
    }

    /**
     * Saves the current MAC, IP and port values through SettingsHelper before the connection is
     * built.
     */
    private void getAndSaveSettings() {
        SettingsHelper.saveBluetoothAddress(this, getMacAddressFieldText());
        SettingsHelper.saveIp(this, getTcpAddress());
        SettingsHelper.savePort(this, getTcpPortNumber());
    }

    /**
     * Opens a new DAO on each call and reads the MAC from column 2 of the first configuration row.
     * moveToFirst must succeed for getString to return a value.
     */
    private String getMacAddressFieldText() {

        DaoAccessSplash dao = new DaoAccessSplash();
        dao.Instantiate(this);
        Cursor cursor = dao.GetAllConfiguracion();
        cursor.moveToFirst();
        String mac = cursor.getString(2);
        cursor.close();
        return mac;
    }

    @Override
    public boolean onKeyDown(int keyCode,android.view.KeyEvent event) {
        switch(keyCode){
            // Back replaces this screen with EncuestaActivity, passing `nic`. finish() removes
            // this screen from the stack, and returning true stops the default back handling.
            case KeyEvent.KEYCODE_BACK:

                Intent intent=new Intent(this, EncuestaActivity.class);
                intent.putExtra("nic", nic);
                startActivity(intent);
                finish();

                return true;
        }

        return super.onKeyDown(keyCode,event);
    }

    //Metodo para regresar a EncuestaActivity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:

                Intent intent=new Intent(this, EncuestaActivity.class);
                intent.putExtra("nic", nic);
                startActivity(intent);
                finish();

                return true;
        }
        return true;
    }

    /**
     * Uploads the Base64 photo under the fixed name "Dui_frontal.jpg" with the given document
     * number. The progress dialog is created on the UI thread before the request and dismissed
     * afterwards.
     */
    public class FotoTask extends AsyncTask<Void, Void, Void> {
        String imagen, num_doc;
        AES01_POSTSetDocumentosGestion postSetDocumentosGestion;
        /**
         * Starts at 0, so the "ok" toast depends on what PostSolicitud returns.
         */
        int error = 0;


        public FotoTask(String imagen, String num_doc) {
            this.imagen = imagen;
            this.num_doc = num_doc;
        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(OtraGestionActivity.this);
            loading.setMessage(getResources().getString(R.string.cargando));
            // Not cancelable, so the user cannot dismiss it while the upload runs.
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                postSetDocumentosGestion = new AES01_POSTSetDocumentosGestion(imagen, "Dui_frontal.jpg", num_doc);

                // 0 when the photo was stored; a failed upload gives 9 and no "ok".
                error = postSetDocumentosGestion.PostSolicitud(OtraGestionActivity.this);

            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Guards against a dialog that is already gone, for example after the activity was
                // recreated.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (error == 0) {
                    Toast.makeText(OtraGestionActivity.this, "ok", Toast.LENGTH_LONG).show();
                    val3 = 2;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //set para el post de logs
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {
        String nic, sesion,num_gest;
        AES_SetPost aes_setPost;
        int error;


        //input params
        public SETLOGTask(String sesion, String nic, String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest=num_gest;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Settings.Secure.getString(OtraGestionActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                aes_setPost = new AES_SetPost(OtraGestionActivity.this, "3", "pro_altaGestiones", "1", "0", nic, sesion, num_gest);
                aes_setPost.PostSolicitud();
                // Stores the post's result code in `error`. Any exception above is swallowed,
                // leaving `error` at its default.
                error = aes_setPost.result;
            } catch (Exception r) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // the result of the log post is not used
        }
    }
}
