package com.mivador.aesoficina.nuevorequisito.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db_.Lugar;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.util.GPSTracker;

/**
 * Place of the service. Shows the device position from GPSTracker, which the user can change, and
 * on save leaves the one LUGAR row whose latitude and longitude ActivityRequisito1 sends. DETALLE
 * keeps the step 5 choice of an earlier row, or "0" when there is none.
 */
public class ActivityMapa extends AppCompatActivity {

    EditText editLatitud, editLongitud;
    Access access;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa);

        access = new Access();
        access.Instantiate(this);

        editLatitud = (EditText) findViewById(R.id.editLatitud);
        editLongitud = (EditText) findViewById(R.id.editLongitud);
        GPSTracker gps = new GPSTracker(this);
        editLatitud.setText(String.valueOf(gps.getLatitude()));
        editLongitud.setText(String.valueOf(gps.getLongitude()));

        findViewById(R.id.btnGuardarLugar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardar();
            }
        });
    }

    public void guardar() {
        Cursor cursor = access.GetAllLugar();
        String detalle = cursor.getCount() != 0 ? cursor.getString(2) : "0";
        cursor.close();
        access.lugarDao.deleteAll();
        access.lugarDao.insert(new Lugar(editLatitud.getText().toString(),
                editLongitud.getText().toString(), detalle));
        finish();
    }
}
