/*
 * Asks the server for the current Android app version and stores the answer in public fields. All
 * the work happens in the constructor, which blocks the calling thread, so callers read error,
 * Version and Ruta once it returns. It reads the base URL from the urlPro resource and sends a GET
 * to that URL plus "GetVersionAndroid", with 30-second limits on connecting and on reading. It
 * then reads the whole body, parses it as JSON and copies its ErrorCode into error. Version and
 * Ruta are filled only when ErrorCode is 0, and any network or parse failure sets error to 5.
 */
package com.mivador.aesoficina.Main.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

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

public class AES20_GetVersion {
	/**
	 * Held as a field so the finally block can close it even when parsing fails after the read.
	 */
	BufferedReader in = null;
	// 0 = sin error
	public int error=0;
	public int result=0;

	public String Version,Ruta;

	/**
	 * Both values are in milliseconds: one limits how long connecting may take, the other how long
	 * a read may wait for data.
	 */
	public HttpParams timeOut(int timeout, int socketTimeout) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);

		return httpParameters;
	}


	@SuppressWarnings("unused")
	public AES20_GetVersion(Context context) {
		
		try {
			String url=(context.getResources().getString(R.string.urlPro));
			HttpClient client = new DefaultHttpClient(timeOut(30000,30000));
			client.getParams().setParameter("http.useragent", "android");
			HttpGet request = new HttpGet();
			request.setHeader("Content-Type",
					"application/json; charset=utf-8");
			request.setURI(new URI(url + "GetVersionAndroid"));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Each line gets the platform line separator added back, so the text handed to the
			// JSON parser keeps its line breaks.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}

			in.close();

			String page = sb.toString();
			JSONObject jsonResponse = new JSONObject(page);
			Log.i("PAGE", "" + page);
			this.error = jsonResponse.getInt("ErrorCode");
			if (this.error ==0) {
				JSONArray jArray1 = jsonResponse.getJSONArray("data");
				// Each pass overwrites Ruta and Version, so the last element wins, and an empty
				// array leaves both null.
				for (int i = 0; i < jArray1.length(); i++) {
					JSONObject json_data = jArray1.getJSONObject(i);
					Ruta=json_data.getString("Ruta");
					Version=json_data.getString("Version");
				}
				this.error = 0;
			} else if (this.error==4) {
				this.error = 4;
			} else if (this.error==5) {
				this.error = 5;
			}

		} catch (UnknownHostException e) {
			this.error =5;
		} catch (URISyntaxException e) {
			this.error =5;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			this.error =5;
			e.printStackTrace();
		} catch (IOException e) {
			this.error =5;
			e.printStackTrace();
		} catch (JSONException e) {
			this.error =5;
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
}
