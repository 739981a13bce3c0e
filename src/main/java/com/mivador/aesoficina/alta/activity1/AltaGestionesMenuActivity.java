/*
 * Entry menu for new managements. Its one button, nueva, opens AltaGestionActivity with an empty
 * Intent, so the form always starts blank. The action bar's up arrow finishes this activity. No
 * data or state is kept between these screens here.
 */
package com.mivador.aesoficina.alta.activity1;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

public class AltaGestionesMenuActivity extends AppCompatActivity {


    Button nueva;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_altagestionmenu);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The lookup works only after setContentView, because nueva comes from the layout inflated
        // there.
        nueva = findViewById(R.id.nueva);

                nueva.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Intent Siguente = new Intent(AltaGestionesMenuActivity.this, AltaGestionActivity.class);
                         startActivity(Siguente);
                     }
                });

    }



        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Only home is handled, by finishing. Other items return the superclass result.
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }

}
