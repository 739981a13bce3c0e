/*
 * Shows a remote PDF, whose URL and title come from the intent extras, inside a WebView through
 * the Google Docs viewer, and the button downloads the same URL with DownloadManager to
 * /pdf/sample.pdf. The completion receiver opens the downloaded file in a PDF viewer with request
 * code 1. On return, onActivityResult removes the receiver and deletes the file, and this screen
 * stays open. The dialog cargar covers the page load and loading2 covers the download.
 */
package com.mivador.aesoficina.historicos.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mivador.aesoficina.R;

import java.io.File;

public class WebActivity2 extends AppCompatActivity {
    private WebView webview;
    ProgressDialog cargar;
    private final static String TAG="Main";
    private String titulo;
    Button btnweb;
    String url;
    ProgressDialog loading2;
    BroadcastReceiver onComplete;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        btnweb=(Button) findViewById(R.id.btnAceptar);
        Intent intent= getIntent();
        //Cargamos la URL que nos llega en el intent
        url = intent.getExtras().getString("url");
        titulo=intent.getExtras().getString("titulo");
        getSupportActionBar().setTitle(titulo);
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript is switched on for whatever page the WebView loads, including the embedded
        // viewer.
        webview.getSettings().setJavaScriptEnabled(true); // enable javascript
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(true);

        // The dialog is not cancellable. It goes away only in onPageFinished, or when
        // onReceivedError closes the screen.
        cargar = new ProgressDialog(this);
        cargar.setMessage(getResources().getString(R.string.cargando));
        cargar.setCancelable(false);
        cargar.show();
        webview.setWebViewClient(new WebViewClient() {

            // Every link is loaded in this same WebView, so navigation does not hand off to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {

                // onPageFinished can fire more than once, for example after redirects, so the
                // dialog is only dismissed while it is still showing.
                if(cargar.isShowing()) {
                    cargar.dismiss();
                }
            }

            // Any load error shows the nointer message with the description appended and closes
            // the screen.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(WebActivity2.this, getResources().getString(R.string.nointer)+ description, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Uri.encode escapes the target URL's own ? and & characters, so the whole URL becomes the
        // single url parameter of the viewer address.
        webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));

        btnweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloads the original url, not the viewer page that is shown.
                downloadFile(url);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Same flow as the history screen but with the fixed name sample.pdf. Each button press
     * enqueues another download and registers another receiver in place of the previous one.
     */
    public void downloadFile(String url) {

        try {
            loading2 = new ProgressDialog(this);
            loading2.setMessage(getResources().getString(R.string.cargando));
            loading2.setCancelable(false);
            loading2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.setDescription("sample pdf file for testing");
        request.setTitle("Sample.pdf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        File location = new File(Environment.getExternalStorageDirectory() + "/pdf/");
        // Uses the same path that deleteFile removes and that the receiver hands to the viewer.
        request.setDestinationUri(Uri.fromFile(new File(location, "sample.pdf")));
        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        unregisterOnComplete();

        onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                // The dialog is dismissed on every completion broadcast. When the row is missing
                // or the status is not successful, nothing else happens.
                loading2.dismiss();

                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();

                query.setFilterById(downloadId);
                Cursor c = manager.query(query);

                if (c.moveToFirst()) {
                    c.moveToFirst();
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    if(DownloadManager.STATUS_SUCCESSFUL == status) {

                        File file = new File(Environment.getExternalStorageDirectory() + "/pdf/sample.pdf");

                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        // Shared through the app's FileProvider: a file:// URI may not leave the app.
                        Uri pdfUri = FileProvider.getUriForFile(WebActivity2.this, getApplicationContext().getPackageName() + ".provider", file);
                        intent1.setDataAndType(pdfUri, "application/pdf");
                        intent1.putExtra(Intent.EXTRA_STREAM, pdfUri);
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivityForResult(intent1,1);

                    }
                }
                c.close();
            }
        };
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * On return from the viewer (request code 1), the receiver is removed, if a return before this
     * one has not removed it already, and the file deleted. This screen stays open.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1){
            unregisterOnComplete();
            deleteFile();
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, and that exception is
     * swallowed. The field is never cleared, so after onActivityResult has removed it, the call
     * from onDestroy throws and is ignored.
     */
    private void unregisterOnComplete() {
        if (onComplete != null) {
            try {
                unregisterReceiver(onComplete);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterOnComplete();
        super.onDestroy();
    }

    /**
     * File.delete returns false when the file is missing, and that result is ignored.
     */
    public void deleteFile(){
        String path = Environment.getExternalStorageDirectory() + "/pdf/sample.pdf";
        File fdelete = new File(path);
        fdelete.delete();
    }
}
