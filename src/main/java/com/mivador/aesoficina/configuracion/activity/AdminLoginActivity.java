/*
 * Gates entry to the branch configuration screen behind a stored password. onCreate sets up the
 * action bar, reports the screen to Firebase Analytics and opens a DaoAccessSplash. Each tap reads
 * the password row through that DAO and compares it with the typed text. On a match it starts
 * SucursalConfigActivity and finishes, so Back does not return here.
 */
package com.mivador.aesoficina.configuracion.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;

public class AdminLoginActivity extends AppCompatActivity {
    EditText pass;
    Button btnIngresar;
    private FirebaseAnalytics mFirebaseAnalytics;
    DaoAccessSplash daoAccessSplash;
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
        daoAccessSplash = new DaoAccessSplash();
        // Instantiate has to run before the click handler calls GetPass, since the handler reads
        // through this same DAO instance.
        daoAccessSplash.Instantiate(this);
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(AdminLoginActivity.this, SucursalConfigActivity.class);
                // The stored password, which the first run seeds as "admin".
                Cursor cursor = daoAccessSplash.GetPass();
                // Column 1 holds the password. It is read without moving the cursor, so GetPass
                // must return a cursor already positioned on a row.
                String pa = cursor.getString(1);
                cursor.close();
                // Empty input is skipped without a toast, and so is a wrong password, so neither
                // case gives visible feedback.
                if (pass.getText().toString().equals("")){

                }else{
                    if(pass.getText().toString().equals(pa)){
                        startActivity(i);
                        finish();
                    }
                }
            }
        });
    }
}
