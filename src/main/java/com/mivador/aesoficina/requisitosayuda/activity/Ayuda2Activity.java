package com.mivador.aesoficina.requisitosayuda.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

/**
 * Help screen of the new-service request: the steps and the documents each one asks for.
 */
public class Ayuda2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayuda2);
    }
}
