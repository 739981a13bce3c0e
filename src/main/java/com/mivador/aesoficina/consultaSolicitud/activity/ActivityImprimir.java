/*
 * Shows a confirmation ticket for a newly registered service request and prints it as an image
 * over Bluetooth. onCreate reads the name, request number, phone, email and company from the
 * intent extras. It stamps today's date, picks a logo and fills the text views inside the
 * container layout. Pressing the print button renders that container to a bitmap and hands it to a
 * worker thread. That thread opens a connection built from the stored configuration and sends the
 * image, then opens the survey screen and closes this one, whether printing succeeded or failed.
 */
package com.mivador.aesoficina.consultaSolicitud.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.util.Analityclass;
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

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActivityImprimir extends AppCompatActivity{
    TextView textNombre,textNombre2,textNombre3,textNombre4;
    LinearLayout contenedor;
    String NombreC;
    String N_soli;
    String tele;
    String correo;
    Cursor cursor2;
    ImageView imageView2;
    String fecha;
    private FirebaseAnalytics mFirebaseAnalytics;
    Button imprimir;
    String cod_empresa;
    String empresa;
    Calendar c,cMax;
    private Calendar calendar;
    DaoAccessSplash daoAccessSplash;
    /**
     * Logos indexed 0 to 3; onCreate uses indices 0 to 2 for three specific company names and
     * index 3 for any other value.
     */
    int[] imagenes={R.mipmap.caees,R.mipmap.clesa,R.mipmap.deuseum, R.mipmap.eeo};
    private UIHelper helper = new UIHelper(this);
    private DateFormat dateFormat;
    public int DateIndicador = 0, yearF1 = 0, mesF1 = 0, diaF1 = 0;
    int mesesitos;
    String meses, dias;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modal_printer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        textNombre = findViewById(R.id.textNombre);
        textNombre2 = findViewById(R.id.textNombre2);
        textNombre3 = findViewById(R.id.textNombre3);
        textNombre4 = findViewById(R.id.textNombre4);
        contenedor = findViewById(R.id.contenedor);
        imageView2 = findViewById(R.id.imageView2);
        imprimir = findViewById(R.id.imprimir);
        Bundle extras ;
        extras = getIntent().getExtras();
        // get() returns Object, so each extra is cast to String; a missing extra leaves the field
        // null, which then appears as the text "null" in the views built below.
        NombreC = (String) extras.get("nombre");
        N_soli = (String) extras.get("numero");
        tele = (String) extras.get("telefono");
        correo = (String) extras.get("correo");
        empresa = (String) extras.get("empresa");
        // Must run before the text views are filled, because textNombre2 embeds the fecha field
        // that this call sets.
        fecha();
        Log.i("val","-"+NombreC+"-");
        Log.i("val","-"+tele+"-");
        Log.i("val","-"+correo+"-");
        daoAccessSplash=new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);

        // Reads the first configuration row: columns 0 and 1 label the analytics screen, and
        // column 2 is read again by getMacAddressFieldText as the printer address.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setCurrentScreen(this, "Impresión de ticket id:" + cursor2.getString(1) + " Correlativo:" + cursor2.getString(0), null);
        cursor2.close();
        // The exact-match chain falls back to imagenes[3] for any unmatched name; a null empresa
        // throws inside equals and is swallowed, leaving the image view as the layout set it.
        try {
            if(empresa.equals("CAESS"))
            {
                imageView2.setImageResource(imagenes[0]);
            }else if(empresa.equals("CLESA"))
            {
                imageView2.setImageResource(imagenes[1]);
            }else if(empresa.equals("DEUSEM"))
            {
                imageView2.setImageResource(imagenes[2]);
            }else
                imageView2.setImageResource(imagenes[3]);
        }catch (Exception e){}

        textNombre.setText("Hola! "+NombreC);
        textNombre2.setText("Tu gestión por Solicitud de\nServicio Nuevo ha sido registrada\nexitosamente en la fecha"+"\n"+fecha+"\nTu número de gestión es:\n"+N_soli);
        textNombre3.setText("Nuestros compañeros se\n" +
                "contactaran contigo según los datos\n" +
                "proporcionados, para solicitar\n" +
                "información de ser necesario\n" +
                "Teléfono: "+tele+"\nCorreo Electronico:\n"+correo);


        imprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the container's current content, so the bitmap shows exactly the texts
                // set in onCreate; the print thread recycles the bitmap afterwards.
                Bitmap bitmap = new Layout_to_Image(ActivityImprimir.this, contenedor).convert_layout();
                printPhotoFromExternal(bitmap);
            }
        });
    }

    @Override
    protected void onResume() {
        String nombre="Impresión de ticket" ;
        Analityclass a = new Analityclass(this);
        a.analitics(nombre);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on a new thread so the blocking connection and print calls stay off the UI thread.
     * Settings are saved first, then a connection is opened, the label length is set and the
     * bitmap is sent. The finally block runs on every outcome: it closes a connection left open by
     * an exception, recycles the bitmap, dismisses the dialog and quits the Looper prepared here.
     * It then opens EncuestaActivity with nic "0000" and finishes. Exceptions other than the two
     * caught types still pass through finally before leaving the thread.
     */
    private void printPhotoFromExternal(final Bitmap bitmap) {
        new Thread(new Runnable() {
            public void run() {
                Connection connection = null;
                try {
                    getAndSaveSettings();
                    // Gives this worker thread a Looper, which the finally block later quits
                    // through Looper.myLooper().
                    Looper.prepare();
                    helper.showLoadingDialog("Sending image to printer");
                    connection = getZebraPrinterConn();
                    connection.open();
                    ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);

                    // A printer command that sets the label length to 920, the same height used
                    // for the image below, so the ticket fits one label.
                    connection.write("! U1 setvar \"zpl.label_length\" \"920\"\r\n".getBytes());
                    // Draws the bitmap at offset 0,0 sized 570 wide by 920 high; false sends it as
                    // a complete image rather than inside a label format already opened on the
                    // connection.
                    printer.printImage(new ZebraImageAndroid(bitmap), 0, 0, 570, 920, false);

                    // Closing and nulling here keeps the finally block from closing the connection
                    // a second time.
                    connection.close();
                    connection = null;
                } catch (ConnectionException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {
                    if (connection != null) {
                        try {
                            connection.close();
                        } catch (ConnectionException e) {
                        }
                    }
                    bitmap.recycle();
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();
                    Intent intent = new Intent(ActivityImprimir.this, EncuestaActivity.class);
                    intent.putExtra("nic","0000");
                    startActivity(intent);
                    finish();

                }
            }
        }).start();
    }
    /**
     * Builds fecha as day/month/year with day and month padded to two digits; Calendar.MONTH is
     * zero-based, hence the +1. For example, day 7 becomes "07" and month index 8 becomes "09".
     */
    public  void fecha(){
        c= Calendar.getInstance();
        cMax=Calendar.getInstance();
        calendar = Calendar.getInstance();
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        yearF1 = calendar.get(Calendar.YEAR);
        mesF1 = calendar.get(Calendar.MONTH);
        mesF1=mesF1+1;
        diaF1 = calendar.get(Calendar.DAY_OF_MONTH);

        if(diaF1 <10)
        {
            dias = "0" + diaF1;

        }else{
            dias = ""+diaF1;
        }
        mesesitos = mesF1;
        if (mesesitos <10)
        {
            meses = "0" + mesesitos;

        }else{
            meses = ""+ mesesitos;
        }

        Log.i("anio",Calendar.YEAR+"");
        Log.i("anio",Calendar.MONTH+"");
        Log.i("anio",Calendar.DAY_OF_MONTH+"");
        fecha = dias + "/" + meses  + "/"+ yearF1;

        Log.i("anio",""+getMacAddressFieldText());


    }

    /**
     * The port comes from getTcpPortNumber, which returns an empty string, so parseInt throws and
     * port falls back to 0. Because isBluetoothSelected returns true, the Bluetooth branch is
     * taken and the TCP values go unused.
     */
    private Connection getZebraPrinterConn() {
        int port = 0;
        try {
            port = Integer.parseInt(getTcpPortNumber());
        } catch (NumberFormatException e) {
            port = 0;
        }

        return isBluetoothSelected() ? new BluetoothConnection(getMacAddressFieldText()) : new TcpConnection(getTcpAddress(), port);
    }

    /**
     * Each time a print starts, persists the Bluetooth address from the configuration table plus
     * the empty IP and port strings through SettingsHelper.
     */
    private void getAndSaveSettings()
    {
        SettingsHelper.saveBluetoothAddress(this, getMacAddressFieldText());
        SettingsHelper.saveIp(this, getTcpAddress());
        SettingsHelper.savePort(this, getTcpPortNumber());
    }

    private boolean isBluetoothSelected() {
        return true;
    }

    /**
     * Opens its own DaoAccessSplash and reads column 2 of the first configuration row; an empty
     * table leaves the cursor with no row, and getString then throws.
     */
    private String getMacAddressFieldText()
    {
        DaoAccessSplash splash;
        splash = new DaoAccessSplash();
        splash.Instantiate(this);
        Cursor cursor = splash.GetAllConfiguracion();
        cursor.moveToFirst();

        String Address = cursor.getString(2);
        cursor.close();


        return Address;
    }

    private String getTcpAddress() {
        String ipAddress = "";
        return ipAddress;
    }

    private String getTcpPortNumber() {
        String portNumber = "";
        return portNumber;
    }
}
