/*
 * Lets the user enter a five-part analog meter reading and submit it as a reading-type request.
 * Tapping one of five dial layouts sets Flag, highlights that dial through SetTimerBackground and
 * moves the shared SeekBar to that dial's stored value. SeekBar changes rotate that dial's needle
 * and the main needle, and update its button label and its string in v1 to v5. Pressing the
 * consult button concatenates v1 to v5 and runs PostLecturaTask. The task's result code either
 * opens OtraGestionActivity or shows an error toast.
 */
package com.mivador.aesoficina.alta.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES_POSTLecturaAnterior;
import com.mivador.aesoficina.alta.ws.AES_POSTTipoGestionLectura;

import java.util.Vector;

/**
 * The dial state lives in parallel fields, one set per dial, and Flag picks which set the SeekBar
 * writes to.
 */
public class AnalogoActivity2 extends AppCompatActivity {

    /**
     * Needle images of dials 1 to 5; each is rotated to its own value and recoloured when its dial
     * is selected.
     */
    ImageView p1, p2, p3, p4, p5;
    /**
     * Dial background images, blue for the selected dial and white for the others.
     */
    ImageView timer1, timer2, timer3, timer4, timer5;
    /**
     * Main needle, which always shows the current SeekBar progress, whichever dial is selected.
     */
    ImageView ppal;
    /**
     * Tap targets that select dials 1 to 5.
     */
    RelativeLayout stickLayout1, stickLayout2, stickLayout3, stickLayout4, stickLayout5;
    SeekBar seekBar;
    Button  btnUno, btnDos, btnTres, btnCuatro, btnCinco, btnConsultar;
    /**
     * Filled from the launching intent's extras in onCreate and later sent with the request or
     * passed on to the next screen.
     */
    String telefono, nic, tgestion, tip, comentario;
    Cursor cursor;
    Vector<String> data = new Vector<String>();
    Vector<String> data2 = new Vector<String>();

    /**
     * Every dial starts at "0", so an untouched dial still adds a "0" to the submitted reading;
     * setting only dial 3 to 4 sends "00400".
     */
    String v1 = "0", v2= "0", v3 = "0", v4 = "0", v5 = "0";
    /**
     * Starts at 1, so SeekBar moves before any tap edit dial 1.
     */
    int Flag = 1;
    /**
     * decenaM, Millar, centena, x and y hold the last progress of dials 1 to 5, so reselecting a
     * dial can restore the SeekBar position.
     */
    int decenaM;
    int Millar;
    int centena;
    int x;
    int y;

