package com.mivador.aesoficina.Main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

/**
 * Shows activity_main_new and has no listeners or navigation of its own.
 */
public class MainActivityNew extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
    }

}
