/*
 * First step of booking an office appointment: reads the identifier typed into one text field and,
 * when it is not empty, starts CitasOficina2Activity with that text under the extra key "ND" and
 * then closes itself. The action bar's up arrow also only closes the screen, so the user goes back
 * to whatever activity lies below this one.
 */
package com.mivador.aesoficina.citas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

/**
 * Actividad del AES-Sucursal donde se ingresa el DUI o NIC
 */
public class CitasOficina1Activity extends AppCompatActivity{
    EditText editNombre;
    Button siguiente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //registro de vista
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citasoficina1);
        //inicializacion de opciones de action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Realizar cita");
        // Keeps the soft keyboard closed when the screen opens; it appears only once the user taps
        // the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //registro de componentes
        editNombre = (EditText) findViewById(R.id.editNombre);
        siguiente = (Button) findViewById(R.id.siguiente);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; a value made of spaces passes this
                // check and is sent on unchanged.
                if (editNombre.getText().toString().equals("")){
                    Toast.makeText(CitasOficina1Activity.this,"Ingrése el DUI ó NIC",Toast.LENGTH_SHORT).show();
                }
                else{
                    String nic = editNombre.getText().toString();
                    //envio de NIC/DUI a la segunda ventana
                    Intent i = new Intent(CitasOficina1Activity.this,CitasOficina2Activity.class);
                    i.putExtra("ND",nic);
                    startActivity(i);
                    // finish() removes this screen from the back stack, so pressing back on the
                    // next screen does not return here.
                    finish();
                }
            }
        });
    }
    //manejador del boton de regreso de la action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // android.R.id.home is the id reported by the up arrow that onCreate enables.
            case android.R.id.home:{
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
