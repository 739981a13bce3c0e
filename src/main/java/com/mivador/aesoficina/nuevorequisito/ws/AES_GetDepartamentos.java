/*
 * Fetches the list of departments with one blocking HTTP GET made inside the constructor, then
 * exposes the parsed codes and names as public lists. The constructor builds a client with the
 * timeouts from timeOut, reads the whole response body into a string, parses it as a JSON object
 * and walks its "Data" array. Callers read result once construction returns: 0 means success, and
 * 15 means a URI, protocol, I/O or JSON exception was caught.
 */
package com.mivador.aesoficina.nuevorequisito.ws;

import android.content.Context;
import android.content.res.Resources;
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

public class AES_GetDepartamentos {
	public int result; 
	public String errorCode;
	public String strError;
	/**
	 * Kept as a field rather than a local so the finally block can still reach and close it when
	 * an exception fires after it was opened.
	 */
	BufferedReader in = null;
	/**
	 * Filled in step with Nombre_Departamaento, so index i in both lists comes from the same
	 * element of "Data".
	 */
	public List<String> Cod_Departamento = new ArrayList<String>();
	public List<String> Nombre_Departamaento  = new ArrayList<String>();
	public List<String> Num_Solicitud = new ArrayList<String>();
	
	public AES_GetDepartamentos(Context context) {
        HttpClient client = null;
        try {
        	HttpParams httpParameters = timeOut(60000,60000);
    		client = new DefaultHttpClient(httpParameters);
    		
    		Resources res = context.getResources();
    		// Used as a plain prefix: "GetDepartamentos" is appended with no separator, so the
    		// resource must already end where endpoint names begin.
    		String ip = res.getString(R.string.urlPro);

    		client.getParams().setParameter("http.useragent", "android");
    		HttpGet request = new HttpGet();
    		request.setHeader("Content-Type","application/json; charset=utf-8");
    		request.setURI(new URI(ip + "GetDepartamentos"));
    		HttpResponse response = client.execute(request);
    		in = new BufferedReader(new InputStreamReader(response.getEntity()
    				.getContent()));

    		StringBuffer sb = new StringBuffer("");
    		String line;
    		// readLine drops each terminator, so one is added back; the JSON parser treats it as
    		// whitespace.
    		String NL = System.getProperty("line.separator");
    		while ((line = in.readLine()) != null) {
    			sb.append(line + NL);
    		}
    		
    		in.close();
    		String data = sb.toString();
    		JSONObject jObject = new JSONObject(data);

    		Log.i("page", jObject + "");
    		
    		JSONArray arrayObj = jObject.getJSONArray("Data");
    		
    		for (int i = 0; i < arrayObj.length(); i++) {
    			JSONObject objDep = arrayObj.getJSONObject(i);
    			Cod_Departamento.add(objDep.getString("Cod_Departamento"));
    			Nombre_Departamaento.add(objDep.getString("Nombre_Departamaento"));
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
    		// Closing again here covers the paths where an exception skipped the close inside try;
    		// a second close on a closed reader has no further effect.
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
	
	/**
	 * Connect timeout and socket read timeout, both in milliseconds; the constructor passes 60000
	 * for each, so a silent server is given up after 60 seconds, and the resulting IOException
	 * gives result 15.
	 */
	public HttpParams timeOut(int ctimeOut, int sTimeOut) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, ctimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, sTimeOut);
		return httpParameters;
	}
}
