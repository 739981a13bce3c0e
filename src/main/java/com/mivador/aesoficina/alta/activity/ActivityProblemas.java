/*
 * Offers a choice between two follow-up screens. It forwards the phone, NIC, management type, tip
 * and comment extras it received to the chosen screen, then finishes itself. Both the toolbar home
 * arrow and the back key bypass the normal back stack and open the survey screen for the same NIC.
 * On creation it also reads the first configuration row to name the analytics screen.
 */
package com.mivador.aesoficina.alta.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.ws.AES_SetPost;

public class ActivityProblemas extends AppCompatActivity {
    String token,telefono,nic, tgestion, tip, comentario;
    Button btnanalogo,btndigital;
    AES_SetPost aes_setPost;
    Cursor cursor;
    DaoAccessSplash daoAccessSplash;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_falta_alta);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.altito));

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(ActivityProblemas.this);

        Bundle extras         = getIntent().getExtras();
        // Each value comes from the intent's extras, which the launcher must supply. A missing key
        // yields null, and that null is forwarded unchanged.
        token                 = (String) extras.get("token");

        telefono              = (String) extras.get("telefono");
        nic                   = (String) extras.get("nic");
        tgestion              = (String) extras.get("tgestion");
        tip                   = (String) extras.get("tip");
		comentario            = (String) extras.get("comentario");

        //Analitics
        cursor = daoAccessSplash.GetAllConfiguracion();
        // Moves to the first configuration row before columns 1 and 0 are read into the screen
        // name along with the NIC.
        cursor.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,"Historico factura id:"+cursor.getString(1)+" Correlativo:"+cursor.getString(0)+" nic:"+nic,null);
        cursor.close();

        btndigital=(Button)findViewById(R.id.btndigital);
        btndigital.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Every stored extra except the token is passed on. Calling finish() removes this
                // chooser, so back from the next screen does not return here.
                Intent intent = new Intent(ActivityProblemas.this, DIgitalActivity2.class);
                intent.putExtra("telefono",telefono);
                intent.putExtra("nic",nic);
                intent.putExtra("tgestion",tgestion);
                intent.putExtra("tip",tip);
				intent.putExtra("comentario",comentario);
                startActivity(intent);
                finish();
            }
        });

        btnanalogo=(Button)findViewById(R.id.btnanalogo);
        btnanalogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same forwarding as the other button; only the target screen differs.
                Intent intent = new Intent(ActivityProblemas.this, AnalogoActivity2.class);
                intent.putExtra("telefono",telefono);
                intent.putExtra("nic",nic);
                intent.putExtra("tgestion",tgestion);
                intent.putExtra("tip",tip);
				intent.putExtra("comentario",comentario);
                startActivity(intent);
                finish();
            }
        });
    }

    //Analitics
    @Override
    protected void onResume() {
        Analityclass app = new Analityclass(this);
        app.analitics("Historico factura");
        super.onResume();
    }
    /******************************************************************/
    //Flecha de regreso en toolbar
    /******************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes to the survey screen with the NIC instead of the parent screen. Every other
        // item returns true and is treated as handled without reaching the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, EncuestaActivity.class);
                intent.putExtra("nic",nic);
                startActivity(intent);
                finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is intercepted (repeat count 0), which matches the home arrow.
        // Held-key repeats and all other keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, EncuestaActivity.class);
            intent.putExtra("nic",nic);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
