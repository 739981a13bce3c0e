/*
 * Loads pairs of Cod_Incidente and Incidente values for one request identifier when an instance is
 * constructed. The constructor sends a GET to the urlPro string resource plus "GetIncidente/" and
 * the identifier, with 60000 ms timeouts, and reads the body. It parses the body as a JSON object
 * and appends each row of its "Data" array to the two lists. result is 0 when parsing completes
 * and 15 on any URI, protocol, I/O or JSON failure.
 */
package com.mivador.aesoficina.alta.ws;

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

public class AES_GetIncidente {

	BufferedReader in=null;
	/**
	 * Parallel with Incidente: index i in both lists comes from row i of Data.
	 */
	public List<String> Cod_Incidente = new ArrayList<String>();
	public List<String> Incidente = new ArrayList<String>();

	public String strError;
	public String errorCode;
	public int result;
	public AES_GetIncidente(Context c, String sol)
	{
		try{
			HttpClient client=new DefaultHttpClient(timeOut(60000,60000));
			String url = c.getResources().getString(R.string.urlPro);

			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android");
			HttpGet req = new HttpGet();          
			req.setHeader("Content-Type", "application/json; charset=utf-8");

			try {
				req.setURI(new URI(url + "GetIncidente/"+sol));
				HttpResponse response = null;

				response = client.execute(req);

				in = new BufferedReader(

						new InputStreamReader(response.getEntity().getContent()));

				StringBuffer sb = new StringBuffer("");

				String line="";

				String NL = System.getProperty("line.separator");

				while ((line = in.readLine()) != null) {

					sb.append(line + NL);

				}
				in.close();

				String data=sb.toString();

				JSONObject json = new JSONObject(data);

				// No ErrorCode is checked; an empty Data array leaves both lists empty and result
				// 0.
				JSONArray jArray = json.getJSONArray("Data");
				for(int i = 0; i<jArray.length(); i++)
				{
					JSONObject row = jArray.getJSONObject(i);

					Cod_Incidente.add(row.getString("Cod_Incidente"));
					// If the Incidente key is missing after Cod_Incidente was added, Cod_Incidente
					// ends one element longer and result is 15.
					Incidente.add(row.getString("Incidente"));

				}
				result=0;
			} catch (URISyntaxException e) {

				result=15;
				e.printStackTrace();
			} catch (ClientProtocolException e) {

				result=15;
				e.printStackTrace();
			} catch (IOException e) {

				result=15;
				e.printStackTrace();
			} catch (JSONException e) {

				result=15;
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Always runs, so the client built for this instance is shut down before the
				// constructor returns.
				client.getConnectionManager().shutdown();
			}

		}finally{}
	}
	public HttpParams timeOut(int timeOut, int timeOutS)
	{
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, timeOutS);

		return httpParameters;
	}
}
