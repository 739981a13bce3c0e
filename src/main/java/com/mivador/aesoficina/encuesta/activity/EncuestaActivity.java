/*
 * Presents a yes/no survey with an optional comment for the nic passed in the launching intent,
 * and posts the answer through AES_PostEncuesta on a background task. flag1 holds the current
 * choice and drives both the button images and the answer sent. A single 60-second CountDownTimer
 * closes the screen when it runs out. Every choice change and every keystroke in the comment field
 * cancels it and starts a fresh one through time(), while sending cancels it for good. The screen
 * closes once the post completes, whatever error code comes back.
 */
package com.mivador.aesoficina.encuesta.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.ws.AES_PostEncuesta;
import com.mivador.aesoficina.util.Analityclass;

public class EncuestaActivity extends AppCompatActivity {

    Button enviar;
    ImageView btnNo,btnSi;
    EditText editMotivo;
    String respuesta, comentario,nic;
    /**
     * Selected answer: 1 means yes and 0 means no; the screen starts on yes.
     */
    int flag1=1;
    ProgressDialog loading;
    AES_PostEncuesta postencuesta;
    /**
     * Inactivity timer; time() replaces the reference, so callers cancel the old one first or both
     * would keep running.
     */
    CountDownTimer timer;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encuesta);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.encuesta));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Started before any listener is attached, so timer is already non-null whenever a
        // listener cancels it.
        time();

        Bundle extras = getIntent().getExtras();
        // nic is read from the launch intent and later sent to the server exactly as given.
        nic = (String) extras.get("nic");

        btnSi = findViewById(R.id.btnSi);
        btnNo = findViewById(R.id.btnNo);
        enviar = findViewById(R.id.enviar);
        editMotivo = findViewById(R.id.editMotivo);

        if (flag1==1){
            btnSi.setImageResource(R.mipmap.btn_si);
            btnNo.setImageResource(R.mipmap.btn_no_hover);
        }
        btnSi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                /**
                 * Si Permitido
                 */
                if (flag1 == 0) {
                    btnSi.setImageResource(R.mipmap.btn_si);
                    btnNo.setImageResource(R.mipmap.btn_no_hover);
                    // Only a change of choice swaps the images; tapping the button that is already
                    // selected just restarts the timer.
                    flag1 = 1;
                }
                timer.cancel();
                time();
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Encuesta",null /* class override */);

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                /**
                 * No Permitido
                 */
                try {
                    if (flag1 == 1) {
                        btnSi.setImageResource(R.mipmap.btn_si_hover);
                        btnNo.setImageResource(R.mipmap.btn_no);
                        flag1=0;
                    }
                    timer.cancel();
                    time();
                }catch(Exception e){}

            }
        });

        enviar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The answer sent is the localized yes or no string, not the flag value.
                if (flag1==1){
                    respuesta=getResources().getString(R.string.si);
                }else{ respuesta=getResources().getString(R.string.no); }

                comentario = editMotivo.getText().toString();
                // An empty comment is replaced by the localized "none" string, so the request
                // always carries a non-empty comment.
                if(comentario.equals("")){
                    comentario=getResources().getString(R.string.ninguno);
                }

                new EncuestaTask(EncuestaActivity.this,nic,respuesta,comentario).execute();
                // Cancelled without restarting, so the timer cannot close the screen while the
                // post is running; the task closes it instead.
                timer.cancel();


            }
        });

        editMotivo.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
            // Each edit restarts the full 60 seconds, so typing keeps the screen open.
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                timer.cancel();
                time();
            }
        });

    }

    @Override
    protected void onResume() {
        new Analityclass(this).analitics("Encuesta");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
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

    public void time(){
        // 60000 ms in total with 1000 ms ticks; the ticks do nothing and only expiry matters.
        timer = new CountDownTimer(60000,1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                finish();
            }
        }.start();
    }

    public class EncuestaTask extends AsyncTask<Void, Void, Void>{

        Context context;
        String respuesta,nic,comentario;
        int error;

        public EncuestaTask(Context context,String nic,String respuesta,String comentario){

            this.context=context;
            this.nic=nic;
            this.respuesta=respuesta;
            this.comentario=comentario;
        }

        @Override
        protected void onPreExecute() {
            try{
                // loading is a field of the activity, so onPostExecute dismisses the same dialog
                // that is created here.
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0){

            postencuesta = new AES_PostEncuesta() ;
            postencuesta.PostEncuesta(nic,respuesta,comentario,EncuestaActivity.this);
            // Copied on the background thread into the task, so onPostExecute can read it on the
            // UI thread.
            error = postencuesta.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void result){

            // Every code, including 0 and 4, ends with finish().
            if(error == 0){
                finish();
            }else{
                if (error == 4){
                    finish();
                }else{
                    finish();
                }
            }
            loading.dismiss();
        }
    }
}
