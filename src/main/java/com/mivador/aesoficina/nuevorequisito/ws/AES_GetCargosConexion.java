/*
 * Loads the list of connection charges with a blocking GET to GetCargosConexion, done entirely in
 * the constructor. Each Data entry adds its Descripcion and its Tipo to two parallel lists, so the
 * same index in both lists refers to the same entry. result is 0 after the whole array is read or
 * 15 on a URI, protocol, I/O or JSON failure. Callers read result and the lists after
 * construction.
 */
package com.mivador.aesoficina.nuevorequisito.ws;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GetCargosConexion {

	BufferedReader in = null;
	/**
	 * 0 once every entry has been added and 15 otherwise; the lists may hold partial data when it
	 * is 15.
	 */
	public  int result;
	public String errorCode, strError;
	
	
	/**
	 * Parallel to Tipo: Descripcion.get(i) and Tipo.get(i) come from the same Data entry.
	 */
	public  List<String> Descripcion = new ArrayList<String>();	
	public  List<String> Tipo = new ArrayList<String>();	
	
	
	public AES_GetCargosConexion(Context context) {


		HttpClient client = null;
		HttpGet get;
		try {
			
			int timeoutConnection = 60000;
			int timeoutSocket = 60000;
			HttpParams httpParameters = timeOut(timeoutConnection, timeoutSocket);
			client = new DefaultHttpClient(httpParameters);

			String urlfec=context.getResources().getString(R.string.urlPro);			
			
			client.getParams().setParameter("http.useragent", "android");

			get = new HttpGet();

			get.setHeader("Content-Type", "application/json; charset=utf-8");

			// Takes no parameters; the endpoint address is the resource value followed directly by
			// the name.
			get.setURI(new URI(urlfec+"GetCargosConexion"));

			HttpResponse response = client.execute(get);  

			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			String js = sb.toString();
			JSONObject obj = new JSONObject(js);
			Log.i("page", ""+obj);
			// Throws JSONException if Data is missing, which leaves both lists empty and result at
			// 15.
			JSONArray jr = obj.getJSONArray("Data");
			
			
			for(int i=0; i<jr.length(); i++)
			{
				
				JSONObject oneObject1 = jr.getJSONObject(i);
				// The two adds are not atomic. If Tipo is missing from an entry after its
				// Descripcion was added, Descripcion ends up one longer than Tipo and result is
				// 15.
				Descripcion.add(oneObject1.getString("Descripcion"));			
				Tipo.add(oneObject1.getString("Tipo"));			
				
				
			}
			// Set only after the loop, so an empty Data array still gives 0 with both lists empty.
			result = 0;

		} catch (URISyntaxException e) {
			result = 15;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result = 15;
			e.printStackTrace();
		} catch (IOException e) {
			result = 15;
			e.printStackTrace();
		} catch (JSONException e) {
			result = 15;
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (client != null) {
				// Frees the client's connections whether the request succeeded or not.
				client.getConnectionManager().shutdown();
			}
		}
		

	}

	/**
	 * Creates the connection and read timeouts, in milliseconds, used to build the client.
	 */
	public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}

}
