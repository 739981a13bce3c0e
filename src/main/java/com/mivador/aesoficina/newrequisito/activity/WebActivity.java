/*
 * Shows one web page whose URL and action bar title come from the starting Intent's url and titulo
 * extras, with JavaScript and zoom controls enabled. A non-cancelable progress dialog covers each
 * load, and links followed inside the page load in the same WebView. A load error shows a toast
 * and closes the screen.
 */
package com.mivador.aesoficina.newrequisito.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

public class WebActivity extends AppCompatActivity{

	private static final String TAG = "Main";
	private WebView webview;
	private String titulo;
	String url;
	ProgressDialog cargar;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		Intent intent = getIntent();
		// Both extras are required; an Intent with no extras throws NullPointerException here.
		url = (intent.getExtras().getString("url"));
		titulo = (intent.getExtras().getString("titulo"));

		getSupportActionBar().setTitle(titulo);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.getSettings().setBuiltInZoomControls(true);

		cargar = new ProgressDialog(this);
		cargar.setMessage("Cargando ...");
		cargar.setCancelable(false);
		// The dialog cannot be cancelled, so only onPageFinished or a load error removes
		// it.
		cargar.show();
		webview.setWebViewClient(new WebViewClient() {
			// Cargamos la nueva URL en el mismo WebView
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Shows the dialog again before each in-page navigation so it covers the new load.
				cargar.setMessage(getResources().getString(R.string.cargando));
				cargar.setCancelable(false);
				cargar.show();
				view.loadUrl(url);
				return true; // Necesario para indicar que no hay que tratar la
				// URL de ninguna otra forma
			}


			public void onPageFinished(WebView view, String url) {
				// Dismissing a dialog that is not showing has no effect, so every finished page
				// leaves the dialog closed.
				cargar.dismiss();
				if (cargar.isShowing()) {
					cargar.dismiss();
				}
			}

			// This older callback receives an integer error code. After the toast the activity
			// finishes, so the page is not retried.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(WebActivity.this, getResources().getString(R.string.nointer), Toast.LENGTH_SHORT).show();
				if (cargar.isShowing()) {
					cargar.dismiss();
				}
				finish();
			}
		});
		webview.loadUrl(url);
	}

	/**
	 * The action bar Up button finishes this activity instead of navigating to a parent.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
}
