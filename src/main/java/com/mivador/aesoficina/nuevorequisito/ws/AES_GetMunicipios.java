/*
 * Lists the municipalities of one department. The constructor sends a GET to "GetMunicipios/"
 * followed by the department code, parses the JSON reply and copies the code and name from each
 * "Data" element into two parallel public lists. Callers check result after construction: 0 means
 * success, and 15 means a caught URI, protocol, I/O or JSON failure.
 */
package com.mivador.aesoficina.nuevorequisito.ws;

import android.content.Context;
import android.content.res.Resources;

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

public class AES_GetMunicipios {
	public int result; 
	public String errorCode;
	public String strError;
	/**
	 * A field so the finally block can close it whatever point the try block failed at.
	 */
	BufferedReader in = null;
	/**
	 * Parallel with Nombre_Municipio: the same index in both lists comes from one "Data" element.
	 */
	public List<String> Cod_Municipio = new ArrayList<String>();
	public List<String> Nombre_Municipio  = new ArrayList<String>();
	public List<String> Num_Solicitud = new ArrayList<String>();
	
	public AES_GetMunicipios(Context context, String Cod_Departamento) {
        HttpClient client = null;
        try {
        	HttpParams httpParameters = timeOut(60000,60000);
    		client = new DefaultHttpClient(httpParameters);
    		
    		Resources res = context.getResources();
    		String ip = res.getString(R.string.urlPro);

    		client.getParams().setParameter("http.useragent", "android");
    		HttpGet request = new HttpGet();
    		request.setHeader("Content-Type","application/json; charset=utf-8");
    		// Cod_Departamento goes into the path unencoded; a value containing a space, for
    		// example, fails URI parsing before anything is sent, giving result 15.
    		request.setURI(new URI(ip + "GetMunicipios/"+Cod_Departamento));
    		HttpResponse response = client.execute(request);
    		in = new BufferedReader(new InputStreamReader(response.getEntity()
    				.getContent()));

    		StringBuffer sb = new StringBuffer("");
    		String line;
    		String NL = System.getProperty("line.separator");
    		while ((line = in.readLine()) != null) {
    			sb.append(line + NL);
    		}
    		
    		in.close();
    		String data = sb.toString();
    		JSONObject jObject = new JSONObject(data);

    		JSONArray arrayObj = jObject.getJSONArray("Data");
    		
    		// A JSONException part way through keeps the entries already added; if only the name
    		// key is missing, the code list ends one entry longer than the name list.
    		for (int i = 0; i < arrayObj.length(); i++) {
    			JSONObject objMun = arrayObj.getJSONObject(i);
    			Cod_Municipio.add(objMun.getString("Cod_Municipio"));
    			Nombre_Municipio.add(objMun.getString("Nombre_Municipio"));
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
    		if (client != null) {
    			// Shuts the connection manager down whether the request succeeded or not.
    			client.getConnectionManager().shutdown();
    		}
    	}
	}
	
	/**
	 * Both values are milliseconds: a connect timeout and a socket read timeout, 60000 (60
	 * seconds) each as called from the constructor.
	 */
	public HttpParams timeOut(int ctimeOut, int sTimeOut) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, ctimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, sTimeOut);
		return httpParameters;
	}
}
