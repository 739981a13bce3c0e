/*
 * PostSolicitud takes every request value as an argument, sends one blocking POST with 30-second
 * timeouts and keeps only result and data from the reply. The reader field is closed and cleared
 * in finally, so the same object can be called again.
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
 * Posts a meter-reading gestion (ZO500, from DIgitalActivity2 and AnalogoActivity2) to
 * SetTipoGestion: the same body as AES_TIPOGESTION, with the five-digit reading in "lectura".
 * On codes 0 and 3 data holds the server's "<label>: <number>" text.
 */
public class AES_POSTTipoGestionLectura {
	/**
	 * 0 on a fresh object; codes outside 0 to 8 leave it unchanged.
	 */
	public int result;
	/**
	 * Filled only on codes 0 and 3; on other codes it keeps its previous value.
	 */
	public String data;
	BufferedReader in = null;

	/**
	 * Returns result: the server's ErrorCode 0 to 8, or 9 on a transport or JSON failure.
	 */
	public int PostSolicitud(String nic, String telefono, String motivo, String token, String incidente,
							 String lectura, String tgestion, Context context) {
		try {
			String txtUrl = context.getResources().getString(R.string.urlPro);
			JSONObject json = new JSONObject();
			json.put("nic", nic);
			json.put("tiporeclamo", tgestion);
			json.put("telefono", telefono);
			// medioreclamo is the same fixed value for every request of this class.
			json.put("medioreclamo", "ZP015");
			json.put("motivo", motivo);
			json.put("Token", token);
			// The contact name is always sent empty, and the contact phone repeats telefono.
			json.put("nombrecontacto", "");
			json.put("telcontacto", telefono);
			json.put("incidente", incidente);
			json.put("lectura", lectura);
			// id_usuario is always sent as the string "0".
			json.put("id_usuario", "0");

			HttpPost httppost = new HttpPost(txtUrl + "SetTipoGestion");
			StringEntity se = new StringEntity(json.toString(), "UTF-8");
			se.setContentType("application/json");
			httppost.setEntity(se);
			// 30000 ms for connecting and for reading, half the timeout of the other posts in this
			// package.
			HttpClient httpclient = new DefaultHttpClient(timeOut(30000, 30000));
			HttpResponse response = httpclient.execute(httppost);

			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String l = "";
			String nl = System.getProperty("line.separator");
			while ((l = in.readLine()) != null) {
				sb.append(l + nl);
			}
			in.close();

			JSONObject page = new JSONObject(sb.toString());
			// getInt also accepts a numeric string, so both "3" and 3 give 3.
			int errorCode = page.getInt("ErrorCode");
			if (errorCode == 0 || errorCode == 3) {
				data = page.getString("data");
			}
			if (errorCode >= 0 && errorCode <= 8) {
				result = errorCode;
			}
		} catch (IOException e) {
			result = 9;
			e.printStackTrace();
		} catch (JSONException e) {
			result = 9;
			e.printStackTrace();
		} finally {
			// Closes the reader a second time and then clears the field, so a repeated call on
			// this object does not see the old stream.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				in = null;
			}
		}
		return result;
	}

	/**
	 * Fresh parameters per client, both timeouts in milliseconds.
	 */
	public HttpParams timeOut(int connTimeOut, int socTimeOut) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, connTimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, socTimeOut);
		return httpParams;
	}
}
