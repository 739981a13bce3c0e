/*
 * PostSolicitud builds the JSON body from the constructor values, sends one blocking POST, reads
 * the whole reply and then parses ErrorCode, ErrorMsg and, on success, Data into public fields.
 * Reader and client are closed through nested finally blocks before parsing starts. Because of
 * that, a malformed reply cannot leave the connection open.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the municipal (ZO476) or billing (ZO477) history of a NIC for a date range, as a PDF.
 * Posts {"Nic","Tipo","FechaInicio","FechaFin","NumGestion","Email"} to GetHistoricoAF, with Tipo
 * "a" or "f" as in AES01_POSTHasDataHistorico; on code 0, data is the PDF's address ("Data").
 */
public class AES_POSTGetHistoricoAF {
	/**
	 * Set once by the constructor; tiporeclamo only chooses the Tipo letter.
	 */
	String NIC, fechaDesde, fechaHasta, tiporeclamo, numGestion, email;
	/**
	 * 0 on a fresh object until a code from 0 to 8 or a failure sets it.
	 */
	public int result;
	public String data;
	public String strError;
	/**
	 * Reassigned on each call and closed by the inner finally, so no stream stays open after
	 * PostSolicitud.
	 */
	BufferedReader in = null;

	public AES_POSTGetHistoricoAF(String NIC, String fechaDesde, String fechaHasta, String tiporeclamo,
								  String numGestion, String email) {
		this.NIC = NIC;
		this.fechaDesde = fechaDesde;
		this.fechaHasta = fechaHasta;
		this.tiporeclamo = tiporeclamo;
		this.numGestion = numGestion;
		this.email = email;
	}

	/**
	 * Returns result: the server's ErrorCode 0 to 8 (3 = a request of the same type is pending),
	 * or 9 on a transport or JSON failure.
	 */
	public int PostSolicitud(Context context) {
		try {
			JSONObject json = new JSONObject();
			json.put("Nic", NIC);
			// Only the exact code ZO476 sends "a"; every other value sends "f".
			json.put("Tipo", tiporeclamo.equals("ZO476") ? "a" : "f");
			json.put("FechaInicio", fechaDesde);
			json.put("FechaFin", fechaHasta);
			json.put("NumGestion", numGestion);
			json.put("Email", email);

			String url = context.getResources().getString(R.string.urlPro);
			HttpPost httpPost = new HttpPost(url + "GetHistoricoAF");
			StringEntity se = new StringEntity(json.toString(), "UTF-8");
			se.setContentType("application/json");
			httpPost.setEntity(se);
			// The client is local, so the outer finally below is the only place it is shut down.
			HttpClient httpClient = new DefaultHttpClient(timeOut(60000, 60000));
			HttpResponse httpResponse = httpClient.execute(httpPost);

			StringBuffer sb = new StringBuffer("");
			try {
				in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				try {
					String line = "";
					String NL = System.getProperty("line.separator");
					while ((line = in.readLine()) != null) {
						sb.append(line + NL);
					}
				} finally {
					// The reader is closed even if readLine throws, and only then does the outer
					// finally shut down the client.
					in.close();
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			// Runs after the connection is released, so a bad reply reaches the JSONException
			// catch with nothing left open.
			JSONObject page = new JSONObject(sb.toString());
			int error = Integer.valueOf(page.getString("ErrorCode"));
			strError = page.getString("ErrorMsg");
			// Data is read only on code 0; on any other code data keeps its previous value.
			if (error == 0) {
				data = page.getString("Data");
			}
			// Codes outside 0 to 8 leave result unchanged.
			if (error >= 0 && error <= 8) {
				result = error;
			}
		} catch (IOException e) {
			result = 9;
			e.printStackTrace();
		} catch (JSONException e) {
			result = 9;
			e.printStackTrace();
		}
		return result;
	}

	public HttpParams timeOut(int timeout1, int timeout2) {
		HttpParams parameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(parameters, timeout1);
		HttpConnectionParams.setSoTimeout(parameters, timeout2);
		return parameters;
	}
}
