/*
 * Fetches the service-type catalogue with one blocking HTTP GET and exposes it as two parallel
 * public lists. The constructor builds the URL from the urlPro string resource, applies timeOut's
 * limits and reads the whole reply into a string. It then copies each Data element into
 * Cod_TipoServicio and Tipo_Servicio; result is set last, after the loop or in a catch.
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

/**
 * Loads the service types from GetTipoServicio when constructed: each entry's Cod_TipoServicio
 * and Tipo_Servicio, at the same index.
 */
public class AES_GetTipoServicio {
	public int result;
	BufferedReader in = null;
	/**
	 * Index i here and in Tipo_Servicio comes from the same Data element.
	 */
	public List<String> Cod_TipoServicio = new ArrayList<String>();
	public List<String> Tipo_Servicio = new ArrayList<String>();

	/**
	 * The request runs inside the constructor, so create this object off the main thread.
	 * Afterwards result is 0 if the whole reply was parsed and 15 after any caught failure.
	 */
	public AES_GetTipoServicio(Context context) {
		try {
			HttpParams httpParameters = timeOut(60000, 60000);
			HttpClient client = new DefaultHttpClient(httpParameters);

			String urlfec = context.getResources().getString(R.string.urlPro);

			client.getParams().setParameter("http.useragent", "android");
			HttpGet get = new HttpGet();
			get.setHeader("Content-Type", "application/json; charset=utf-8");
			// urlPro is joined to the endpoint name with no separator, so it must end with one.
			get.setURI(new URI(urlfec + "GetTipoServicio"));
			HttpResponse response = client.execute(get);

			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line;
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			// Closed here on success; the finally block closes it again, which has no effect on a
			// BufferedReader that is already closed.
			in.close();

			JSONObject obj = new JSONObject(sb.toString());
			JSONArray jr = obj.getJSONArray("Data");

			// An empty Data array leaves both lists empty while result still becomes 0.
			for (int i = 0; i < jr.length(); i++) {
				JSONObject oneObject1 = jr.getJSONObject(i);
				Cod_TipoServicio.add(oneObject1.getString("Cod_TipoServicio"));
				// If this key is missing, Cod_TipoServicio already holds this entry's code, so
				// after a failure the first list can be one longer than the second.
				Tipo_Servicio.add(oneObject1.getString("Tipo_Servicio"));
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
		}
	}

	public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}
}
