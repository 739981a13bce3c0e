/*
 * Loads the fiscal condition options with a blocking GET to GetCondicionFiscal, run inside the
 * constructor. It parses the reply's Data array and appends each entry's Descripcion to titulo and
 * its Tipo to url1, keeping the two lists aligned by index. result ends as 0 after a full parse or
 * 15 on a URI, protocol, I/O or JSON failure. The client is shut down in every case, and callers
 * read the lists once construction returns.
 */
package com.mivador.aesoficina.nuevorequisito.ws;

import android.content.Context;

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

public class AES_GetCondicionFiscal {
	/**
	 * The field initializers below run before this body even though they appear after it, so
	 * titulo, url1 and in already exist when the code uses them.
	 */
	public AES_GetCondicionFiscal(Context context) {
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

			// The endpoint name is appended directly to the resource value, and the request takes
			// no parameters.
			get.setURI(new URI(urlfec+"GetCondicionFiscal"));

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
			// A reply without a Data array throws JSONException, leaving both lists empty and
			// result at 15.
			JSONArray jr = obj.getJSONArray("Data");


			for(int i=0; i<jr.length(); i++)
			{

				JSONObject oneObject1 = jr.getJSONObject(i);
				// titulo receives each Descripcion and url1 the matching Tipo, so titulo.get(i)
				// pairs with url1.get(i). A missing Tipo after the add to titulo leaves titulo one
				// entry longer.
				titulo.add(oneObject1.getString("Descripcion"));	
				url1.add(oneObject1.getString("Tipo"));		

			}
			// Reached only after the whole loop, so an empty Data array gives 0 with empty lists.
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
				client.getConnectionManager().shutdown();
			}
		}

	}

	BufferedReader in = null;
	public String errorCode, strError;
	/**
	 * 0 on success and 15 after any caught failure, in which case the lists may hold partial data.
	 */
	public int result;


	public List<String> orden = new ArrayList<String>();
	public List<String> titulo = new ArrayList<String>();
	public List<String> url1 = new ArrayList<String>();



	/**
	 * Builds the parameter set with the connection and socket timeouts, in milliseconds, for the
	 * client.
	 */
	public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}

}
