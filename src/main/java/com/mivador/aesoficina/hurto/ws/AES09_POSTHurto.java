/*
 * Sends a report built from coordinates, a photo string, a description, contact fields and area
 * codes as JSON to the SetDenunciaHurto endpoint, and turns the reply into an integer status. The
 * constructor captures every report field. PostSolicitud then builds and posts the body, stores
 * the reply's data string on success, and returns the same code it leaves in result. timeOut
 * supplies the 30-second connection and read limits.
 */
package com.mivador.aesoficina.hurto.ws;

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

public class AES09_POSTHurto {
	
	double latitud;
	double longitud;
	String imagen;
	String referenciaUsuario;
	int empresa;
	int departamento;
	int municipio;
	String descripcion;
	String telefono;
	String email;

	/**
	 * Set only when the server answers with ErrorCode 0; otherwise it keeps any earlier value.
	 */
	public String data;		
	/**
	 * Status from the last call: server codes 0 to 8 are copied as they are, and 9 marks a local
	 * encoding, protocol, I/O or JSON failure.
	 */
	public int result;
	BufferedReader in=null;
	
	public AES09_POSTHurto(double latitud, double longitud, String imagen,
			String referenciaUsuario, int empresa, int departamento,
			int municipio, String descripcion, String telefono, String email) {
		super();
		this.latitud = latitud;
		this.longitud = longitud;
		this.imagen = imagen;
		this.referenciaUsuario = referenciaUsuario;
		this.empresa = empresa;
		this.departamento = departamento;
		this.municipio = municipio;
		this.descripcion = descripcion;
		this.telefono = telefono;
		this.email = email;
	}

	public int PostSolicitud(Context context) {
		try{
			
			
			String   url, responseCad;
			int errorCode;
			
			JSONObject js = new JSONObject();		
			js.put("empresa",this.empresa);
			js.put("depto",this.departamento);
			js.put("munic",this.municipio);
			// referenciaUsuario fills both direccion and referencia, and nic is always sent as an
			// empty string.
			js.put("direccion",this.referenciaUsuario);
			js.put("referencia",this.referenciaUsuario);
			js.put("motivo_sospecha",this.descripcion);  
			js.put("nic","");
			js.put("email",this.email);
			js.put("telefono",this.telefono);			 
			js.put("foto",this.imagen);	
			js.put("latitud",this.latitud);
			js.put("longitud",this.longitud);
			
			url=context.getResources().getString(R.string.urlPro);
			
			HttpPost httpPost = new HttpPost(url+"SetDenunciaHurto");
			
			StringEntity se = new StringEntity(js.toString(),"UTF-8");
			se.setContentType("application/json");
			httpPost.setEntity(se);	
			
			// A new client is made for each call, and the finally block below shuts down its
			// connection manager so no connection outlives the request.
			HttpClient hc = new DefaultHttpClient(timeOut(30000,30000));
			try {
			HttpResponse httpResponse = hc.execute(httpPost);
			
			in = new BufferedReader(
					new InputStreamReader(
							httpResponse.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			responseCad = sb.toString();
			} finally {
				// in can still be null here when execute throws on the first call, before any
				// reader was created.
				if (in != null) {
					in.close();
				}
				hc.getConnectionManager().shutdown();
			}
			
			JSONObject json = new JSONObject(responseCad);
			// A reply without an integer ErrorCode throws JSONException, and the call returns 9.
			errorCode = json.getInt("ErrorCode");
			
			// Codes outside 0 to 8 match no branch, so result keeps its prior value, which is 0 on
			// a fresh instance.
			if (errorCode == 0) {

				data = json.getString("data");		
				
				result = 0;					
			} else if (errorCode == 1) {
				result = 1;
			} else if (errorCode == 2) {
				result = 2;
			} else if (errorCode == 3) {
				result = 3;
			}				
			else if (errorCode == 4) {
				result = 4;
			}		
			else if (errorCode == 5) {
				result = 5;
			}
			else if (errorCode == 6) {
				result = 6;
			}
			else if (errorCode == 7) {
				result = 7;
			}   	
			else if (errorCode == 8) {
				result = 8;
			}
						
		}catch(UnsupportedEncodingException e){
			result = 9;	
			e.printStackTrace();
		}
		catch(ClientProtocolException e){
			result = 9;	
			e.printStackTrace();
		}
		catch(IOException e){
			result = 9;	
			e.printStackTrace();
		}
		catch(JSONException e){
			result = 9;	
			e.printStackTrace();
		}
		return result;
	}

	public HttpParams timeOut(int timeoutConnection,int timeoutSocket)
	{
		HttpParams httpParameters = new BasicHttpParams();	 	    
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);	 	    
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	 	
		return httpParameters;
	}
}
