/*
 * Shows a payment page in a WebView and watches where it navigates. onCreate reads the page
 * address and payment data from the intent extras, starts a nine-minute polling timer, shows a
 * loading dialog that a background timer closes after five seconds, and loads the page. Each
 * second the timer compares the WebView's current address with two fixed portal addresses. The
 * portal root triggers a load of a status page built from the payment data, then a ten-second
 * timer that opens EncuestaActivity. The second address, or the nine minutes running out, closes
 * the screen. Back or home cancels the shared static timer1 before opening EncuestaActivity.
 */
package com.mivador.aesoficina.consulta.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.util.Analityclass;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WebFactura extends AppCompatActivity implements View.OnTouchListener, Handler.Callback{
    /**
     * Copied from the intent extras in onCreate; valnpe, valmonto, nic and comision_pagaditos
     * become query parameters of the status page, and urlWeb is overwritten with that address once
     * the portal root is reached.
     */
    String valmonto,valnpe,nombre,nic,urlWeb,comision_pagaditos;
    private FirebaseAnalytics mFirebaseAnalytics;
    private WebViewClient client;
    ProgressDialog loading;
    boolean pagi = true;
    private WebView webWeb;
    Button btnalto;
    /**
     * Static and reassigned by both repetir and repetir2, so every cancel call in this class acts
     * on whichever timer was started last.
     */
    public static CountDownTimer timer1;
    /**
     * Message codes for handler: CLICK_ON_WEBVIEW is posted with a delay from onTouch, and
     * CLICK_ON_URL is posted on each link load; handleMessage uses the second to withdraw a
     * pending first.
     */
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;
    /**
     * Milliseconds CargandoTask waits before dismissing the loading dialog.
     */
    private long splashDelay   = 5000;
    /**
     * Built with this activity as its callback, so its messages reach handleMessage on the thread
     * that created the activity.
     */
    private final Handler handler = new Handler(this);
    

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticias);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Bundle extra= this.getIntent().getExtras();
        // The extras are read without checks: a missing bundle throws here, and a missing key
        // leaves the field null, which then appears as the text null in the status address built
        // later.
        urlWeb= (String)extra.get("urlweb");
        nombre= (String)extra.get("nombre");
        valmonto= (String)extra.get("monto");
        valnpe= (String)extra.get("npe");
        nic= (String)extra.get("nic");
        comision_pagaditos= (String)extra.get("comi");

        getSupportActionBar().setTitle(nombre);
        // Started before the WebView is looked up; CountDownTimer delivers its ticks later through
        // the current looper, so they only run after onCreate has returned and webWeb is set.
        repetir();

        webWeb = (WebView) findViewById(R.id.webview);
        Log.i("timer", "+++   "+urlWeb);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Factura", null /* class override */);
        // onPreExecute runs synchronously inside execute(), so loading is assigned before onCreate
        // returns.
        new CargandoTask().execute();

        // Activar el uso de JavaScript en el control WebView
        webWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webWeb.getSettings().setJavaScriptEnabled( true );
        webWeb.getSettings().setSupportZoom(false);  

        webWeb.getSettings().setBuiltInZoomControls(false);
        // The cache is cleared and no-cache mode is set so that each load, including the status
        // page, is fetched from the network rather than from a stored copy.
        webWeb.clearCache(true);
        webWeb.getSettings().setAppCacheEnabled(false);
        webWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Crear un Cliente Web Personalizado  

        webWeb.setWebViewClient( new MyBrowser() );  

        webWeb.getSettings().setJavaScriptEnabled(true);  

        webWeb.getSettings().setDisplayZoomControls(false);  

        // Cargar la url en el control WebView  

        webWeb.loadUrl(urlWeb);
        webWeb.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View view) {
            }
        });
        // Tracks the finger through each gesture; returning false leaves the touch unconsumed, so
        // the WebView still scrolls and follows links.
        webWeb.setOnTouchListener(new View.OnTouchListener() {

            /**
             * An user input state
             *
             */
            public static final int
                    /** Finger was touched webview */
                    FINGER_TOUCHED = 1,

            /**
             * Finger was dragged. A quick 'touch down' -> 'touch up' sequence
             * would not cause this state
             *
             */
            FINGER_DRAGGING = 2,

            /** Finger was released */
            FINGER_RELEASED = 0,

            /** Undefined state */
            FINGER_UNDEFINED = 3;

            /**
             * Last user input state
             *
             */
            private int fingerState = FINGER_RELEASED;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Example: DOWN, MOVE, UP goes RELEASED to TOUCHED to DRAGGING to RELEASED. A
                // second DOWN before an UP, or any other action such as a cancel, gives
                // FINGER_UNDEFINED until the next UP.
                int motionEventAction = motionEvent.getAction();
                switch (motionEventAction) {
                    case MotionEvent.ACTION_DOWN:
                        if (this.fingerState == FINGER_RELEASED) {
                            this.fingerState = FINGER_TOUCHED;
                        } else {
                            this.fingerState = FINGER_UNDEFINED;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        this.fingerState = FINGER_RELEASED;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // a quick 'finger down -> move -> finger up` wouldn't
                        // fire ACTION_MOVE event
                        if (this.fingerState == FINGER_TOUCHED || this.fingerState == FINGER_DRAGGING) {
                            this.fingerState = FINGER_DRAGGING;
                        } else {
                            this.fingerState = FINGER_UNDEFINED;
                        }
                        break;

                    default:
                        this.fingerState = FINGER_UNDEFINED;

                }
                return false;
            }
        });

        // Each link the page opens posts CLICK_ON_URL and returns false, so the WebView loads the
        // link itself instead of handing it to an outside browser.
        client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handler.sendEmptyMessage(CLICK_ON_URL);
                return false;
            }
        };
        // Set after MyBrowser, so this client is the one in effect and MyBrowser's override no
        // longer applies.
        webWeb.setWebViewClient(client);
    }

    @Override
    protected void onResume() {
        new Analityclass(this).analitics("Factura");
        super.onResume();
    }

    @Override
    protected void onPostResume() {

        super.onPostResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Same exit as the back key: stop the current timer, open EncuestaActivity with nic,
            // and close this screen.
            timer1.cancel();
            Intent intent = new Intent(this,EncuestaActivity.class);
            intent.putExtra("nic", nic);
            startActivity(intent);
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled here; repeats from a held button
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            timer1.cancel();
            Intent intent = new Intent(this,EncuestaActivity.class);
            intent.putExtra("nic", nic);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from reading a WebView that is about to be destroyed. The blank page stops
        // the current page before destroy(). The loading dialog closes with the screen, so the
        // timer's later dismiss has nothing left to do.
        timer1.cancel();
        loading.dismiss();
        super.onDestroy();
        webWeb.loadUrl("about:blank");
        webWeb.destroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On an ACTION_DOWN on the web view, schedules CLICK_ON_WEBVIEW half a second later; a
        // link load within that half second removes it in handleMessage. Returns false so the
        // touch still reaches the view.
        if (v.getId() == R.id.webview && event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // CLICK_ON_URL withdraws any pending CLICK_ON_WEBVIEW. Both codes are reported as handled;
        // any other code returns false and falls through to the Handler's own handling.
        if (msg.what == CLICK_ON_URL) {
            handler.removeMessages(CLICK_ON_WEBVIEW);
            return true;
        }
        if (msg.what == CLICK_ON_WEBVIEW) {
            return true;
        }
        return false;
    }

    /**
     * Prevent that when you click on some link you're taken to the default WebBrowser

     */

    private class MyBrowser extends WebViewClient {  

        /**
         * Loads each requested link in the same WebView and returns true to mark the request as
         * handled.
         */
        @Override  

        public boolean shouldOverrideUrlLoading( WebView view, String url ) {  

            view.loadUrl(url);  

            return true;  

        }
    }


    /**
     * Shows a modal loading dialog and closes it after splashDelay, whether or not the page has
     * finished loading.
     */
    public class CargandoTask extends AsyncTask<Void, Void, Void> {
        int result;

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(WebFactura.this);
            loading.setMessage(getResources().getString(R.string.cargando));
            // Not cancelable, so the back key cannot close it; only the scheduled task or
            // onDestroy dismisses it.
            loading.setCancelable(false);
            loading.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The dismissal runs on a java.util.Timer thread 5000 ms later; doInBackground
                // itself returns right after scheduling it.
                TimerTask mSplashTask = new TimerTask() {
                    @Override
                    public void run() {
                        loading.dismiss();
                    }
                };
                // Dismiss the progress dialog after the delay
                Timer timer = new Timer();
                timer.schedule(mSplashTask, splashDelay);
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
        }
    }
    public void repetir(){
        // 540000 ms is nine minutes of one-second ticks; if neither address is seen in that time,
        // onFinish closes the screen.
        timer1 = new CountDownTimer(540000,1000) {
            @SuppressLint("NewApi")
            public void onTick(long millisUntilFinished) {
                try{
                    Log.i("url", webWeb.getUrl());
                    // Exact string match against the portal root. Example: with npe 123, monto
                    // 10.50, nic 456 and comi 0.30, the next load ends in
                    // ?npe=123&monto=10.50&nic=456&comision=0.30, with the values appended as
                    // given.
                    if (webWeb.getUrl().equals("https://www.pagos-movil.example/PORTAL_DESA/")){
                        urlWeb="https://www.pagos-movil.example/PORTAL_DESA/Privado/SaldoConsulta/statusPagoblank?npe="+valnpe+"&monto="+valmonto+"&nic="+nic+"&comision="+comision_pagaditos;
                        webWeb.loadUrl(urlWeb);
                        // Polling stops and repetir2 replaces timer1, so the status page is loaded
                        // only once.
                        timer1.cancel();
                        repetir2();
                    }else if(webWeb.getUrl().equals("https://www.pagos-movil.example/PORTAL_DESA/Login?mensaje=Su%20sesi%C3%B3n%20ha%20expirado%2C%20ingrese%20nuevamente%20y%20verifique%20el%20estado%20de%20la%20factura%2C%20la%20cual%20acaba%20de%20realizar%20el%20pago")){
                        timer1.cancel();
                        finish();
                    }
                }catch(Exception e){
                    // Any exception in a tick, for example from reading the URL, stops polling for
                    // good; a cancelled timer never calls onFinish, so the screen stays open until
                    // the user leaves.
                    timer1.cancel();
                }
            }

            public void onFinish() {
                Log.i("timer", "done!");
                finish();
            }

        }.start();

    }

    public void repetir2(){
        // Gives the status page ten seconds. Its ticks do nothing, and onFinish moves on to
        // EncuestaActivity with nic, like the back key.
        timer1 = new CountDownTimer(10000,1000) {
            @SuppressLint("NewApi")
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                timer1.cancel();
                Intent intent = new Intent(WebFactura.this,EncuestaActivity.class);
                intent.putExtra("nic", nic);
                startActivity(intent);
                finish();
            }

        }.start();

    }
}
