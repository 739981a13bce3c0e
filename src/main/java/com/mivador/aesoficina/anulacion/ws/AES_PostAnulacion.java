/*
 * Sends a "nic", a phone number and a comment as a JSON POST to the configured base URL plus the
 * endpoint name. It parses the JSON reply and, when "ErrorCode" is 0, copies the invoice fields of
 * its "data" object into the public strings. Nothing happens on construction: callers call
 * PostAnulacion, then read "error" and the fields. Transport and JSON failures set error to 6. The
 * call blocks on network I/O.
 */
package com.mivador.aesoficina.anulacion.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_PostAnulacion {


	/**
	 * Raw ErrorCode string from the reply, before it is parsed into error.
	 */
	String errorcode;

	/**
	 * These fields are set only on success and never cleared. A reused instance keeps values from
	 * an earlier successful call. urlpdf comes from the "url" key.
	 */
	public String alcaldia, consumo, csmo_fact, f_emision, f_fact, f_vencimiento, fecha_facturado_fin, fecha_facturado_inicio, npe, otros_servicios, saldo_pagar, urlpdf,empresa,id_cobro;
	/**
	 * 0 on success, the server's code otherwise, and 6 when sending, reading or parsing fails.
	 */
	public int error;
	public String errorCode;

	BufferedReader in = null;


	
	public void PostAnulacion(String nic,String comentario,String phone,Context c) {
		try {
			
			
			

				JSONObject jObject = new JSONObject();

				jObject.put("nic", nic);
				jObject.put("telefono", phone);
				jObject.put("comentario",comentario );
				String urlPost=c.getResources().getString(R.string.urlPro);
				HttpPost post = new HttpPost(urlPost+"SetFacturanoAlcaldia");
				// The body is encoded as UTF-8, so non-ASCII text in the comment survives. The
				// content type is set separately because the entity is plain text.
				StringEntity se = new StringEntity(jObject.toString(), "UTF-8");
				se.setContentType("application/json");
				post.setEntity(se);
				// Timeouts here are 30 s each, half of those used by the GET request.
				HttpClient http = new DefaultHttpClient(
						timeOut(30000, 30000));
				HttpResponse response = http.execute(post);

				in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = System.getProperty("line.separator");
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}

				in.close();
				String page = sb.toString();

				JSONObject json = new JSONObject(page);
				Log.i("page", "" + page);
				errorcode = json.getString("ErrorCode");
				error = Integer.valueOf(errorcode);

			// The branches for 1, 2, 4 and 5 store the value error already holds. Any nonzero
			// code, 3 for example, stays as the server sent it.
			if (error == 0) {

				// A missing key throws JSONException, which sets error to 6 while keeping the
				// fields already assigned. For example, if "empresa" is absent, alcaldia through
				// urlpdf are filled but error ends as 6.
				JSONObject json_data = json.getJSONObject("data");
				alcaldia = json_data.getString("alcaldia");
				consumo = json_data.getString("consumo");
				csmo_fact = json_data.getString("csmo_fact");
				f_emision = json_data.getString("f_emision");
				f_fact = json_data.getString("f_fact");
				f_vencimiento = json_data.getString("f_vencimiento");
				fecha_facturado_fin = json_data.getString("fecha_facturado_fin");
				fecha_facturado_inicio = json_data.getString("fecha_facturado_inicio");
				npe = json_data.getString("npe");
				otros_servicios = json_data.getString("otros_servicios");
				saldo_pagar = json_data.getString("saldo_pagar");
				urlpdf = json_data.getString("url");
				empresa = json_data.getString("empresa");
				id_cobro = json_data.getString("id_cobro");
				error = 0;

			} else if (error == 1) {

				error = 1;

			} else if (error == 2) {

				error = 2;

			} else if (error == 4) {

				error = 4;

			} else if (error == 5) {

				error = 5;

			}
			
			
			

		} catch (ClientProtocolException e) {
			error = 6;
			e.printStackTrace();
		} catch (IOException e) {
			error = 6;
			e.printStackTrace();
		} catch (JSONException e) {
			error = 6;
			e.printStackTrace();
		} finally {
			// This also runs after the normal close at the end of reading. A second close on
			// BufferedReader does nothing.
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
	 * Both values are in milliseconds: one for connecting, and one for the longest wait between
	 * incoming data packets.
	 */
	public HttpParams timeOut(int connectionTimeOut, int transferTimeOut) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, transferTimeOut);
		return httpParameters;
	}
}
