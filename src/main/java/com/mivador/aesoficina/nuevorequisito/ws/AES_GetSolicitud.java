/*
 * Fetches the requests for one user from "GetSolicitud/" plus the user value, and splits each JSON
 * "Data" element into three parallel public lists: Estado, Fecha_Alta and Num_Solicitud. All the
 * work runs in the constructor as a blocking call. Afterwards result is 0 on success, or 15 when a
 * URI, protocol, I/O or JSON exception was caught.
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

public class AES_GetSolicitud {
	public int result; 
	public String errorCode;
	public String strError;
	/**
	 * Held as a field so the finally block can close the reader after a failure.
	 */
	BufferedReader in = null;
	/**
	 * Index i in Estado, Fecha_Alta and Num_Solicitud describes the same element; a key missing
	 * part way through an element can leave the earlier lists one entry longer.
	 */
	public List<String> Estado = new ArrayList<String>();
	public List<String> Fecha_Alta  = new ArrayList<String>();
	public List<String> Num_Solicitud = new ArrayList<String>();
	
	public AES_GetSolicitud(Context context, String usuario) {
        try {
        	HttpParams httpParameters = timeOut(60000,60000);
    		HttpClient client = new DefaultHttpClient(httpParameters);
    		
    		Resources res = context.getResources();
    		String ip = res.getString(R.string.urlPro);

    		client.getParams().setParameter("http.useragent", "android");
    		HttpGet request = new HttpGet();
    		request.setHeader("Content-Type","application/json; charset=utf-8");
    		// usuario is appended unencoded; an illegal URI character throws URISyntaxException
    		// before the request, giving result 15.
    		request.setURI(new URI(ip + "GetSolicitud/"+usuario));
    		HttpResponse response = client.execute(request);
    		in = new BufferedReader(new InputStreamReader(response.getEntity()
    				.getContent()));

    		StringBuffer sb = new StringBuffer("");
    		String line;
    		// The separator restores what readLine removed; the JSON parser ignores it as
    		// whitespace.
    		String NL = System.getProperty("line.separator");
    		while ((line = in.readLine()) != null) {
    			sb.append(line + NL);
    		}
    		
    		in.close();
    		String data = sb.toString();
    		JSONObject jObject = new JSONObject(data);

    		JSONArray arrayObj = jObject.getJSONArray("Data");
    		
    		for (int i = 0; i < arrayObj.length(); i++) {
    			JSONObject objSol = arrayObj.getJSONObject(i);
    			Estado.add(objSol.getString("Estado"));
    			Fecha_Alta.add(objSol.getString("Fecha_Alta"));
    			Num_Solicitud.add(objSol.getString("Num_Solicitud"));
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
    		// The second close covers exception paths that skipped the first one; it has no effect
    		// if the reader is already closed.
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
	 * Connect and read timeouts in milliseconds; 60000 each allows 60 seconds before an
	 * IOException and result 15.
	 */
	public HttpParams timeOut(int ctimeOut, int sTimeOut) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, ctimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, sTimeOut);
		return httpParameters;
	}
}
