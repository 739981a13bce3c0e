/*
 * Validates a NIC against the GetValidacionNIC service during construction, using the same
 * blocking GET and JSON handling as the invoice detail request. ErrorCode 0 stores the data value
 * as text and sets result to 0. Codes 1 to 5 are copied into result, and request or parse failures
 * set it to 15.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AES20_GetValidacionFactura {
    BufferedReader in = null;
    public int result;
	/**
	 * data holds the response's data value as text (getString coerces non-string values) and is
	 * filled only when result is 0.
	 */
	public String errorCode,strError, data;

	public AES20_GetValidacionFactura(String nic, Context context) {
		try {			
			String RESPONSEGet = null;            
			String name = "GetValidacionNIC"; // Servicio
			String urlPro = context.getResources().getString(R.string.urlPro);
			HttpClient client = new DefaultHttpClient(timeOut(30000, 30000));
			client.getParams().setParameter("http.useragent", "android");  
			HttpGet get = new HttpGet();
			get.setHeader("Content-Type", "application/json; charset=utf-8");
			get.setURI(new URI(urlPro + name +"/"+ nic));
			HttpResponse responseGet = client.execute(get);  
			in = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));      
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");   
			// The finally block closes the reader whether the read loop ends normally or throws.
			try {
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);      
				}      
			} finally {
				in.close();
			}
				RESPONSEGet = sb.toString();   
			Log.i("PAGE", "" + RESPONSEGet);
			JSONObject jsonObject = new JSONObject(RESPONSEGet);

			strError = jsonObject.getString("ErrorCode");
			if (Integer.valueOf(strError).intValue() == 0) {
				data = jsonObject.getString("data");

				result = 0;
				return;
			}
			if (Integer.valueOf(strError).intValue() == 1) {
				result = 1;
				return;
			}
			if (Integer.valueOf(strError).intValue() == 2) {
				result = 2;
				return;
			}
			if (Integer.valueOf(strError).intValue() == 3) {
				result = 3;
				return;
			}
			if (Integer.valueOf(strError).intValue() == 4) {
				result = 4;
				return;
			}
			if (Integer.valueOf(strError).intValue() == 5) {
				result = 5;
				return;
			}

		} catch (URISyntaxException e) {
			result = 15;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result = 15;
			e.printStackTrace();
		} catch (UnknownHostException e) {      
			result = 15;
		} catch (IOException e) {      
			result = 15;
			e.printStackTrace();		
		}catch (JSONException e) {			
			result = 15;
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
