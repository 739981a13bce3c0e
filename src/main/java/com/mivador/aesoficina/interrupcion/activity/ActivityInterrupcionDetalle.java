/*
 * Displays the interruption details received as string extras and decides, field by field, whether
 * to fill a text view or hide its row. onCreate copies all seventeen extras, binds the views and
 * sends the screen name to analytics from the first configuration row. It then runs independent
 * checks in which a value counts as absent when it is empty or the literal text "null". The two
 * compact 12-digit timestamps in hora_inicio and hora_fin are rebuilt and reformatted for display.
 * The back key and the home item open EncuestaActivity with the NIC and close this screen, while
 * the btnatrasn image only closes it.
 */
package com.mivador.aesoficina.interrupcion.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.util.Analityclass;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityInterrupcionDetalle extends AppCompatActivity  {

    String ni;
    String cliente;
    String direccion;
    String telefono;
    String densidad;
    String existe;
    String empresa;
    String fecha_inicio;
    String fecha_normal;
    String causa;
    String areaafectada;
    String forma_public;
    String reprogramada;
    String fecha_anterior;
    String elemnto_fallado;
    String hora_inicio;
    String hora_fin;

    TextView textaviso,textdescaviso,textcliente1,textdireccion1,texttelefono1,textdensidad1,textmotivo,textmotivo1,
    textempresa,textempresa1,textfechainicio1,textfechanormal1,textcausa1,textarea1,textforma1,textreprogramada1,
    textanteror1;
    ImageView  btnatrasn;

    String fecha1,fecha2;

    LinearLayout li1,li2,li3,li4,li5,li6,li7,li8,li9,li10,li11,li12,li13;

    private FirebaseAnalytics mFirebaseAnalytics;

    DaoAccessSplash daoAccessSplash;
    Cursor cursor2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interrupciondetalle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.textinte);

        // The configured bar is hidden, so btnatrasn is the on-screen way back.
        getSupportActionBar().hide();
        // Keys match those put by ActivityInterrupcion.DataTask; each value is cast to String, and
        // a missing key yields null.
        Bundle datos = this.getIntent().getExtras();
        ni=(String)datos.get("ni");
        cliente=(String)datos.get("cliente");
        direccion=(String)datos.get("direccion");
        telefono=(String)datos.get("telefono");
        densidad=(String)datos.get("densidad");
        existe=(String)datos.get("existe");
        empresa=(String)datos.get("empresa");
        fecha_inicio=(String)datos.get("fecha_inicio");
        fecha_normal=(String)datos.get("fecha_normal");
        causa=(String)datos.get("causa");
        areaafectada=(String)datos.get("areaafectada");
        forma_public=(String)datos.get("forma_public");
        reprogramada=(String)datos.get("reprogramada");
        fecha_anterior=(String)datos.get("fecha_anterior");
        elemnto_fallado=(String)datos.get("elemnto_fallado");
        hora_inicio=(String)datos.get("hora_inicio");
        hora_fin=(String)datos.get("hora_fin");

        textaviso=(TextView)findViewById(R.id.textaviso);
        textdescaviso=(TextView)findViewById(R.id.textdescaviso);
        textcliente1=(TextView)findViewById(R.id.textcliente1);
        textdireccion1=(TextView)findViewById(R.id.textdireccion1);
        texttelefono1=(TextView)findViewById(R.id.texttelefono1);
        textdensidad1=(TextView)findViewById(R.id.textdensidad1);
        textmotivo=(TextView)findViewById(R.id.textmotivo);
        textmotivo1=(TextView)findViewById(R.id.textmotivo1);
        textempresa1=(TextView)findViewById(R.id.textempresa1);
        textempresa=(TextView)findViewById(R.id.textempresa);
        textfechainicio1=(TextView)findViewById(R.id.textfechainicio1);
        textfechanormal1=(TextView)findViewById(R.id.textfechanormal1);
        textcausa1=(TextView)findViewById(R.id.textcausa1);
        textarea1=(TextView)findViewById(R.id.textarea1);
        textforma1=(TextView)findViewById(R.id.textforma1);
        textreprogramada1=(TextView)findViewById(R.id.textreprogramada1);
        textanteror1=(TextView)findViewById(R.id.textanteror1);
        btnatrasn=(ImageView)findViewById(R.id.btnatrasn);

        li1=(LinearLayout)findViewById(R.id.li1);
        li2=(LinearLayout)findViewById(R.id.li2);
        li3=(LinearLayout)findViewById(R.id.li3);
        li4=(LinearLayout)findViewById(R.id.li4);
        li5=(LinearLayout)findViewById(R.id.li5);
        li6=(LinearLayout)findViewById(R.id.li6);
        li7=(LinearLayout)findViewById(R.id.li7);
        li8=(LinearLayout)findViewById(R.id.li8);
        li9=(LinearLayout)findViewById(R.id.li9);
        li10=(LinearLayout)findViewById(R.id.li10);
        li11=(LinearLayout)findViewById(R.id.li11);
        li12=(LinearLayout)findViewById(R.id.li12);
        li13=(LinearLayout)findViewById(R.id.li13);

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(ActivityInterrupcionDetalle.this);
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ActivityInterrupcionDetalle.this);
        // The screen name joins the textinte string with columns 1 and 0 of the first
        // configuration row, which is why moveToFirst must come before these reads.
        mFirebaseAnalytics.setCurrentScreen(ActivityInterrupcionDetalle.this,getResources().getString(R.string.textinte)+" "+"id:"+cursor2.getString(1)+" "+"Correlativo:"+cursor2.getString(0), null);
        cursor2.close();

        // The on-screen back image only closes the screen, unlike the back key and home item,
        // which open EncuestaActivity.
        btnatrasn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Matches one exact message text; any other value, including one with different spacing or
        // case, takes the else branch.
        if (existe.equals("No se encuentra en ninguna Interrupcion")){
            textempresa.setVisibility(View.GONE);
            textempresa1.setVisibility(View.GONE);
            textmotivo.setVisibility(View.GONE);
            textmotivo1.setVisibility(View.GONE);
            // In the not-found case, aviso gets the teinformo text and the company and reason
            // labels stay hidden.
            textaviso.setText(getResources().getString(R.string.teinformo));
        } else {
            // A missing end time shows row li5 with a fixed notice that the recovery time will be
            // sent later.
            if (hora_fin.equals("") || hora_fin.equals("null") ||hora_fin==null ){
                li5.setVisibility(View.VISIBLE);
                textmotivo1.setText("Estamos trabajando en restablecer tu servicio, en breve te notificaremos el tiempo estimado de recuperación.");
            }
            textaviso.setText(getResources().getString(R.string.sobrela));
        }

        // Each field below counts as present only when it is neither empty nor the literal string
        // "null"; an absent field hides its row.
        if (!cliente.equals("") && !cliente.equals("null") && cliente!=null){
            textcliente1.setText(cliente);
        }else {
            li1.setVisibility(View.GONE);
        }
        if (!direccion.equals("") && !direccion.equals("null") && direccion!=null){
            textdireccion1.setText(direccion);
        }else {
            li2.setVisibility(View.GONE);
        }
        if (!existe.equals("") && !existe.equals("null") && existe!=null){
        }
        // Row li6 ends hidden in both branches; the empresa text is still set when a value is
        // present.
        if (!empresa.equals("") && !empresa.equals("null") && empresa!=null){
            li6.setVisibility(View.GONE);
            textempresa1.setText(empresa);
        }else {
            li6.setVisibility(View.GONE);
        }
        if (!hora_inicio.equals("") && !hora_inicio.equals("null") && hora_inicio!=null){
            // Expects a compact 12-digit timestamp. The characters are regrouped by position, so
            // any other length or layout fails. split("") gives one element per character; the
            // leading space puts the digits at positions 1 to 12.
            String [] datos2 = (" "+hora_inicio).split("");

            // rebuild the compact timestamp as "yyyy/MM/dd HH:mm" so Date.parse can read it
            fecha1 = datos2[1]+datos2[2]+datos2[3]+datos2[4] +"/"+datos2[5]+datos2[6]+"/"+datos2[7]+datos2[8]+" "+
                    datos2[9]+datos2[10]+":"+datos2[11]+datos2[12];

            // Example: "202308061430" becomes "2023/08/06 14:30", which Date.parse reads in the
            // device's local time zone and the format below shows as "06/08/2023 02:30 PM".
            Date fechaDate = new Date(Date.parse(fecha1));

            // hh is the 12-hour clock and a is the AM/PM marker, written in the device's default
            // locale.
            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            String s2 = fmt.format(fechaDate);

            Log.i("fecha",""+s2);

            // The start value is shown in textanteror1.
            textanteror1.setText(s2);
        }else {
            // Without hora_inicio, row li13 is hidden and textmotivo1 gets the same notice used
            // for a missing end time.
            li13.setVisibility(View.GONE);
            textmotivo1.setText("Estamos trabajando en restablecer tu servicio, en breve te notificaremos el tiempo estimado de recuperación.");
        }
        if (!hora_fin.equals("") && !hora_fin.equals("null") && hora_fin!=null){
            // The end time gets the same 12-character regrouping as the start time above.
            String [] datos2 = (" "+hora_fin).split("");

            fecha2 = datos2[1]+datos2[2]+datos2[3]+datos2[4] +"/"+datos2[5]+datos2[6]+"/"+datos2[7]+datos2[8]+" "+
                    datos2[9]+datos2[10]+":"+datos2[11]+datos2[12];

            Date fechaDate = new Date(Date.parse(fecha2));

            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            String s2 = fmt.format(fechaDate);

            Log.i("fecha",""+s2);

            // The end value is shown in textfechainicio1.
            textfechainicio1.setText(s2);
        }else {
            li7.setVisibility(View.GONE);
        }
        if (!fecha_normal.equals("") && !fecha_normal.equals("null") && fecha_normal!=null){
            // Shown as received, without the timestamp conversion.
            textfechanormal1.setText(fecha_normal);
        }else {
            li8.setVisibility(View.GONE);
        }
        if (!causa.equals("") && !causa.equals("null") && causa!=null){
            // Like li6, rows li9 and li10 end hidden either way; only their text views are filled.
            li9.setVisibility(View.GONE);
            textcausa1.setText(causa);
        }else {
            li9.setVisibility(View.GONE);
        }
        if (!areaafectada.equals("") && !areaafectada.equals("null") && areaafectada!=null){
            textarea1.setText(areaafectada);
            li10.setVisibility(View.GONE);
        }else {
            li10.setVisibility(View.GONE);
        }
        if (!reprogramada.equals("") && !reprogramada.equals("null") && reprogramada!=null){
            // The row shows a fixed resource string, not the received value.
            textreprogramada1.setText(getResources().getString(R.string.reprogramada));
        }else {
            li12.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        // Sends the analytics event before the superclass resume, each time the screen comes to
        // the front.
        Analityclass analityclass = new Analityclass(this);
        analityclass.analitics("Impresion programadas");
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                // Sends the NIC under the key "nic", not the "ni" key it arrived with.
                Intent i = new Intent(this, EncuestaActivity.class);
                i.putExtra("nic",ni);
                startActivity(i);
                finish();
                finish();
                return true;


            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Intercepts the back key: it opens EncuestaActivity with the NIC, closes this screen and
        // returns true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, EncuestaActivity.class);
            i.putExtra("nic",ni);
            startActivity(i);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