    /**
     * Shared by the task's onPreExecute, which creates it, and its onPostExecute, which dismisses
     * it.
     */
    ProgressDialog loading;
    AES_POSTTipoGestionLectura postTipoGestionLectura;
    AES_POSTLecturaAnterior postLecturaAnterior;
    String token, valueNIC, editdetalle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analogo_problema);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Análogo");
        stickLayout1 = (RelativeLayout) findViewById(R.id.b1);
        stickLayout2 = (RelativeLayout) findViewById(R.id.b2);
        stickLayout3 = (RelativeLayout) findViewById(R.id.b3);
        stickLayout4 = (RelativeLayout) findViewById(R.id.b4);
        stickLayout5 = (RelativeLayout) findViewById(R.id.b5);

        p1 = (ImageView) findViewById(R.id.palito1);
        p2 = (ImageView) findViewById(R.id.palito2);
        p3 = (ImageView) findViewById(R.id.palito3);
        p4 = (ImageView) findViewById(R.id.palito4);
        p5 = (ImageView) findViewById(R.id.palito5);

        timer1 = (ImageView) findViewById(R.id.timer1);
        timer2 = (ImageView) findViewById(R.id.timer2);
        timer3 = (ImageView) findViewById(R.id.timer3);
        timer4 = (ImageView) findViewById(R.id.timer4);
        timer5 = (ImageView) findViewById(R.id.timer5);

        ppal = (ImageView) findViewById(R.id.palitoppal);

        btnUno = (Button) findViewById(R.id.btnUno);
        btnDos = (Button) findViewById(R.id.btnDos);
        btnTres = (Button) findViewById(R.id.btnTres);
        btnCuatro = (Button) findViewById(R.id.btnCuatro);
        btnCinco = (Button) findViewById(R.id.btnCinco);

        btnConsultar = (Button) findViewById(R.id.btnConsultar);
        // nic, telefono and comentario go into the request; tgestion and tip are also forwarded to
        // the next screen.
        Bundle bundle = getIntent().getExtras();
        this.telefono = (String) bundle.get("telefono");
        this.nic = (String) bundle.get("nic");
        this.tgestion = (String) bundle.get("tgestion");
        this.tip = (String) bundle.get("tip");
        this.comentario = (String) bundle.get("comentario");

        btnConsultar.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // The five dial strings join in dial order into one reading, e.g.
                // "1","0","3","0","7" gives "10307"; the last argument fills the task's image slot
                // with "0".
                new PostLecturaTask(nic, telefono, comentario, token, v1 + v2 + v3 + v4 + v5, "0").execute();

            }
        });

        seekBar = (SeekBar) findViewById(R.id.seek);

        stickLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                timer1.setImageResource(R.mipmap.timerblue);
                p1.setImageResource(R.mipmap.agujawhite);

                // Flag must be set before setProgress below: the change callback writes into
                // whichever dial Flag names, so a restore done first would land on the previously
                // selected dial.
                Flag = 1;
                /*
                    Seteo en 1 el flag y actualizo progreso
                 */

                SetTimerBackground(Flag);
                // Moves the SeekBar to this dial's stored value; when that value differs from the
                // current one, the change callback re-applies it to this dial's needle, label and
                // string.
                seekBar.setProgress(decenaM);
            }
        });

        stickLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                timer2.setImageResource(R.mipmap.timerblue);
                p2.setImageResource(R.mipmap.agujawhite);

                Flag = 2;

                /*
                    Seteo en 2 el flag y actualizo progreso
                 */

                SetTimerBackground(Flag);
                // Same restore for dial 2, using Millar.
                seekBar.setProgress(Millar);
            }
        });

        stickLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                timer3.setImageResource(R.mipmap.timerblue);
                p3.setImageResource(R.mipmap.agujawhite);

                Flag = 3;

                /*
                    Seteo en 3 el flag y actualizo progreso
                 */

                SetTimerBackground(Flag);
                // Same restore for dial 3, using centena.
                seekBar.setProgress(centena);
            }
        });

        stickLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                timer4.setImageResource(R.mipmap.timerblue);
                p4.setImageResource(R.mipmap.agujawhite);

                Flag = 4;

                /*
                    Seteo en 4 el flag y actualizo progreso
                 */

                SetTimerBackground(Flag);
                // Same restore for dial 4, using x.
                seekBar.setProgress(x);
            }
        });

        stickLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                timer5.setImageResource(R.mipmap.timerblue);
                p5.setImageResource(R.mipmap.agujawhite);

                Flag = 5;

                /*
                    Seteo en 5 el flag y actualizo progreso
                 */

                SetTimerBackground(Flag);
                // Same restore for dial 5, using y.
                seekBar.setProgress(y);
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress step turns a needle 36 degrees, so ten steps make a full turn;
                // progress 7 gives 252 degrees.
                ppal.setRotation((progress * 36));

                // Only the dial named by Flag is updated; a Flag outside 1 to 5 would move just
                // the main needle.
                if(Flag == 1) {
                    decenaM = progress;
                    // The product is computed as an int and then widened to float for setRotation.
                    float nval = decenaM * 36;
                    p1.setRotation(nval);

                    btnUno.setText("" + decenaM);
                    // The string copy is what the consult button submits; the int copy only
                    // restores the SeekBar.
                    v1 = "" + decenaM;

                } else if(Flag == 2) {
                    Millar = progress;
                    float nval = Millar * 36;
                    p2.setRotation(nval);

                    btnDos.setText("" + Millar);
                    v2 = "" + Millar;

                } else if(Flag == 3) {
                    centena = progress;
                    float nval = centena * 36;
                    p3.setRotation(nval);

                    btnTres.setText("" + centena);
                    v3 = "" + centena;

                } else if(Flag == 4) {

                    x = progress;
                    float nval = x * 36;
                    p4.setRotation(nval);

                    btnCuatro.setText("" + x);
                    v4 = "" + x;
                } else if(Flag == 5) {

                    y = progress;
                    float nval = y * 36;
                    p5.setRotation(nval);

                    btnCinco.setText("" + y);
                    v5 = "" + y;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's icon_white item opens the dialog shown by AlertInfo.
        getMenuInflater().inflate(R.menu.menu_consumo, menu);
        return true;
    }

    /**
     * Shows the layout activity_modal2 in an AlertDialog that is stretched to the full screen
     * size.
     */
    public void AlertInfo(Context c) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        View layout = inflater.inflate(R.layout.activity_modal2,
                (ViewGroup) findViewById(R.id.layout_root));

        // Minimum size of the inflated view; the window is resized again after show.
        layout.setMinimumWidth(500);
        layout.setMinimumHeight(700);
        builder.setView(layout);

        // Display size in pixels, used below as the dialog window size.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        AlertDialog alert = builder.create();
        alert.show();
        // Called after show() so the size applies to the window the dialog has just created.
        alert.getWindow().setLayout(width, height);

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // The info icon opens the dialog, the action-bar home arrow closes this screen, and any
        // other item goes to the default handling.
        switch ( item.getItemId() ) {

            case R.id.icon_white :
                AlertInfo(AnalogoActivity2.this);
                return true;

            case android.R.id.home :
                finish();
                return true;

            default :
                return super.onOptionsItemSelected( item );
        }
    }

    /**
     * Highlights dial pos (blue background, white needle) and resets the other four (white
     * background, blue needle), so one dial looks selected at a time; a pos outside 1 to 5 changes
     * nothing.
     */
    public void SetTimerBackground(int pos) {
        if(pos == 1) {
            timer1.setImageResource(R.mipmap.timerblue);
            p1.setImageResource(R.mipmap.agujawhite);

            timer2.setImageResource(R.mipmap.timerwhite);
            p2.setImageResource(R.mipmap.agujablue);
            timer3.setImageResource(R.mipmap.timerwhite);
            p3.setImageResource(R.mipmap.agujablue);
            timer4.setImageResource(R.mipmap.timerwhite);
            p4.setImageResource(R.mipmap.agujablue);
            timer5.setImageResource(R.mipmap.timerwhite);
            p5.setImageResource(R.mipmap.agujablue);


        } else if(pos == 2) {
            timer2.setImageResource(R.mipmap.timerblue);
            p2.setImageResource(R.mipmap.agujawhite);

            timer1.setImageResource(R.mipmap.timerwhite);
            p1.setImageResource(R.mipmap.agujablue);
            timer3.setImageResource(R.mipmap.timerwhite);
            p3.setImageResource(R.mipmap.agujablue);
            timer4.setImageResource(R.mipmap.timerwhite);
            p4.setImageResource(R.mipmap.agujablue);
            timer5.setImageResource(R.mipmap.timerwhite);
            p5.setImageResource(R.mipmap.agujablue);

        } else if(pos == 3) {
            timer3.setImageResource(R.mipmap.timerblue);
            p3.setImageResource(R.mipmap.agujawhite);

            timer2.setImageResource(R.mipmap.timerwhite);
            p2.setImageResource(R.mipmap.agujablue);
            timer1.setImageResource(R.mipmap.timerwhite);
            p1.setImageResource(R.mipmap.agujablue);
            timer4.setImageResource(R.mipmap.timerwhite);
            p4.setImageResource(R.mipmap.agujablue);
            timer5.setImageResource(R.mipmap.timerwhite);
            p5.setImageResource(R.mipmap.agujablue);


        } else if(pos == 4) {
            timer4.setImageResource(R.mipmap.timerblue);
            p4.setImageResource(R.mipmap.agujawhite);

            timer2.setImageResource(R.mipmap.timerwhite);
            p2.setImageResource(R.mipmap.agujablue);
            timer3.setImageResource(R.mipmap.timerwhite);
            p3.setImageResource(R.mipmap.agujablue);
            timer1.setImageResource(R.mipmap.timerwhite);
            p1.setImageResource(R.mipmap.agujablue);
            timer5.setImageResource(R.mipmap.timerwhite);
            p5.setImageResource(R.mipmap.agujablue);

        }else if(pos == 5) {
            timer5.setImageResource(R.mipmap.timerblue);
            p5.setImageResource(R.mipmap.agujawhite);

            timer2.setImageResource(R.mipmap.timerwhite);
            p2.setImageResource(R.mipmap.agujablue);
            timer3.setImageResource(R.mipmap.timerwhite);
            p3.setImageResource(R.mipmap.agujablue);
            timer4.setImageResource(R.mipmap.timerwhite);
            p4.setImageResource(R.mipmap.agujablue);
            timer1.setImageResource(R.mipmap.timerwhite);
            p1.setImageResource(R.mipmap.agujablue);

        }
    }

    /**
     * Sends the reading request off the main thread and turns its numeric result into navigation
     * or a toast.
     */
    private class PostLecturaTask extends AsyncTask<Void, Void, Void> {

        String nic;
        String telefono;
        String motivo;
        String token;
        String lectura;
        String imagen;
        int resultado;

        /**
         * Captures the request values when the task is created, so later dial changes don't affect
         * a request already started.
         */
        public PostLecturaTask(String id, String tel, String mot, String t, String lec, String img) {
            nic = id;
            telefono = tel;
            motivo = mot;
            token = t;
            lectura = lec;
            imagen = img;
        }

        /**
         * Shows a progress dialog that the user can't cancel, so further input is blocked until
         * onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            // If building or showing the dialog throws, loading may be null or left undisplayed
            // when onPostExecute dismisses it.
            try {
                loading = new ProgressDialog(AnalogoActivity2.this);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs the blocking web-service call; the two "N/A" values fill request fields that this
         * screen doesn't collect, and tgestion comes from the activity's own field.
         */
        @Override
        protected Void doInBackground(Void... Voids) {

            postTipoGestionLectura = new AES_POSTTipoGestionLectura();
            postTipoGestionLectura.PostSolicitud(nic, telefono, motivo, "N/A", "N/A", lectura, tgestion, AnalogoActivity2.this);
            // The service's result code is copied here for onPostExecute, which runs on the main
            // thread.
            resultado = postTipoGestionLectura.result;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Code 0 forwards the service's data as "reclamo" with val 1; code 3 forwards a fixed
            // message about a pending request of the same type with val 2.
            if(resultado == 0) {
                // Both success paths open OtraGestionActivity and finish this screen, so going
                // back skips the dial entry.
                Intent t = new Intent(AnalogoActivity2.this, OtraGestionActivity.class);
                t.putExtra("nic", nic);
                t.putExtra("reclamo", postTipoGestionLectura.data);
                t.putExtra("tipo", tgestion);
                t.putExtra("val", 1);
                t.putExtra("tip", tip);
                startActivity(t);
                finish();
            } else if(resultado == 1) {
                loading.dismiss();
                Toast.makeText(AnalogoActivity2.this, getResources().getString(R.string.ErrorOcurrido1), Toast.LENGTH_LONG).show();
            } else if(resultado == 2) {
                loading.dismiss();
                Toast.makeText(AnalogoActivity2.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            }else if(resultado == 3) {
                Intent t = new Intent(AnalogoActivity2.this, OtraGestionActivity.class);
                t.putExtra("nic", nic);
                t.putExtra("reclamo", "Ya existe una gestion del mismo tipo pendiente de cierre");
                t.putExtra("tipo", tgestion);
                t.putExtra("val", 2);
                t.putExtra("tip", tip);
                startActivity(t);
                finish();
            }else if(resultado == 4) {
                loading.dismiss();
                Toast.makeText(AnalogoActivity2.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            }else if(resultado == 5) {
                loading.dismiss();
                Toast.makeText(AnalogoActivity2.this, getResources().getString(R.string.Errorango), Toast.LENGTH_LONG).show();
            }else if(resultado == 7) {
                loading.dismiss();
                Toast.makeText(AnalogoActivity2.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            }else if(resultado == 9){
                loading.dismiss();
                Toast.makeText(AnalogoActivity2.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            }

            // Runs after every branch, so codes with no matching branch (such as 6 or 8) just
            // close the dialog without a message.
            loading.dismiss();
        }
    }



}
