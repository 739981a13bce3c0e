/*
 * Does all its work in the constructor, which blocks on the network until the reply arrives or a
 * timeout expires. It builds a GET to SetAnularSolicitud/ followed by the given number, reads the
 * JSON reply and walks its Data array. result is 0 once parsing finishes and 15 on a URI,
 * protocol, I/O or JSON failure. Callers read result and the two string fields after construction.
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

/**
 * Asks the server to cancel a request when constructed. The reply's Estado and Num_Sol are stored
 * in the fields of the same name.
 */
public class AES_GetAnulacion {

	BufferedReader in = null;
	/**
	 * 0 after a complete parse and 15 after any caught failure; the caller should check it before
	 * trusting Estado or Num_Sol.
	 */
	public  int result;
	public String Estado, Num_Sol;

	public  List<String> Cod_Municipio = new ArrayList<String>();
	public  List<String> Nombre_Municipio = new ArrayList<String>();
	public  List<String> Num_Solicitud = new ArrayList<String>();

	/**
	 * Num_sol is appended to the path as given. A character that is illegal in a URI makes new URI
	 * throw URISyntaxException, and result becomes 15.
	 */
	public AES_GetAnulacion(Context context, String Num_sol) {

		HttpClient client = null;
		HttpGet get;
		try {
			
			int timeoutConnection = 60000;
			int timeoutSocket = 60000;
			HttpParams httpParameters = timeOut(timeoutConnection, timeoutSocket);
			client = new DefaultHttpClient(httpParameters);

		
			String urlfec=context.getResources().getString(R.string.urlPro); 
			
			// Sets the User-Agent sent with every request from this client.
			client.getParams().setParameter("http.useragent", "android");

			get = new HttpGet();

			get.setHeader("Content-Type", "application/json; charset=utf-8");

			get.setURI(new URI(urlfec+"SetAnularSolicitud/"+ Num_sol));

			HttpResponse response = client.execute(get);

			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			String js = sb.toString();
			JSONObject obj = new JSONObject(js);
			Log.i("empresa", ""+obj);
			JSONArray jr = obj.getJSONArray("Data");

		
			// Later entries overwrite earlier ones. An empty Data array leaves Estado and Num_Sol
			// null while result is still 0.
			for(int i=0; i<jr.length(); i++)
			{
				
				JSONObject oneObject1 = jr.getJSONObject(i);
				Estado	 = oneObject1.getString("Estado");
				Num_Sol	 = oneObject1.getString("Num_Sol");
				
				
			}
			// Reached only after every entry is read, so a failure partway through the loop ends
			// with 15.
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

	/**
	 * Returns a parameter set carrying the connection timeout and the socket read timeout, both in
	 * milliseconds.
	 */
	public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}

}
