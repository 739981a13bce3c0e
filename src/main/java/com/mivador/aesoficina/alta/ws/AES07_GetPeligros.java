/*
 * Loads a list of hazard-management entries from the GetGestPeligrosRed endpoint, appended to the
 * base URL in the urlPro string resource, and exposes them as two parallel string vectors plus a
 * numeric status. The class has no declared constructor, so the void method named like the class
 * does the work and must be called explicitly after construction. Until then the vectors are empty
 * and error is 0. That method sends a GET, reads the whole body, parses it as JSON and fills the
 * vectors only when ErrorCode is 0.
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

public class AES07_GetPeligros {

	/**
	 * Entry i of descripcion and entry i of tipo_gestion come from the same data element. Nothing
	 * clears either vector, so calling the method twice appends every entry a second time.
	 */
	public Vector<String> descripcion = new Vector<String>();
	public Vector<String> tipo_gestion = new Vector<String>();;
	public int error ;
	public String errorCode;
	String errorcode;
	 BufferedReader in = null;

	 
	 public void AES07_GetPeligros(Context ctx) {
				
			String url = ctx.getResources().getString(R.string.urlPro);
	
			try {			
				// The limits are in milliseconds, so connecting and each wait for socket data may
				// take up to 60 seconds.
				HttpClient m_httpClient = new DefaultHttpClient(timeOut(60000,60000));
	            m_httpClient.getParams().setParameter("http.useragent", "android");            
	            HttpGet m_request = new HttpGet();
	            m_request.setHeader("Content-Type", "application/json; charset=utf-8");
	            
	            m_request.setURI(new URI(url+"GetGestPeligrosRed"));
	                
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
								
				// Only code 0 reads data. Codes 1, 2, 4 and 5, and any other nonzero value, leave
				// error as parsed and the vectors untouched.
				if(error == 0){
					
					JSONObject jObjData;				
					JSONArray jArray = jObjAll.getJSONArray("data");	
					
					for (int i = 0; i < jArray.length(); i++) {	
						
						jObjData = jArray.getJSONObject(i);					
						
						descripcion.addElement(jObjData.getString("descripcion"));
						// If an element lacks tipo_gestion, its descripcion is already added, so
						// the vectors end one entry apart and error becomes 6.
						tipo_gestion.addElement(jObjData.getString("tipo_gestion"));
						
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
				// Closes the reader when an exception skipped the close inside the try; closing a
				// reader that is already closed has no effect.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} 
		
	 public HttpParams timeOut(int timeOutConnection, int timeOutSocket) {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);
			return httpParameters;
		}
}
