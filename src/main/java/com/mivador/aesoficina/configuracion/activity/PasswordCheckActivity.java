/*
 * Routes the user by password, using the same layout as the admin login. Each tap reads the stored
 * password and compares it with the typed text. A match opens SucursalConfigActivity, the fixed
 * literal opens ChangePasswordActivity, and anything else shows a toast. Unlike AdminLoginActivity
 * it never finishes on success, so Back returns here.
 */
package com.mivador.aesoficina.configuracion.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;

public class PasswordCheckActivity extends AppCompatActivity {
    EditText pass;
    Button btnIngresar;
    DaoAccessSplash daoAccessSplash;
    String pa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Configuración");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        pass=findViewById(R.id.passcontra);
        btnIngresar=findViewById(R.id.btnIngresar);
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on each tap, so a password changed in ChangePasswordActivity applies as
                // soon as the user comes back, without recreating this screen. Column 1 is taken
                // at the cursor's current position.
                Cursor cursor = daoAccessSplash.GetPass();
                pa=cursor.getString(1);
                cursor.close();
                if (pass.getText().toString().equals("")){
                    Toast.makeText(PasswordCheckActivity.this, "Ingrese la contraseña", Toast.LENGTH_SHORT).show();
                }else{
                    if (pass.getText().toString().equals(pa)){
                        Intent i = new Intent(PasswordCheckActivity.this, SucursalConfigActivity.class);
                        startActivity(i);
                    }else if(pass.getText().toString().equals("sea2015")){
                        Intent i= new Intent(PasswordCheckActivity.this, ChangePasswordActivity.class);
                        startActivity(i);
                    }else{
                        Toast.makeText(PasswordCheckActivity.this, "Contraseña incorrecta", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen; other items fall through to the superclass.
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
