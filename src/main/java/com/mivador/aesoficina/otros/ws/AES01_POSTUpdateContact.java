/*
 * Sends one contact record to the remote service as a JSON POST and reads back a status and a
 * request number. The constructor only stores the twenty-four contact values. PostSolicitud then
 * serializes them under keys that drop the leading underscore, posts them to the configured base
 * URL plus "UpdateContact", and copies Estado and Num_Sol from the reply's Data array into estado
 * and Num_Sol. The outcome code is both returned and left in result, so callers read estado and
 * Num_Sol only after PostSolicitud returns. timeOut supplies the 60-second connect and read limits
 * for the client.
 */
package com.mivador.aesoficina.otros.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES01_POSTUpdateContact {

	public String token;
	Long NIC_principal;
	/**
	 * Outcome of the last PostSolicitud call: 0 when no failure was recorded, 9 after a protocol,
	 * I/O or JSON error.
	 */
	public int result;
	/**
	 * This and estado are filled from the reply. When Data holds several entries the last one
	 * wins, and an empty array leaves both at their previous values, which are null on a fresh
	 * instance.
	 */
	public String Num_Sol;
	public String estado;
	/**
	 * Kept as a field so the finally block in PostSolicitud can close the reader whichever step
	 * failed.
	 */
	BufferedReader in = null;
	public String _Cel_contacto;
	public String _Cel_contacto_1;
	public String _Cod_cli;
	public String _Cuenta_facebook_cli;
	public String _Cuenta_twitter_cli;
	public String _Doc_id;
	public String _Email;
	public String _Email_contacto;
	public String _Est_civil;
	public String _F_modificacion;
	public String _Fax_cli;
	public String _Ind_msj_celular;
	public String _Nic;
	public String _Nit_cli;
	public String _No_hijos_cli;
	public String _No_vehiculos_cli;
	public String _Pago_factura;
	public String _Pers_contacto;
	public String _Profesion_cli;
	public String _Pto_ref;
	public String _Sexo;
	public String _Tel_contacto;
	public String _Tfno_cli_ofi;
	public String _Tipo_doc;
	
	/**
	 * Stores each argument as given, with no checks. Nothing is sent until PostSolicitud runs.
	 */
	public AES01_POSTUpdateContact( String _Cel_contacto, String _Cel_contacto_1, String _Cod_cli,
			String _Cuenta_facebook_cli, String _Cuenta_twitter_cli,String _Doc_id , String _Email, 	String _Email_contacto,
			String _Est_civil, String _F_modificacion, String _Fax_cli, String _Ind_msj_celular, String _Nic,String _Nit_cli,
			String _No_hijos_cli, String _No_vehiculos_cli, String _Pago_factura, String _Pers_contacto, String _Profesion_cli,
			String _Pto_ref, String _Sexo, String _Tel_contacto, String _Tfno_cli_ofi, String _Tipo_doc) {
		this._Cel_contacto = _Cel_contacto;
		this._Cel_contacto_1 = _Cel_contacto_1;
		this._Cod_cli = _Cod_cli;
		this._Cuenta_facebook_cli = _Cuenta_facebook_cli;
		this._Cuenta_twitter_cli = _Cuenta_twitter_cli;
		this._Doc_id = _Doc_id;
		this._Email = _Email;
		this._Email_contacto = _Email_contacto;
		this._Est_civil = _Est_civil;
		this._F_modificacion = _F_modificacion;
		this._Fax_cli = _Fax_cli;
		this._Ind_msj_celular = _Ind_msj_celular;
		this._Nic = _Nic;
		this._Nit_cli = _Nit_cli;
		this._No_hijos_cli = _No_hijos_cli;
		this._No_vehiculos_cli = _No_vehiculos_cli;
		this._Pago_factura = _Pago_factura;
		this._Pers_contacto = _Pers_contacto;
		this._Profesion_cli = _Profesion_cli;
		this._Pto_ref = _Pto_ref;
		this._Sexo = _Sexo;
		this._Tel_contacto = _Tel_contacto;
		this._Tfno_cli_ofi = _Tfno_cli_ofi ;
		this._Tipo_doc = _Tipo_doc;
	}

		/**
		 * Makes a blocking HTTP call, so on Android it has to run off the main thread. This method
		 * starts each call with result at 0 and sets it to 9 on failure; 0 means no failure has
		 * been recorded.
		 */
		public int PostSolicitud(Context contect) {
			// Reset first so an instance reused for a second call does not report an earlier
			// failure.
			result = 0;
			// Declared outside the try so the finally block can reach it. It stays null if
			// building the body throws before the client is created.
			DefaultHttpClient cliente = null;
			try {

				String page = contect.getResources().getString(R.string.urlPro);
				JSONObject jsonObject = new JSONObject();
				// Each key is the field name without its underscore. With Android's org.json a
				// null value removes the key, so a field left null is simply absent from the body.
				jsonObject.put("Cel_contacto", _Cel_contacto);
				jsonObject.put("Cel_contacto_1", _Cel_contacto_1);
				jsonObject.put("Cod_cli", _Cod_cli);
				jsonObject.put("Cuenta_facebook_cli", _Cuenta_facebook_cli);
				jsonObject.put("Cuenta_twitter_cli", _Cuenta_twitter_cli);
				jsonObject.put("Doc_id", _Doc_id);
				jsonObject.put("Email", _Email);
				jsonObject.put("Email_contacto", _Email_contacto);
				jsonObject.put("Est_civil", _Est_civil);
				jsonObject.put("F_modificacion", _F_modificacion);
				jsonObject.put("Fax_cli", _Fax_cli);
				jsonObject.put("Ind_msj_celular", _Ind_msj_celular);
				jsonObject.put("Nic", _Nic);
				jsonObject.put("Nit_cli", _Nit_cli);
				jsonObject.put("No_hijos_cli", _No_hijos_cli);
				jsonObject.put("No_vehiculos_cli", _No_vehiculos_cli);
				jsonObject.put("Pago_factura", _Pago_factura);
				jsonObject.put("Pers_contacto", _Pers_contacto);
				jsonObject.put("Profesion_cli", _Profesion_cli);
				jsonObject.put("Pto_ref", _Pto_ref);
				jsonObject.put("Sexo", _Sexo);
				jsonObject.put("Tel_contacto", _Tel_contacto);
				jsonObject.put("Tfno_cli_ofi", _Tfno_cli_ofi);
				jsonObject.put("Tipo_doc", _Tipo_doc);
				
				// The endpoint name is appended directly, so the urlPro resource must already end
				// with the path separator; a base ending in "/api/" yields "/api/UpdateContact".
				HttpPost httpPost = new HttpPost(page+"UpdateContact");
				
				Log.i("page", ""+jsonObject);
				// UTF-8 is named explicitly so non-ASCII characters in the values survive. An
				// unknown charset here would raise UnsupportedEncodingException.
				StringEntity entity = new StringEntity(jsonObject.toString(),
						"UTF-8");
				entity.setContentType("application/json");
				// hacemos la llamada a la web u los datos
				httpPost.setEntity(entity);
				// 60000 ms gives 60 seconds both to connect and to wait for data on the socket.
				cliente = new DefaultHttpClient(timeOut(60000,
						60000));
				
				
				// The HTTP status is not inspected. Whatever body comes back goes to the JSON
				// parser, so a non-JSON error page ends in JSONException and result 9.
				HttpResponse response = cliente.execute(httpPost);

				in = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));

				StringBuffer sb = new StringBuffer("");
				String linea = "";
				// Lines are rejoined with the platform separator; the extra whitespace does not
				// affect JSON parsing.
				String NL = System.getProperty("line.separator");
				while ((linea = in.readLine()) != null) {
					sb.append(linea + NL);
				}
				in.close();

				String respuesta = sb.toString();
				// creamos el objeto jsonObject

				JSONObject jso = new JSONObject(respuesta);

				Log.i("page", ""+respuesta);
				// Expects a top-level array named Data with a capital D. If it is missing,
				// getJSONArray throws and result becomes 9.
				JSONArray jsa_data = jso.getJSONArray("Data"); 

				// Cogemos el array inicial.
				for (int i = 0; i < jsa_data.length(); i++) {
					JSONObject jsa_data1 = jsa_data.getJSONObject(i);

					// Each entry overwrites the previous values, so with two entries only the
					// second's Estado and Num_Sol remain. A missing key throws after earlier
					// entries were already copied.
					estado = jsa_data1.getString("Estado");
					Num_Sol = jsa_data1.getString("Num_Sol");

				}

			} catch (UnsupportedEncodingException e) {
				// ClientProtocolException is caught before IOException. Unlike the encoding
				// error, it sets result to 9.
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
				// On the normal path the reader is already closed, and closing a BufferedReader
				// twice has no effect, so this only matters when reading stopped on an exception.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (cliente != null) {
					// A new client is built on every call, so shutting it down here releases its
					// connections and nothing is pooled between calls.
					cliente.getConnectionManager().shutdown();
				}
			}
			return result;
		}

	/**
	 * Builds fresh parameters on each call. Both arguments are in milliseconds, and PostSolicitud
	 * passes 60000 for each.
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
