/*
 * Reports an irregularity: the user picks a hazard type loaded from a web service and a company,
 * department and municipality loaded from the local database, then types a detail, phone and email
 * and can attach a photo. The spinner listeners write the selected ids into fields, and
 * onActivityResult stores the photo as Base64 and sets flag. The submit handler reads that shared
 * state and runs PostHurtoTask, which posts it together with the GPS position. On success a ticket
 * dialog shows the returned number and can send it to a Zebra printer over Bluetooth, after which
 * EncuestaActivity opens. The hazard list must finish loading before a hazard other than the
 * placeholder can be chosen.
 */
package com.mivador.aesoficina.hurto.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.activity.AltaGestionActivity;
import com.mivador.aesoficina.alta.ws.AES07_GetPeligros2;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.hurto.ws.AES09_POSTHurto;
import com.mivador.aesoficina.puntospago.db.DaoAccessPuntosPago;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.util.GPSTracker;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

public class HurtoActivity extends AppCompatActivity implements LocationListener {
    /**
     * onActivityResult tells camera results from gallery results by these two request codes.
     */
    private static final int CAMERA_PIC_REQUEST = 1111;
    private static final int SELECT_IMAGE = 2;
    AES09_POSTHurto aes09_postHurto;
    Button button;
    DaoAccessSplash daoAccessSplash;
    DaoAccessPuntosPago daoPuntosPago;
    EditText editEmail;
    String editdetalle;
    EditText editreferencia;
    EditText editTelefono;
    /**
     * Holds the Base64 text of the last JPEG built in onActivityResult; the submit handler reads
     * it through getEncodedImage only when flag is 1.
     */
    public String encodedImage;
    GPSTracker gpsTracker;
    ImageButton buttoncam;
    ImageButton buttonfoto;
    ImageView imageView;
    public String imagenes;
    String nombre;
    String referencia;
    String nic;
    String telefonos;
    String emails;
    String telefono;
    AES_SetPost aes_setPost;
    ProgressDialog loading;
    String tgestion;
    String tip;
    String comentario;
    String token;
    private FirebaseAnalytics mFirebaseAnalytics;
    String departamento_;
    String empresa_;
    String municipio_;
    /**
     * These cursors stay open as fields so the spinner listeners can move to the row that matches
     * the chosen position and read its id and name.
     */
    Cursor cursor2;
    Cursor cursorempresa;
    Cursor cursordpto;
    Cursor cursormunicipio;
    private Uri mImageUri;
    Spinner spinePeligros;
    Spinner spinnerEmpresa;
    Spinner spinnerDepartamento;
    EditText editText;
    Spinner spinnerMunicipio;
    double scaledHeight;
    double aspectRatio;

    /**
     * Index of the chosen hazard. It indexes tipo_gestion, and 0 is the placeholder row, which the
     * submit handler rejects.
     */
    int valorpeli;

    /**
     * Set to 1 once a photo has been decoded and encoded; while it is 0 the report is sent without
     * an image.
     */
    int flag = 0;

