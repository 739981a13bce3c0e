/*
 * Loads five string fields for one NIC as soon as an instance is built. The constructor sends a
 * GET to the urlPro string resource plus "GetDatosBasicos/" and the NIC, then reads the full body.
 * It parses the body as a JSON object and copies CELULAR_CONTACTO, CELULAR_TITULAR,
 * EMAIL_CONTACTO, EMAIL_TITULAR and PERSONA_CONTACTO from each row of its "Data" array into the
 * public fields of the same names. result is 0 when this completes and 15 on any URI, protocol,
 * I/O or JSON failure, so callers read the fields after construction.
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
import java.util.ArrayList;
import java.util.List;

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

public class AES_GetDatosBasicos {

	/**
	 * These hold the values of the last row in Data, since each row overwrites them; with an empty
	 * array they stay null while result is still 0.
	 */
	public String CELULAR_CONTACTO,CELULAR_TITULAR,EMAIL_CONTACTO,EMAIL_TITULAR,PERSONA_CONTACTO;
	BufferedReader in=null;
	public int result;
	public String NIC;
	public String strError;
	public String errorCode;

	public List<String> Cod_Departamento = new ArrayList<String>();
	public List<String> Nombre_Departamaento = new ArrayList<String>();
	public List<String> Num_Solicitud = new ArrayList<String>();
	public AES_GetDatosBasicos(Context c, String nic)
	{
		// Created before the try, with 60000 ms connection and read timeouts, so the finally block
		// can always shut down its connection manager.
		HttpClient client=new DefaultHttpClient(timeOut(60000,60000));
		try{
			String url = c.getResources().getString(R.string.urlPro);
			
			
			 client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android");
			 HttpGet req = new HttpGet();          
			 req.setHeader("Content-Type", "application/json; charset=utf-8");
			 
			
			 try {
				req.setURI(new URI(url + "GetDatosBasicos/"+nic));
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
				  
				     Log.i("page",json+"");
				     
				     // The key is "Data" with a capital D; no ErrorCode is read, so any reply that
				     // parses and holds this array counts as success.
				     JSONArray jArray = json.getJSONArray("Data");
						for(int i = 0; i<jArray.length(); i++)
						{
				  JSONObject row = jArray.getJSONObject(i);
				  
				  // getString throws JSONException when a key is missing, so a row without one of
				  // these five keys leaves the fields written so far in place and sets result to
				  // 15.
				  CELULAR_CONTACTO=row.getString("CELULAR_CONTACTO");
				   CELULAR_TITULAR=row.getString("CELULAR_TITULAR");
				   EMAIL_CONTACTO=row.getString("EMAIL_CONTACTO");
				   EMAIL_TITULAR=row.getString("EMAIL_TITULAR");
				   PERSONA_CONTACTO=row.getString("PERSONA_CONTACTO");
						}
				   result=0;
			} catch (URISyntaxException e) {
				
				result=15;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				
				result=15;
				e.printStackTrace();
			} catch (IOException e) {
				
				result=15;
				e.printStackTrace();
			} catch (JSONException e) {
				
				result=15;
				e.printStackTrace();
			}
	        
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}
	public HttpParams timeOut(int timeOut, int timeOutS)
    {
   	 HttpParams httpParameters = new BasicHttpParams();
   	 HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
   	 HttpConnectionParams.setSoTimeout(httpParameters, timeOutS);
   	 
   	 return httpParameters;
    }
	
	
}
