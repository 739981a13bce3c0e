/*
 * Fetches a list of printable requirement entries from a remote JSON service and exposes it
 * through public fields once the constructor returns. The constructor builds a client with the
 * timeouts from timeOut, sends a GET to the configured base URL plus the endpoint name, reads the
 * whole body and parses it as a JSON object. When its ErrorCode is 0, the data array fills titulo
 * and url1 as parallel lists. Codes 1 to 5 are copied into result, and any URI, protocol, I/O or
 * JSON failure sets result to 15. The request runs synchronously, so the caller blocks until it
 * completes or times out.
 */
package com.mivador.aesoficina.newrequisito.ws;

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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GetOtros {
	public int result;
	BufferedReader in = null;
	public List<String> orden = new ArrayList<String>();
	public List<String> titulo = new ArrayList<String>();
	public List<String> url1 = new ArrayList<String>();
	public int numEntradas;

	public String errorCode;
	public String strError;

	public AES_GetOtros(Context applicationContext) {
		HttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient(timeOut(5000, 5000));
			String url = applicationContext.getResources()
					.getString(R.string.urlPro);

			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");

			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "application/json; charset=utf-8");

			request.setURI(new URI(url + "GetImpresionRequisitos"));
			HttpResponse response = httpclient.execute(request);

			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";

			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			String result1 = sb.toString();
			JSONObject object = new JSONObject(result1);

			strError = object.getString("ErrorCode");

			if (Integer.valueOf(strError) == 0) {
				JSONArray mensajes = object.getJSONArray("data");
				numEntradas = mensajes.length();

				for (int i = 0; i < mensajes.length(); i++) {
					JSONObject o = mensajes.getJSONObject(i);
					// Entries named exactly "Devolucion de garantias" are dropped, but numEntradas
					// still counts them; with 3 entries of which one is dropped, titulo ends with
					// the 2 kept names plus the extra item.
					if (!o.getString("nombre").equals("Devolucion de garantias"))
					{
						titulo.add(o.getString("nombre"));
						url1.add(o.getString("url"));
					}
					// The extra item depends on the index, not on whether the last entry was kept,
					// so it is appended even when that entry was filtered out; an empty data array
					// appends nothing.
					if (i == numEntradas-1){
						titulo.add("Grandes Clientes");
						url1.add("1");
					}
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
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

	}

	/**
	 * Both values are in milliseconds, so the constructor's 5000 and 5000 allow five seconds to
	 * connect and five seconds of silence while reading.
	 */
	public HttpParams timeOut(int connectionTimeout, int socketTimeout) {
		HttpParams parametros = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(parametros, connectionTimeout);
		HttpConnectionParams.setSoTimeout(parametros, socketTimeout);

		return parametros;

	}
}
