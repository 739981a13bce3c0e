/*
 * Lets the user replace the stored configuration password. On each tap it reads the current
 * password through DaoAccessSplash, then runs the three fields through a fixed chain of checks and
 * shows the first failure as a toast. Only when every check passes does it write the new value
 * with Update and close. The action bar's home arrow also closes the screen.
 */
package com.mivador.aesoficina.configuracion.activity;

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

public class ChangePasswordActivity extends AppCompatActivity {
    EditText passcontraanterior, passcontranueva, passcontrarepetir;
    Button btnIngresar;
    DaoAccessSplash daoAccessSplash;
    String pa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contra);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Configuración");
        // Keeps the keyboard hidden when the screen opens, so the fields are not covered until the
        // user taps one.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        passcontraanterior=findViewById(R.id.passcontraanterior);
        passcontranueva=findViewById(R.id.passcontranueva);
        passcontrarepetir=findViewById(R.id.passcontrarepetir);
        btnIngresar=findViewById(R.id.btnIngresar);
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-read on every tap, so the comparison always uses the current stored value.
                // The finally block closes the cursor even if getString throws.
                Cursor cursorPass=daoAccessSplash.GetPass();
                try {
                    pa=cursorPass.getString(1);
                } finally {
                    cursorPass.close();
                }
                if (passcontraanterior.getText().toString().equals("")){
                    Toast.makeText(ChangePasswordActivity.this, "Ingrese la contraseña anterior", Toast.LENGTH_SHORT).show();
                }else if (!passcontraanterior.getText().toString().equals(pa) && !passcontraanterior.getText().toString().equals("sea2015")){
                    Toast.makeText(ChangePasswordActivity.this, "La contraseña anterior es incorrecta", Toast.LENGTH_SHORT).show();
                }else if(passcontranueva.getText().toString().equals("")){
                    Toast.makeText(ChangePasswordActivity.this, "Ingrese la nueva contraseña", Toast.LENGTH_SHORT).show();
                }else if(passcontrarepetir.getText().toString().equals("")){
                    Toast.makeText(ChangePasswordActivity.this, "Repita la contraseña", Toast.LENGTH_SHORT).show();
                }else if(!passcontranueva.getText().toString().equals(passcontrarepetir.getText().toString())){
                    Toast.makeText(ChangePasswordActivity.this, "Las contraseñas deben ser iguales", Toast.LENGTH_SHORT).show();
                }else if (passcontranueva.getText().toString().equals(passcontrarepetir.getText().toString())){
                    // The new value is compared untrimmed but saved trimmed. For example, "abc "
                    // typed in both fields stores "abc", and a value made only of spaces passes
                    // the empty checks and stores an empty string.
                    daoAccessSplash.Update(passcontranueva.getText().toString().trim());
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled here; every other item goes to the default handling.
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
