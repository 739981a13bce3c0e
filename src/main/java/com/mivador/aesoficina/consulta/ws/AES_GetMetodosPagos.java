/*
 * Loads the list of payment methods inside its constructor from the GetMetodosPago service, with
 * no customer value in the path. Each entry of the data array adds its idGate and Nombre to two
 * parallel vectors at the same index. result is 0 on success; every other outcome, whether a
 * server error code or a network or parse failure, sets it to 5.
 */
package com.mivador.aesoficina.consulta.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Vector;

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

public class AES_GetMetodosPagos {
    BufferedReader in = null;
    public int result;
	public String errorCode,strError;
	/**
	 * Parallel with idGate: nombre.get(i) names the method whose id is idGate.get(i).
	 */
	public Vector<String> nombre = new Vector<String>();
	public Vector<String> idGate = new Vector<String>();

	public AES_GetMetodosPagos(Context context) {
		String urlPro = context.getResources().getString(R.string.urlPro);
		String name = "GetMetodosPago"; // Servicio
		try {			
			String RESPONSEGet = null;            
			HttpClient client = new DefaultHttpClient(timeOut(30000, 30000));
			client.getParams().setParameter("http.useragent", "android");
			HttpGet get = new HttpGet();
			get.setHeader("Content-Type", "application/json; charset=utf-8");                
			get.setURI(new URI(urlPro + name));
			Log.i("pagina", urlPro + name);
			HttpResponse responseGet = client.execute(get);
			in = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));      
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");   
			try {
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);      
				}      
			} finally {
				in.close();
			}
				RESPONSEGet = sb.toString();   
			Log.i("pagina", ""+RESPONSEGet);
			JSONObject jsonObject = new JSONObject(RESPONSEGet);
			strError = jsonObject.getString("ErrorCode");
			// Read only when ErrorCode is 0. A success response without a data array fails with
			// result 5.
			// ErrorCode 1, 3 or any other unlisted value returns with result 5 and empty vectors.
			if (Integer.valueOf(strError).intValue()==0){
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// Example: a data array of two objects with idGate 1, Nombre A and idGate 2,
				// Nombre B gives idGate [1, 2] and nombre [A, B]. Entries added before a failing
				// one stay in the vectors.
				for(int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					idGate.add(object.getString("idGate"));
					nombre.add(object.getString("Nombre"));
				}
				result = 0;
				return;
			}if (Integer.valueOf(strError).intValue()==2){
				result = 2;
				return;
			}if (Integer.valueOf(strError).intValue()==4){
				result = 4;
				return;
			}if (Integer.valueOf(strError).intValue()==5){
				result = 5;
				return;
			}
			result = 5;
		} catch (UnknownHostException e) {
			result=5;
		} catch (URISyntaxException e) {
			result=5;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result=5;
			e.printStackTrace();
		} catch (IOException e) {
			result=5;
			e.printStackTrace();
		}catch (JSONException e) {
			result=5;
			e.printStackTrace();
		}
	}

	/**
	 * time1 is the connection timeout and time2 the socket read timeout, both in milliseconds.
	 */
	public HttpParams timeOut(int time1, int time2) {
		HttpParams myParms = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(myParms, time1);
		HttpConnectionParams.setSoTimeout(myParms, time2);
		
		return myParms;
	}
}
