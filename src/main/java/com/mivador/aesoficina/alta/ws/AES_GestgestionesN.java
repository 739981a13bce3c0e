/*
 * Fetches a list of rows for one request identifier from the web service and keeps them in two
 * parallel vectors. GetSolicitud builds a GET URL from the urlPro string resource plus
 * "GetGestiones/" and the identifier. It reads the whole response body into a string and parses it
 * as a JSON object. When its ErrorCode is 0, it appends each row of the "data" array to
 * descripcion and tipo. The status is stored in the error field and also returned, and the reader
 * is kept in a field so the finally block can close it.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GestgestionesN {
	/**
	 * Index i here and in tipo comes from the same row of the data array.
	 */
	public Vector<String> descripcion= new Vector<String>();
	public Vector<String> tipo = new Vector<String>();
	
	public String strError;
	public String errorCode;
	public int error;
	BufferedReader in=null;
	 int cont=0;
	 
	 /**
	  * Returns 0 on success, the server's ErrorCode as sent, or 5 on any URI, protocol, I/O or JSON
	  * failure. Results are appended, so repeated calls on one instance add to the same vectors.
	  */
	 public int GetSolicitud(Context c, String sol)
		{
		 try{
			 
			 String url = c.getResources().getString(R.string.urlPro);
			 // Both the connection timeout and the socket read timeout are 5000 ms; when one
			 // expires it surfaces as an IOException, and the method returns 5.
			 HttpClient client = new DefaultHttpClient(timeOut(5000, 5000));
			 client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android");
	        HttpGet req = new HttpGet();         
	        	req.setHeader("Content-Type", "application/json; charset=utf-8");
	        
	       
	       
	        Log.i("PAGE",""+url + "GetGestiones/"+sol);
	        try {
				req.setURI(new URI(url + "GetGestiones/"+sol));
				HttpResponse response = null;
				  
				 response = client.execute(req);
				     
				         
				  in = new BufferedReader(
				  
				new InputStreamReader(response.getEntity().getContent()));
				  
				     StringBuffer sb = new StringBuffer("");
				  
				     String line="";
				  
				     String NL = System.getProperty("line.separator");
				  
				     // Lines are rejoined with the platform separator; the JSON parser treats it
				     // as whitespace, so the parsed result does not depend on it.
				     while ((line = in.readLine()) != null) {
				  
				         sb.append(line + NL);
				  
				     }
				  
				     in.close();
				  
				     String data=sb.toString();
				  Log.i("PAGE",""+data);
				     
				  
				     JSONObject json = new JSONObject(data);
				  
				     
				     strError = json.getString("ErrorCode");
				     // The data array is read before ErrorCode is checked, so a reply without it
				     // raises JSONException and returns 5 whatever its ErrorCode.
				     JSONArray jArray = json.getJSONArray("data");
				     // A non-numeric ErrorCode throws NumberFormatException, which none of the
				     // catch clauses handle, so it reaches the caller.
				     error=Integer.valueOf(strError);
				     if(error==0)
				     {
				    	 for(int i = 0; i<jArray.length(); i++)
						 {
				    		 JSONObject jRow = jArray.getJSONObject(i);
			    		 	
			    		 	 descripcion.addElement(jRow.getString("descripcion"));
			    		 	 tipo.addElement(jRow.getString("tipo_gestion"));
			    		
						 }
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
			}
	        
		 }finally{
			 if(in!=null){
				 try{
					 in.close();
				 }catch(IOException e){
					 e.printStackTrace();
				 }
			 }
		 }
		 return error;
		}
	 
	 /**
	  * Builds client parameters: the first value is the connection timeout and the second the
	  * socket read timeout, both in milliseconds.
	  */
	 public HttpParams timeOut(int timeOut, int timeOutS)
	    {
	   	 HttpParams httpParameters = new BasicHttpParams();
	   	 HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
	   	 HttpConnectionParams.setSoTimeout(httpParameters, timeOutS);
	   	 
	   	 return httpParameters;
	    }

}
