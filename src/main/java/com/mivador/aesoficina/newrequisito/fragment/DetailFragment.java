/*
 * Shows a PDF address in a WebView through an embedded viewer page. The print button downloads the
 * same file with DownloadManager to a fixed name in the public Downloads folder, opens it in a PDF
 * viewer and, when that viewer returns, moves on to the survey screen. mURL is the shared state:
 * setURLContent stores it before the view exists and onActivityCreated loads it, updateURLContent
 * reloads a live view, and the saved instance state carries it across recreation. Each print also
 * posts a gestion record and then chains a log post with the record's data.
 */
package com.mivador.aesoficina.newrequisito.fragment;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.historicos.activity.HistoricosActivity;
import com.mivador.aesoficina.util.Descargarfile;
import com.mivador.aesoficina.ws.AES_PostGestion;
import com.mivador.aesoficina.ws.AES_SetPost;

import java.io.File;

public class DetailFragment extends Fragment {
	/**
	 * An empty or blank value means onActivityCreated builds no dialog and loads nothing.
	 */
	String mURL="";
	Button btnImprimir;
	Descargarfile descargarfile;
	/**
	 * At most one completion receiver is kept here; it is replaced on each new download.
	 */
	BroadcastReceiver onComplete;
	ProgressDialog loading,loading2;
	HistoricosActivity historicosActivity;
	ProgressDialog cargar;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Clearing a leftover aes.pdf lets the next download land under the exact name that the
        // completion receiver opens.
        deleteFile();
        
    }
	
	@Override
	public void onActivityCreated(Bundle sSavedInstanceState) {
		super.onActivityCreated(sSavedInstanceState);
		// A restored value overrides whatever setURLContent stored before recreation.
		if(null != sSavedInstanceState){
			mURL = sSavedInstanceState.getString("currentURL","");
		}
		
		final ProgressDialog pd;
		if(!mURL.trim().equalsIgnoreCase("")){
			
			pd = ProgressDialog.show(getActivity(), "", "Please wait, your transaction is being processed...", true);
			
		WebView myWebView = (WebView) getView().findViewById(R.id.pageInfo);
		myWebView.getSettings().setJavaScriptEnabled(true);
		
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    			// The same dialog is shown again on every page start and dismissed on every
	    			// finish, so viewer navigations show progress too.
	    			pd.show();
				}	
			@Override
			public void onPageFinished(WebView view, String url) {
					myWebView.getUrl();
					pd.dismiss();
					}
		});
		
		// The viewer service fetches mURL itself. mURL is passed as an encoded query parameter,
		// and the WebView never loads the PDF directly.
		myWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mURL));
		}
		historicosActivity=new HistoricosActivity();
		
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currentURL", mURL);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_preview2, container, false);
		
		btnImprimir = (Button) v.findViewById(R.id.btnImprimir);
		btnImprimir.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				Log.i("url2",mURL);
				// The old file is deleted before enqueueing, because the download reuses the fixed
				// name aes.pdf.
				deleteFile();
				descargarfile = new Descargarfile();
				   
				downloadFile(mURL);
				
				// Only an exact match with this one address selects the first type code; any other
				// URL posts the second.
				if(mURL.equals("https://portal.example/docs/Documentos/Nuevos_Servicios.pdf")){
					new gestionTask("0","00000","ZO492","Requisitos Nuevos Servicios").execute();
				}else{
					new gestionTask("0","00000","ZO115","Impresion de requisitos").execute();
				}
			
			
			
			}
			
		});
		
		return v;
	}
	
	/**
	 * Only stores the address; onActivityCreated loads it once the view exists.
	 */
	public void setURLContent(String URL){
		this.mURL = URL;
		
	
		
	}

	/**
	 * Needs an attached activity and a created view, because getView() is dereferenced directly;
	 * the trimmed URL is loaded immediately.
	 */
	public void updateURLContent(String URL){
		this.mURL = URL;

        cargar = new ProgressDialog(getActivity());
        cargar.setMessage(getActivity().getResources().getString(R.string.cargando));
        cargar.setCancelable(false);
        cargar.show();

        WebView myWebView = (WebView) getView().findViewById(R.id.pageInfo);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Returning false from shouldOverrideUrlLoading keeps link navigation inside this WebView.
        myWebView.setWebViewClient(new MyWebViewClient());

        myWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mURL.trim()));

        cargar.dismiss();


    }
	
	 public void downloadFile(String uRl) {
		 // A null, empty or blank address returns before any dialog or request is created.
		 if (uRl == null || uRl.trim().isEmpty()) {
			 return;
		 }
		 
		 // A failure while showing the dialog is only printed, so the download is still enqueued.
		 try {
				loading2 = new ProgressDialog(getActivity());
				loading2.setMessage(getResources().getString(R.string.cargando));
				loading2.setCancelable(false);
				loading2.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uRl));
	        request.setDescription("");
	        request.setTitle("aes.pdf");
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	            request.allowScanningByMediaScanner();
	            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
	        }
	        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "aes.pdf");

	        // get download service and enqueue file
	        final DownloadManager  manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
	        // The id is captured as final so the receiver can match its own broadcast.
	        final long enqueuedId = manager.enqueue(request);
	 
		// Only the broadcast carrying this download's id is handled; the finished download is
		// looked up by that id.
		unregisterOnComplete();
		onComplete = new BroadcastReceiver() {
		    	public void onReceive(Context ctxt, Intent intent) {
		    		// Broadcasts from other downloads carry a different id, or -1 when the extra
		    		// is absent, and are ignored.
		    		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != enqueuedId) return;
		    		loading2.dismiss();
		    	    
		    	   long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		    	    DownloadManager.Query query = new DownloadManager.Query();
		    	    query.setFilterById(downloadId);
		    	    Cursor c = manager.query(query);
		    	    // An empty cursor (for example, a download already removed) opens nothing, but
		    	    // the cursor is still closed.
		    	    if (c.moveToFirst()) {
		    	        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
		    	            // process download
		    	            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		    	            StrictMode.setVmPolicy(builder.build());

		    	            // Same path as setDestinationInExternalPublicDir and deleteFile, built
		    	            // from the external storage root.
		    	            File file = new File(Environment.getExternalStorageDirectory()+"/"+ Environment.DIRECTORY_DOWNLOADS+"/aes.pdf");

		    	            Intent target = new Intent(Intent.ACTION_VIEW);
		    	            Log.d("RUTA",Uri.parse("file://"+ file.getAbsolutePath()).toString());
		    	            
		    	            target.setDataAndType(Uri.parse("file://"+ file.getAbsolutePath()), "application/pdf");
		    	            target.putExtra(Intent.EXTRA_STREAM,  Uri.parse("file://"+ file.getAbsolutePath()));
		    	            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    	            
		    	            // Request code 1 is what onActivityResult waits for to continue to the
		    	            // survey.
		    	            startActivityForResult(target, 1);

		    	        }else {
		    	            Log.w("Error","Download Failed");
		    	        }
		    	    }
		    	    c.close();
		    	}
		    	
		    };
		    // Registered on the activity. It is unregistered when request 1 returns, when a new
		    // download replaces it, or when the fragment is destroyed.
		    getActivity().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)); 
	        }
	 
	 /**
	  * Only request 1 is handled, and the result code is ignored: the receiver is dropped, the
	  * file deleted, the survey started with nic "0" and the host activity finished.
	  */
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (requestCode == 1) {
	            // Resultado de pedido.
	            try {
	            	// onComplete is not nulled here, so a later unregisterOnComplete repeats the
	            	// unregister and swallows the resulting exception.
	            	getActivity().unregisterReceiver(onComplete);
				} catch (Exception e) {
				}
	            deleteFile();
	            Intent encuesta = new Intent(getActivity(),EncuestaActivity.class);
	            encuesta.putExtra("nic", "0");
	            startActivity(encuesta);
	            getActivity().finish();
	        }
	    }
	 
	 /**
	  * A missing file makes delete() return false, which is ignored, so calling this repeatedly is
	  * harmless.
	  */
	 public void deleteFile(){
		File directorio1 = null;
		Log.i("url","ok");
		String eliminar1 = "";

		eliminar1 = "/aes.pdf";
		directorio1 = new File(Environment.getExternalStorageDirectory()
				+ "/"
				+ Environment.DIRECTORY_DOWNLOADS
				+ eliminar1);

			directorio1.delete();

        }

    /**
     * Exceptions from unregistering a receiver that is already unregistered are swallowed, and the
     * field is cleared so the next call does nothing.
     */
    private void unregisterOnComplete() {
        if (onComplete != null) {
            try {
                getActivity().unregisterReceiver(onComplete);
            } catch (Exception e) {
            }
            onComplete = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterOnComplete();
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
	 
	 /**
	  * Posts the gestion in the background; onPostExecute then starts SETLOGTask with the post's
	  * data, so the log post only runs after the gestion post and whatever error1 holds.
	  */
	 public class gestionTask extends AsyncTask<Void, Void, Void> {
			
			AES_PostGestion postgestion;
			String nic;
			String telefono;
			String tipo;
			String motivo;
			int error1;
			
			
			public gestionTask(String nic,String telefono,String tipo,String motivo){
				this.nic = nic;
				this.telefono = telefono;
				this.tipo = tipo;
				this.motivo= motivo;
				
			}
		@Override
		protected Void doInBackground(Void... params) {
			
			postgestion = new AES_PostGestion();
			postgestion.PostGestion(nic, telefono, tipo, motivo,getActivity(),"");
			error1 = postgestion.error;
			
		
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			new SETLOGTask("2","0",postgestion.data).execute();
			
		}
	 }
	 
	 /**
	  * Sends one log post with fixed codes; any exception is swallowed and onPostExecute does
	  * nothing, so failures are silent.
	  */
	 public class SETLOGTask extends AsyncTask<Void, Void, Void>{
	    	
	    	String num_gest;
	    	String sesion;
	    	String nic;
	    	AES_SetPost aes_setPost;
	    	int error;
	    	
	    	public SETLOGTask(String sesion,String nic,String num_gest){
	    		this.sesion = sesion;
	    		this.nic = nic;
	    		this.num_gest = num_gest;
	    		
	    	}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The constructor takes sesion, nic, num_gest, while this call passes nic
					// before sesion.
					aes_setPost = new AES_SetPost(getActivity(), "7", "pro_linkServicio", "1","0", nic, sesion, num_gest);
					aes_setPost.PostSolicitud();
					error = aes_setPost.result;
				} catch (Exception e) {
					
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				
			}		
	    }
	 
	
}
