/*
 * Fetches the details of one interruption for a department, entirely inside the constructor, and
 * stores each detail field in its own public vector. The constructor sends a GET to
 * GetInterrupciones/ followed by the department, with 30-second limits, reads the body and parses
 * it as JSON. When ErrorCode is 0, it copies fourteen string fields from the single data object.
 * Callers read error and the vectors once the constructor returns; there is no way to repeat the
 * request on the same object.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AES10_GETInterrupcion {

	public int result;
	/**
	 * Each vector holds at most one element, because only the constructor adds to them and data is
	 * a single object, not an array.
	 */
	public Vector<String> cliente = new Vector<String>();
	public Vector<String> direccion = new Vector<String>();
	public Vector<String> telefono = new Vector<String>();
	public Vector<String> densidad = new Vector<String>();
	public Vector<String> existe = new Vector<String>();
	public Vector<String> empresa = new Vector<String>();;
	public Vector<String> fecha_inicio = new Vector<String>();;
	public Vector<String> fecha_normal = new Vector<String>();;
	public Vector<String> causa = new Vector<String>();;
	public Vector<String> areaafectada = new Vector<String>();;
	
	public Vector<String> forma_public = new Vector<String>();;
	public Vector<String> reprogramada = new Vector<String>();;
	public Vector<String> fecha_anterior = new Vector<String>();;
	public Vector<String> elemnto_fallado = new Vector<String>();;
	
	public int error ;
	BufferedReader in = null;
	
	public AES10_GETInterrupcion(String Departamento, Context ctx) {
		
		String url = ctx.getResources().getString(R.string.urlPro);

		try {			
			HttpClient m_httpClient = new DefaultHttpClient(timeOut(30000,30000));
            m_httpClient.getParams().setParameter("http.useragent", "android");            
            HttpGet m_request = new HttpGet();
            m_request.setHeader("Content-Type", "application/json; charset=utf-8");
            // The department is appended without escaping. A value with a space or other character
            // not allowed in a URI makes the URI constructor throw, and error becomes 5.
            m_request.setURI(new URI(url+"GetInterrupciones/" + Departamento));                	               
            HttpResponse sr = m_httpClient.execute(m_request);
            in = new BufferedReader(new InputStreamReader(sr.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			
			String page = sb.toString();
							
			JSONObject jObjAll;
			JSONObject jObjData;	
						
			jObjAll = new JSONObject(page);				
			error = Integer.valueOf(jObjAll.getString("ErrorCode"));			
	
			
				if(error == 0){								
					
					// Read only after code 0. A response whose data is missing or not an object
					// throws JSONException, which gives error 5.
					jObjData = jObjAll.getJSONObject("data");
					
						cliente.addElement(jObjData.getString("cliente"));
						direccion.addElement(jObjData.getString("direccion"));
						telefono.addElement(jObjData.getString("telefono"));
						densidad.addElement(jObjData.getString("densidad"));
						// Fields are copied in order, so a missing key stops the copy midway. For
						// example, without existe, the first four vectors hold one entry each, the
						// rest stay empty, and error becomes 5.
						existe.addElement(jObjData.getString("existe"));
						// Some JSON keys differ from the vector names: Empresa fills empresa,
						// area_afectada fills areaafectada, and elemento_fallado fills
						// elemnto_fallado.
						empresa.addElement(jObjData.getString("Empresa"));
						fecha_inicio.addElement(jObjData.getString("fecha_inicio"));
						fecha_normal.addElement(jObjData.getString("fecha_normal"));
						causa.addElement(jObjData.getString("causa"));
						areaafectada.addElement(jObjData.getString("area_afectada"));
						
						forma_public.addElement(jObjData.getString("forma_public"));
						reprogramada.addElement(jObjData.getString("reprogramada"));
						fecha_anterior.addElement(jObjData.getString("fecha_anterior"));
						elemnto_fallado.addElement(jObjData.getString("elemento_fallado"));						
											
						error = 0;
				}				
				else if(error == 4){
					error = 4;
				}
				else if(error == 5){
					error = 5;
				}
			
					
		} catch (URISyntaxException e) {
			// Any failure sets 5, the same value a server ErrorCode of 5 leaves, so the two cannot
			// be told apart from error alone.
			error = 5;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			error = 5;
			e.printStackTrace();
		} catch (IOException e) {
			error = 5;
			e.printStackTrace();
		} catch (JSONException e) {
			error = 5;
			e.printStackTrace();
		} finally {
			// Closes the reader if an exception occurred before the explicit close; closing it
			// again after success has no effect.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}		
	
	public HttpParams timeOut(int timeOutConnection, int timeOutSocket) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);
		return httpParameters;
	}
}
