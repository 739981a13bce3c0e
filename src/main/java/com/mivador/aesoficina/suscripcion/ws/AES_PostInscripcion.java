/*
 * Posts a subscription request and reduces the server's reply to a number stored in the public
 * field error. The NIC, email and phone go out as a UTF-8 JSON body to the urlPro string resource
 * plus "SetInscripcionCorreo". Connection and read timeouts are both 30 seconds. The reply must be
 * a JSON object whose ErrorCode string parses as an integer. The call blocks, and callers read
 * error once it returns.
 */
package com.mivador.aesoficina.suscripcion.ws;

import android.content.Context;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_PostInscripcion {
    BufferedReader in = null;
    /**
     * Holds the server's ErrorCode, or 6 after a protocol, I/O or JSON failure.
     */
    public int error;
    String errorcode;
    public void PostInscripcion(String nic, String correo,String telefono, Context context) {
        try {
            JSONObject object = new JSONObject();
            object.put("nic", nic);
            object.put("correo", correo );
            object.put("telefono",telefono);
            String data = object.toString();
            // timeOut(30000, 30000) gives 30 seconds to connect and 30 seconds between reads.
            HttpClient client = new DefaultHttpClient(timeOut(30000, 30000));
            HttpPost post = null;
            String url =context.getResources().getString(R.string.urlPro);
            post = new HttpPost(url+"SetInscripcionCorreo");
            StringEntity se = new StringEntity(data, HTTP.UTF_8);
            se.setContentType("application/json");

            post.setEntity(se);
            HttpResponse response;

            response = client.execute(post);
            in = new BufferedReader
                    (new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = " ";
            String NL = System.getProperty("line.separator");
            // Rebuilds the body line by line, adding the platform separator after each line. The
            // JSON parser ignores the trailing whitespace this adds.
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            String result = sb.toString();
            JSONObject jsonObject = new JSONObject(result);
            errorcode = jsonObject.getString("ErrorCode");
            // For example, a reply of {"ErrorCode":"4"} sets errorcode to "4" and error to 4.
            error=Integer.valueOf(errorcode);
        } catch (ClientProtocolException e) {
            error=6;
            e.printStackTrace();
        } catch (IOException e) {
            error=6;
            e.printStackTrace();
        } catch (JSONException e) {
            error=6;
            e.printStackTrace();
        } finally {
            // Closes the reader on failure paths after it was opened. Closing a BufferedReader
            // that is already closed has no effect.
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
     * Builds client parameters from two timeouts in milliseconds, first for connecting and then
     * for socket reads.
     */
    public HttpParams timeOut(int conexion, int socket) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, conexion);
        HttpConnectionParams.setSoTimeout(httpParams, socket);
        return httpParams;
    }
}
