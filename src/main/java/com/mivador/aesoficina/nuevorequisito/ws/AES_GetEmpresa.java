/*
 * Resolves the company for one municipality code. The constructor requests "GetEmpresa/" plus the
 * code, parses the JSON body and copies Cod_Unicom and Nombre_Empresa from the "Data" array into
 * public fields. result is set before the constructor returns: 0 on success, or 15 when a URI,
 * protocol, I/O or JSON exception was caught, in which case the two fields may still be null.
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

/**
 * Looks up the company for one municipality code during construction. This is a blocking network
 * call, so create it off the UI thread.
 */
public class AES_GetEmpresa {
	public int result; 
	/**
	 * Null until a "Data" element is read, and still null with result 0 when the array is empty.
	 */
	public String Cod_Unicom;
	public String Nombre_Empresa;
	/**
	 * A field so that the finally block can close the reader no matter where the try block
	 * stopped.
	 */
	BufferedReader in = null;
	public List<String> Cod_Municipio = new ArrayList<String>();
	public List<String> Nombre_Municipio  = new ArrayList<String>();
	public List<String> Num_Solicitud = new ArrayList<String>();
	
	public AES_GetEmpresa(Context context, String codMunicipio) {
		HttpClient client = null;
        try {
        	HttpParams httpParameters = timeOut(60000,60000);
    		client = new DefaultHttpClient(httpParameters);
    		
    		Resources res = context.getResources();
    		// The resource value is a prefix; "GetEmpresa/" is appended with no separator added.
    		String ip = res.getString(R.string.urlPro);

    		client.getParams().setParameter("http.useragent", "android");
    		HttpGet request = new HttpGet();
    		request.setHeader("Content-Type","application/json; charset=utf-8");
    		// codMunicipio is appended unencoded as a path segment. A value that is not
    		// URI-legal throws before any request is sent and yields result 15.
    		request.setURI(new URI(ip + "GetEmpresa/"+codMunicipio));
    		HttpResponse response = client.execute(request);
    		in = new BufferedReader(new InputStreamReader(response.getEntity()
    				.getContent()));

    		StringBuffer sb = new StringBuffer("");
    		String line;
    		// readLine strips terminators, so the platform separator is put back; to the JSON
    		// parser it is only whitespace.
    		String NL = System.getProperty("line.separator");
    		while ((line = in.readLine()) != null) {
    			sb.append(line + NL);
    		}
    		
    		in.close();
    		String data = sb.toString();
    		JSONObject jObject = new JSONObject(data);

    		Log.i("empresa", jObject + "");
    		
    		JSONArray arrayObj = jObject.getJSONArray("Data");
    		
    		// Each element overwrites both fields, so the last one wins: if "Data" holds two
    		// entries, only the second entry's values remain.
    		for (int i = 0; i < arrayObj.length(); i++) {
    			JSONObject objEmp = arrayObj.getJSONObject(i);
    			Cod_Unicom = objEmp.getString("Cod_Unicom");
    			Nombre_Empresa = objEmp.getString("Nombre_Empresa");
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
    		// Repeats the close for paths where an exception skipped the one in try; closing twice
    		// has no extra effect.
    		if (in != null) {
    			try {
    				in.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if (client != null) {
    			// Releases the client's connections on success and failure alike.
    			client.getConnectionManager().shutdown();
    		}
    	}
	}
	
	/**
	 * Builds HTTP parameters from a connect timeout and a socket read timeout in milliseconds. The
	 * constructor passes 60000 for each, which is 60 seconds. Expiry surfaces as an IOException
	 * and so as result 15.
	 */
	public HttpParams timeOut(int ctimeOut, int sTimeOut) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, ctimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, sTimeOut);
		return httpParameters;
	}
}
