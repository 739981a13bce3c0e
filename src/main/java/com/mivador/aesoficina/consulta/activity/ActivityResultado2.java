/*
 * Shows the "monto" and "npe" intent extras and the current date on the activity_resultado_error
 * layout, titled by R.string.resopago, with an accept button that closes the screen.
 */
package com.mivador.aesoficina.consulta.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

import java.util.Calendar;

public class ActivityResultado2 extends AppCompatActivity {



    TextView textmonto,textnpe,textfecha;
    String valmonto,valnpe,meses;
    Button btnAceptar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_error);

        getSupportActionBar().setTitle(getResources().getString(R.string.resopago));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Both extras are read as strings and displayed unchanged.
        Bundle extras = getIntent().getExtras();
        valmonto = (String) extras.get("monto");
        valnpe= (String) extras.get("npe");

        textmonto = findViewById(R.id.textmonto);
        textnpe = findViewById(R.id.textnpe);
        textfecha  = findViewById(R.id.textfecha);

        textmonto.setText(valmonto);
        textnpe.setText(valnpe);

        Calendar calendario = Calendar.getInstance();

        int dia = calendario.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so 1 is added before display.
        int mes = calendario.get(Calendar.MONTH)+1;
        int annio = calendario.get(Calendar.YEAR);

        // Only the month is zero-padded: month index 2 on day 5 gives "5/03/" followed by the
        // year.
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
                // Closes the screen without returning a result.
                finish();
            }
        });



    }
}
