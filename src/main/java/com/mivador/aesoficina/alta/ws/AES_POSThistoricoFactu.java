/*
 * Sends a customer identifier and a date range to the SetHistoricoFact web service as a JSON POST
 * and turns the reply into a status code. The constructor stores the identifier and the two dates.
 * PostSolicitud then builds the body, posts it with 30-second timeouts and reads the whole reply.
 * On ErrorCode 0 it copies the route from the returned data into ruta. The outcome is kept in
 * result, error and strError, and result is also returned, so callers can read these fields after
 * the call.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_POSThistoricoFactu {
	/**
	 * NIC, fechaI and FechaF are the only fields sent in the request body, under the keys Nic,
	 * FechaI and FechaF.
	 */
	String NIC;
	public int result;
	/**
	 * Holds the Ruta value of the last element in the reply's data array after a call with
	 * ErrorCode 0; an empty array leaves it unchanged.
	 */
	public String ruta;
    public String descripcion;
    public String numero_reclamo;
    String telefono;
    String motivo;
    public String dictamen;
    public String strError;
    /**
     * error and strError mirror the reply's ErrorCode and ErrorMsg, and are only set once a reply
     * has been parsed.
     */
    public int error;
    public String fechaI;
    public String FechaF;
	BufferedReader in = null;

	public AES_POSThistoricoFactu(String usuario, String FIni, String FFin) {
		super();
		this.NIC = usuario;
		this.fechaI=FIni;
		this.FechaF=FFin;
	}

	public int PostSolicitud(Context context) {
        // Unknown error codes leave the previous result untouched
        int valores = result;
        try {
            String strResult;
            JSONObject json = new JSONObject();
            json.put("Nic", NIC);
            json.put("FechaI", fechaI);
            json.put("FechaF", FechaF);
            Log.i("idUsuario", "" + json);
            Resources res = context.getResources();
            // The urlPro resource value is used as a prefix, and the service name is appended to
            // it directly.
            String txtUrl = res.getString(R.string.urlPro);
            HttpPost httppost = new HttpPost(
                    txtUrl + "SetHistoricoFact");

			// The message we are going to post
			StringEntity se = new StringEntity(json.toString(), "UTF-8");
			se.setContentType("application/json");
			// We set the messge we want to send.
			httppost.setEntity(se);

			// We execute the call to the webservice.
			HttpClient httpclient = new DefaultHttpClient(timeOut(30000, 30000));
			// Both the connection and the read timeout are 30000 milliseconds; a timeout surfaces
			// as an IOException and gives result 9.
			HttpResponse response = httpclient.execute(httppost);

			// Read the response body line by line.
			in = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String l = "";
			String nl = System.getProperty("line.separator");
			// The finally block shuts down the client's connections and closes the reader even
			// when reading fails; the IOException then reaches the catch below and result becomes
			// 9.
			try {
				while ((l = in.readLine()) != null) {
					sb.append(l + nl);
				}
			} finally {
				httpclient.getConnectionManager().shutdown();
				in.close();
			}
			strResult = sb.toString();
			// A body that is not a JSON object, or one without ErrorCode or ErrorMsg, throws
			// JSONException, which sets result to 9.
			JSONObject page = new JSONObject(strResult);
			Log.i("page", "" + strResult);
			error = Integer.valueOf(page.getString("ErrorCode"));
			strError = page.getString("ErrorMsg");
			if(error==0){
				JSONArray jsons = page.getJSONArray("data");
			// Each pass overwrites ruta, so with two entries only the second entry's Ruta
			// survives.
			for (int h = 0; h < jsons.length(); h++) {
				JSONObject json_data = jsons.getJSONObject(h);
				ruta=json_data.getString("Ruta");

			}}


			// Codes 0 through 8 are copied as they are; for example, ErrorCode 4 gives result 4.
			if (error == 0) {
                valores = 0;
            } else if (error == 1) {
                valores = 1;

			} else if (error == 2) {
				valores = 2;
			}else if (error == 3) {
				valores = 3;
            } else if (error == 4) {
                valores = 4;
            } else if (error == 5) {
                valores = 5;
            } else if (error == 6) {
                valores = 6;
            } else if (error == 7) {
                valores = 7;
            } else if (error == 8) {
                valores = 8;
            }

			result = valores;
		} catch (UnsupportedEncodingException e) {
            result = 9;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
            result = 9;
            e.printStackTrace();
		} catch (IOException e) {
            result = 9;
            e.printStackTrace();
		} catch (JSONException e) {
            result = 9;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Getting input connection parameters
	 */
	public HttpParams timeOut(int connTimeOut, int socTimeOut) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, connTimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, socTimeOut);
		return httpParams;
	}
}
