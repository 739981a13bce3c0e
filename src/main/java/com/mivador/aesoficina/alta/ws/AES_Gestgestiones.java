/*
 * Downloads the catalogue of claim-management types from GetGestionesReclamos into two parallel
 * vectors. GetSolicitud sends a GET with 5-second limits, logs the raw body, and parses ErrorCode
 * into strError (as text) and error (as a number). On code 0 it appends each data element's
 * description and type. It returns error, which is 5 for any request or parse failure.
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_Gestgestiones {

	public int error ;
	public String strError;
	public String errorCode;
	public Vector<String> descripcion = new Vector<String>();
	/**
	 * Receives each element's tipo_gestion value, index-aligned with descripcion. Neither vector
	 * is cleared, so every call appends another full copy of the list.
	 */
	public Vector<String> tipo = new Vector<String>();
	
	BufferedReader in = null;
	int cont = 0;
	
	
	public int GetSolicitud(Context ctx) {		
		String url = ctx.getResources().getString(R.string.urlPro);
		try {	
			// Connect and read limits of 5000 ms each, shorter than the 60-second limits in the
			// ticket lookup.
			HttpClient m_httpClient = new DefaultHttpClient(timeOut(5000,5000));
	        m_httpClient.getParams().setParameter("http.useragent", "android");            
	        HttpGet m_request = new HttpGet();
	        m_request.setHeader("Content-Type", "application/json; charset=utf-8");
	            
	        m_request.setURI(new URI(url+"GetGestionesReclamos"));
	            
	        HttpResponse sr = m_httpClient.execute(m_request);
	        in = new BufferedReader(new InputStreamReader(sr.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			
			String page = sb.toString();
			Log.i("PAGE", ""+page);
			JSONObject jObjAll;
			JSONObject jObjData;					
			jObjAll = new JSONObject(page);
			strError = jObjAll.getString("ErrorCode");		
			
			// The data array is read before the code is checked. {"ErrorCode":"4"} with no data
			// array throws JSONException and returns 5 instead of 4.
			JSONArray jArray = jObjAll.getJSONArray("data");	
			error = Integer.valueOf(strError);
			if(error == 0){										
				
				// A data element missing either key stops the loop with error 5. Entries added
				// before it stay, and for that element descripcion may already have been added
				// without its tipo.
				for (int i = 0; i < jArray.length(); i++) {	
					jObjData = jArray.getJSONObject(i);
					descripcion.addElement(jObjData.getString("descripcion"));
					tipo.addElement(jObjData.getString("tipo_gestion"));			
				}
				error = 0;
			}				
			else if(error == 4)
			{
				error = 4;
			}
			else if(error == 5)
			{
				error = 5;
			}			
			
		} catch (URISyntaxException e) {
			error = 5;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			error = 5;
			e.printStackTrace();
		} catch (IOException e) {
			error = 5;
			e.printStackTrace();
		} catch (JSONException e) {
			error = 5;
			e.printStackTrace();
		} finally {
			// Closes the reader when an exception skipped the close above; repeating the close
			// after success has no effect.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return error;
	} 

	public HttpParams timeOut(int timeOutConnection, int timeOutSocket) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);
		return httpParameters;
	}
}
