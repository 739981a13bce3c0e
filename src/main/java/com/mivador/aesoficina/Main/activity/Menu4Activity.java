/*
 * Finds six image buttons in onCreate and attaches one click listener to each. Every listener
 * builds an explicit Intent and starts its target screen. All PreviewActivity intents carry the
 * same three extras: url, titulo and nic, with nic always "000000". Every listener except the one
 * on btnAnulacionalcaldia also calls finish(), so returning from the target screen skips this
 * menu.
 */
package com.mivador.aesoficina.Main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consulta.activity.PreviewActivity;
import com.mivador.aesoficina.newrequisito.activity.OtrosServiciosActivity2;

/**
 * Menu of document screens. Each button opens PreviewActivity with a PDF address, a title and a
 * nic, except btnImpresion, which opens the requisitos list OtrosServiciosActivity2.
 */
public class Menu4Activity extends AppCompatActivity {
    ImageView btnAnulacionalcaldia;
    ImageView btnImpresion;
    ImageView btnOtrosservicios;
    ImageView btnConsultasaldo;
    ImageView btnAltagestiones;
    ImageView btnRequisitos;
    /**
     * Set to this activity in onCreate so the anonymous listeners can build intents from it.
     */
    Context context;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        // The home arrow reaches onOptionsItemSelected, which just finishes this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        context = this;
        // Each lookup must succeed before the listeners below are set; a missing id returns null,
        // and setOnClickListener would then throw.
        btnImpresion = (ImageView) findViewById(R.id.btnImpresion);

        btnConsultasaldo = (ImageView) findViewById(R.id.btnConsultasaldo);
        btnAltagestiones = (ImageView) findViewById(R.id.btnAltagestiones);
        btnRequisitos = (ImageView) findViewById(R.id.btnRequisitos);
        btnOtrosservicios = (ImageView) findViewById(R.id.btnOtrosservicios);
        btnAltagestiones = (ImageView) findViewById(R.id.btnAltagestiones);
        btnAnulacionalcaldia = (ImageView) findViewById(R.id.btnAnulacionalcaldia);

        btnImpresion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only button that opens OtrosServiciosActivity2; it sends no extras.
                Intent intent = new Intent(Menu4Activity.this, OtrosServiciosActivity2.class);
                startActivity(intent);
                finish();
            }
        });

        btnOtrosservicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PreviewActivity receives the document address, the title to show for it and the
                // fixed nic.
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("url", "https://www.docs-portal.example/movil/WcfMovil/Documentos/Presentacion_por_danos_a_instalaciones_y_equipos.pdf");
                intent.putExtra("titulo", "Reclamos por aparatos dañados o siniestro");
                intent.putExtra("nic", "000000");
                startActivity(intent);
                finish();
            }
        });

        btnConsultasaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("url", "https://www.docs-portal.example/movil/WcfMovil/Documentos/Cambio_de_CAB_CAT.pdf");
                intent.putExtra("titulo", "Cambio de CAB a CAT");
                intent.putExtra("nic", "000000");
                startActivity(intent);
                finish();
            }
        });

        btnRequisitos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("url", "https://www.docs-portal.example/movil/WcfMovil/Documentos/Cambio_Nombre.pdf");
                intent.putExtra("titulo", "Solicitud de cambio de titular");
                intent.putExtra("nic", "000000");
                startActivity(intent);
                finish();
            }
        });
        btnAnulacionalcaldia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("url", "https://www.docs-portal.example/movil/WcfMovil/Documentos/Solicitud_de_terminación_de_contrato.pdf");
                intent.putExtra("titulo", "Baja de Contrato");
                intent.putExtra("nic", "000000");
                // No finish() here, unlike the other buttons, so going back from the preview
                // returns to this menu.
                startActivity(intent);

            }
        });
        btnAltagestiones.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("url", "https://www.docs-portal.example/movil/WcfMovil/Documentos/Devolucion_de_garantia.pdf");
                intent.putExtra("titulo", "Liquidación de depósito de garantía");
                intent.putExtra("nic", "000000");
                startActivity(intent);
                finish();
            }
        });
    }
}
