/*
 * Shows a web page in a WebView, taking the address and the action-bar title from the intent
 * extras "url" and "titulo". A non-cancelable progress dialog covers each load. Links open inside
 * the same view, and any load error shows a toast and closes the activity.
 */
package com.mivador.aesoficina.otros.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

public class WebActivity extends AppCompatActivity 
{
	private static final String TAG = "Main";
	private String titulo;
	private WebView webview;
	/**
	 * Shared by the client callbacks: it is shown at start and on every followed link, and
	 * dismissed when a page finishes or fails.
	 */
	ProgressDialog cargar;	
	
	String url;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);

		Intent intent = getIntent();
		// The intent must carry extras; a missing key yields a null url or title.
		url = intent.getExtras().getString("url");
		titulo = intent.getExtras().getString("titulo");

		
				this.getSupportActionBar().setTitle(titulo);
				
				webview = (WebView) findViewById(R.id.webview);		
				WebSettings ajustesWeb = webview.getSettings();		
				ajustesWeb.setJavaScriptEnabled(true);

		        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		        ajustesWeb.setBuiltInZoomControls(true);
		        
		        cargar = new ProgressDialog(WebActivity.this );
		        cargar.setMessage("Cargando ...");
		        // Not cancelable, so the dialog stays until a page finishes loading or a load error
		        // removes it.
		        cargar.setCancelable(false);
		        cargar.show();
		        
		        webview.setWebViewClient( new WebViewClient() {
		            // Loading the link here and returning true keeps navigation inside this
		            // WebView instead of handing it to another app, and shows the dialog again for
		            // the new page.
		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, String url) 
		            {		            	
		                cargar.setMessage(getResources().getString(R.string.cargando));
		                cargar.setCancelable(false);
		                cargar.show();
		                view.loadUrl(url);
		                return true;
		            }
		            
		            @Override
		            public void onPageFinished(WebView view, String url) 
		            {
		                cargar.dismiss();            
		                if (cargar.isShowing()) 
		                {
		                    cargar.dismiss();
		                }
		            }	
		            
		            // Any load error returns the user to the previous screen instead of showing an
		            // error page.
		            @Override		        	
		            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		            {
			        		Toast.makeText(WebActivity.this, getResources().getString(R.string.nointer), Toast.LENGTH_SHORT).show();
			        		if (cargar.isShowing()) {
			        			cargar.dismiss();
			        		}
			        		WebActivity.this.finish();
			        		
		            }

		        });
		       
		        // Started only after the client is set, so the first load also triggers its
		        // callbacks.
		        webview.loadUrl(url);			
	}
	
	// Botones laterales
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}

}
