/*
 * Registers a request of a chosen type with the SetTipoGestion web service and reports the
 * server's answer. The constructor captures the customer, request type, phone, channel, remarks,
 * token, contact name and incident. PostSolicitud sends them as a JSON POST with 30-second
 * timeouts, reads the full reply and maps ErrorCode to result. On codes 0 and 3 the reply's data
 * value is kept in the public field data for the caller. result serves as both return value and
 * public field, and failures in encoding, transport or JSON parsing yield 9.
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
import org.json.JSONException;
import org.json.JSONObject;

public class AES_TIPOGESTION {
	String nic;
	String medioreclamo;
	String tiporeclamo;
	public int result;
	String telefono;
	String motivo;
	String token;
	String nombrecontacto;
	String incidente;
	/**
	 * Set only when ErrorCode is 0 or 3; other codes keep whatever an earlier call stored.
	 */
	public String data;
	BufferedReader in = null;

	/**
	 * The parameter names differ from the fields: medioreclama goes to medioreclamo,
	 * avisoobservacion to motivo and idincidente to incidente.
	 */
	public AES_TIPOGESTION(String nic, String tiporeclamo, String telefono, String medioreclama, String avisoobservacion, String token, String nombrecontacto, String idincidente) {
		super();
		this.nic = nic;
		this.tiporeclamo = tiporeclamo;
		this.telefono = telefono;
		this.medioreclamo = medioreclama;
		this.motivo = avisoobservacion;
		this.token=token;
		this.nombrecontacto=nombrecontacto;
		this.incidente=idincidente;
	}

	/**
	 * Returns result. ClientProtocolException is caught before its superclass IOException. It,
	 * UnsupportedEncodingException, IOException and JSONException set result to 9.
	 */
	public int PostSolicitud(Context context) {
        try {
                    Resources res = context.getResources();
                    // The endpoint is the urlPro resource with SetTipoGestion appended directly.
                    String txtUrl = res.getString(R.string.urlPro);
                    JSONObject json = new JSONObject();
                    json.put("nic", nic);
                    json.put("tiporeclamo", tiporeclamo);
                    json.put("telefono", telefono);
                    json.put("medioreclamo", medioreclamo);
                    json.put("motivo", motivo);
		            json.put("Token", token);
		            json.put("nombrecontacto", nombrecontacto);
		            // telcontacto carries the same phone number as telefono, while lectura and
		            // id_usuario are sent as fixed values.
		            json.put("telcontacto",telefono);
		            json.put("incidente",incidente);
		            json.put("lectura","");
		            json.put("id_usuario","0");
                    Log.i("page", "" + json);

                    HttpPost httppost = new HttpPost(
                            txtUrl + "SetTipoGestion");

                    // The message we are going to post
                    StringEntity se = new StringEntity(json.toString(), "UTF-8");
                    se.setContentType("application/json");

                    // We set the messge we want to send.
                    httppost.setEntity(se);
			      

                    // We execute the call to the webservice.
                    HttpClient httpclient = new DefaultHttpClient(timeOut(30000,30000));
                    // Both timeouts are 30000 milliseconds; a timeout surfaces as an IOException
                    // and gives result 9.
                    HttpResponse response = httpclient
                            .execute(httppost);

                    // Read the response body line by line.
                    in = new BufferedReader(
                            new InputStreamReader(response.getEntity().getContent()));
                    StringBuffer sb = new StringBuffer("");
                    String l = "";
                    String nl = System.getProperty("line.separator");
                    while ((l = in.readLine()) != null) {
                        sb.append(l + nl);
                    }
                    // Closing here and again in the finally block has no ill effect, because
                    // closing an already closed BufferedReader does nothing; the finally call
                    // covers paths where an exception skips this line.
                    in.close();
                    String strResult = sb.toString();
                    JSONObject page = new JSONObject(strResult);
                    Log.i("page", "" + strResult);
			// This read happens before ErrorCode is checked. A response without "data" yields an
			// empty string here, so ErrorCode still reports any server error.
			page.optString("data");
                    // getInt accepts ErrorCode as a number or a numeric string; a missing or
                    // non-numeric value throws JSONException and gives result 9.
                    int errorCode = page.getInt("ErrorCode");
                    String errorMessage = page.getString("ErrorMsg");
                    Log.i("errorMessage", "" + errorMessage);
                    // Codes 0 to 8 are copied into result; any other code leaves result as it was,
                    // which on a new instance is the int default 0.
                    if (errorCode == 0) {
                        result = 0;
                        // getString throws JSONException when data is absent, so a code 0 reply
                        // without data ends as result 9 rather than 0; the same holds for code 3.
                        data = page.getString("data");
                    } else if (errorCode==1) {
				result = 1;
                    }else if (errorCode==2) {
                        result = 2;
			}else if (errorCode == 3) {
				data = page.getString("data");
				result = 3;
			}else if (errorCode == 4) {
				result = 4;
			}else if (errorCode == 5) {
				result = 5;
			}else if (errorCode == 6) {
				result = 6;
			}else if (errorCode == 7) {
				result = 7;
			}
			else if (errorCode == 8) {
				result = 8;
			}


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
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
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
