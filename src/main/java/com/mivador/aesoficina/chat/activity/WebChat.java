/*
 * Shows a hosted web chat page in a WebView. Cookies, cache, form data and history are cleared
 * first, so each visit starts with no stored session. onCreate also reads the first row of a local
 * configuration table to name the analytics screen, and onResume logs a screen event on every
 * return. The Up button and the Back key both blank the page and finish the activity, and
 * onDestroy blanks and destroys the WebView. A Handler tells plain touches from link clicks: a
 * touch schedules a delayed message, and a link load cancels it.
 */
package com.mivador.aesoficina.chat.activity;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.util.Analityclass;

public class WebChat extends AppCompatActivity implements OnTouchListener, Handler.Callback {

    String nic;
    boolean nam = true;
    Cursor cursor2;
    private WebView webWeb;
    DaoAccessSplash daoAccessSplash;
    /**
     * Created while the activity is constructed on the main thread, so messages reach
     * handleMessage on the UI thread.
     */
    private final Handler handler = new Handler(this);
    private WebViewClient client;
    private final static int CLICK_ON_WEBVIEW = 1;
    private final static int CLICK_ON_URL = 2;
    private FirebaseAnalytics mFirebaseAnalytics;
    boolean pagi = true;
    String valnpe, valmonto, urlWeb;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_noticias);
        getSupportActionBar().setTitle(getResources().getString(R.string.atencioncl));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getIntent().getExtras();

        urlWeb = "https://www.chat-portal.example/site/webchat.html";

        // The sync manager instance must exist before cookies are used on older API levels.
        // Removing all cookies keeps the chat site from resuming an earlier session.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        webWeb = (WebView) findViewById(R.id.webview);

        webWeb.clearCache(true);
        webWeb.clearFormData();

        webWeb.clearHistory();
        webWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webWeb.getSettings().setJavaScriptEnabled(true);
        webWeb.getSettings().setSupportZoom(false);
        webWeb.getSettings().setBuiltInZoomControls(false);
        webWeb.getSettings().setAppCacheEnabled(false);
        webWeb.getSettings().setSaveFormData(false);
        // LOAD_NO_CACHE ignores cached copies and always loads from the network.
        webWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webWeb.setWebViewClient(new MyBrowser());

        webWeb.getSettings().setJavaScriptEnabled(true);
        webWeb.getSettings().setDisplayZoomControls(false);
        webWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webWeb.loadUrl(urlWeb);

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(WebChat.this);
        // Columns 1 and 0 of the first row go into the screen name. The table must hold at least
        // one row, or getString fails on the empty cursor.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.atencioncl) + " id:"+ cursor2.getString(1) + " Correlativo:" + cursor2.getString(0), null);
        // The cursor is closed right after use, so nothing else in the activity may read cursor2.
        cursor2.close();

        // Returning false lets the WebView load the link itself. The message only exists to cancel
        // a pending touch toast.
        client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handler.sendEmptyMessage(CLICK_ON_URL);
                return false;
            }
        };
        // A WebView keeps only the last client set, so this client is the one in effect.
        webWeb.setWebViewClient(client);

    }
    @Override
    protected void onResume() {

        Analityclass analitica = new Analityclass(WebChat.this);
        analitica.analitics("Chat AES");

        super.onResume();
    }
    @Override
    protected void onPostResume() {

        super.onPostResume();

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Replacing the page before finishing stops the chat page's scripts from running
                // while the activity closes.
                webWeb.loadUrl("about:blank");
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 acts only on the first press. Repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webWeb.loadUrl("about:blank");
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks the page, then releases the WebView. webWeb must not be used after destroy.
        webWeb.loadUrl("about:blank");
        webWeb.destroy();
    }

    /**
     * Returns false so the touch still reaches the WebView for scrolling and clicks.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.webview) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A toast is scheduled 500 ms later, so a link load within that time can cancel
                // it.
                handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
            }
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For example, a touch at 0 ms queues CLICK_ON_WEBVIEW for 500 ms. A link load at 200 ms
        // removes it, so no toast appears, while a touch with no navigation shows the toast at 500
        // ms.
        if (msg.what == CLICK_ON_URL) {
            handler.removeMessages(CLICK_ON_WEBVIEW);
            return true;
        }

        if (msg.what == CLICK_ON_WEBVIEW) {
            Toast.makeText(this, "WebView clicked", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Loads every requested URL in the same WebView and returns true to mark the load as handled.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
