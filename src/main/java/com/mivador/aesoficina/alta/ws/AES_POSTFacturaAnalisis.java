/*
 * Each instance holds one claim, and PostSolicitud sends it in a single blocking HTTP POST,
 * reading the whole reply into text before parsing it. The outcome lands in public fields, so
 * callers read error, strError and the three data fields after the call returns. Because the
 * request blocks, it has to run off the main thread.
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
 * Pre-analysis of an invoice the client did not receive (gestion ZO214), the invoice twin of
 * AES_POSTConsumo: posts {"nis_rad","telefono","motivo"} to GetPreAnalisisFACT and fills
 * descripcion, dictamen and numero_reclamo from the reply's "data" object.
 */
public class AES_POSTFacturaAnalisis {
	/**
	 * Stays 0 on a fresh object unless the server returns a code from 0 to 8 or the call fails.
	 */
	public int result;
	public String strError;
	public int error;
	/**
	 * Kept as a field so the finally block can close it whichever step failed.
	 */
	BufferedReader in = null;
	String NIC;
	String telefono;
	String motivo;
	/**
	 * These three are filled only for codes 0 and 20; on other codes they keep earlier values,
	 * null on a fresh object.
	 */
	public String descripcion;
	public String dictamen;
	public String numero_reclamo;

	public AES_POSTFacturaAnalisis(String NIC, String telefono, String motivo) {
		this.NIC = NIC;
		this.telefono = telefono;
		this.motivo = motivo;
	}

	/**
	 * error holds the server's ErrorCode (20 = a gestion of the same type is still open) and
	 * result the codes 0 to 8; a transport or JSON failure sets both to 9.
	 */
	public int PostSolicitud(Context c) {
		// Declared before try so finally can shut down its connection manager even when execute
		// throws.
		HttpClient client = null;
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("nis_rad", NIC);
			jObject.put("telefono", telefono);
			jObject.put("motivo", motivo);

			String url = c.getResources().getString(R.string.urlPro);
			HttpPost req = new HttpPost(url + "GetPreAnalisisFACT");
			StringEntity require = new StringEntity(jObject.toString(), "UTF-8");
			require.setContentType("application/json");
			req.setEntity(require);
			// 60000 ms both for connecting and for waiting between reads of the reply.
			client = new DefaultHttpClient(timeOut(60000, 60000));
			HttpResponse response = client.execute(req);

			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			// The reader is closed again in finally; a second close of a BufferedReader has no
			// effect.
			in.close();

			JSONObject json = new JSONObject(sb.toString());
			// ErrorCode arrives as text and is parsed, so "20" becomes 20.
			error = Integer.valueOf(json.getString("ErrorCode"));
			strError = json.getString("ErrorMsg");
			if (error == 0 || error == 20) {
				JSONObject jRow = json.getJSONObject("data");
				descripcion = jRow.getString("descripcion");
				dictamen = jRow.getString("dictamen");
				numero_reclamo = jRow.getString("numero_reclamo");
			}
			// Code 20 fills the data above but is outside this range, so result is left as it was
			// (0 on a fresh object) and only error shows the 20.
			if (error >= 0 && error <= 8) {
				result = error;
			}
		} catch (IOException e) {
			result = 9;
			error = 9;
			e.printStackTrace();
		} catch (JSONException e) {
			result = 9;
			error = 9;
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
				// Each call builds its own client, and this releases its connections.
				client.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	/**
	 * Fresh parameters per client, both timeouts in milliseconds.
	 */
	public HttpParams timeOut(int timeOut, int timeOutS) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, timeOutS);
		return httpParameters;
	}
}
