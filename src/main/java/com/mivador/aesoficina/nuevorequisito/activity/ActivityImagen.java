package com.mivador.aesoficina.nuevorequisito.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

/**
 * Preview of a photographed document: shows the base64 JPEG of the String extra "val", as
 * ActivityRequisito3 stores it.
 */
public class ActivityImagen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagen);

        byte[] foto = Base64.decode(getIntent().getStringExtra("val"), Base64.DEFAULT);
        ((ImageView) findViewById(R.id.imagenVista))
                .setImageBitmap(BitmapFactory.decodeByteArray(foto, 0, foto.length));
    }
}