    private UIHelper helper = new UIHelper(this);
    /**
     * Ids of the chosen company, department and municipality. They are set by the spinner
     * listeners and read by PostHurtoTask when it runs, and each stays 0 until its spinner gets a
     * non-placeholder choice.
     */
    int idEmpresa = 0;
    int idDpto = 0;
    int idMunicipio = 0;
    /**
     * Parallel lists filled by GetPeligrosTask: entry i of descripcion is shown in the hazard
     * spinner, and entry i of tipo_gestion is the code sent when that row is chosen.
     */
    public Vector<String> descripcion = new Vector<>();
    public Vector<String> tipo_gestion = new Vector<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hurto);

        // The configuration row read below and the MAC address used for printing both come from
        // this DAO.
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.aterigo);

        gpsTracker = new GPSTracker(HurtoActivity.this);
        editreferencia = (EditText) findViewById(R.id.editreferencia);
        buttoncam = (ImageButton) findViewById(R.id.buttoncam);
        buttonfoto = (ImageButton) findViewById(R.id.buttonfoto);
        imageView = (ImageView) findViewById(R.id.image_previa);
        button = (Button) findViewById(R.id.button7);
        spinnerEmpresa = (Spinner) findViewById(R.id.spineEmpresa);
        spinnerDepartamento = (Spinner) findViewById(R.id.spinedepar);
        spinnerMunicipio = (Spinner) findViewById(R.id.spineMuni);
        editText = (EditText) findViewById(R.id.editText7);
        editTelefono = findViewById(R.id.editTelefono);
        editEmail = findViewById(R.id.editEmail);
        spinePeligros = (Spinner) findViewById(R.id.spinePeligros);
        spinnerMunicipio.setVisibility(View.GONE);
        spinnerDepartamento.setVisibility(View.GONE);
        spinePeligros.setVisibility(View.VISIBLE);

        // Starts the hazard download in the background; its onPostExecute attaches the hazard
        // spinner's adapter, so until then that spinner is empty.
        GetPeligrosTask getPeligrosTask = new GetPeligrosTask();
        getPeligrosTask.execute();

        // Takes the session values passed by the caller. tgestion and tip are kept only so the up
        // button can return them to AltaGestionActivity.
        Bundle intent_user = getIntent().getExtras();
        token = (String) intent_user.get("token");
        telefono = (String) intent_user.get("telefono");
        nic = (String) intent_user.get("nic");
        tgestion = (String) intent_user.get("tgestion");
        tip = (String) intent_user.get("tip");
        comentario = (String) intent_user.get("comentario");
        nombre = (String) intent_user.get("nom");


        // Reads the first configuration row; columns 1 and 0 are added to the analytics screen
        // name below.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.aterigo) + " id:" + cursor2.getString(1) + " Correlativo:" + cursor2.getString(0), null);
        cursor2.close();

        // Prefills the phone field with the number passed by the caller; the user can still edit
        // it before submitting.
        editTelefono.setText(telefono);

        buttoncam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera writes to a fixed file, so each capture overwrites the previous one,
                // and onActivityResult reads the same path back.
                File folder = new File("/sdcard/aes/imagenes_");
                folder.mkdirs();
                String path = "/sdcard/aes/imagenes_/";
                File imageFile = new File(path, "1_image.jpg");
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri outputFileUri = Uri.fromFile(imageFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(captureIntent, CAMERA_PIC_REQUEST);
            }
        });


        // Fills the company spinner and wires the company, department and municipality listeners,
        // which then fill one another in turn.
        SetSpinners(this);


        buttonfoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery. The result comes back as a content URI, which getPath turns
                // into a file path.
                Intent intentG = new Intent(Intent.ACTION_PICK, android.
                        provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentG, SELECT_IMAGE);
            }
        });


        spinePeligros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View viewx, int position, long id) {
                // Only the position is stored; the matching code is read from tipo_gestion when
                // the report is submitted.
                valorpeli = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All inputs are read at click time, so any edits made after a failed attempt are
                // picked up on the next try.
                editdetalle = editText.getText().toString();
                referencia = editreferencia.getText().toString();
                telefonos = editTelefono.getText().toString();
                emails = editEmail.getText().toString();

                // A number written as "1234-5678" is sent without the dash
                if (telefonos.length() == 9) {
                    // With exactly one dash, split gives two parts that are joined: "1234-5678"
                    // becomes "12345678". With no dash or two dashes, split gives 1 or 3 parts,
                    // and the handler stops with an error toast.
                    String[] split1 = telefonos.split("-");
                    String palabra1 = "";
                    String palabra2;
                    String[] cadenas;
                    if (split1.length == 2) {
                        palabra2 = "";

                        String separador = "-";
                        cadenas = telefonos.split(separador);

                        // Each pass assigns the same two parts, so the result equals a single
                        // assignment of cadenas[0] and cadenas[1].
                        for (int i = 0; i < cadenas.length; i++) {
                            palabra1 = cadenas[0];
                            palabra2 = cadenas[1];
                        }

                        telefonos = palabra1 + palabra2;

                    } else {
                        Toast.makeText(HurtoActivity.this, "Error en numero telefonico", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Position 0 is the placeholder, so a report is only sent after a real hazard has
                // been chosen.
                if (valorpeli != 0) {
                    // A detail that is empty or begins with a space is refused, and a toast asks
                    // for a comment.
                    if (editdetalle.equals("") || editdetalle.startsWith(" ")) {
                        Toast.makeText(HurtoActivity.this, getResources().getString(R.string.txtcomentario), Toast.LENGTH_SHORT).show();
                    } else {
                        if (flag == 0) {
                            // No photo has been attached, so an empty image string is sent.
                            imagenes = "";
                            PostHurtoTask postHurtoTask = new PostHurtoTask(empresa_, departamento_, municipio_, editdetalle, imagenes, tipo_gestion.get(valorpeli), telefonos, emails);
                            postHurtoTask.execute();


                        } else {
                            // flag is 1 here, so the Base64 JPEG stored by onActivityResult is
                            // sent.
                            imagenes = getEncodedImage();
                            PostHurtoTask postHurtoTask = new PostHurtoTask(empresa_, departamento_, municipio_, editdetalle, imagenes, tipo_gestion.get(valorpeli), telefonos, emails);
                            postHurtoTask.execute();


                        }
                    }

                } else {
                    Toast.makeText(HurtoActivity.this, getResources().getString(R.string.txtreferencia), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // If Play Services is missing or outdated, its error dialog is shown with request code 10,
        // but the screen stays usable.
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (isAvailable != ConnectionResult.SUCCESS) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                    isAvailable, this, 10);
            errorDialog.show();
        }

    }

    @Override
    protected void onResume() {
        // Logs the screen to analytics each time it comes to the front, before calling super.
        Analityclass track = new Analityclass(HurtoActivity.this);
        track.analitics("Atención de irregularidades");
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow starts AltaGestionActivity with the type id and name received at start,
        // then finishes this screen, instead of simply going back.
        if (item.getItemId() == android.R.id.home)
        {
            Intent intent = new Intent(HurtoActivity.this, AltaGestionActivity.class);
            intent.putExtra("id_tipo", tgestion);
            intent.putExtra("nom_tipo", tip);
            startActivity(intent);
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        // A cancelled capture or pick keeps the previous image and flag, and super is not called
        // in that case.
        if (resultCode != RESULT_CANCELED) {
            // Reads the photo back from the fixed path set in the camera click handler.
            if (requestCode == CAMERA_PIC_REQUEST) {

                String path = "/sdcard/aes/imagenes_/";
                File file = new File(path, "1_image.jpg");
                String filePath = file.getAbsolutePath();

                int width = 400;
                int height = 300;
                // Decodes a reduced copy aimed at about 400 by 300 so the full camera image is
                // never loaded into memory.
                Bitmap myBitmap = decodeSampledBitmapFromFile(filePath, width, height);

                int reqWidth = 600;
                aspectRatio = myBitmap.getHeight() /
                        (double) myBitmap.getWidth();
                scaledHeight = aspectRatio * reqWidth;
                // The stored image is reqWidth wide and keeps the aspect ratio; the preview below
                // shows the sampled bitmap. Example: a 300x400 sample gives aspectRatio 1.333 and
                // scaledHeight 800.
                Bitmap myImage = Bitmap.createScaledBitmap(myBitmap,
                        reqWidth, (int) scaledHeight, true);
                // The scaled copy is compressed as JPEG at quality 80 and Base64-encoded; only
                // this text is sent, while the preview shows the sampled bitmap.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                myImage.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] byteArray = stream.toByteArray();

                String encodedstring = Base64.encodeToString(byteArray, Base64.DEFAULT);
                setEncodedImage(encodedstring);
                imageView.setImageBitmap(myBitmap);
                // Marks that a photo is attached so the submit handler sends encodedImage.
                flag = 1;
            } else if (requestCode == SELECT_IMAGE) {
                Uri selectedImagePath;
                try {
                    // Same pipeline as the camera branch, except that the source file is found by
                    // asking the media store for the picked URI's path.
                    selectedImagePath = intent.getData();
                    String file = getPath(selectedImagePath);

                    int width = 400;
                    int height = 300;
                    Bitmap myBitmap = decodeSampledBitmapFromFile(file, width, height);

                    int reqWidth = 600;
                    aspectRatio = myBitmap.getHeight() /
                            (double) myBitmap.getWidth();
                    scaledHeight = aspectRatio * reqWidth;

                    Bitmap myImage = Bitmap.createScaledBitmap(myBitmap,
                            reqWidth, (int) scaledHeight, true);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    myImage.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    byte[] byteArray = stream.toByteArray();


                    String encodedstring = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    setEncodedImage(encodedstring);


                    flag = 1;
                    imageView.setImageBitmap(myBitmap);

                } catch (NullPointerException e) {
                }
            }
            // super is called only for results that were not cancelled.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Decodes a file in two passes: first only its size, then the pixels with a sample size chosen
     * from that size. Example: 3000 wide by 4000 high with 400 by 300 requested gives
     * round(4000/300) = 13; 3000/13 = 230 is not over 400, so 13 is kept. The decoder may round
     * this down to a power of two.
     */
    public static Bitmap decodeSampledBitmapFromFile(String fileName, int reqWidth,
                                                     int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap, so the first call's result is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // RGB_565 uses two bytes per pixel instead of four, which halves the memory the decoded
        // bitmap needs.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        int inSampleSize = 1;
        // Example: 4000 wide by 3000 high gives round(3000/300) = 10, and the width check below
        // sees 4000/10 = 400, which is not over 400, so 10 stays.
        if (imageHeight > reqHeight) {
            inSampleSize = Math.round((float) imageHeight / (float) reqHeight);
        }
        int expectedWidth = imageWidth / inSampleSize;

        // If the width would still be too large after height-based sampling, the sample size is
        // recomputed from the width alone, replacing the height-based value.
        if (expectedWidth > reqWidth) {

            inSampleSize = Math.round((float) imageWidth / (float) reqWidth);
        }
        options.inSampleSize = inSampleSize;

        // Turns the flag off again so that the second decodeFile call returns real pixels.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(fileName, options);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The image URI is saved only when one is set, so the key is absent otherwise.
        if (mImageUri != null)
            outState.putString("Uri", mImageUri.toString());
    }


    /**
     * Returns the file path from the first row of the media store's DATA column for the given URI.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String file = cursor.getString(columnIndex);
        cursor.close();
        return file;
    }

    /**
     * Location updates are not used here; coordinates are read from gpsTracker when the report is
     * posted.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Shows the report number in a plain dialog whose OK button closes this screen.
     */
    public void Msj(String dep_a) {
        String denun = getResources().getString(R.string.denuncia);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getResources().getString(R.string.aes));
        builder.setMessage(denun + "\n\n\nEl número de denuncia es:\n" + "\n" + dep_a);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                HurtoActivity.this.finish();
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Shows the report number in a dialog that cannot be dismissed by tapping outside or pressing
     * back, so the user must choose either print or cancel.
     */
    public void AlertInfo(Context context, String dep_a) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        // The dialog layout is inflated here so its TextView and buttons can be found through
        // view.
        View view = layoutInflater.inflate(R.layout.modal_ticket, (ViewGroup) findViewById(R.id.layout_root));
        builder.setView(view);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        TextView textView = (TextView) view.findViewById(R.id.textid);
        Button imprimir = (Button) view.findViewById(R.id.imprimir);
        Button cancelar = (Button) view.findViewById(R.id.btncancelar);

        String denun = "El número de denuncia es: ";

        textView.setText(denun + dep_a);

        // This layout is what gets printed: it is rendered to a bitmap when print is pressed.
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.cont);

        imprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The dialog is dismissed first, then the container is converted to an image and
                // handed to the printing thread.
                Layout_to_Image layout_to_image = new Layout_to_Image(context, container);
                Bitmap bm = layout_to_image.convert_layout();
                printPhotoFromExternal(bm);

            }
        });

        // Cancel closes the whole screen without printing and without opening the survey.
        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HurtoActivity.this.finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Prints on a new thread so the Bluetooth work does not block the UI. The finally block always
     * closes the connection, frees the bitmap, dismisses the loading dialog and moves on to
     * EncuestaActivity, so the flow continues whether printing worked or not.
     */
    private void printPhotoFromExternal(final Bitmap bitmaptoprint) {
        new Thread(new Runnable() {
            public void run() {
                Connection connection = null;
                try {
                    // Saves the MAC address, IP and port through SettingsHelper before connecting.
                    getAndSaveSettings();
                    // Gives this worker thread a Looper before helper is used from it; the finally
                    // block quits that Looper.
                    Looper.prepare();
                    helper.showLoadingDialog("Sending image to printer");
                    connection = getZebraPrinterConn();
                    connection.open();
                    ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
                    // Set the label length before printing the ticket image
                    byte [] lenpapel = "! U1 setvar \"zpl.label_length\" \"920\"\r\n".getBytes();
                    connection.write(lenpapel);
                    // The image is drawn at the top left, 570 dots wide and 920 high, which
                    // matches the label length set just above.
                    printer.printImage(new ZebraImageAndroid(bitmaptoprint), 0, 0, 570, 920, false);
                    connection.close();
                } catch (ConnectionException e) {
                    Log.i("error",e+"---");
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    Log.i("error2",e+"---");
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {
                    Log.i("error3","-----");
                    // Closes the connection only if it was opened and is still connected, since
                    // the try block may already have closed it or failed before opening it.
                    if (connection != null && connection.isConnected()) {
                        try {
                            connection.close();
                        } catch (ConnectionException e) {
                            Log.i("error", e + "---");
                        }
                    }
                    // The bitmap is recycled after the print attempt and must not be used again.
                    bitmaptoprint.recycle();
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();
                    // Opens the survey with nic "0" and finishes this screen once printing has
                    // ended.
                    Intent intentSiguiente = new Intent(HurtoActivity.this, EncuestaActivity.class);
                    intentSiguiente.putExtra("nic", "0");
                    startActivity(intentSiguiente);
                    finish();

                }
            }
        }).start();
    }

    /**
     * Builds the printer connection. Because isBluetoothSelected returns true, a
     * BluetoothConnection to the configured MAC address is returned.
     */
    private Connection getZebraPrinterConn() {

        int port = 0;
        try{
            // If the port text is not a number, the exception is swallowed and port stays 0.
            port = Integer.parseInt(getTcpPortNumber());
        }catch(NumberFormatException e){
        }

        return isBluetoothSelected()?
                new BluetoothConnection(getMacAddressFieldText()):
                new TcpConnection(getTcpAddress(), port);
    }

    /**
     * Always true, so the TCP branch in getZebraPrinterConn is never taken.
     */
    private boolean isBluetoothSelected(){
        return true;
    }

    private String getTcpAddress() {
        return "";
    }

    private String getTcpPortNumber(){
        return "";
    }

    /**
     * Saves the three connection values through SettingsHelper; it is called before each print.
     */
    private void getAndSaveSettings(){
        SettingsHelper.saveBluetoothAddress(this, getMacAddressFieldText());
        SettingsHelper.saveIp(this, getTcpAddress());
        SettingsHelper.savePort(this, getTcpPortNumber());
    }

    /**
     * Reads the printer MAC address from column 2 of the first configuration row, using a new DAO
     * instance each time it is called.
     */
    private String getMacAddressFieldText() {
        DaoAccessSplash daoAccessSplash1;
        Cursor cursor1;
        daoAccessSplash1 = new DaoAccessSplash();
        daoAccessSplash1.Instantiate(this);
        cursor1 = daoAccessSplash1.GetAllConfiguracion();
        cursor1.moveToFirst();
        String macAddress = cursor1.getString(2);
        cursor1.close();

        return macAddress;

    }

    public String getEncodedImage() {
        return encodedImage;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }

    /**
     * Builds the adapters for the three location spinners and their cascade: choosing a company
     * loads its departments, and choosing a department loads its municipalities for that company.
     * Each listener stores the chosen id and name in the fields that the post task reads.
     */
    public void SetSpinners(Context context) {


        Vector<String> categories = new Vector<String>();
        Vector<String> categoriesdpto = new Vector<String>();
        Vector<String> categoriesmunicipio = new Vector<String>();

        daoAccessSplash = new DaoAccessSplash();
        daoPuntosPago = new DaoAccessPuntosPago();
        daoAccessSplash.Instantiate(context);
        daoPuntosPago.Instantiate(context);


        // Every company row is listed with no placeholder added, so row 0 of the cursor sits at
        // spinner position 0, which the adapter disables.
        cursorempresa = daoPuntosPago.GetAllEmpresas();

        // Names come from column 1; the listener later reads the id from column 0 of the same row.
        for (int i = 0; i < cursorempresa.getCount(); i++) {
            categories.add(cursorempresa.getString(1));
            cursorempresa.moveToNext();
        }


        // The initial department list is built here, but the company listener replaces it with the
        // departments of the chosen company.
        cursordpto = daoAccessSplash.GetAllDepartamento2();
        for (int i = 0; i < cursordpto.getCount(); i++) {
            // The placeholder is inserted before the first real row, so every real department sits
            // one position above its cursor row.
            if (i == 0) {
                categoriesdpto.add("Selecciona un departamento");
            }
            categoriesdpto.add(cursordpto.getString(1));
            cursordpto.moveToNext();
        }


        // Position 0 is disabled and shown blank in the dropdown, so it cannot be picked again
        // once it is left.
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, categories) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                    mTextView.setText("");
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };

        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        // Same disabled, blank first row as the company adapter, applied to the department list.
        final ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, R.layout.spinner_item, categoriesdpto) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                    mTextView.setText("");
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        dataAdapter2.setDropDownViewResource(R.layout.spinner_item);

        // Bound to categoriesmunicipio, which the department listener clears and refills, so
        // reattaching this adapter shows the new list.
        final ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(context, R.layout.spinner_item, categoriesmunicipio) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                    mTextView.setText("");
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        dataAdapter3.setDropDownViewResource(R.layout.spinner_item);

        // Attaching the adapter makes the spinner select position 0, which calls the listener
        // below with position 0.
        spinnerEmpresa.setAdapter(dataAdapter);

        spinnerEmpresa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // At position 0 nothing is reloaded, but the department adapter below is still
                // rebuilt from the current list.
                if (position != 0) {
                    categoriesdpto.clear();
                    // There is no placeholder offset here: spinner position and cursor row are the
                    // same.
                    cursorempresa.moveToPosition(position);
                    idEmpresa = cursorempresa.getInt(0);
                    empresa_ = cursorempresa.getString(1);
                    spinnerDepartamento.setVisibility(View.VISIBLE);
                    spinnerMunicipio.setVisibility(View.GONE);
                    // Replaces cursordpto with the departments of this company; the department
                    // listener reads rows from this cursor.
                    cursordpto = daoAccessSplash.GetDepartamentosByEmpresa2(idEmpresa);
                    for (int i = 0; i < cursordpto.getCount(); i++) {
                        if (i == 0) {
                            categoriesdpto.add("Selecciona un departamento");
                        }
                        categoriesdpto.add(cursordpto.getString(1));
                        cursordpto.moveToNext();
                    }

                }
                // The department spinner gets a plain ArrayAdapter, so its placeholder row is not
                // disabled or greyed as it is in dataAdapter2.
                ArrayAdapter<String> departamentoAdapter = new ArrayAdapter<String>(HurtoActivity.this, R.layout.spinner_item, categoriesdpto);
                dataAdapter2.setDropDownViewResource(R.layout.spinner_item);
                spinnerDepartamento.setAdapter(departamentoAdapter);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerDepartamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // At position 0 the municipality list is not cleared; dataAdapter3 is reattached
                // with whatever it already holds.
                if (position != 0) {
                    categoriesmunicipio.clear();
                    spinnerMunicipio.setAdapter(null);
                    // Subtracts one for the placeholder: spinner position 3 reads cursor row 2.
                    cursordpto.moveToPosition(position - 1);
                    idDpto = cursordpto.getInt(0);
                    departamento_ = cursordpto.getString(1);
                    // Municipalities are filtered by both the department and the company ids
                    // chosen earlier.
                    cursormunicipio = daoAccessSplash.GetMunicipioByDpto3(idDpto, idEmpresa);
                    spinnerMunicipio.setVisibility(View.VISIBLE);
                    // If the query returns no rows, no placeholder is added and the municipality
                    // spinner shows an empty list.
                    if (cursormunicipio.getCount() != 0) {
                        for (int i = 0; i < cursormunicipio.getCount(); i++) {
                            if (i == 0) {
                                categoriesmunicipio.add("Seleccione un municipio");
                            }
                            categoriesmunicipio.add(cursormunicipio.getString(2));

                            cursormunicipio.moveToNext();

                        }

                    }
                }
                // Reattaching the adapter resets the municipality selection to position 0, which
                // clears idMunicipio and municipio_.
                spinnerMunicipio.setAdapter(dataAdapter3);
            }


            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerMunicipio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder resets the municipality to id 0 and an empty name.
                if (position != 0) {
                    cursormunicipio.moveToPosition(position - 1);
                    // Municipality rows carry the id in column 1 and the name in column 2, unlike
                    // the company and department rows, which use columns 0 and 1.
                    idMunicipio = cursormunicipio.getInt(1);
                    municipio_ = cursormunicipio.getString(2);

                } else {
                    idMunicipio = 0;
                    municipio_ = "";
                }
            }


            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Posts a log entry with fixed values plus the session, NIC and management number; any
     * exception is swallowed, and onPostExecute does nothing.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {
        String sesion;
        String nic;
        String num_gest;
        int error;

        public SETLOGTask(String sesion, String nic, String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The first, second, third and fourth arguments are fixed; only the NIC, session
                // and number change between calls.
                aes_setPost = new AES_SetPost(HurtoActivity.this, "9", "pro_printHistAlcaldia", "1", "0", nic, sesion, num_gest);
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
     * Posts a management record, then chains a SETLOGTask that logs the number returned by the
     * service.
     */
    public class gestionTask extends AsyncTask<Void, Void, Void> {
        String nic;
        String telefono;
        String tipo;
        String motivo;
        AES_PostGestion postgestion;
        int error1;

        public gestionTask(String nic, String telefono, String tipo, String motivo) {
            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;
        }

        @Override
        protected Void doInBackground(Void... params) {

            postgestion = new AES_PostGestion();
            postgestion.PostGestion(nic, telefono, tipo, motivo, HurtoActivity.this, "");
            error1 = postgestion.error;

            return null;

        }


        @Override

        protected void onPostExecute(Void result) {

            // Runs on the main thread after the post; postgestion.data is passed as the management
            // number with session "2".
            SETLOGTask logTask = new SETLOGTask("2", nic, postgestion.data);
            logTask.execute();

        }

    }

    /**
     * Shows a blocking progress dialog, posts the report from a background thread and, back on the
     * main thread, turns the result code into the ticket dialog or an error toast.
     */
    private class PostHurtoTask extends AsyncTask<Void, Void, Void> {

        String empresa;
        String departamento;
        String municipio;
        String referencia;
        String descripcion;
        String tipo_peligro;
        String imagen;
        String telefono;
        String email;

        /**
         * Set by PostSolicitud. 0 means success; 1, 2, 4, 5 and 7 map to specific error messages.
         */
        int resultado;


        public PostHurtoTask(String empresa, String departamento, String municipio, String descripcion, String imagen, String referencia, String telefono, String email) {
            this.empresa = empresa;
            this.departamento = departamento;
            this.municipio = municipio;
            this.descripcion = descripcion;
            this.imagen = imagen;
            this.referencia = referencia;
            this.telefono = telefono;
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            try {
                // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it.
                loading = new ProgressDialog(HurtoActivity.this);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The ids sent here are read from the fields when the task runs, not when it was
            // built, so they reflect the spinners at that moment. The sixth constructor argument,
            // which the submit handler fills with the hazard's tipo_gestion code, lands in
            // referencia; the typed detail goes as the description.
            aes09_postHurto = new AES09_POSTHurto(gpsTracker.getLatitude(), gpsTracker.getLongitude(), this.imagen, this.referencia, idEmpresa, idDpto, idMunicipio, this.descripcion, telefono, email);
            // Runs off the main thread, so the network call does not freeze the UI while the
            // dialog is shown.
            resultado = aes09_postHurto.PostSolicitud(HurtoActivity.this);
            return null;
        }


        @Override

        protected void onPostExecute(Void result) {
            // A code not listed here shows no message; only the dialog is dismissed after the
            // switch.
            switch (resultado) {

                case 0:


                    // On success, the number returned by the service is shown in the printable
                    // ticket dialog.
                    AlertInfo(HurtoActivity.this, aes09_postHurto.data);

                    break;

                case 1:
                    loading.dismiss();
                    Toast.makeText(HurtoActivity.this, getResources().getString(R.string.ErrorOcurrido1), Toast.LENGTH_LONG).show();

                    break;

                case 2:
                    loading.dismiss();
                    Toast.makeText(HurtoActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
                    break;


                case 4:
                    loading.dismiss();
                    Toast.makeText(HurtoActivity.this, getResources().getString(R.string.errornume), Toast.LENGTH_LONG).show();

                    break;

                case 5:
                    loading.dismiss();
                    Toast.makeText(HurtoActivity.this, getResources().getString(R.string.Errorango), Toast.LENGTH_LONG).show();

                    break;


                case 7:
                    loading.dismiss();
                    Toast.makeText(HurtoActivity.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();

                    break;
            }

            // The progress dialog is dismissed after every result, including success and unlisted
            // codes.
            loading.dismiss();
        }

    }

    /**
     * Downloads the hazard list into descripcion and tipo_gestion, then attaches the hazard
     * spinner's adapter on the main thread.
     */
    public class GetPeligrosTask extends AsyncTask<Void, Void, Void> {
        AES07_GetPeligros2 aes07_getPeligros;
        int error;

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected Void doInBackground(Void... params) {

            try {
                aes07_getPeligros = new AES07_GetPeligros2();
                aes07_getPeligros.AES07_GetPeligros(HurtoActivity.this);


                if (error == 0) {
                    for (int i = 0; i < aes07_getPeligros.descripcion.size(); i++) {

                        // A placeholder with code "0" is added before the first real hazard, so
                        // the two lists stay aligned and position 0 is never a real hazard. If the
                        // service returns no hazards, no placeholder is added.
                        if (i == 0) {
                            descripcion.addElement("Seleccione un peligro");
                            tipo_gestion.addElement("0");

                        }
                        descripcion.addElement(aes07_getPeligros.descripcion.get(i));
                        tipo_gestion.addElement(aes07_getPeligros.tipo_gestion.get(i));

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            // Same disabled, blank first row as the location adapters, so the placeholder cannot
            // be picked from the dropdown.
            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, descripcion) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                        mTextView.setText("");
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            Log.i("valor", descripcion.size() + "");
            // Setting the adapter selects position 0, so valorpeli starts at the placeholder and
            // submission is refused until a hazard is chosen.
            spinePeligros.setAdapter(dataAdapter);

        }
    }
}
