/*
 * Asks the web service for the payment points that match a company, department and municipality
 * id, and unpacks the reply into ten parallel public vectors with matching indices. The
 * constructor fixes the three ids; POSTPuntos then posts them, stores the service's ErrorCode in
 * error and its message in strError, and returns a status that is also kept in result. Status 0
 * means the vectors were filled, 1 to 8 repeat the service's code, and 9 means the request or
 * parsing failed, with the exception text in errorTry. The vectors are not cleared between calls,
 * so repeated calls on one instance append.
 */
package com.mivador.aesoficina.puntospago.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

public class AES_POSTPuntospagosFiltro {
	double latitud;
	double longitud;
	
	String strError,idUser;
	/**
	 * error is the raw ErrorCode from the service; result is the status POSTPuntos returns, and it
	 * keeps its previous value (0 on a new instance) when the service sends a code outside 0 to 8.
	 */
	public int result,error;
	/**
	 * Text of the most recent caught exception; it is set only together with status 9 and is never
	 * reset.
	 */
	public String errorTry = "";
	
	StringBuffer sb;
	BufferedReader in = null;
	/**
	 * jsonObject holds the whole parsed response; the loop below declares a local of the same name
	 * for each array element, so this field keeps the full response.
	 */
	private JSONObject jsonObj,jsonObject = null;
	
	public Vector<Long> id_punto = new Vector<Long>();
	public Vector<String> orden = new Vector<String>();
	public Vector<String> empresa = new Vector<String>();
	public Vector<String> direccion = new Vector<String>();
	public Vector<String> departamento = new Vector<String>();
	public Vector<String> municipio = new Vector<String>();
	public Vector<String> telefono = new Vector<String>();
	public Vector<String> latitude = new Vector<String>();
	public Vector<String> longitude = new Vector<String>();
	public Vector<String> colector = new Vector<String>();
	
	
	int idEmp, idDep, idMun;
	
	public AES_POSTPuntospagosFiltro(int id_Emp, int id_Dep, int id_Mun)
	{
		idEmp = id_Emp;
		idDep = id_Dep;
		idMun = id_Mun;
	}
	
	/**
	 * Returns only after the network call and parsing finish. For example, ErrorCode 3 with no
	 * data gives result 3 and empty vectors, while a timeout gives 9.
	 */
	public int POSTPuntos(Context c)
	{
		try {
			
			
		        Log.i("latitud y longitud",latitud+"  ****  "+longitud);
		        jsonObj = new JSONObject();
		        // The three ids are sent as JSON numbers, giving a body like
		        // {"idEmp":1,"idDep":2,"idMun":3}.
		        jsonObj.put("idEmp",idEmp);
		        jsonObj.put("idDep", idDep);
		        jsonObj.put("idMun", idMun);

		        HttpPost post = new HttpPost(c.getResources().getString(R.string.urlPro) +"GetPuntosPagosFiltro");
		        StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
		        entity.setContentType("application/json");
		        post.setEntity(entity);
		        
		        // Allows 30000 ms for connecting and 30000 ms while waiting for data; timeouts
		        // surface as IOException and give status 9.
		        HttpParams httpParameters = timeOut(30000,30000);		        
		        HttpClient httpclient = new DefaultHttpClient(httpParameters);		        
		    	HttpResponse httpResponse = httpclient.execute(post);		    	
		    	
		    	in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
		    	try {
		        
		        sb = new StringBuffer("");
		        String line = "";
		        String NL = System.getProperty("line.separator");
		        
		        // The whole body is gathered before parsing, and the finally block closes the
		        // stream even when a read throws.
		        while ((line = in.readLine()) != null) {
		        	sb.append(line + NL);        	
					}
		        
		    	} finally {
		        in.close();
		    	}
		        
		        String result2 = sb.toString();
		        jsonObject = new JSONObject(result2);	
		        // Both ErrorCode and ErrorMsg must be present in the reply, because a missing key
		        // throws JSONException and the call ends with status 9.
		        error = jsonObject.getInt("ErrorCode");
		        strError = jsonObject.getString("ErrorMsg");
		        
		        if(error == 0){
		        	JSONArray  jArr = jsonObject.getJSONArray("data");
		    		for (int i=0;i < jArr.length();i++){
		    			JSONObject jsonObject = jArr.getJSONObject(i);	    			
		    			
		    			// A missing key in any element throws partway through the loop; points
		    			// before it stay appended, and the call returns 9.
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
		    		result = 0;
		    		
		    		
		        }else if(error == 1){
		        	// Codes 1 to 8 are copied unchanged into result, and the data array is not
		        	// read.
		        	result = 1;
		          }else if(error == 2){
		          	result = 2;		          	
		          }else if(error == 3){
			        	result = 3;
			      }else if(error == 4){
			        	result = 4;
			      }else if(error == 5){
		          	result = 5;
		          }else if(error == 6){
			        	result = 6;
			      }else if(error == 7){
			    	  result = 7;
			      }else if(error == 8){
			    	  result = 8;
			      }
		        
			} catch (UnsupportedEncodingException e) {
				// UnsupportedEncodingException is a subclass of IOException, so Java requires it
				// to be caught first; it gives status 9, like every other failure.
				e.printStackTrace();
				result = 9;
				errorTry = String.valueOf(e);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				result = 9;
				errorTry = String.valueOf(e);
			} catch (IOException e) {
				result = 9;
				e.printStackTrace();
				errorTry = String.valueOf(e);
			} catch (JSONException e) {
				result = 9;
				e.printStackTrace();
				errorTry = String.valueOf(e);
			}		
		
		// The return value equals the result field, so callers may use either one.
		return result;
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
