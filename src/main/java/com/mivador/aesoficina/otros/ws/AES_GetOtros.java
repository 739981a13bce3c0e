/*
 * Loads the list of other services from the remote service with a GET and turns it into two
 * parallel lists of titles and URLs. The constructor does all the work and blocks on the network.
 * The reply's ErrorCode decides the outcome: 0 fills the lists, 1 to 5 are copied into result with
 * the lists left empty, and URI, protocol, I/O or JSON failures give 15.
 */
package com.mivador.aesoficina.otros.ws;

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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GetOtros {

	/**
	 * 0 on success, and also for an ErrorCode outside 0 to 5, such as 7, in which case the lists
	 * stay empty.
	 */
	public int result = 0;
	public String strError, errorCode;
	BufferedReader in = null;
	public List<String> orden = new ArrayList<String>();
	/**
	 * titulo and url1 grow together, so index i in one matches index i in the other.
	 */
	public List<String> titulo = new ArrayList<String>();
	public List<String> url1 = new ArrayList<String>();

	public AES_GetOtros(Context contect) {
		// Created before the try, so the finally block can shut it down without a null check.
		DefaultHttpClient httpclient = new DefaultHttpClient(timeOut(60000,
				60000));
		try {
			String page = contect.getResources().getString(R.string.urlPro);
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");
			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "application/json; charset=utf-8");
			request.setURI(new URI(page + "GetOtrosServicios"));
			HttpResponse response = httpclient.execute(request);

			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));

			StringBuffer sb = new StringBuffer("");
			String linea = "";
			String NL = System.getProperty("line.separator");
			while ((linea = in.readLine()) != null) {
				sb.append(linea + NL);
			}
			in.close();

			String respuesta = sb.toString();
			// creamos el objeto jsonObject
			JSONObject jso = new JSONObject(respuesta);
			// ErrorCode arrives as a string and is parsed with Integer.valueOf. A non-numeric
			// value throws NumberFormatException, which none of the catches handles, so it
			// propagates out of the constructor.
			strError = jso.getString("ErrorCode");
			if (Integer.valueOf(strError) == 0) {
				JSONArray jsa_servicios = jso
						.getJSONArray("data");
				// lista
				for (int i = 0; i < jsa_servicios.length(); i++) {
					JSONObject jObject = jsa_servicios.getJSONObject(i);
					// A fixed first entry with url "0" is added once, and only when data has at
					// least one element. Two services thus give lists of three, and an empty array
					// gives empty lists.
					if (i == 0) {
						titulo.add("Actualizacion de datos");
						url1.add("0");
					}
					titulo.add(jObject.getString("nombre"));
					url1.add(jObject.getString("url"));
				}
				result = 0;
			} else if (Integer.valueOf(strError) == 1) {
				result = 1;
			} else if (Integer.valueOf(strError) == 2) {
				result = 2;
			} else if (Integer.valueOf(strError) == 3) {
				result = 3;
			} else if (Integer.valueOf(strError) == 4) {
				result = 4;
			} else if (Integer.valueOf(strError) == 5) {
				result = 5;

			}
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
			httpclient.getConnectionManager().shutdown();
		}
	}

	public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
		// Set the timeout in milliseconds until a connection is established
		// The default value is zero, that means the timeout is not used.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}
}
