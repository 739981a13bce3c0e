/*
 * Fetches a single CARGO value for a given TIPO with a blocking GET to GetCargoVario/ followed by
 * TIPO, all inside the constructor. It reads the whole reply, parses its Data array and keeps the
 * last entry's CARGO. result becomes 0 after a full parse or 15 after a URI, protocol, I/O or JSON
 * failure. The client's connections are released in every case.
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

public class AES_GetCargoVario {

	BufferedReader in = null;
	/**
	 * 0 on success and 15 on any caught failure; check it before using CARGO.
	 */
	public  int result;
	/**
	 * Holds the last Data entry's CARGO. It is null when Data is empty even though result is 0.
	 */
	public String CARGO;
	public String errorCode, strError;

	
	
	public AES_GetCargoVario(Context context, String TIPO) {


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

			// TIPO goes into the path unescaped, so characters that are illegal in a URI raise
			// URISyntaxException and set result to 15.
			get.setURI(new URI(urlfec+"GetCargoVario/"+ TIPO));

			HttpResponse response = client.execute(get);  

			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				// Accumulates the whole body line by line; the added separators are whitespace to
				// the JSON parser.
				sb.append(line + NL);
			}
			in.close();

			String js = sb.toString();
			JSONObject obj = new JSONObject(js);
			Log.i("page", ""+obj);
			// A missing or non-array Data throws JSONException and sets result to 15.
			JSONArray jr = obj.getJSONArray("Data");
			
			
			for(int i=0; i<jr.length(); i++)
			{
				
				JSONObject oneObject1 = jr.getJSONObject(i);
				// Overwritten for each entry, so with three entries only the third's CARGO
				// remains.
				CARGO	 = oneObject1.getString("CARGO");				
				
			}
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
				// Shuts the client down on every path, including after exceptions.
				client.getConnectionManager().shutdown();
			}
		}
		

	}

	/**
	 * Timeouts in milliseconds for connecting and for socket reads; both callers pass 60000.
	 */
	public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}

}
