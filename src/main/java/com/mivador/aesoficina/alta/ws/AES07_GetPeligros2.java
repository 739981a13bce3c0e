/*
 * Same request-and-parse flow as AES07_GetPeligros, but against GetTiposPeligroRed. The class has
 * no declared constructor, so the work is done by a void method that shares the class's old name
 * and must be called after construction. That method sends a GET with 60-second limits, parses the
 * JSON body, and on ErrorCode 0 appends each data element's description and hazard type to two
 * public vectors. Failures set error to 6.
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

public class AES07_GetPeligros2 {

	public Vector<String> descripcion = new Vector<String>();
	/**
	 * Despite its name, this vector receives each element's tipo_peligro value, index-aligned with
	 * descripcion.
	 */
	public Vector<String> tipo_gestion = new Vector<String>();;
	public int error ;
	public String errorCode;
	String errorcode;
	 BufferedReader in = null;

	 
	 /**
	  * This is an ordinary method, not a constructor, so new AES07_GetPeligros2() alone sends
	  * nothing.
	  */
	 public void AES07_GetPeligros(Context ctx) {
				
			String url = ctx.getResources().getString(R.string.urlPro);
	
			try {			
				HttpClient m_httpClient = new DefaultHttpClient(timeOut(60000,60000));
	            m_httpClient.getParams().setParameter("http.useragent", "android");            
	            HttpGet m_request = new HttpGet();
	            m_request.setHeader("Content-Type", "application/json; charset=utf-8");
	            
	            m_request.setURI(new URI(url+"GetTiposPeligroRed"));
	                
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
								
				JSONObject jObjAll;

								
				jObjAll = new JSONObject(page);
				
				errorcode = jObjAll.getString("ErrorCode");
				Log.i("error", "" + jObjAll);
				error = Integer.valueOf(errorcode);				
								
				// A nonzero code is kept in error as received, and the vectors stay as they were
				// before the call.
				if(error == 0){
					
					JSONObject jObjData;				
					JSONArray jArray = jObjAll.getJSONArray("data");	
					
					for (int i = 0; i < jArray.length(); i++) {	
						
						jObjData = jArray.getJSONObject(i);					
						
						descripcion.addElement(jObjData.getString("descripcion"));
						tipo_gestion.addElement(jObjData.getString("tipo_peligro"));
						
					}
					
					error = 0;
				}
				else if(error == 1){
					error = 1;					
				}
				else if(error == 2){
					error = 2;					
				}			
				else if(error == 4){
					error = 4;
				}
				else if(error == 5){
					error = 5;
				}
				
			} catch (URISyntaxException e) {
				// 6 covers a bad URI, a protocol or I/O failure including timeouts, and malformed
				// or incomplete JSON. Entries appended before the failure remain.
				error = 6;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				error = 6;
				e.printStackTrace();
			} catch (IOException e) {
				error = 6;
				e.printStackTrace();
			} catch (JSONException e) {
				error = 6;
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} 
		
	 /**
	  * Wraps both limits, in milliseconds, into parameters for DefaultHttpClient. The socket limit
	  * bounds each wait for data, not the whole transfer.
	  */
	 public HttpParams timeOut(int timeOutConnection, int timeOutSocket) {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);
			return httpParameters;
		}
}
