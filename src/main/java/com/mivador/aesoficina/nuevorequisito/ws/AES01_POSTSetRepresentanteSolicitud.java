/*
 * Sends one representative's details for a request to the server as a JSON POST and reads back a
 * status and a request number. The constructor only stores the nine values. PostSolicitud builds
 * the body from them, posts it to SetRepresentanteSolicitud appended to the urlPro resource, reads
 * the whole reply and parses its Data array into estado and Num_Sol. The caller reads those public
 * fields after the call returns, and uses the returned result as its error flag.
 */
package com.mivador.aesoficina.nuevorequisito.ws;

import android.content.Context;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES01_POSTSetRepresentanteSolicitud {
	
	/**
	 * Filled from the reply's Num_Sol key. It keeps its earlier value, null on a new instance,
	 * when the call fails or Data is empty.
	 */
	public String Num_Sol;
	public String estado;
	
	/**
	 * Reader for the reply body, held as a field so the finally block can close it whether or not
	 * reading and parsing succeeded.
	 */
	BufferedReader in = null;
	public int result;
	public String token;
	Long NIC_principal;
	
	public String NOMBRE_REPRE,APELLIDO1_REPRE,APELLIDO2_REPRE,PROFESION_REPRE,
	DOMICILIO_REPRE,TIPO_DOC_REPRE,NUM_DOC_REPRE,NIT_REPRE,NUM_SOL;
	
	/**
	 * Stores the arguments only; nothing is sent until PostSolicitud runs. NUM_SOL is the outgoing
	 * value and is separate from the Num_Sol field filled from the reply.
	 */
	public AES01_POSTSetRepresentanteSolicitud(String NOMBRE, String APELLIDO1,String APELLIDO2,
			String PROFESION,String DOMICILIO,String TIPO_DOC_REPRE, String NUM_DOC_REPRE, String NIT,String NUM_SOL)
    {   
        this.NOMBRE_REPRE = NOMBRE;
        this.APELLIDO1_REPRE = APELLIDO1;
        this.APELLIDO2_REPRE = APELLIDO2;
        this.PROFESION_REPRE = PROFESION;
        this.DOMICILIO_REPRE = DOMICILIO;
        this.TIPO_DOC_REPRE = TIPO_DOC_REPRE;
        this.NUM_DOC_REPRE = NUM_DOC_REPRE;  
        this.NIT_REPRE = NIT;     
        this.NUM_SOL = NUM_SOL;        
    } 
	
	
	
    /**
     * Blocks on the network, so call it off the main thread. result is written only in the
     * ClientProtocolException, IOException and JSONException handlers, where it becomes 9; otherwise it keeps its previous
     * value, which is 0 on a new instance.
     */
    public int PostSolicitud(Context context)
	{
		HttpClient client = null;
		try
		{
			Log.i("page", "-"+NUM_DOC_REPRE);
			Log.i("page", "-"+NUM_SOL);
			
			// The endpoint name is appended directly with no separator, so any separator must
			// already be part of the resource value.
			String url=context.getResources().getString(R.string.urlPro);

			JSONObject json = new JSONObject();
			// org.json removes a key when put is given null, so a null field is left out of the
			// body rather than sent as a JSON null.
			json.put("NOMBRE_REPRE", NOMBRE_REPRE);
			json.put("APELLIDO1_REPRE", APELLIDO1_REPRE);
			json.put("APELLIDO2_REPRE", APELLIDO2_REPRE);			
			json.put("PROFESION_REPRE", PROFESION_REPRE);
			json.put("DOMICILIO_REPRE", DOMICILIO_REPRE);			
			json.put("TIPO_DOC_REPRE", TIPO_DOC_REPRE);
			json.put("NUM_DOC_REPRE", NUM_DOC_REPRE);
			json.put("NIT_REPRE", NIT_REPRE);		
			json.put("NUM_SOL", NUM_SOL);

			HttpPost httpPost = new HttpPost(url + "SetRepresentanteSolicitud");
			Log.i("page", json+"");

			// The body is encoded as UTF-8 and labelled application/json so the server parses it
			// as JSON.
			StringEntity se = new StringEntity(json.toString(),"UTF-8");
			se.setContentType("application/json");
			httpPost.setEntity(se);

			//STEP 3: Timeout Connection 
			int timeoutConnection = 60000;
			int timeoutSocket = 60000;
			// Both limits are 60000 ms: up to 60 s to connect, and up to 60 s without data while
			// waiting for the reply.
			HttpParams httpParameters = timeOut(timeoutConnection, timeoutSocket);

			// A new client is created for each call, and its connection manager is shut down in
			// the finally block.
			client = new DefaultHttpClient(httpParameters);
			HttpResponse response = client.execute(httpPost);

			
			//STEP 4: receive the response. 
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Each line gets the platform line separator appended again; the JSON parser ignores
			// this whitespace.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();


			String js = sb.toString();

			//STEP 5: create a JSON object from the response. 
			JSONObject obj = new JSONObject(js);
			Log.i("page", ""+js);
			// Throws JSONException if Data is absent or is not an array, which sets result to 9.
			JSONArray jr = obj.getJSONArray("Data");

			//STEP 6: Read the values into the fields (the last entry wins)

			for(int i=0; i<jr.length(); i++)
			{
				
				// Each entry overwrites the two fields, so with two entries in Data the fields end
				// up holding the second entry's values. A missing key throws and leaves the values
				// read so far in place.
				JSONObject oneObject1 = jr.getJSONObject(i);
				estado	 = oneObject1.getString("Estado");
				Num_Sol	 = oneObject1.getString("Num_Sol");

			}

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{
			result = 9;
			e.printStackTrace();
		}
		catch (IOException e)
		{
			result = 9;
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			result = 9;
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (client != null)
			{
				// Releases the client's connections on both success and failure.
				client.getConnectionManager().shutdown();
			}
		}

		return result;

	}

	/**
	 * Builds the parameters handed to DefaultHttpClient: the connection timeout and the socket
	 * read timeout, both in milliseconds.
	 */
	public HttpParams timeOut(int timeoutConnection, int timeoutSocket)
	{
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}


	
}
