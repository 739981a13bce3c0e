/*
 * Shows one bill's details from intent extras and offers two actions. One opens the bill in
 * PreviewActivity; the other fetches a PayWay payment link for the NIC and opens it in WebFactura.
 * Views are filled and listeners attached only when the "F" extra is 1, so any other value leaves
 * the layout blank and both buttons inert.
 */
package com.mivador.aesoficina.consulta.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta2.activity.PayWayModel;

public class DetalleActivity extends AppCompatActivity {

    /**
     * The t-prefixed strings hold the raw extras; the unprefixed TextViews with matching names
     * display them.
     */
    String tconsumo, tservicios, talcaldia, tsaldo, tnic, tnpe, tmes, tvence,textidcobro;
    /**
     * Only when F is 1 does onCreate fill the views and attach the button listeners.
     */
    int F;
    TextView consumo, servicios, totalalcaldia, saldopagar, nic, npe, mes, vence,idcobro;
    String empresa,url;

    Button cancelar, imprimir;
    ImageView logo;

    Button btnFactura,btnFactura2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultasaldo_detalle3);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        consumo = (TextView) findViewById(R.id.csmo);
        servicios = (TextView) findViewById(R.id.consumofacturado);
        totalalcaldia = (TextView) findViewById(R.id.totalalcaldia);
        saldopagar = (TextView) findViewById(R.id.saldopagar);
        nic = (TextView) findViewById(R.id.n_nic);
        npe = (TextView) findViewById(R.id.npe);
        idcobro = (TextView) findViewById(R.id.text_cobro);
        mes = (TextView) findViewById(R.id.fechaemosion);
        vence = (TextView) findViewById(R.id.hasta);
        cancelar = (Button) findViewById(R.id.cancelar);
        imprimir = (Button) findViewById(R.id.imprimir);

        btnFactura = (Button) findViewById(R.id.btnFactura);
        btnFactura2 = (Button) findViewById(R.id.btnFactura2);

        logo = (ImageView) findViewById(R.id.iconempresa);


        Intent i = getIntent();

        empresa = i.getExtras().getString("empresa");

        tconsumo = i.getExtras().getString("tconsumo");
        tservicios = i.getExtras().getString("tservicios");
        talcaldia = i.getExtras().getString("talcaldia");
        tsaldo = i.getExtras().getString("tsaldo");
        tnic = i.getExtras().getString("tnic");
        tnpe = i.getExtras().getString("tnpe");
        tmes = i.getExtras().getString("tmes");
        tvence = i.getExtras().getString("tvence");
        textidcobro = i.getExtras().getString("textidcobro");
        url = i.getExtras().getString("url");
        // getInt returns 0 when the key is absent, so a caller that omits "F" gets the blank
        // screen.
        F = i.getExtras().getInt("F");

        if (F == 1) {
            // An amount that is empty or the literal text "null" displays as "$ 0.0"; the same
            // rule is repeated for the four amount fields.
            if(!tconsumo.equals("") && !tconsumo.equals("null") ){
                consumo.setText(tconsumo);
            }else{
                consumo.setText("$ 0.0");
            }

            if(!tservicios.equals("") && !tservicios.equals("null") ){
                servicios.setText(tservicios);
            }else{
                servicios.setText("$ 0.0");
            }

            if(!talcaldia.equals("") && !talcaldia.equals("null") ){
                totalalcaldia.setText(talcaldia);
            }else{
                totalalcaldia.setText("$ 0.0");
            }

            if(!tsaldo.equals("") && !tsaldo.equals("null") ){
                saldopagar.setText(tsaldo);
            }else{
                saldopagar.setText("$ 0.0");
            }

            nic.setText(tnic);
            npe.setText(tnpe);
            idcobro.setText(textidcobro);
            mes.setText(tmes);
            // Only the due date gets a label prefix; the other fields are shown as received.
            vence.setText("Fecha de vencimiento: "+tvence);


            btnFactura.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards every value this screen received, with F fixed to 1 and tnic sent
                    // under "nic".
                    Intent i = new Intent(DetalleActivity.this,PreviewActivity.class);
                    i.putExtra("url", url);
                    i.putExtra("titulo", "Factura");
                    i.putExtra("nic", tnic);
                    i.putExtra("empresa", empresa);
                    i.putExtra("tconsumo", tconsumo);
                    i.putExtra("tservicios", tservicios);
                    i.putExtra("talcaldia", talcaldia);
                    i.putExtra("tsaldo", tsaldo);
                    i.putExtra("tnpe", tnpe);
                    i.putExtra("tmes", tmes);
                    i.putExtra("tvence", tvence);
                    i.putExtra("F",1);
                    i.putExtra("textidcobro", textidcobro);
                    startActivity(i);
                }
            });


            btnFactura2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                // Hands WebFactura the bill this screen shows, on the PayWay payment page of its NIC.
                AndroidNetworking.get(getResources().getString(R.string.urlPayWay)+tnic)
                        .setTag(this)
                        .setPriority(Priority.LOW)
                        .build()
                        .getAsObject(PayWayModel.class, new ParsedRequestListener<PayWayModel>() {
                            @Override
                            public void onResponse(PayWayModel response) {
                                // The link opened is response.getData(); the balance tsaldo
                                // travels under the key "monto".
                                Intent i = new Intent(DetalleActivity.this, WebFactura.class);
                                i.putExtra("nombre", "PayWay");
                                i.putExtra("urlweb", response.getData());
                                i.putExtra("nic", tnic);
                                i.putExtra("npe", tnpe);
                                i.putExtra("monto", tsaldo);
                                startActivity(i);
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A failed request is logged under the tag "News" and reported in
                                // a toast. Nothing is retried, so the user can tap the button
                                // again.
                                Log.e("News", "ERROR : "+anError.toString());
                                Toast.makeText(DetalleActivity.this, "No se pudo obtener el enlace de pago. Intente de nuevo.", Toast.LENGTH_LONG).show();
                            }
                        });
                }
            });

        }


    }
}
