/*
 * Shows the request-status layout with an up arrow that finishes the activity. It reports the
 * screen twice: once in onCreate through Firebase, with a name built from the first configuration
 * row, and again through Analityclass on each resume.
 */
package com.mivador.aesoficina.consultaSolicitud.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.util.Analityclass;

public class ActivityEstado extends AppCompatActivity {
    DaoAccessSplash daoAccessSplash;
    Cursor cursor2;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estado_soli_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        daoAccessSplash=new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        cursor2=daoAccessSplash.GetAllConfiguracion();
        // Only the first row is read, so the configuration table must hold at least one row; its
        // columns 1 and 0 feed the screen name before the cursor is closed.
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Solicitud detalle id:"+cursor2.getString(1)+" Correlativo:"+cursor2.getString(0),null);
        cursor2.close();

    }

    @Override
    protected void onResume() {
        Analityclass analitics= new Analityclass(this);
        analitics.analitics("Solicitud detalle");
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
