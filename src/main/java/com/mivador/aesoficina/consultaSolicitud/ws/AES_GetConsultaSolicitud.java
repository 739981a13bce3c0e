/*
 * Reads the value saved under em_us in the OurSavedAddress preferences, requests GetSolicitudUsu
 * for it in one blocking HTTP GET, and turns the JSON reply into a status code or a list of
 * ItemSolicitud entries. Everything runs in the constructor, and callers read result, strError and
 * itemSolicitud after it returns. A whole-number Data gives 1 to 6, an array gives 0, and URI,
 * transport or JSON failures give 15.
 */
package com.mivador.aesoficina.consultaSolicitud.ws;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consultaSolicitud.adapter.ItemSolicitud;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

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

public class AES_GetConsultaSolicitud {
	public String strError;
	public String  cliente;
	public int result; // 0 Ok; 15 error de comunicacion o de formato
	public String errorCode;
	
		
	BufferedReader in= null;	
		
	
	public  List<ItemSolicitud>	itemSolicitud=new ArrayList<ItemSolicitud>();
 


		public AES_GetConsultaSolicitud(String matricula, Context context) {

			HttpClient client = null;
			try {

			client = new DefaultHttpClient(timeOut(30000,30000));
			String urlPrueba = context.getResources().getString(R.string.urlPro);

			 client.getParams().setParameter("http.useragent","android");
			 HttpGet request=new HttpGet();
			 request.setHeader("Content-Type","application/json; charset=utf-8");

			 SharedPreferences prefs = context.getSharedPreferences("OurSavedAddress", Context.MODE_PRIVATE);
			 // With nothing saved, the default "na" is used, so the request goes to
			 // GetSolicitudUsu/na rather than failing.
			 String correo=prefs.getString("em_us","na");
			 Log.e("CORREO:","------------->"+correo.toString());

			 // The stored value is appended as is; one containing a space makes new URI throw
			 // URISyntaxException, which gives result 15.
			 request.setURI(new URI(urlPrueba+"GetSolicitudUsu/"+correo));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) 
			{
				sb.append(line+NL);
			}
			
						
			in.close();
			String respuesta = sb.toString();
			
			JSONObject jsonResponse = new JSONObject(respuesta);
			
			// getString coerces an array to its JSON text, which fails the digit pattern, so array
			// replies reach the else branch; a missing Data key throws JSONException and gives 15.
			strError = jsonResponse.getString("Data");

		 // Only unsigned digits count as a number here. "7" sets result 6, while "-2" falls to the
		 // array branch, where getJSONArray throws and result becomes 15.
		 if(strError != null && strError.matches("\\d+"))
		 {
				
				if ( Integer.valueOf(strError)==1)
				{
					this.result=1;
				}
			 
				else 
					if ( Integer.valueOf(strError)==2)
					{
					this.result=2;	
					}				
				else 
				if ( Integer.valueOf(strError)==3)
				{
				   this.result=3;
				}
				else 
				if ( Integer.valueOf(strError)==4)
				{
				   this.result=4;
				}
				else 
				if ( Integer.valueOf(strError)==5)
				{
				   this.result=5;
				}
				
				//Cualquier numero
				 else
				 {
								   this.result=6;
				 }
		 }	 
				else {
							
							JSONArray jsonMainNode = jsonResponse.getJSONArray("Data");

							for (int i = 0; i < jsonMainNode.length(); i++) {
								JSONObject JSONObj2 = jsonMainNode.getJSONObject(i);
													

								// Each element needs Estado, Fecha_Alta and Num_Solicitud; a
								// missing one throws JSONException, giving 15, and earlier items
								// stay in the list.
								itemSolicitud.add(new ItemSolicitud(JSONObj2.getString("Estado"),
										  JSONObj2.getString("Fecha_Alta"), JSONObj2.getString("Num_Solicitud")));

							}
									
									// An empty array still gives 0 with an empty list.
									this.result=0;
					}
			} catch (URISyntaxException e) {
				this.result=15;
			  
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				this.result=15;
				e.printStackTrace();
			} catch (IOException e) {
				this.result=15;
				e.printStackTrace();
			} catch (JSONException e) {
				this.result=15;
				e.printStackTrace();
			} finally {
				// Closing the reader again is harmless; it covers exceptions thrown before the
				// earlier close.
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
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
		 * Builds the parameters passed to DefaultHttpClient; both values are in milliseconds.
		 */
		public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			return httpParameters;
		}
	
	


}
