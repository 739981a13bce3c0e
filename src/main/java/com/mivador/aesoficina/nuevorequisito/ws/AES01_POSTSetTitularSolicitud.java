/*
 * Sends the holder's details for a request to the server as a JSON POST and reads back a status
 * and a request number. The constructor copies sixteen values into public fields. PostSolicitud
 * serializes them under keys that match the field names, posts them to SetTitularSolicitud
 * appended to the urlPro resource, then parses the reply's Data array into Estado and Num_Sol. The
 * caller reads those two fields after the call and checks the returned result for 9, which marks a
 * failure.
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

public class AES01_POSTSetTitularSolicitud {
	
	/**
	 * Set from the reply. It keeps its earlier value, null on a new instance, if the request fails
	 * or Data is empty.
	 */
	public String Num_Sol;
	public String Estado;
	
	/**
	 * Holds the reply reader so the finally block can close it on any path.
	 */
	BufferedReader in = null;
	public int result;
	public String token;
	
	
	public String APELLIDO1,APELLIDO2,NOMBRES,TIP_DOC,NUM_DOC,NIT,PROFESION,TEL,CEL,FAX,CORREO,CONDICION_FISCAL,
	NUM_REGISTRO,TIPO_CLIENTE,TIPO,NUM_SOL;
	
	/**
	 * Only assigns fields and performs no I/O. NUM_SOL is what is sent, while Num_Sol receives the
	 * server's answer.
	 */
	public AES01_POSTSetTitularSolicitud(String APELLIDO1, String APELLIDO2,String NOMBRES,
			String TIP_DOC,String NUM_DOC,String NIT, String PROFESION, String TEL,String CEL,String FAX,String CORREO, String CONDICION_FISCAL,String NUM_REGISTRO,
			String TIPO_CLIENTE,String TIPO,String NUM_SOL)
    {   
        this.APELLIDO1 = APELLIDO1;
        this.APELLIDO2 = APELLIDO2;
        this.NOMBRES = NOMBRES;
        this.TIP_DOC = TIP_DOC;
        this.NUM_DOC = NUM_DOC;  
        this.NIT = NIT;
        this.PROFESION = PROFESION;
        this.TEL = TEL;        
        this.CEL = CEL;        
        this.FAX = FAX;        
        this.CORREO = CORREO;        
        this.CONDICION_FISCAL = CONDICION_FISCAL;        
        this.NUM_REGISTRO = NUM_REGISTRO;        
        this.TIPO_CLIENTE = TIPO_CLIENTE;        
        this.TIPO = TIPO;
        this.NUM_SOL = NUM_SOL;
    }
	
	
	
    /**
     * Blocking network call, so run it off the main thread. result is set only in the
     * ClientProtocolException, IOException and JSONException handlers, where it becomes 9. A
     * successful call leaves it unchanged, which is 0 on a new instance.
     */
    public int PostSolicitud(Context context)
	{
		HttpClient client = null;
		try
		{
			
			// The resource value is concatenated with the endpoint name with nothing in between,
			// so it must already end where the endpoint name belongs.
			String url=context.getResources().getString(R.string.urlPro);

			JSONObject json = new JSONObject();
			// Putting a null value removes the key in org.json, so unset fields are omitted from
			// the body instead of being sent as null.
			json.put("APELLIDO1", APELLIDO1);
			json.put("APELLIDO2", APELLIDO2);
			json.put("NOMBRES", NOMBRES);
			json.put("TIP_DOC", TIP_DOC);
			json.put("NUM_DOC", NUM_DOC);
			json.put("NIT", NIT);
			json.put("PROFESION", PROFESION);
			json.put("TEL", TEL);
			json.put("CEL", CEL);
			json.put("FAX", FAX);
			json.put("CORREO", CORREO);
			json.put("CONDICION_FISCAL", CONDICION_FISCAL);
			json.put("NUM_REGISTRO", NUM_REGISTRO);
			json.put("TIPO_CLIENTE", TIPO_CLIENTE);
			json.put("TIPO", TIPO);
			json.put("NUM_SOL", NUM_SOL);

			HttpPost httpPost = new HttpPost(url + "SetTitularSolicitud");
			Log.i("page", json+"");
			// Logs the full endpoint address so the target of the request can be checked in the
			// log.
			Log.i("page", url + "SetTitularSolicitud");

			// UTF-8 with a JSON content type, so accented names reach the server intact.
			StringEntity se = new StringEntity(json.toString(),"UTF-8");
			se.setContentType("application/json");
			httpPost.setEntity(se);

			//STEP 3: Timeout Connection 
			int timeoutConnection = 60000;
			int timeoutSocket = 60000;
			// 60000 ms for each limit: 60 s to open the connection and 60 s of read inactivity
			// before the request fails.
			HttpParams httpParameters = timeOut(timeoutConnection, timeoutSocket);

			// Built fresh for each call; the finally block shuts its connection manager down.
			client = new DefaultHttpClient(httpParameters);
			HttpResponse response = client.execute(httpPost);

			//STEP 4: receive the response. 
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Reads to the end of the stream, adding the platform line separator after each line;
			// the separators are only whitespace to the JSON parser.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			String js = sb.toString();

			//STEP 5: create a JSON object from the response. 
			JSONObject obj = new JSONObject(js);
			Log.i("page", ""+js);
			// A reply without a Data array throws JSONException and sets result to 9.
			JSONArray jr = obj.getJSONArray("Data");

			//STEP 6: Read the values into the fields (the last entry wins)

			for(int i=0; i<jr.length(); i++)
			{
				
				// Later entries overwrite earlier ones; for example, Data holding entries A then B
				// leaves B's Estado and Num_Sol. getString throws on a missing key and leaves
				// whatever was read before it.
				JSONObject oneObject1 = jr.getJSONObject(i);
				Estado	 = oneObject1.getString("Estado");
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
				// Runs on both success and failure and frees the client's connections.
				client.getConnectionManager().shutdown();
			}
		}

		return result;

	}

	/**
	 * Applies the two timeouts, in milliseconds, to a fresh parameter set used to build the
	 * client.
	 */
	public HttpParams timeOut(int timeoutConnection, int timeoutSocket)
	{
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}


	
}
