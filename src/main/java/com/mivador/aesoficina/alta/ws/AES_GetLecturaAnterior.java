/*
 * Asks the web service for a single value keyed by a nis and a factYear. GetKW sends a GET to the
 * urlPro string resource plus "GetLecturaAnterior/", the nis and the year, with 5000 ms timeouts.
 * It reads the body and parses it as a JSON object whose ErrorCode decides whether its "data"
 * string is copied into KW. The status goes into error and is returned, and the inner finally
 * releases the reader and the client on every exit.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GetLecturaAnterior {
	
	/**
	 * Keeps the value from the last successful call; a failed call leaves the earlier value in
	 * place.
	 */
	public String KW;
	
	public String strError;
	public String errorCode;
	public int error;
	BufferedReader in=null;
	 int cont=0;
	 
	 /**
	  * nis and factYear become two path segments in that order. Returns 0 on success, the server's
	  * ErrorCode as sent, or 5 on any URI, protocol, I/O or JSON failure. KW is set only on success.
	  */
	 public int GetKW(String nis, String factYear,Context c)
		{
		 try{
			 
			 String url = c.getResources().getString(R.string.urlPro);
			 HttpClient client = new DefaultHttpClient(timeOut(5000, 5000));
			 client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android");
	        HttpGet req = new HttpGet();         
	        	req.setHeader("Content-Type", "application/json; charset=utf-8");
	        
	       
	       
	        try {
				req.setURI(new URI(url + "GetLecturaAnterior/"+nis+"/"+factYear));
				HttpResponse response = null;
				  
				 response = client.execute(req);
				     
				         
				  in = new BufferedReader(
				  new InputStreamReader(response.getEntity().getContent()));
				  
				     StringBuffer sb = new StringBuffer("");
				  
				     String line="";
				  
				     String NL = System.getProperty("line.separator");
				  
				     while ((line = in.readLine()) != null) {
				  
				         sb.append(line + NL);
				  
				     }
				  
				     in.close();
				  
				     String data=sb.toString();
				  
				     JSONObject json = new JSONObject(data);
				  
				     strError = json.getString("ErrorCode");
				     // A non-numeric ErrorCode throws NumberFormatException, which no catch clause
				     // handles, so it reaches the caller.
				     error=Integer.valueOf(strError);
				     if(error==0)
				     {
				    	
				    	 // Only this branch reads data, so a reply with a nonzero ErrorCode needs
				    	 // no data key.
				    	 KW = json.getString("data");
				     error=0;
				     }else if(error==4)
				     {
				    	 error=4;
				     }else if(error==5)
				     {
				    	 error=5;
				     }
				     
			
			} catch (URISyntaxException e) {
				error=5;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				error=5;
				e.printStackTrace();
			} catch (IOException e) {
				error=5;
				e.printStackTrace();
			} catch (JSONException e) {
				error=5;
				e.printStackTrace();
			} finally {
				// The reader is also cleared afterwards, so a later call that fails before opening
				// a stream finds in null and does not close this one again.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					in = null;
				}
				client.getConnectionManager().shutdown();
			}
	        
		 }finally{}
		 return error;
		}
	 
	 public HttpParams timeOut(int timeOut, int timeOutS)
	    {
	   	 HttpParams httpParameters = new BasicHttpParams();
	   	 HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
	   	 HttpConnectionParams.setSoTimeout(httpParameters, timeOutS);
	   	 
	   	 return httpParameters;
	    }

}
