/*
 * Fetches one contact by its NIC from the remote service with a GET and copies the reply's fields
 * into public strings of the same names. All the work happens inside the constructor, so it blocks
 * on the network and must run off the main thread. The caller checks result once the object exists
 * and reads the fields only when it is 0. Any URI, protocol, I/O or JSON failure sets result to
 * 15. timeOut supplies the 60-second limits for the client.
 */
package com.mivador.aesoficina.otros.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GetContactbyNIC {
	/**
	 * 0 after every field was read, 15 after any caught failure.
	 */
	public int result = 0;
	public String strError;
	BufferedReader in = null;
	public String errorCode;
	public String Cel_contacto;
	public String Cel_contacto_1;
	public String Cod_cli;
	public String Cuenta_facebook_cli;
	public String Cuenta_twitter_cli;
	public String Doc_id;
	public String Email;
	public String Email_contacto;
	public String Est_civil;
	public String F_modificacion;
	public String Fax_cli;
	public String Ind_msj_celular;
	public String Nic;
	public String Nit_cli;
	public String No_hijos_cli;
	public String No_vehiculos_cli;
	public String Pago_factura;
	public String Pers_contacto;
	public String Profesion_cli;
	public String Pto_ref;
	public String Sexo;
	public String Tel_contacto;
	public String Tfno_cli_ofi;
	public String Tipo_doc;
	public List<String> Estado = new ArrayList<String>();
	public List<String> Fecha_Alta = new ArrayList<String>();
	public List<String> Num_Solicitud = new ArrayList<String>();

	/**
	 * Construction performs the whole request. There is no separate call to start it or to repeat
	 * it on the same instance.
	 */
	public AES_GetContactbyNIC(Context contect, String nic) {
		// Declared outside the try so the finally block can reach it; the null check there covers
		// a throw before the assignment.
		DefaultHttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient(
					timeOut(60000, 60000));
			String page = contect.getResources().getString(R.string.urlPro);
			// Every request from this client carries the user agent string "android".
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");
			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "application/json; charset=utf-8");
			// The NIC is appended without encoding, so a value with a space, such as "12 34",
			// fails URI parsing and gives result 15 without any request being sent.
			request.setURI(new URI(page + "GetContactbyNIC/" + nic));
			HttpResponse response = httpclient.execute(request);

			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));

			StringBuffer sb = new StringBuffer("");
			String linea = "";
			String NL = System.getProperty("line.separator");
			while ((linea = in.readLine()) != null) {
				sb.append(linea + NL);
			}
			in.close();

			String respuesta = sb.toString();
			// creamos el objeto jsonObject
			JSONObject jso = new JSONObject(respuesta);
			Log.i("page", "" + respuesta);
			// Here the payload is an object under a lowercase data key, unlike the Data array read
			// by the update call.
			JSONObject data = jso.getJSONObject("data");
			// Each getString throws when its key is absent. A reply missing, say, Sexo therefore
			// leaves the fields read before it set, leaves the later ones null, and gives result
			// 15.
			Cel_contacto = data.getString("Cel_contacto");					
			Cel_contacto_1 = data.getString("Cel_contacto_1");					
			Cod_cli = data.getString("Cod_cli");						
			Cuenta_facebook_cli = data.getString("Cuenta_facebook_cli");	
			Cuenta_twitter_cli = data.getString("Cuenta_twitter_cli");    	
			Doc_id = data.getString("Doc_id");							
			Email = data.getString("Email"); 
			Email_contacto = data.getString("Email_contacto");			
			Est_civil = data.getString("Est_civil");
			F_modificacion = data.getString("F_modificacion");
			Fax_cli = data.getString("Fax_cli");
			Ind_msj_celular = data.getString("Ind_msj_celular");
			Nic = data.getString("Nic");
			Nit_cli = data.getString("Nit_cli");
			No_hijos_cli = data.getString("No_hijos_cli");
			No_vehiculos_cli = data.getString("No_vehiculos_cli");
			Pago_factura = data.getString("Pago_factura");
			Pers_contacto = data.getString("Pers_contacto");
			Profesion_cli = data.getString("Profesion_cli");
			Pto_ref = data.getString("Pto_ref");
			Sexo = data.getString("Sexo");
			Tel_contacto = data.getString("Tel_contacto");
			Tfno_cli_ofi = data.getString("Tfno_cli_ofi");
			Tipo_doc = data.getString("Tipo_doc");
			// Reached only when all twenty-four keys were present.
			result = 0;
		} catch (URISyntaxException e) {
			result = 15;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result = 15;
			e.printStackTrace();
		} catch (IOException e) {
			result = 15;
			e.printStackTrace();
		} catch (JSONException e) {
			result = 15;
			e.printStackTrace();
		} finally {
			// Closing an already closed reader has no effect; this matters when reading stopped on
			// an exception.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpclient != null) {
				// Shuts down the single-use client so its connections are released.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Same construction as in the update class: both limits are in milliseconds, and the
	 * constructor passes 60000 for each.
	 */
	public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
		// Set the timeout in milliseconds until a connection is established
		// The default value is zero, that means the timeout is not used.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}
}
