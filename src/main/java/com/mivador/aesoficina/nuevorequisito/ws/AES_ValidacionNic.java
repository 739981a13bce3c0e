/*
 * Checks one NIC against the ValidacionNic endpoint with a blocking HTTP GET issued by the
 * constructor. The NIC is placed in the URL path after the urlPro base. The reply is read whole
 * and parsed, and the Estado of its Data array is kept in the public field alongside result.
 */
package com.mivador.aesoficina.nuevorequisito.ws;

import android.content.Context;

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

/**
 * Asks ValidacionNic/{nic} whether a NIC is valid when constructed. Estado is "1" for a valid NIC;
 * it stays null when the reply could not be read.
 */
public class AES_ValidacionNic {
	public int result;
	BufferedReader in = null;
	/**
	 * Null when Data is empty as well as after a failure; result is 0 in the empty case, so check
	 * both.
	 */
	public String Estado;

	/**
	 * The request runs inside the constructor, so create this object off the main thread.
	 * Afterwards result is 0 if the whole reply was parsed and 15 after any caught failure.
	 */
	public AES_ValidacionNic(Context context, String nic) {
		try {
			HttpParams httpParameters = timeOut(60000, 60000);
			HttpClient client = new DefaultHttpClient(httpParameters);

			String urlfec = context.getResources().getString(R.string.urlPro);

			client.getParams().setParameter("http.useragent", "android");
			HttpGet get = new HttpGet();
			get.setHeader("Content-Type", "application/json; charset=utf-8");
			// The NIC goes into the path as given, without encoding; a value with characters a URI
			// cannot hold, such as a space, throws URISyntaxException and gives 15.
			get.setURI(new URI(urlfec + "ValidacionNic/" + nic));
			// Blocks up to 60 seconds to connect and 60 per socket read, per timeOut's arguments
			// above.
			HttpResponse response = client.execute(get);

			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line;
			String NL = System.getProperty("line.separator");
			// Lines are rejoined with the platform separator, which the JSON parser treats as
			// whitespace.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			JSONObject obj = new JSONObject(sb.toString());
			JSONArray jr = obj.getJSONArray("Data");

			for (int i = 0; i < jr.length(); i++) {
				JSONObject oneObject1 = jr.getJSONObject(i);
				// Each pass overwrites Estado, so with several Data elements only the last one's
				// value remains.
				Estado = oneObject1.getString("Estado");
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
