/*
 * Loads the full detail of one request. The constructor sends a GET to "GetSolicitud/" plus ID and
 * parses the JSON body. For each element of its "Data" array, it reads four nested objects
 * (DatosSolicitud, RepSolicitud, TitularSolicitud and CarSolicitud) into flat public String
 * fields, grouped in that same order. Every key is read with getString, so a missing key or nested
 * object throws JSONException and ends with result 15. result becomes 0 only after the whole array
 * has been read.
 */
package com.mivador.aesoficina.nuevorequisito.ws;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GetSolicitudDato {
	public int result; 
	public String errorCode;
	public String strError;
	/**
	 * A field so the finally block can close it no matter which step threw.
	 */
	BufferedReader in = null;
	/**
	 * This field and the ones through USUARIO come from the DatosSolicitud object.
	 */
	public String COD_DEPARTAMENTO;
	public String COD_MUNICIPIO;
	public String COMENTARIO;
	public String DIRECCION;
	public String EMPRESA;
	public String LATITUD;
	public String LONGITUD;
	public String FECHA_ALTA;
	public String POTENCIA;
	public String TIPO_CONEXION;
	public String TIPO_SERVICIO;
	public String USUARIO;
	/**
	 * This field and the ones through TIPO_DOC_REPRE come from the RepSolicitud object.
	 */
	public String APELLIDO1_REPRE;
	public String APELLIDO2_REPRE;
	public String DOMICILIO_REPRE;
	public String NIT_REPRE;
	public String NOMBRE_REPRE;
	public String NUM_DOC_REPRE;
	public String NUM_SOL;
	public String PROFESION_REPRE;
	public String TIPO_DOC_REPRE;
	/**
	 * This field and the ones through TIP_DOC come from the TitularSolicitud object.
	 */
	public String APELLIDO1;
	public String APELLIDO2;
	public String CEL;
	public String CONDICION_FISCAL;
	public String CORREO;
	public String FAX;
	public String NIT;
	public String NOMBRES;
	public String NUM_DOC;
	public String NUM_REGISTRO;
	/**
	 * Holds TitularSolicitud's "NUM_SOL" key, because NUM_SOL already holds the value from
	 * RepSolicitud; the two values are read separately and are never compared.
	 */
	public String NUM_SOL2;
	public String PROFESION;
	public String TEL;
	public String TIPO;
	public String TIPO_CLIENTE;
	public String TIP_DOC;
	/**
	 * This field and IND_CARGO_CONEX come from the CarSolicitud object.
	 */
	public String CANTIDAD_CUOTAS;
	public String IND_CARGO_CONEX;
	
	public AES_GetSolicitudDato(Context context, String ID) {
        try {
			HttpParams httpParameters = timeOut(60000,60000);
    		HttpClient client = new DefaultHttpClient(httpParameters);
    		
    		Resources res = context.getResources();
    		String ip = res.getString(R.string.urlPro);

    		client.getParams().setParameter("http.useragent", "android");
    		HttpGet request = new HttpGet();
    		request.setHeader("Content-Type","application/json; charset=utf-8");
    		// Same "GetSolicitud/" path as AES_GetSolicitud, but here each element is expected to
    		// carry the four nested objects; ID is appended unencoded, so an illegal URI character
    		// gives result 15 before any request.
    		request.setURI(new URI(ip + "GetSolicitud/"+ID));
    		HttpResponse response = client.execute(request);
    		in = new BufferedReader(new InputStreamReader(response.getEntity()
    				.getContent()));

    		StringBuffer sb = new StringBuffer("");
    		String line;
    		// readLine strips terminators, so the platform separator is re-added; the JSON parser
    		// skips it as whitespace.
    		String NL = System.getProperty("line.separator");
    		while ((line = in.readLine()) != null) {
    			sb.append(line + NL);
    		}
    		
    		in.close();
    		String data = sb.toString();
    		JSONObject jObject = new JSONObject(data);

    		Log.i("page", jObject + "");
    		
    		JSONArray arrayObj = jObject.getJSONArray("Data");
    		
    		// Each pass overwrites every field, so only the last element's values remain. An empty
    		// array leaves every field null while result is still 0.
    		for (int i = 0; i < arrayObj.length(); i++) {
    			JSONObject obj1 = arrayObj.getJSONObject(i);
    			
    			// The groups are read in this order. If a later object or key is missing, the
    			// fields already assigned in this element keep the new values, while the rest keep
    			// values from an earlier element or stay null, and result is 15.
    			JSONObject objDatosSolicitud = obj1.getJSONObject("DatosSolicitud");
    	    	COD_DEPARTAMENTO = objDatosSolicitud.getString("COD_DEPARTAMENTO");
    	    	COD_MUNICIPIO = objDatosSolicitud.getString("COD_MUNICIPIO");
    	    	COMENTARIO = objDatosSolicitud.getString("COMENTARIO");
    	    	DIRECCION = objDatosSolicitud.getString("DIRECCION");
    	    	EMPRESA = objDatosSolicitud.getString("EMPRESA");
    	    	LATITUD = objDatosSolicitud.getString("LATITUD");
    	    	LONGITUD = objDatosSolicitud.getString("LONGITUD");
    	    	FECHA_ALTA = objDatosSolicitud.getString("FECHA_ALTA");
    	    	POTENCIA = objDatosSolicitud.getString("POTENCIA");
    	    	TIPO_CONEXION = objDatosSolicitud.getString("TIPO_CONEXION");
    	    	TIPO_SERVICIO = objDatosSolicitud.getString("TIPO_SERVICIO");
    	    	USUARIO = objDatosSolicitud.getString("USUARIO");
    			
    	    	// getJSONObject throws when the key is absent or is not an object, so a reply
    	    	// without RepSolicitud stops here.
    	    	JSONObject objRepSolicitud = obj1.getJSONObject("RepSolicitud");
    	    	
    	    	APELLIDO1_REPRE = objRepSolicitud.getString("APELLIDO1_REPRE");
    	    	APELLIDO2_REPRE = objRepSolicitud.getString("APELLIDO2_REPRE");
    	    	DOMICILIO_REPRE = objRepSolicitud.getString("DOMICILIO_REPRE");
    	    	NIT_REPRE = objRepSolicitud.getString("NIT_REPRE");
    	    	NOMBRE_REPRE = objRepSolicitud.getString("NOMBRE_REPRE");
    	    	NUM_DOC_REPRE = objRepSolicitud.getString("NUM_DOC_REPRE");
    	    	NUM_SOL = objRepSolicitud.getString("NUM_SOL");
    	    	PROFESION_REPRE = objRepSolicitud.getString("PROFESION_REPRE");
    	    	TIPO_DOC_REPRE = objRepSolicitud.getString("TIPO_DOC_REPRE");

    	    	JSONObject objTitularSolicitud = obj1.getJSONObject("TitularSolicitud");
    			
    	    	APELLIDO1 = objTitularSolicitud.getString("APELLIDO1");
    	    	APELLIDO2 = objTitularSolicitud.getString("APELLIDO2");
    	    	CEL = objTitularSolicitud.getString("CEL");
    	    	CONDICION_FISCAL = objTitularSolicitud.getString("CONDICION_FISCAL");
    	    	CORREO = objTitularSolicitud.getString("CORREO");
    	    	FAX = objTitularSolicitud.getString("FAX");
    	    	NIT = objTitularSolicitud.getString("NIT");
    	    	NOMBRES = objTitularSolicitud.getString("NOMBRES");
    	    	NUM_DOC = objTitularSolicitud.getString("NUM_DOC");
    	    	NUM_REGISTRO = objTitularSolicitud.getString("NUM_REGISTRO");
    	    	// The key is "NUM_SOL" as in RepSolicitud, but it is stored separately in
    	    	// NUM_SOL2.
    	    	NUM_SOL2 = objTitularSolicitud.getString("NUM_SOL");
    	    	PROFESION = objTitularSolicitud.getString("PROFESION");
    	    	TEL = objTitularSolicitud.getString("TEL");
    	    	TIPO = objTitularSolicitud.getString("TIPO");
    	    	TIPO_CLIENTE = objTitularSolicitud.getString("TIPO_CLIENTE");
    	    	TIP_DOC = objTitularSolicitud.getString("TIP_DOC");
    	    	
    	    	// Last group read; its two fields are set only after all three earlier objects
    	    	// parsed for this element.
    	    	JSONObject objCarSolicitud = obj1.getJSONObject("CarSolicitud");
    			
    	    	CANTIDAD_CUOTAS = objCarSolicitud.getString("CANTIDAD_CUOTAS");
    	    	IND_CARGO_CONEX = objCarSolicitud.getString("IND_CARGO_CONEX");
    		}

    		// Reached only when every element supplied all four objects and every key.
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
    		// Closing again handles the exception paths; a reader that is already closed is
    		// unaffected.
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
	 * Connect timeout and socket read timeout in milliseconds, 60000 each from the constructor, so
	 * a stalled exchange ends after 60 seconds with result 15.
	 */
	public HttpParams timeOut(int ctimeOut, int sTimeOut) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, ctimeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, sTimeOut);
		return httpParameters;
	}
}
