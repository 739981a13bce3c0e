/*
 * Submits one management request to the setGestiones endpoint and maps the server's answer to an
 * integer. The constructor only stores the user id, NIC, token, type and cause. PostSolicitud
 * later serializes them as a JSON object, POSTs it with 5-second limits, and reads the reply's
 * ErrorCode into error and ErrorMsg into strError. It returns result. The same object can be
 * posted again, and result carries over between calls.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;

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

public class AES09_PostGestiones {


	public int result;
	public int error;
	public String strError;
	
	int departamento;
	int empresa;
	double latitud;
	double longitud;
	int municipio;
	String idUsuario;
	String NIC;
	String token;
	String tipo;
	String causa;
	BufferedReader in = null;
	
	/**
	 * Stores the values as given; none is checked here, and a null is passed on to the JSON object
	 * as is.
	 */
	public AES09_PostGestiones(String idUsuario, String nic, String token, String tipo, String causa){
		this.idUsuario = idUsuario;
		this.NIC = nic;
		this.token = token;
		this.tipo = tipo;
		this.causa = causa;
	}
	
	/**
	 * Returns result, not error. Values 0–8 mirror the server code, and 9 means an encoding,
	 * protocol, I/O or JSON failure. For a code outside 0–8, result keeps its previous value,
	 * which is 0 on a new object.
	 */
	public int PostSolicitud(Context ctx) {
		
		try{
			String url = ctx.getResources().getString(R.string.urlPro);
			JSONObject jAll = new JSONObject();
						
			// The JSON keys differ from the field names: idUsuario goes out as id_usuario, and the
			// others keep their names.
			jAll.put("id_usuario", idUsuario);
			jAll.put("NIC", NIC);
			jAll.put("token", token);
			jAll.put("tipo", tipo);
			jAll.put("causa", causa);		
					
			HttpPost m_request = new HttpPost(url + "setGestiones");

			// The body is encoded as UTF-8, while the Content-Type header set below carries only
			// application/json with no charset.
			StringEntity m_entity = new StringEntity(jAll.toString(), "UTF-8");
			m_entity.setContentType("application/json");
			m_request.setEntity(m_entity);
			
			// Connect and read limits of 5000 ms each, so a slow server quickly ends in result 9.
			HttpClient m_client = new DefaultHttpClient(timeOut(5000, 5000));
			HttpResponse sr = m_client.execute(m_request);
	
			in = new BufferedReader(new InputStreamReader(sr.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			
			String data = sb.toString();											
		
			JSONObject jObjAll;

			jObjAll = new JSONObject(data);					
			// error is set before ErrorMsg is read. A reply of {"ErrorCode":"3"} with no ErrorMsg
			// therefore leaves error at 3 but throws JSONException, so the method returns 9.
			error = Integer.valueOf(jObjAll.getString("ErrorCode"));
			strError = jObjAll.getString("ErrorMsg");
			
			// Example: {"ErrorCode":"2","ErrorMsg":"x"} sets error 2, strError "x" and result 2,
			// and returns 2.
			if(error == 0){
				result = 0;
			}
			else if(error == 1){
				result = 1;				
			}
			else if(error == 2){
				result = 2;				
			}
			else if(error == 3){
				result = 3;				
			}
			else if(error == 4){
				result = 4;				
			}
			else if(error == 5){
				result = 5;				
			}
			else if(error == 6){
				result = 6;				
			}
			else if(error == 7){
				result = 7;				
			}
			else if(error == 8){
				result = 8;				
			}		
		} 
		catch (UnsupportedEncodingException e) {			
			result = 9;
			e.printStackTrace();
		} 
		catch (ClientProtocolException e) {
			result = 9;
			e.printStackTrace();
		} 
		catch (IOException e) {	
			// ClientProtocolException and UnsupportedEncodingException are IOException subclasses
			// caught above. Other I/O errors, such as timeouts, reach here and also give 9.
			result = 9;
			e.printStackTrace();
		} 
		catch (JSONException e) {	
			result = 9;
			e.printStackTrace();
		}
		finally {
			// Runs on success and on failure. It closes the reader if an exception left it open,
			// and a second close of an already closed reader has no effect.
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

	
	public HttpParams timeOut(int timeOutConnection, int timeOutSocket) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);
		return httpParameters;
	}
}
