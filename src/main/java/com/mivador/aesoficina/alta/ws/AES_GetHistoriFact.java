/*
 * Retrieves a list of rows for one identifier and stores them column by column in seven parallel
 * vectors. GetSolicitud sends a GET to the urlPro resource plus "GetHistoricofact/" and the
 * identifier, with 10000 ms timeouts, then reads the body into a string and parses it as JSON.
 * When ErrorCode is 0, every row of "data" is appended across the vectors; ErrorCode 4 gives 4 and
 * every other code gives 5. The inner finally block releases the reader and the client, and the
 * status is both stored in error and returned.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;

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

public class AES_GetHistoriFact {
	/**
	 * Element i of each vector comes from row i of the data array; repeated calls on one instance
	 * append after the earlier rows.
	 */
	public Vector<String> csmo_fact= new Vector<String>();
	public Vector<String> f_fact = new Vector<String>();
	public Vector<String> imp_fact= new Vector<String>();
	public Vector<String> nis_rad= new Vector<String>();
	public Vector<String> status= new Vector<String>();
	public Vector<String> num_recibo= new Vector<String>();
	/**
	 * Filled from the row key "url_recibo".
	 */
	public Vector<String> url_fact= new Vector<String>();
	
	public String strError;
	public String errorCode;
	public int error;
	BufferedReader in=null;
	 int cont=0;

	 public int GetSolicitud(String solicitud, Context c)
		{
		 try{
			 String url = c.getResources().getString(R.string.urlPro);
			 HttpClient client = new DefaultHttpClient(timeOut(10000, 10000));
			 client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android");
	        HttpGet req = new HttpGet();         
	        	req.setHeader("Content-Type", "application/json; charset=utf-8");
	        
	       
	       
	        try {
				req.setURI(new URI(url + "GetHistoricofact/"+solicitud));//obtener la informacion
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
				     // Read before the status check, so a reply without a data array returns 5
				     // even when ErrorCode is 4.
				     JSONArray jArray = json.getJSONArray("data");
				     // A non-numeric ErrorCode throws NumberFormatException, which is not caught
				     // here and reaches the caller after the finally block runs.
				     if(Integer.valueOf(strError)==0)
				     {
				    		for(int i = 0; i<jArray.length(); i++)
							 {
					    		 JSONObject jRow = jArray.getJSONObject(i);
				    		 	
				    		 	 // If a key is missing partway through a row, the vectors already
				    		 	 // written for that row keep one extra element, so their lengths
				    		 	 // differ and the method returns 5.
				    		 	 csmo_fact.addElement(jRow.getString("csmo_fact"));
				    		 	 f_fact.addElement(jRow.getString("f_fact"));
				    		 	 imp_fact.addElement(jRow.getString("imp_fact"));
				    		 	 nis_rad.addElement(jRow.getString("nis_rad"));
				    		 	 status.addElement(jRow.getString("status"));
				    		 	 num_recibo.addElement(jRow.getString("num_recibo"));
				    		 	 url_fact.addElement(jRow.getString("url_recibo"));
				    		 	
								 }
					    
					     error=0;
				     }else if(Integer.valueOf(strError)==4)
				     {
				   error=4;
				     }else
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
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Runs on every exit from the inner try and closes the client's connections; each
				// call builds its own new client.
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
