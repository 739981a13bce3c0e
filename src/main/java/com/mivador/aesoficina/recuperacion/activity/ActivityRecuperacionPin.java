/*
 * Middle step of password recovery: collects a PIN for the e-mail received from
 * ActivityRecuperacionEmail and forwards both to ActivityRecuperacionContra as the "correo" and
 * "pin" extras, without calling any service, then finishes itself. Up and hardware back reopen the
 * e-mail screen. Creation tags the analytics screen with two columns of the first configuration
 * row.
 */
package com.mivador.aesoficina.recuperacion.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.util.Analityclass;

public class ActivityRecuperacionPin extends AppCompatActivity {
    public EditText editText;
    public String correo;
    public String pin;

    DaoAccessSplash daoAccessSplash;
    Cursor cursor2;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperacionpin);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        editText = findViewById(R.id.editpin);

        Bundle extras;
        extras = getIntent().getExtras();
        // The "correo" extra is required; it is only carried forward and never edited here.
        correo = extras.getString("correo");

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(ActivityRecuperacionPin.this);
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        // Columns 1 and 0 of the first configuration row are read next, so at least one row is
        // expected before the cursor is closed.
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Recuperación de contraseña PIN id:"+cursor2.getString(1) + " Correlativo:"+cursor2.getString(0), null);
        cursor2.close();

    }

    @Override
    protected void onResume() {
        Analityclass analityclass = new Analityclass(this);
        analityclass.analitics("Recuperación de contraseña PIN");
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Read for every menu item, though only the send branch uses the value.
        pin = editText.getText().toString();
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(this, ActivityRecuperacionEmail.class));
                finish();
                break;
            case R.id.nextsiguiente:

                // The only local check is that the PIN is not empty; whether it is accepted is
                // decided by the service result handled in ActivityRecuperacionContra.
                if (!pin.equals("")) {
                    intent = new Intent(this,ActivityRecuperacionContra.class);
                    intent.putExtra("correo",correo);
                    intent.putExtra("pin",pin);
                    startActivity(intent);
                    finish();

                } else {
                    Toast.makeText(this, getResources().getString(R.string.campovacio), Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_enviar, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            // No e-mail is passed back, since the e-mail screen does not read extras.
            startActivity(new Intent(this, ActivityRecuperacionEmail.class));
            finish();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
