/*
 * Sends one survey answer as a JSON body to the setRespuestaEncuesta endpoint under the base URL
 * held in the urlPro string resource. It then reads the reply and stores its ErrorCode in the
 * public error field for the caller to read. Protocol, I/O and JSON failures set error to 6. The
 * call blocks on the network, so it has to run off the UI thread.
 */
package com.mivador.aesoficina.encuesta.ws;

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
import org.json.JSONException;
import org.json.JSONObject;

public class AES_PostEncuesta {
    BufferedReader in = null;
    String errorcode;
    public int error;


    public void PostEncuesta(String nic, String respuesta, String comentario, Context context) {

        try {
            JSONObject json = new JSONObject();
            json.put("nic",nic);
            json.put("respuesta",respuesta);
            json.put("comentario",comentario);

            String url=context.getResources().getString(R.string.urlPro);

            // The endpoint name is appended with no separator, so urlPro must already end with
            // one.
            HttpPost post = new HttpPost(url + "setRespuestaEncuesta");
            StringEntity se = new StringEntity(json.toString(),"UTF-8");
            se.setContentType("application/json");
            post.setEntity(se);
            // The connect and read timeouts are both 5000 ms; a timeout surfaces as an IOException
            // and becomes error 6.
            HttpClient client = new DefaultHttpClient(timeOut(5000, 5000));
            HttpResponse response = client.execute(post);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String linea = "";
            // Lines are rejoined with the platform line separator, which the JSON parser treats as
            // whitespace.
            String NL = System.getProperty("line.separator");
            while ((linea = in.readLine()) != null) {
                sb.append(linea + NL);
            }
            in.close();
            String result = sb.toString();
            JSONObject jsonResult = new JSONObject(result);
            // ErrorCode is read as a string and converted, so a reply of "4" gives error 4, and
            // any other number is kept as parsed.
            errorcode = jsonResult.getString("ErrorCode");
            error = Integer.valueOf(errorcode);

            if(error == 0){
                error = 0;

            }else if(error == 1){
                error = 1;

            }else if(error == 2){
                error = 2;

            }else if(error == 4){
                error = 4;

            }else if(error == 5){
                error = 5;
            }

        } catch (ClientProtocolException e) {
            // 6 marks any local failure to send the request or to read and parse the reply.
            error = 6;
            e.printStackTrace();
        } catch (IOException e) {
            error = 6;
            e.printStackTrace();
        }catch (JSONException e) {
            error = 6;
            e.printStackTrace();
        } finally {
            // Closes the reader when an exception skipped the close inside the try; after a
            // successful read it is closed a second time.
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
     * Builds client parameters from a connection timeout and a socket read timeout, both in
     * milliseconds.
     */
    public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {

        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);// establece la conexion hasta el tiempo especificado.
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);// establece el socket hasta el tiempo especificado

        return httpParameters;
    }
}
