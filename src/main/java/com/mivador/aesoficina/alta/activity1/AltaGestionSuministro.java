/*
 * Shows the activity_altagestionsuministro layout with an up arrow enabled and the keyboard hidden
 * on entry; it attaches no listeners and does not override menu handling.
 */
package com.mivador.aesoficina.alta.activity1;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

public class AltaGestionSuministro extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_altagestionsuministro);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
}
