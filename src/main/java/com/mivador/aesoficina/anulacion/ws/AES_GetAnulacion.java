/*
 * Fetches a list of entries from a web service and keeps, for each one, its "nombre" and "url"
 * values. All the work runs in the constructor: it sends an HTTP GET to the configured base URL
 * plus the endpoint name, reads the whole response body, and parses it as JSON. When "ErrorCode"
 * is 0, it fills the "titulo" and "url1" lists from the "data" array. Callers read the public
 * fields once construction returns. Because it blocks on network I/O, Android requires it to be
 * built off the main thread.
 */
package com.mivador.aesoficina.anulacion.ws;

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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GetAnulacion {

	public List<String> orden = new ArrayList<String>();
	/**
	 * Filled in step with url1: index i in both lists comes from the same "data" entry. Both stay
	 * empty unless ErrorCode is 0.
	 */
	public List<String> titulo = new ArrayList<String>();
	public List<String> url1 = new ArrayList<String>();
	/**
	 * Holds the raw ErrorCode string. It stays null if the request fails before the JSON is
	 * parsed.
	 */
	public String strError;
	BufferedReader in = null;
	public int result;

	public String errorCode;

	/**
	 * result copies ErrorCode. 15 means building the URI, connecting, reading or JSON parsing
	 * failed.
	 */
	public AES_GetAnulacion(Context c) {
		try {


			// Sets both timeouts to 60 s: one for connecting, one for the wait between reads.
			HttpClient http = new DefaultHttpClient(

					timeOut(60000, 60000));

			String urlPost = c.getResources().getString(R.string.urlPro);

			http.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android");

			HttpGet post = new HttpGet();
			post.setHeader("Content-Type", "application/json; charset=utf-8");
			// The endpoint name is appended directly, so the urlPro resource must already end with
			// the path separator.
			post.setURI(new URI(urlPost + "GetMotAnulacionAlca"));

			HttpResponse response = http.execute(post);

			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Each line has the platform separator added back, so the body arrives with a trailing
			// newline, which JSONObject ignores.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			String page = sb.toString();

			Log.i("PAGE", "" + page);

			JSONObject json = new JSONObject(page);

			strError = json.getString("ErrorCode");

			// Every branch, the last included, stores the code itself, so result always equals
			// ErrorCode. For example, "3" gives 3 and "7" gives 7.
			if (Integer.valueOf(strError) == 0) {

				JSONArray jArray = json.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {

					JSONObject json_data = jArray.getJSONObject(i);
					titulo.add(json_data.getString("nombre"));
					url1.add(json_data.getString("url"));

				}
				result = 0;

			} else if (Integer.valueOf(strError) == 1) {

				result = 1;

			} else if (Integer.valueOf(strError) == 2) {

				result = 2;

			} else if (Integer.valueOf(strError) == 3) {

				result = 3;

			}  else if (Integer.valueOf(strError) == 4) {

				result = 4;

			} else if (Integer.valueOf(strError) == 5) {

				result = 5;

			} else {

				result = Integer.valueOf(strError);

			}

		} catch (URISyntaxException e) {
			// All four failure kinds map to the same 15, so callers cannot tell a network failure
			// from a JSON failure.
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
			// The reader is also closed after a successful read. Closing an already closed
			// BufferedReader has no effect.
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
	 * Both values are in milliseconds. The second is the socket timeout: the longest wait between
	 * incoming data packets, not a limit on the whole transfer.
	 */
	public HttpParams timeOut(int connectionTimeOut, int transferTimeOut) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, transferTimeOut);
		return httpParameters;
	}
}
