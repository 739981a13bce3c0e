/*
 * Looks up the customer name for one ticket through GetDetalleTicket/ followed by the ticket id,
 * with 60-second limits. GetSolicitud logs the request URL and the raw body, parses the JSON, and
 * stores ErrorCode as text in strError and as a number in error. On code 0 it copies data.cliente
 * into cliente. It returns error, which is 5 for any request or parse failure.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GestNombre {
	
	public int error ;
	/**
	 * Holds the ErrorCode text from the reply, such as "0", not a readable message.
	 */
	public String strError;
	public String errorCode;
	public String cliente;
	
	BufferedReader in = null;
	int cont = 0;
	
	
	public int GetSolicitud(String ticket, Context ctx) {		
		String url = ctx.getResources().getString(R.string.urlPro);
		try {	
			HttpClient m_httpClient = new DefaultHttpClient(timeOut(60000,60000));
	        m_httpClient.getParams().setParameter("http.useragent", "android");            
	        HttpGet m_request = new HttpGet();
	        m_request.setHeader("Content-Type", "application/json; charset=utf-8");
	            
	        // The ticket is appended without escaping, so characters not allowed in a URI end in
	        // URISyntaxException and a return of 5.
	        m_request.setURI(new URI(url+"GetDetalleTicket/" + ticket));
	            
	        HttpResponse sr = m_httpClient.execute(m_request);
	        in = new BufferedReader(new InputStreamReader(sr.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			try {
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
			} finally {
				in.close();
			}
			
			String page = sb.toString();
			Log.i("PAGE", url+"GetDetalleTicket/" + ticket);
			Log.i("PAGE", ""+page);
			JSONObject jObjAll;
			JSONObject jObjData;					
			jObjAll = new JSONObject(page);
			strError = jObjAll.getString("ErrorCode");		
			
			// data is required before the code is checked. A reply of {"ErrorCode":"4"} with no
			// data object throws JSONException, so the method returns 5, not 4.
			jObjData = jObjAll.getJSONObject("data");
			
			error = Integer.valueOf(strError);
			if(error == 0){	
				
				// cliente is written only on code 0. After any other outcome it keeps the value
				// from an earlier successful call, or null on a new object.
				cliente = jObjData.getString("cliente");				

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
			// 5 is returned for failures too, the same value as server code 5.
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
