/*
 * Intercepts links opened in a WebView. Any URL containing .jpg is handed to the system download
 * manager and saved under external storage, while every other URL gets the default WebViewClient
 * handling.
 */
package com.mivador.aesoficina.impresion;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

@TargetApi(11)
public class MyWebViewClient extends WebViewClient {

        private Context context ;

        public MyWebViewClient(Context context)
        {
            this.context = context ;
        }

        @SuppressLint("NewApi")
		@Override
        public boolean shouldOverrideUrlLoading(WebView webview , String url){       
            // The check is a substring match, so a URL like a.jpg?size=2 also qualifies; returning
            // true stops the WebView from loading it.
            if (url.contains(".jpg")){
                DownloadManager downloadmanager = (DownloadManager)this.context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                // The file goes straight into the external storage root, under the name from
                // getFileName.
                File fileDirectory = new File(Environment.getExternalStorageDirectory(), getFileName(url));

                request.setDescription("Downloading ...");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationUri(Uri.fromFile(fileDirectory));
                downloadmanager.enqueue(request);           
                return true;
            }else{
                return super.shouldOverrideUrlLoading(webview, url);
            }
        }

        public String getFileName(String url){
            // The url is ignored and the name is the current time in milliseconds, for example
            // 1234567890123.jpg, so two downloads in the same millisecond share a name.
            long now = System.currentTimeMillis();
            String fileName = now + ".jpg";
            return fileName;
        }
    }
