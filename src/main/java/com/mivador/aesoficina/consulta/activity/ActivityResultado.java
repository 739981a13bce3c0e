/*
 * Shows the "monto" and "npe" intent extras and the current date on the activity_resultado layout,
 * titled by R.string.pagoexi, with an accept button that closes the screen.
 */
package com.mivador.aesoficina.consulta.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

import java.util.Calendar;

public class ActivityResultado extends AppCompatActivity {

    TextView textmonto,textnpe,textfecha;
    String valmonto,valnpe,meses;
    Button btnAceptar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado);

        getSupportActionBar().setTitle(R.string.pagoexi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Both extras are read as strings and shown as they arrive, with no formatting.
        valmonto = (String) extras.get("monto");
        valnpe= (String) extras.get("npe");

        textmonto = findViewById(R.id.textmonto);
        textnpe = findViewById(R.id.textnpe);
        textfecha  = findViewById(R.id.textfecha);

        textmonto.setText(valmonto);
        textnpe.setText(valnpe);

        Calendar calendario = Calendar.getInstance();

        int dia = calendario.get(Calendar.DATE);
        // Calendar.MONTH counts from zero, hence the +1. The month is padded to two digits but the
        // day is not, so day 5 with month index 2 shows "5/03/" followed by the year.
        int mes = calendario.get(Calendar.MONTH)+1;
        int annio = calendario.get(Calendar.YEAR);

        if (mes < 10){
            meses = "0" + mes;
        }else{
            meses = "" + mes;
        }

        textfecha.setText(dia + "/" + meses + "/" + annio);

        btnAceptar = findViewById(R.id.btnAceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to the screen that started this one; nothing is passed back.
                finish();
            }
        });



    }
}
