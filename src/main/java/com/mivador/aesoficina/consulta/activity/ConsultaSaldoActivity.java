/*
 * Looks up an electricity account by its NIC (the number typed into editNIC) and shows its pending
 * invoice, with ways to print the invoice or pay it online. As the NIC is typed, the first digit
 * is checked locally, and a server lookup marks the NIC as deregistered. Those two flags gate both
 * buttons, which either run ConsultaSaldoTask (validation, then invoice detail) or open the
 * history screen. A successful query fills the t* fields, and the detail dialog and payment dialog
 * later read them. MetodoTask fills the parallel gateway vectors at start so AlertMetod can offer
 * them; payment leads to WebFactura through PagarTask or loadPayWay. Printing renders a dialog
 * layout to a bitmap for a Zebra printer. Once a query has been sent, leaving the screen goes
 * through EncuestaActivity.
 */
package com.mivador.aesoficina.consulta.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta2.activity.PayWayModel;
import com.mivador.aesoficina.consulta.ws.AES12_GetDetalleFactura;
import com.mivador.aesoficina.consulta.ws.AES20_GetValidacionFactura;
import com.mivador.aesoficina.consulta.ws.AES_GetMetodosPagos;
import com.mivador.aesoficina.consulta.ws.AES_POSTProcesoPago;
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

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultaSaldoActivity extends AppCompatActivity {
    EditText editNIC;
    /**
     * indiceMetodo is the spinner position chosen in AlertMetod and indexes both nombre and
     * idGate. ban is set to 1 after queries, on pause and before payment.
     */
    int indiceMetodo, ban = 0;
    TextView consultar,consumo,servicios,totalalcaldia, saldopagar, nics, npe, idcobro, mes, vence,textnpe,csmo,textreco,cliente,consultar2;
    Button cancelar, imprimir, btnFactura,btnFactura2;
    ImageView logo,btnatrasn;
    LinearLayout contenedor, linereco;
    ProgressDialog loading;

    private UIHelper helper = new UIHelper(this);


    /**
     * nombre and idGate are parallel lists: the same index pairs a gateway's display name with its
     * id. MetodoTask refills them, putting PayWay with id "2" at index 0 before any server
     * entries.
     */
    public Vector<String> nombre = new Vector<String>();
    public Vector<String> idGate = new Vector<>();

    PostTaskEncuesta postTaskEncuesta;
    /**
     * Starts at 1. The consultar button sets it to 0 when a query is sent, and from then on the
     * back key and the home item open the survey before closing.
     */
    int sinConsulta = 1;
    Menu menu;
    DaoAccessSplash daoAccessSplash;
    String value;
    /**
     * These are filled by ConsultaSaldoTask only when an unpaid invoice is shown. They stay null
     * until then and keep the last shown NIC's values afterwards.
     */
    String tnic, tnpe, tmes, tvence, talcaldia, tsaldo, tconsumo, tservicios;
    String textidcobro, csmo_fact;
    /**
     * Written by AlertInfo from the NPE and balance it displays.
     */
    String valnpe, valmonto;
    AES12_GetDetalleFactura aes11_postDetalle;
    AES20_GetValidacionFactura aes20_getvalidacion;
    AES_SetPost aes_setPost;
    private FirebaseAnalytics mFirebaseAnalytics;
    Cursor cursor2;
    /**
     * empresa selects the logo in the dialogs: "2", "3" and "4" each have their own image, and any
     * other value gets the default. comision_pagadito is passed on to WebFactura.
     */
    String empresa,comision_pagadito;

    /**
     * Set by the text watcher and by validarBajaNIC. Both query buttons read them, and only the
     * pair valid and not deregistered lets a query through.
     */
    Boolean isNicValid = false;
    Boolean isBajaNIC = false;
    int flag1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultasaldo);
        getSupportActionBar().hide();

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);

        // Keeps the soft keyboard closed when the screen opens, until the user taps the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        editNIC = (EditText) findViewById(R.id.editNIC);
        consumo = (TextView) findViewById(R.id.consumo);
        servicios = (TextView) findViewById(R.id.consumofacturado);
        totalalcaldia = (TextView) findViewById(R.id.totalalcaldia);
        saldopagar = (TextView) findViewById(R.id.saldopagar);
        nics = (TextView) findViewById(R.id.n_nic);
        npe = (TextView) findViewById(R.id.npe);
        idcobro = (TextView) findViewById(R.id.text_cobro);
        mes = (TextView) findViewById(R.id.fechaemosion);
        textnpe = (TextView) findViewById(R.id.textnpe);
        vence = (TextView) findViewById(R.id.hasta);
        cancelar = (Button) findViewById(R.id.cancelar);
        imprimir = (Button) findViewById(R.id.imprimir);
        btnFactura= findViewById(R.id.btnFactura);
        btnFactura2= findViewById(R.id.btnFactura2);
        logo = (ImageView) findViewById(R.id.iconempresa);
        contenedor = (LinearLayout) findViewById(R.id.contenedor);
        csmo = (TextView) findViewById(R.id.csmo);
        linereco = (LinearLayout) findViewById(R.id.linereco);
        textreco = (TextView) findViewById(R.id.textreco);
        cliente = (TextView) findViewById(R.id.cliente);
        consultar2=findViewById(R.id.consultar2);
        btnatrasn=findViewById(R.id.btnatrasn);
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);

        // Validation runs on each edit: onTextChanged checks the first digit, and afterTextChanged
        // asks the server about NICs of seven or more characters.
        editNIC.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Index 0 reads the first digit. An empty field makes charAt throw, and ch stays
                // '0', which fails the check below.
                char ch = '0';
                try {
                    ch = s.charAt(0);
                }catch (Exception e){
                }
                // The flag is recomputed on every change that leaves at least one character, so a
                // pasted NIC or a replaced first digit counts. Clearing the field does not reset it.
                int l = editNIC.getText().length();
                // A valid NIC starts with a digit from 1 to 5
                if(l >= 1){

                    if (ch == '1' || ch == '2'|| ch == '3'|| ch == '4'|| ch == '5') {

                        isNicValid = true;
                    } else {

                        isNicValid = false;

                    }

                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves seven or more characters sends a new lookup. Typing an
                // eighth digit, for example, sends a second request, and the later answer decides
                // isBajaNIC.
                String nic = editNIC.getText().toString();
                if(nic.length()>=7){
                    validarBajaNIC(nic);
                }

            }
        });

        // Reads the first configuration row. Columns 1 and 0 go into the analytics screen name
        // here, and column 2 is read later as the printer's MAC address.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Consulta de saldo/NPE id:" + cursor2.getString(1) + " Correlativo:" + cursor2.getString(0), null);
        cursor2.close();

        // Loads the gateway list as soon as the screen opens, so AlertMetod has entries by the
        // time a balance can be paid.
        new MetodoTask().execute();
        consultar = (TextView) findViewById(R.id.consultar);
        consultar.setOnClickListener(new View.OnClickListener() {
            // Query flow: the flags must allow it and the NIC must have at least seven characters.
            // A NIC equal to the last one that returned resultado 0 (valorrespuesta) is not
            // queried again, so a second click on the same NIC does nothing.
            public void onClick(View view) {

                if(isNicValid && !isBajaNIC ){

                    value = editNIC.getText().toString();

                    ban = 1;
                    if(value.length()<7){
                        Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.suNic), Toast.LENGTH_LONG).show();
                    }
                    else{

                        // The length check above already guarantees at least seven characters
                        // here.
                        if(!value.equals("")){
                            sinConsulta = 0;

                            if(!value.equals(valorrespuesta)){
                                new ConsultaSaldoTask(value, getResources().getString(R.string.clienteconsu)).execute();
                                mFirebaseAnalytics.setCurrentScreen(getParent(), "Consulta de saldo nic: " + value, null);

                            }


                        }
                        else
                        {
                            Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.ingrenic), Toast.LENGTH_LONG).show();

                        }
                    }


                }else{
                    // Reached when the NIC is invalid or deregistered. A valid but deregistered
                    // NIC gets the deregistered message, and an invalid one gets the
                    // enter-a-valid-NIC message.
                    if(isNicValid){

                        if(isBajaNIC){
                            Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.nicbaja), Toast.LENGTH_LONG).show();

                        }

                    }else{

                        Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.ingrevalido), Toast.LENGTH_LONG).show();

                    }
                }
            }

        });

        btnatrasn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        consultar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isNicValid && ! isBajaNIC ){

                    value = editNIC.getText().toString();


                    if(value.length()<7){
                        Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.suNic), Toast.LENGTH_LONG).show();
                    }
                    else{

                        if(!value.equals("")){
                            mFirebaseAnalytics.setCurrentScreen(getParent(), "Historico nic: " + value, null);
                            Intent intent = new Intent(ConsultaSaldoActivity.this, ActivityHistoricoFact2.class);
                            intent.putExtra("nic", ""+value);
                            startActivity(intent);
                            finish();

                        }
                        else
                        {
                            Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.ingrenic), Toast.LENGTH_LONG).show();

                        }
                    }
                }else{
                    if(isNicValid){

                        if(isBajaNIC){
                            Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.nicbaja), Toast.LENGTH_LONG).show();

                        }

                    }else{

                        Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.ingrevalido), Toast.LENGTH_LONG).show();

                    }
                }

            }
        });
        btnFactura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values come from the last successful query in ConsultaSaldoTask.
                AlertInfo(ConsultaSaldoActivity.this, tconsumo ,tservicios,talcaldia,tsaldo,tnic,tnpe,tmes,tvence,1, empresa,textidcobro,cliente.getText().toString(),textreco.getText().toString());
            }
        });
        btnFactura2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the payment dialog, which pays for tnic, the NIC of the last invoice
                // shown, not whatever is in the field now.
                AlertMetod(ConsultaSaldoActivity.this);
            }
        });

    }

    /**
     * Only con == 1 builds the dialog; any other value shows nothing. The amount arguments are
     * shown as "$ 0.0" when they are empty or the text "null", and a null argument would throw at
     * its equals call.
     */
    public void AlertInfo(Context ctx, String consumo, String servicios, String totalalcaldia, String saldopagar, String nics, String npe, String mes, String vence, int con, String empresa,String idcobro,String cliente,String reconexion) {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        if (con ==1) {
            View v = li.inflate(R.layout.activity_consultasaldo_detalle, (ViewGroup) findViewById(R.id.layout_root));
            alertDialogBuilder.setView(v);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            TextView tv_con = (TextView) v.findViewById(R.id.consumo);
            TextView tv_serv = (TextView) v.findViewById(R.id.servicios);
            TextView tv_totalal = (TextView) v.findViewById(R.id.totalalcaldia);
            TextView tv_saldo = (TextView) v.findViewById(R.id.saldopagar);
            TextView tv_nic = (TextView) v.findViewById(R.id.nic);
            TextView tv_npe = (TextView) v.findViewById(R.id.npe);
            TextView tv_idcobro= (TextView) v.findViewById(R.id.idcobro);
            TextView tv_mes = (TextView) v.findViewById(R.id.mes);
            TextView vencet = (TextView) v.findViewById(R.id.vence);
            Button btnCancelar = (Button) v.findViewById(R.id.cancelar);
            Button btnImprimir = (Button) v.findViewById(R.id.imprimir);
            ImageView iconempresa = (ImageView) v.findViewById(R.id.iconempresa);
            TextView textcliente= (TextView) v.findViewById(R.id.cliente);
            TextView recargo= (TextView) v.findViewById(R.id.recargo);
            RelativeLayout lreconexion=(RelativeLayout) v.findViewById(R.id.lreconexion);
            textcliente.setText(cliente);
            // Chooses the logo from the company code: "2", "3" and "4" map to their own images,
            // and anything else, such as "1", gets the default.
            if (empresa.equals("2")) {
                iconempresa.setImageDrawable(getResources().getDrawable(R.mipmap.caees));
            } else if (empresa.equals("3")) {
                iconempresa.setImageDrawable(getResources().getDrawable(R.mipmap.eeo));
            } else if (empresa.equals("4")) {
                iconempresa.setImageDrawable(getResources().getDrawable(R.mipmap.deuseum));
            } else {
                iconempresa.setImageDrawable(getResources().getDrawable(R.mipmap.clesa));
            }

            Log.e("EMPRESA1:", "EMPRESA 1");
            Log.e("EMPRESA2:", empresa.toString());
            Log.e("EMPRESA3:", "EMPRESA 1");

            if (!consumo.equals("")&& !consumo.equals("null")) {
                tv_con.setText(consumo);
            }else{
                tv_con.setText("$ 0.0");

            }
            if (!servicios.equals("")&& !servicios.equals("null")) {
                tv_serv.setText(servicios);

            }else{
                tv_serv.setText("$ 0.0");

            }
            if (!totalalcaldia.equals("") && !totalalcaldia.equals("null")) {
                tv_totalal.setText(totalalcaldia);
            } else {
                tv_totalal.setText("$ 0.0");
            }
            if (!saldopagar.equals("")&& !saldopagar.equals("null")) {
                tv_saldo.setText(saldopagar);
            } else {
                tv_saldo.setText("$ 0.0");
            }

            // reconexion is the text of textreco, which ConsultaSaldoTask sets to "$ amount" or
            // clears. An empty value hides the reconnection row.
            if(!reconexion.equals("")&& !reconexion.equals("null")){
                lreconexion.setVisibility(View.VISIBLE);
                recargo.setText(reconexion);

            }else{
                lreconexion.setVisibility(View.GONE);
                recargo.setText("$ 0.0");
            }
            tv_nic.setText(nics);
            tv_npe.setText(npe);
            tv_idcobro.setText(idcobro);
            tv_mes.setText(mes);
            vencet.setText(vence);
            // Keeps the displayed NPE and balance on the activity.
            this.valnpe = npe;
            this.valmonto = saldopagar;
            final LinearLayout cont = (LinearLayout) v.findViewById(R.id.cont);
            btnImprimir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    Layout_to_Image layout_to_image = new Layout_to_Image(ConsultaSaldoActivity.this,cont);
                    Bitmap bitmap = layout_to_image.convert_layout();
                    printPhotoFromExternal(bitmap);
                }
            });
            btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertMetod(ConsultaSaldoActivity.this);
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();
        }

    }
    /**
     * Shows a certificate that the NIC has nothing pending, stamped with the device's current
     * local date and time. The con argument is not read.
     */
    public void AlertInfos(Context ctx, String nic, String empresa, int con) {


        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        int dia = now.monthDay;
        // Time.month counts from 0, so 1 is added. For example, March gives 2 + 1 = 3, padded
        // below to "03".
        int mes = now.month + 1;
        int hora = now.hour;
        int minuto = now.minute;
        int segundo = now.second;
        int ano = now.year;

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ctx);
        String mes1;
        // Month and day are zero-padded to two digits, but hour, minute and second are not. A time
        // such as 9:05:07 is therefore printed as 9:5:7.
        if (mes < 10) {
            mes1 = "0" + String.valueOf(mes);
        } else {
            mes1 = "" + String.valueOf(mes);
        }
        String dia1;
        if (dia < 10) {
            dia1 = "0" + String.valueOf(dia);
        } else {
            dia1 = "" + String.valueOf(dia);
        }
        final View view = li.inflate(R.layout.fragment_dialog_consulta3, (ViewGroup) findViewById(R.id.layout_root));
        final LinearLayout cont = (LinearLayout) view.findViewById(R.id.cont);
        alertDialogBuilder.setView(view);
        TextView tv_mes = (TextView) view.findViewById(R.id.desde);
        Button imprimer = (Button) view.findViewById(R.id.btnimprimir);
        Button salier = (Button) view.findViewById(R.id.btncancelar);
        ImageView logo1 = (ImageView) view.findViewById(R.id.imageView);
        Log.e("empresa", empresa);
        String texto="Para la fechas: "+dia1+"/"+mes1+"/"+ano+" a las "+hora+":"+minuto+":"+segundo+", el NIC# "+ nic + " no presenta saldos pendientes";
        tv_mes.setText(texto);
        if (empresa.equals("2")) {
            logo1.setImageDrawable(getResources().getDrawable(R.mipmap.caees));
        } else if (empresa.equals("3")) {
            logo1.setImageDrawable(getResources().getDrawable(R.mipmap.eeo));
        } else if (empresa.equals("4")) {
            logo1.setImageDrawable(getResources().getDrawable(R.mipmap.deuseum));
        } else {
            logo1.setImageDrawable(getResources().getDrawable(R.mipmap.clesa));
        }
        // Code "0", passed when the server reports resultado 2, replaces the logo chosen above
        // with the generic one.
        if (empresa.equals("0")){
            logo1.setImageDrawable(getResources().getDrawable(R.drawable.ic_aes2021));

        }
        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        imprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Layout_to_Image layout_to_image = new Layout_to_Image(ConsultaSaldoActivity.this,cont);
                Bitmap bitmap = layout_to_image.convert_layout();
                printPhotoFromExternal(bitmap);

            }
        });

        salier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ConsultaSaldoActivity.this, EncuestaActivity.class);
                i.putExtra("nic", value);
                startActivity(i);
                finish();
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // After a query, the survey opens before this screen closes. Without a query it
                // just closes.
                if (sinConsulta == 0) {
                    Intent i = new Intent(ConsultaSaldoActivity.this, EncuestaActivity.class);
                    i.putExtra("nic", value);
                    startActivity(i);
                    finish();

                }

                finish();

                break;

        }


        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
            // The back key follows the same rule as the home item and always returns true, so the
            // default back handling never runs.
            if (sinConsulta == 0) {
                Intent i = new Intent(ConsultaSaldoActivity.this, EncuestaActivity.class);
                i.putExtra("nic", value);
                startActivity(i);
                finish();

            }
            finish();


            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Printing runs on a new thread so the Bluetooth connection and transfer do not block the UI.
     * The finally block runs after success or a handled failure and always ends by opening the
     * survey and closing the activity.
     */
    private void printPhotoFromExternal(final Bitmap bitmap) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                Connection printerConnection = null;
                try {
                    getAndSaveSettings();
                    // The thread gets its own Looper here. The finally block quits it with
                    // myLooper().quit().
                    Looper.prepare();
                    helper.showLoadingDialog("Sending image to printer");
                    printerConnection = getZebraPrinterConn();
                    printerConnection.open();
                    ZebraPrinter printer = ZebraPrinterFactory.getInstance(printerConnection);

                    // Sets the label length to 920 dots, the same height as the image printed
                    // below, so the label ends where the bitmap ends.
                    String zpl = "! U1 setvar \"zpl.label_length\" \"920\"\r\n";

                    printerConnection.write(zpl.getBytes());
                    // Prints the bitmap at the origin, scaled to 570 by 920 dots. The last
                    // argument is false, so it does not add to the printer's stored labels.
                    printer.printImage(new ZebraImageAndroid(bitmap), 0, 0, 570, 920, false);
                } catch (ConnectionException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } catch (ZebraPrinterLanguageUnknownException e) {
                    helper.showErrorDialogOnGuiThread(e.getMessage());
                } finally {
                    // The connection is closed only if it was created and is still open, so a
                    // failure before open() skips the close.
                    if (printerConnection != null && printerConnection.isConnected()) {
                        try {
                            printerConnection.close();
                        } catch (ConnectionException e) {
                            e.printStackTrace();
                        }
                    }
                    // The bitmap is recycled here and must not be used after this call.
                    bitmap.recycle();
                    helper.dismissLoadingDialog();
                    Looper.myLooper().quit();
                    Intent i = new Intent(ConsultaSaldoActivity.this, EncuestaActivity.class);
                    i.putExtra("nic", value);
                    startActivity(i);
                    finish();

                }
            }
        });
        t.start();
    }
    /**
     * Creates a new Connection depending on what setting is selected (Bluetooth/TCP)
     */
    private Connection getZebraPrinterConn() {

        Connection connection;

        // getTcpPortNumber returns an empty string, which parseInt rejects, so the port ends up 0.
        // With isBluetoothSelected returning true, the TCP branch is never taken.
        int portNumber = 0;

        try {
            portNumber = Integer.parseInt(getTcpPortNumber());
        } catch (NumberFormatException e) {
            portNumber = 0;
        }

        if (isBluetoothSelected()) {
            // The printer address is the MAC stored in the configuration table.
            connection = new BluetoothConnection(getMacAddressFieldText());
        } else {
            connection = new TcpConnection(getTcpAddress(), portNumber);
        }

        return connection;
    }

    /**
     * Saves the current printer connection settings.
     */
    private void getAndSaveSettings() {
        // Stores the configured MAC along with the empty TCP address and port through
        // SettingsHelper before each print.
        SettingsHelper.saveBluetoothAddress(this, getMacAddressFieldText());

        SettingsHelper.saveIp(this, getTcpAddress());
        SettingsHelper.savePort(this, getTcpPortNumber());
    }

    /**
     * Reads the printer MAC address stored in the configuration table.
     */
    private String getMacAddressFieldText() {

        // Opens a fresh DAO and cursor on each call and closes the cursor before returning. The
        // value comes from column 2 of the first configuration row.
        DaoAccessSplash daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);

        Cursor cursor2;
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        String mac = cursor2.getString(2);
        cursor2.close();
        return mac;
    }


    /**
     * These three fixed values make every print go over Bluetooth.
     */
    private String getTcpAddress() {
        return "";
    }

    private String getTcpPortNumber() {
        return "";
    }


    private boolean isBluetoothSelected() {
        return true;
    }


    @Override
    protected void onPause() {
        ban = 1;
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Each return to the screen records an analytics event for it.
        Analityclass analityclass = new Analityclass(this);
        analityclass.analitics("Consulta de saldo/NPE");
        if (ban == 1) {
            value = editNIC.getText().toString();
            if(!value.equals("")){

            }
        }

        super.onResume();
    }

    String valorrespuesta;
    AES_PostGestion postgestion;
    /**
     * Records a management entry for a balance query. Its onPostExecute then starts SETLOGTask,
     * passing the number from postgestion.data, so the log call always follows the entry.
     */
    public class gestionTask extends AsyncTask<Void, Void, Void> {
        String nic, telefono, tipo, motivo;
        int error1;
        String nombre;
        public gestionTask(String nic, String telefono, String tipo, String motivo, String nombre) {
            this.nic = nic;
            this.telefono = telefono;
            this.tipo = tipo;
            this.motivo = motivo;
            this.nombre = nombre;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            postgestion = new AES_PostGestion();
            // Runs on the background thread, and postgestion is a field shared with onPostExecute.
            postgestion.PostGestion(nic, telefono, tipo, motivo, ConsultaSaldoActivity.this, nombre);
            error1 = postgestion.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // postgestion.data becomes num_gest with session "1".
            new SETLOGTask("1", nic, postgestion.data).execute();
        }
    }
    /**
     * Sends a solicitation log with fixed codes (option "2", action "pro_consultaSaldo", state
     * "1", error "0") for the given NIC, session and management number. Any failure is only
     * printed.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {
        String sesion, nic, num_gest;
        int error;
        public SETLOGTask(String sesion, String nic, String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
            Log.e("1POSTSOL: cod_opc", "2");
            Log.e("1POSTSOL: accion", "pro_consultaSaldo");
            Log.e("1POSTSOL: estado", "1");
            Log.e("1POSTSOL: cod_error", "0");
            Log.e("1POSTSOL: nic", nic);
            Log.e("1POSTSOL: sesion", sesion);
            Log.e("1POSTSOL: num_gest", num_gest);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                aes_setPost = new AES_SetPost(ConsultaSaldoActivity.this, "2", "pro_consultaSaldo", "1", "0", nic, sesion, num_gest);
                Log.e("POSTSOL: cod_opc", "2");
                Log.e("POSTSOL: accion", "pro_consultaSaldo");
                Log.e("POSTSOL: estado", "1");
                Log.e("POSTSOL: cod_error", "0");
                Log.e("POSTSOL: nic", nic);
                Log.e("POSTSOL: sesion", sesion);
                Log.e("POSTSOL: num_gest", num_gest);
                // The result is read from aes_setPost after PostSolicitud returns.
                aes_setPost.PostSolicitud();
                error = aes_setPost.result;
                Log.e("POSTSOL: ===>", String.valueOf(aes_setPost.result));
                Toast.makeText(ConsultaSaldoActivity.this, "result: " + String.valueOf(error), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


        }
    }
    /**
     * Rebuilds the gateway list. It is cleared and PayWay with id "2" is added first, so that
     * entry stays even if the server call fails. Server entries are appended in order only when
     * the service's result is 0.
     */
    public class MetodoTask extends AsyncTask<Void, Void, Void> {

        String nic;
        int result, error;
        AES_GetMetodosPagos aes_getMetodosPagos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                nombre.clear();
                idGate.clear();
                nombre.add("PayWay");
                idGate.add("2");
                aes_getMetodosPagos = new AES_GetMetodosPagos(ConsultaSaldoActivity.this);
                result = aes_getMetodosPagos.result;
                if (result==0){
                    // Names and ids are copied index by index, which keeps nombre and idGate
                    // aligned.
                    for (int i = 0; i < aes_getMetodosPagos.nombre.size(); i++){
                        nombre.add(aes_getMetodosPagos.nombre.get(i));
                        idGate.add(aes_getMetodosPagos.idGate.get(i));
                    }
                }

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.i("ok", "bueno");
        }
    }
    /**
     * Asks the server to open a payment (first argument "100") for the NIC through the chosen
     * gateway id. The returned URL and the balance on screen then go to WebFactura.
     */
    public class PagarTask extends AsyncTask<Void, Void, Void> {

        String nic, id_usuario, idglad;
        int error, result;
        AES_POSTProcesoPago aes_postProcesoPago;

        public PagarTask(String nic, String id_usuario, String idglad) {

            this.nic = nic;
            this.id_usuario = id_usuario;
            this.idglad = idglad;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                aes_postProcesoPago = new AES_POSTProcesoPago("100", nic, idglad);
                aes_postProcesoPago.PostProcesoPago(ConsultaSaldoActivity.this);
                result = aes_postProcesoPago.result;
            } catch (Exception e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Only a payment process the server opened (result 0) has a page to show.
            if (result != 0) {
                Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
                return;
            }
            ban=1;
            Intent i = new Intent(ConsultaSaldoActivity.this, WebFactura.class);
            // indiceMetodo is the position last picked in AlertMetod's spinner. It starts at 0, the
            // fixed first entry.
            i.putExtra("nombre", nombre.get(indiceMetodo));
            i.putExtra("urlweb", aes_postProcesoPago.data);
            // npe and saldopagar hold the last displayed invoice, because ConsultaSaldoTask fills
            // them at the same time as tnic.
            i.putExtra("npe", npe.getText().toString());
            i.putExtra("monto", saldopagar.getText().toString());
            i.putExtra("comi", comision_pagadito);
            i.putExtra("nic", nic);
            startActivity(i);
            finish();

        }
    }


    /**
     * The spinner is backed directly by nombre, and the chosen position is kept in indiceMetodo.
     * Gateway id "1" pays through PagarTask and "2" through loadPayWay. Any other id does nothing.
     */
    public void AlertMetod(Context ctx) {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ctx);
        final View view = li.inflate(R.layout.modal_metodo, (ViewGroup) findViewById(R.id.layout_root));
        alertDialogBuilder.setView(view);
        Spinner spinner =(Spinner) view.findViewById(R.id.listspiner);
        Button btnPagar = (Button) view.findViewById(R.id.btnPagar);

        // Because the adapter shares the nombre vector, the spinner shows whatever MetodoTask has
        // loaded when the dialog opens.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, nombre);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                indiceMetodo = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        btnPagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    // Gateway ids are compared as strings. An index with no entry in idGate
                    // throws, and the catch turns that into the no-method toast.
                    if ("1".equals(idGate.get(indiceMetodo))) {
                        // Pays for tnic, the NIC of the invoice last shown, and not the one now
                        // typed.
                        new PagarTask(tnic, editNIC.getText().toString(), idGate.get(indiceMetodo)).execute();
                    } else if("2".equals(idGate.get(indiceMetodo))){
                        loadPayWay(tnic);
                    }
                }catch (Exception e){
                    Toast.makeText(ConsultaSaldoActivity.this, "No hay metodo de pago seleccionado", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }
    /**
     * Asks the server whether the NIC still has client data, and decides isBajaNIC from the
     * answer. Both query buttons are disabled while the request runs.
     */
    public void validarBajaNIC(String nic){

        Log.e("GetDatosClientes",nic);
        consultar.setEnabled(false);
        consultar2.setEnabled(false);

        String Direccion = getResources().getString(R.string.urlPro);


        // POST to the production base URL plus GetDatosClientes, with a JSON body of the form
        // {"Nic": "<nic>"}.
        String url = Direccion+"GetDatosClientes";

        JSONObject jsonObject = new JSONObject();

        try{


            jsonObject.put("Nic",nic);

        }catch (JSONException e){
            e.printStackTrace();
        }

        AndroidNetworking.post(url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // No client data means the NIC has been deregistered
                            Log.e("2CODITY",response.get("Data").toString());
                            // A JSON null under Data prints as the text "null". A missing Data key
                            // throws, and the catch below only logs it, leaving the flag and
                            // buttons as they were.
                            if (response.get("Data").toString().equals("null")){
                                isBajaNIC = true;
                                Log.e("GetDatosClientes","Respuesta: "+ isBajaNIC.toString());
                                // Both buttons are enabled again only in these two branches. After
                                // onError or a parse failure they stay disabled until a later
                                // lookup gets an answer.
                                consultar.setEnabled(true);
                                consultar2.setEnabled(true);

                            }else{

                                isBajaNIC = false;
                                Log.e("GetDatosClientes","Respuesta: "+ isBajaNIC.toString());

                                consultar.setEnabled(true);
                                consultar2.setEnabled(true);

                            }

                        }catch (Exception e){

                            Log.e("3CODITY",e.toString());

                        }
                    }
                    @Override
                    public void onError(ANError error) {

                        Log.e("CODITY", String.valueOf(error.getErrorBody()));
                        Log.e("CODITY", String.valueOf(error.getErrorBody()));

                    }
                });
    }
    String url;
    String version;
    /**
     * Fetches the PayWay payment page for the NIC with a GET to the PayWay base URL plus the NIC,
     * parsed into PayWayModel. getData() becomes the page WebFactura opens, with the same extras
     * PagarTask sends.
     */
    public void loadPayWay(String nic){

        AndroidNetworking.get(getResources().getString(R.string.urlPayWay)+nic)
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(PayWayModel.class, new ParsedRequestListener<PayWayModel>() {
                    @Override
                    public void onResponse(PayWayModel response) {

                        Log.e("ERROR", response.toString());

                        try {

                            Intent i = new Intent(ConsultaSaldoActivity.this, WebFactura.class);
                            // nombre.get(indiceMetodo) is the entry the user picked, which for
                            // this path has gateway id "2".
                            i.putExtra("nombre", nombre.get(indiceMetodo));
                            i.putExtra("urlweb", response.getData());
                            i.putExtra("npe", npe.getText().toString());
                            i.putExtra("monto", saldopagar.getText().toString());
                            i.putExtra("comi", comision_pagadito);
                            i.putExtra("nic", nic);
                            startActivity(i);
                            finish();


                        }catch (Exception e){

                            Log.e("ERROR -----> ", e.toString());
                        }

                    }

                    @Override
                    public void onError(ANError anError) {

                        // Errors are only logged, so the user stays in this screen with no
                        // message.
                        Log.e("News", "ERROR : "+anError.toString());

                    }
                });

    }

    /**
     * The balance query happens in two stages. Validation first decides val, then the detail
     * service's result code decides resultado, and onPostExecute shows the outcome for that pair.
     */
    private class ConsultaSaldoTask extends AsyncTask<Void, Void, Void> {
        String nic, motivo, data;
        int resultado, val;

        public ConsultaSaldoTask(String nic, String motivo) {
            this.nic = nic;
            this.motivo = motivo;

        }

        @Override
        protected void onPreExecute() {
            try {
                // A new non-cancelable progress dialog is created for each query, and
                // onPostExecute dismisses it.
                loading = new ProgressDialog(ConsultaSaldoActivity.this);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                aes20_getvalidacion = new AES20_GetValidacionFactura(nic, ConsultaSaldoActivity.this);
                data = aes20_getvalidacion.data.toString();
                // Only a validation result of "1" fetches the detail and sets val to 1. Any other
                // value leaves val at its default 0, so onPostExecute reports the NIC as not
                // registered.
                if (data.equals("1")) {
                    aes11_postDetalle = new AES12_GetDetalleFactura(nic, ConsultaSaldoActivity.this);
                    resultado = aes11_postDetalle.result;
                    val = 1;
                } else if (data.equals("0")) {

                    val = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
                // A failed call, such as a validation that got no answer, shows the no-internet
                // message of resultado 15 and not the not-registered one.
                val = 1;
                resultado = 15;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            ban = 1;

            try {

                // Outcomes: val 0 means not registered. Otherwise resultado 0 shows the invoice or
                // the nothing-pending dialog, 2 shows that dialog with the generic logo, 1, 3 and
                // 4 show their own messages, and 15 shows the no-connection one.
                if (val == 0) {
                    Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.nicnoregis), Toast.LENGTH_SHORT).show();
                    contenedor.setVisibility(View.GONE);
                } else {

                    if (resultado == 0) {

                        // Remembered so that consultar does not re-query the same NIC.
                        valorrespuesta = nic;
                        // A "Cobrado" status means the invoice is already paid, so the no-pending
                        // certificate is shown instead of the balance.
                        if (aes11_postDetalle.estado.equals("Cobrado")) {
                            contenedor.setVisibility(View.GONE);
                            AlertInfos(ConsultaSaldoActivity.this, nic, aes11_postDetalle.empresa, 1);
                        }else{
                            // An invoice whose transaction is not COMPLETED is still payable. Its
                            // values are copied into the t* fields for the detail and payment
                            // dialogs and into the on-screen fields.
                            if (!aes11_postDetalle.estado_transaccion.equals("COMPLETED")) {

                                contenedor.setVisibility(View.VISIBLE);
                                empresa=aes11_postDetalle.empresa;
                                tconsumo = aes11_postDetalle.consumo;
                                tservicios = aes11_postDetalle.otros_servicios;
                                talcaldia = aes11_postDetalle.alcaldia;
                                tsaldo = aes11_postDetalle.saldo_pagar;
                                tnic = nic;
                                tnpe = aes11_postDetalle.npe;
                                tmes = aes11_postDetalle.f_fact;
                                tvence = aes11_postDetalle.f_vencimiento;
                                textidcobro=aes11_postDetalle.id_cobro;
                                csmo_fact=aes11_postDetalle.csmo_fact;
                                textnpe.setText(tnpe);
                                consumo.setText(aes11_postDetalle.consumo);
                                csmo.setText(csmo_fact);
                                servicios.setText(aes11_postDetalle.otros_servicios);
                                totalalcaldia.setText(aes11_postDetalle.alcaldia);
                                saldopagar.setText(aes11_postDetalle.saldo_pagar);
                                nics.setText(nic);
                                npe.setText(aes11_postDetalle.npe);
                                mes.setText(aes11_postDetalle.f_fact);
                                vence.setText(aes11_postDetalle.f_vencimiento);
                                idcobro.setText(aes11_postDetalle.id_cobro);
                                cliente.setText(aes11_postDetalle.cliente);
                                comision_pagadito=aes11_postDetalle.comision_pagadito;

                                // A reconnection charge other than "0" is shown with a "$ "
                                // prefix. For example "12.50" becomes "$ 12.50", and AlertInfo
                                // later shows that row.
                                if(!aes11_postDetalle.reconexion.equals("0")){
                                    linereco.setVisibility(View.VISIBLE);
                                    textreco.setText("$ "+aes11_postDetalle.reconexion);
                                }else{
                                    linereco.setVisibility(View.GONE);
                                    // Cleared, so the detail dialog shows no charge of an earlier NIC.
                                    textreco.setText("");
                                }
                            } else {
                                // Reached only when estado_transaccion is COMPLETED.
                                if (aes11_postDetalle.estado_transaccion.equals("VERIFYING")) {
                                    Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.verificarpro), Toast.LENGTH_LONG).show();
                                } else {
                                    contenedor.setVisibility(View.GONE);
                                    AlertInfos(ConsultaSaldoActivity.this, nic, aes11_postDetalle.empresa, 1);

                                }

                            }
                        }
                        // Every resultado 0 outcome records a management entry with the client's
                        // name, whichever dialog or message was shown.
                        new gestionTask(nic, "NA", "ZO215", "Consulta De Saldo De Factura" ,  aes11_postDetalle.cliente).execute();
                    } else if (resultado == 1) {
                        contenedor.setVisibility(View.GONE);
                        loading.dismiss();
                        Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.nosecuen), Toast.LENGTH_LONG).show();
                    } else if (resultado == 2) {
                        // With resultado 2 there is no client name, so the entry uses "N/A", and
                        // the certificate gets company code "0" for the generic logo.
                        new gestionTask(nic, "NA", "ZO215", "Consulta De Saldo De Factura", "N/A").execute();
                        contenedor.setVisibility(View.GONE);
                        AlertInfos(ConsultaSaldoActivity.this, nic, "0", 1     );
                        loading.dismiss();
                    } else if (resultado == 3) {
                        contenedor.setVisibility(View.GONE);
                        loading.dismiss();
                        Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.datorepe), Toast.LENGTH_LONG).show();
                    } else if (resultado == 4) {
                        contenedor.setVisibility(View.GONE);
                        loading.dismiss();
                        Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.infoinco), Toast.LENGTH_LONG).show();
                    } else if (resultado == 15) {
                        contenedor.setVisibility(View.GONE);
                        loading.dismiss();
                        Toast.makeText(ConsultaSaldoActivity.this, getResources().getString(R.string.nointer), Toast.LENGTH_LONG).show();
                    }

                }

                // A final dismiss covers every branch, including those that already dismissed the
                // dialog above.
                loading.dismiss();
            } catch (Exception e) {

            }
        }
    }

}
