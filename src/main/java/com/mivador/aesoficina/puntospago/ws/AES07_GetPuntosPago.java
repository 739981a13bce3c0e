/*
 * Requests the payment points near a latitude and longitude from a JSON web service and spreads
 * each returned point across ten parallel public vectors, where index i in every vector describes
 * the same point. GetPuntosPago posts the request, reads the whole response and stores the
 * service's ErrorCode in error; callers read error and then the vectors once the call returns. The
 * vectors are never cleared, so a second call on the same instance appends to the results of the
 * first.
 */
package com.mivador.aesoficina.puntospago.ws;

import android.content.Context;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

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

public class AES07_GetPuntosPago {

	public String errorCode;
	String errorcode;
	/**
	 * Holds the ErrorCode sent by the service, or 6 when the request, the read or the JSON parsing
	 * fails; codes that the branches below do not list stay as received.
	 */
	public int error; /*0-puntos obtenidos*/
	
	/**
	 * Point ids from the codppago field, added in step with the nine string vectors below.
	 */
	public Vector<Long> id_punto = new Vector<Long>();
	
	
	public Vector<String> orden = new Vector<String>();
	public Vector<String> empresa = new Vector<String>();
	public Vector<String> direccion = new Vector<String>();
	public Vector<String> departamento = new Vector<String>();
	public Vector<String> municipio = new Vector<String>();
	/**
	 * Receives each point's horario value from the response.
	 */
	public Vector<String> telefono = new Vector<String>();
	public Vector<String> latitude = new Vector<String>();
	public Vector<String> longitude = new Vector<String>();
	public Vector<String> colector = new Vector<String>();
	BufferedReader in = null;
	
	
	/**
	 * Runs synchronously: it builds the body {id, latitud, longitud}, posts it to the urlPro
	 * string resource followed by GetPuntosPagos, and parses the reply; results come back only
	 * through the fields.
	 */
	public void GetPuntosPago(String lat, String lon, Context c)
	{
		
		try {
	        JSONObject jsonObj = new JSONObject();
	        
	        jsonObj.put("id","1");
	        jsonObj.put("latitud", lat);
	        jsonObj.put("longitud", lon);
	        
	        HttpPost post = new HttpPost(c.getResources().getString(R.string.urlPro) +"GetPuntosPagos");
	        StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
	        entity.setContentType("application/json");
	        post.setEntity(entity);
	        
	        // Allows 30000 ms for connecting and 30000 ms while waiting for data; a stalled server
	        // ends in an IOException, which sets error to 6.
	        HttpParams httpParameters = timeOut(30000,30000);
	        HttpClient httpclient = new DefaultHttpClient(httpParameters);
	    	HttpResponse httpResponse = httpclient.execute(post);
	    	in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
	        
	        StringBuffer sb = new StringBuffer("");
	        String line = "";
	        String NL = System.getProperty("line.separator");
	        
	        try {
	        // Reads the body line by line and adds back the platform line separator; the finally
	        // block closes the stream even when a read fails.
	        while ((line = in.readLine()) != null) {
	        	sb.append(line + NL);        	
				}
	        
	        } finally {
	        in.close();
	        }
	        
	        String result = sb.toString();
	        JSONObject jObject = new JSONObject(result);
	        JSONArray  jArr = null;
	        JSONObject jsonObject;
	        
	        /*Respuesta del ws*/	        
	        errorcode = jObject.getString("ErrorCode");
	        // ErrorCode arrives as a string and is parsed to an int; only the value 0 leads to
	        // reading the data array.
	        error = Integer.valueOf(errorcode);
	        
	        if(error == 0){
	        	jArr = jObject.getJSONArray("data");
	    		// If an element lacks any of the ten keys, a JSONException is thrown; points read
	    		// before it stay appended, and error becomes 6.
	    		for (int i=0;i < jArr.length();i++){
	    			jsonObject = jArr.getJSONObject(i);
	    			
	    			id_punto.addElement(jsonObject.getLong("codppago"));
	    			orden.addElement(jsonObject.getString("cod_unicom"));
	    			empresa.addElement(jsonObject.getString("empresa"));
	    			direccion.addElement(jsonObject.getString("dir"));
	    			departamento.addElement(jsonObject.getString("departamento"));
	    			municipio.addElement(jsonObject.getString("municipio"));
	    			telefono.addElement(jsonObject.getString("horario"));
	    			latitude.addElement(jsonObject.getString("lat"));
	    			longitude.addElement(jsonObject.getString("lon"));
	    			colector.addElement(jsonObject.getString("nombre_ofi_com"));	    		
		    	}
	    		error = 0;
	        }else if(error == 1){
        		// Codes 1, 2, 4 and 5 return at once and leave the vectors untouched; each
        		// assignment repeats the value error already holds.
        		error = 1;
        		return;
          }else if(error == 2){
          		error = 2;
          		return;
          }else if(error == 4){
        		error = 4;
        		return;
          }else if(error == 5){
          	error = 5;
        	return;
          }
	        
		} catch (ClientProtocolException e) {
			// Protocol failures, connection failures, timeouts, read failures and malformed JSON
			// all map to the single code 6.
			error = 6; /* ERROR EN CONEXION A INTERNET O SERVIDOR WEB */
			e.printStackTrace();
		} catch (IOException e) {
			error = 6; /* ERROR EN CONEXION A INTERNET O SERVIDOR WEB */
			e.printStackTrace();
		} catch (JSONException e) {
			error = 6;
			e.printStackTrace();
		}
		
	}
	
	public HttpParams timeOut(int timeoutConnection,int timeoutSocket){
	       //Esta linia debe de ser antes del httpclient
	       HttpParams httpParameters = new BasicHttpParams();
	       HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	       // Set the default socket timeout (SO_TIMEOUT)
	       // in milliseconds which is the timeout for waiting for data.
	       HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	       return httpParameters;
	    }
	
}
