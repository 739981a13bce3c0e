/*
 * Fetches one invoice's detail for a NIC inside its constructor, using a blocking HTTP GET to the
 * urlPro base plus GetDetalleFactura/nic and parsing the body as JSON. On ErrorCode 0 the public
 * strings are filled from the data object and result is 0. Codes 1 to 5 are copied into result,
 * and URI, protocol, I/O or JSON failures set result to 15. Callers check result before reading
 * the fields.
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

public class AES12_GetDetalleFactura {
    BufferedReader in = null;
    /**
     * 0 means the fields below were filled, 1 to 5 mirror the server's ErrorCode, and 15 marks a
     * local failure.
     */
    public int result;
	public String errorCode,strError;
	public String id_cobro,urlpdf,empresa,estado,estado_transaccion,cliente,reconexion,alcaldia, consumo, csmo_fact , f_emision, f_fact, f_vencimiento ,fecha_facturado_fin,
            fecha_facturado_inicio, npe, otros_servicios, saldo_pagar, comision_pagadito;

	public AES12_GetDetalleFactura(String nic, Context context) {
		try {			
			String RESPONSEGet = null;            
			String name = "GetDetalleFactura"; // Servicio
			String urlPro = context.getResources().getString(R.string.urlPro);
			// Both the connection and each read wait up to 30000 ms. Because the request runs in
			// the constructor and Android rejects network calls on the main thread, the object
			// must be built on a background thread.
			HttpClient client = new DefaultHttpClient(timeOut(30000, 30000));
			client.getParams().setParameter("http.useragent", "android");  
			HttpGet get = new HttpGet();
			get.setHeader("Content-Type", "application/json; charset=utf-8");
			get.setURI(new URI(urlPro + name +"/"+ nic));
			Log.i("url", urlPro + name +"/"+ nic);
			HttpResponse responseGet = client.execute(get);  
			in = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));      
			StringBuffer sb = new StringBuffer("");
			String line = "";
			// Lines are rejoined with the platform separator; the JSON parser ignores the added
			// whitespace.
			String NL = System.getProperty("line.separator");   
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);      
				}      
				in.close();
				RESPONSEGet = sb.toString();   
			Log.i("PAGE", "" + RESPONSEGet);
			JSONObject jsonObject = new JSONObject(RESPONSEGet);
			strError = jsonObject.getString("ErrorCode");
			// ErrorCode arrives as a string and is parsed to an int for each comparison.
			if (Integer.valueOf(strError).intValue() == 0) {
				JSONObject data=jsonObject.getJSONObject("data");

                // getString throws JSONException on a missing key, which turns result into 15;
                // fields assigned before that key keep their values. The server key url is stored
                // in urlpdf.
                alcaldia=data.getString("alcaldia");
                consumo = data.getString("consumo");
                csmo_fact = data.getString("csmo_fact");
                f_emision = data.getString("f_emision");
                f_fact = data.getString("f_fact");
                f_vencimiento= data.getString("f_vencimiento");
                fecha_facturado_fin= data.getString("fecha_facturado_fin");
                fecha_facturado_inicio= data.getString("fecha_facturado_inicio");
                comision_pagadito= data.getString("comision_pagadito");
                npe= data.getString("npe");
                otros_servicios= data.getString("otros_servicios");
                saldo_pagar= data.getString("saldo_pagar");
                urlpdf= data.getString("url");
                empresa= data.getString("empresa");
                estado= data.getString("estado");
                id_cobro= data.getString("id_cobro");
                estado_transaccion= data.getString("estado_transaccion");
                cliente= data.getString("cliente");
                reconexion= data.getString("reconexion");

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
		} catch (IOException e) {      
			result = 15;
			e.printStackTrace();		
			// On a read failure the reader is closed here; on success it was already closed after
			// the loop.
			if (in != null) {
				try {
					in.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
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
