package com.mivador.aesoficina.configuracion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;

public class AdminLoginActivity extends AppCompatActivity {
    EditText pass;
    Button btnIngresar;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Configuración");
        pass=findViewById(R.id.passcontra);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Configuración", null);
        btnIngresar=findViewById(R.id.btnIngresar);
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(AdminLoginActivity.this, SucursalConfigActivity.class);
                if (pass.getText().toString().equals("")){

                }else{
                    if(pass.getText().toString().equals("admin")){
                        startActivity(i);
                        finish();
                    }
                }
            }
        });
    }
}
