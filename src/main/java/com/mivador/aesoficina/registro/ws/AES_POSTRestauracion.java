/*
 * Sends a password-reset request for one e-mail address and reports how the server answered.
 * PostSolicitud posts {"username": correo} as JSON to the server address from resources plus
 * "setSolicitudPass", reads the whole reply, parses it as a JSON object and turns its ErrorCode
 * into the int it returns. The caller builds the object with the address, calls PostSolicitud, and
 * can then read result and errorTry. A new HTTP client is made and shut down on each call, and the
 * reader field is closed in finally.
 */
package com.mivador.aesoficina.registro.ws;

import android.content.Context;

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
import org.json.JSONException;
import org.json.JSONObject;

public class AES_POSTRestauracion {
	
	/**
	 * Kept as a field so the finally block can close it whichever step failed.
	 */
	BufferedReader in = null;
	
	/**
	 * Holds String.valueOf of the last caught exception, that is its class name and message; a
	 * later successful call does not clear it.
	 */
	public String errorTry = "";
	
	String url;
	
	Long id;
	
	/**
	 * Value PostSolicitud returns: the server's code 0 to 8, or 9 for any other code and for
	 * protocol, I/O or JSON failures.
	 */
	public int result;
	/**
	 * Raw ErrorCode text from the reply; error holds the same value as an int.
	 */
	String strError;
	public int error;
	
	public String correo;
	
	public Vector<String> identificador_usuario = new Vector<String>();
	public Vector<String> token = new Vector<String>();
	
	public AES_POSTRestauracion(String correo){
		this.correo = correo;
	}
	
	public int PostSolicitud(Context context){
	// Nothing is put between the two parts, so any trailing slash must come from the resource
	// value.
	url = context.getResources().getString(R.string.urlDemo) + "setSolicitudPass";
	HttpResponse response;
	HttpClient client = null;
	JSONObject j = null;

	try {
        j = new JSONObject();
        j.put("username", correo);
        HttpPost post = new HttpPost(url);

        // The body is encoded as UTF-8, so accented characters in the address reach the server as
        // UTF-8 bytes.
        StringEntity se = new StringEntity(j.toString(), "UTF-8");
        se.setContentType("application/json");
        post.setEntity(se);
        // Allows 5000 ms to connect and 5000 ms of silence while waiting for data; running out of
        // either throws an IOException, which sets result to 9.
        HttpParams httpParams = timeOut(5000,5000);
        client = new DefaultHttpClient(httpParams);
        response = client.execute(post);
        
        
        in = new BufferedReader( new InputStreamReader(response.getEntity().getContent()));
        // Each line gets the platform line separator appended; the JSON parser skips this
        // whitespace.
        StringBuffer sb = new StringBuffer("");
        String linea = "";
        String NL = System.getProperty("line.separator");
        while ((linea = in.readLine()) != null) {
            sb.append(linea + NL);
        }
        // The reader is closed again in finally; closing a BufferedReader a second time has no
        // effect.
        in.close();
        String page = sb.toString();

        // The reply must be a single JSON object with an ErrorCode member, or a JSONException sets
        // result to 9.
        JSONObject jsonObjectResponse = new JSONObject(page);

        // getString also turns a numeric member into text, so both "3" and 3 in the reply give
        // "3".
        strError = jsonObjectResponse.getString("ErrorCode");
        // For example, "4" becomes 4 and leads to result 4.
        error = Integer.valueOf(strError);
        
        // Codes 0-8 are passed through; any other code is reported as 9
        if(error==0)
        	{
        		result = 0;
        	}else{
        		if (error ==1)
            	{
        			result = 1;
            	}else{
            		if(error == 2)
            		{
            			result = 2;
            		}else{
            			if(error == 3)
            			{
            				result =3;
            			}else{
            				if(error ==4)
            				{
            					result = 4;
            				}else{
            					if(error ==5)
            					{
            						result = 5;
            					}else{
            						if(error ==6)
            						{
            							result = 6;
            						}else{
            							if(error ==7)
            							{
            								result = 7;
            							}else{
            								if(error == 8)
            								{
            									result = 8;
            								}else{
            									// For example, ErrorCode 12 or -1 ends here.
            									result = 9;
            								}
            							}
            						}
            					}
            				}
            			}
            		}
            	}
        	}
        
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        errorTry = String.valueOf(e);
    }catch (ClientProtocolException e) {
    	// A protocol failure gives the same 9 as an unknown server code, so only errorTry tells
    	// the two apart.
    	result = 9;
        e.printStackTrace();
        errorTry = String.valueOf(e);
    }
    catch (IOException e) {
    	result = 9;
        e.printStackTrace();
        errorTry = String.valueOf(e);
    }catch (JSONException e) {
    	result = 9;
        e.printStackTrace();
        errorTry = String.valueOf(e);
    } finally {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Releases the connections of this call's client, which is never reused.
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }
	return result;
	}
	
	/**
	 * Builds the client settings: connectionTimeout is the time in ms allowed to open the
	 * connection, and socketTimeout the longest wait in ms between data packets; 0 means no limit.
	 */
	public HttpParams timeOut(int connectionTimeout, int socketTimeout){
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
		return httpParameters;
	}

}
