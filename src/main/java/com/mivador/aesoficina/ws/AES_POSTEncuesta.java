/*
 * Sends one survey answer to the setRespuestaEncuesta endpoint as a JSON POST and turns the
 * server's ErrorCode into an int. The constructor only stores nic, respuesta and comentario.
 * PostSolicitud builds the body, posts it with 30-second timeouts, reads the whole reply and
 * parses it. The outcome is both returned and kept in the public result field. The call blocks on
 * the network, which is why PostTaskEncuesta runs it in doInBackground.
 */
package com.mivador.aesoficina.ws;

import android.content.Context;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servicio WEB
 * Metodos para enviar al WS las respuestas de las encuestas
 *
 *
 */

public class AES_POSTEncuesta {

    String nic, respuesta, comentario;
    BufferedReader in = null;
    /**
     * Values 0 to 8 mirror the server's ErrorCode; 9 marks an encoding, protocol, I/O or JSON
     * failure on this side.
     */
    public int result;

    public AES_POSTEncuesta(String nic, String respuesta,String comentario) {

        this.nic = nic;
        this.respuesta = respuesta;
        this.comentario = comentario;

    }

    public int PostSolicitud(Context context) {
        String url;
        try {
            {
                // The endpoint name is appended with no separator, so this resource value must
                // already end with one.
                url = context.getResources().getString(R.string.urlPro);

                JSONObject all_params = new JSONObject();
                all_params.put("nic", nic);
                all_params.put("respuesta", respuesta);
                all_params.put("comentario", comentario);

                HttpPost httppost = new HttpPost(url + "setRespuestaEncuesta");
                // Passing UTF-8 keeps accented text in comentario intact; without a charset,
                // StringEntity encodes as ISO-8859-1.
                StringEntity se = new StringEntity(all_params.toString(),
                        "UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);

                // A connect or read timeout surfaces as an IOException subclass, so a silent
                // server yields 9 after about 30 seconds.
                HttpClient Client = new DefaultHttpClient(timeOut(30000, 30000));
                HttpResponse response = Client.execute(httppost);

                in = new BufferedReader(new InputStreamReader(response.getEntity()
                        .getContent()));
                StringBuffer sb = new StringBuffer("");
                String line = "";
                String NL = System.getProperty("line.separator");
                while ((line = in.readLine()) != null) {
                    sb.append(line + NL);
                }
                in.close();

                String page = sb.toString();
                // A reply that is not a JSON object, such as an HTML error page, throws
                // JSONException here and gives 9.
                JSONObject json = new JSONObject(page);
                // getString throws when a key is absent, so a reply without data or ErrorMsg also
                // ends as 9, even when its ErrorCode is valid.
                String page2 = json.getString("data");

                int errorcode = json.getInt("ErrorCode");
                String errors = json.getString("ErrorMsg");

                if (errorcode == 0) {
                    result = 0;

                } else if (errorcode == 1) {
                    result = 1;

                } else if (errorcode == 2) {
                    result = 2;

                } else if (errorcode == 3) {
                    result = 3;

                } else if (errorcode == 4) {
                    result = 4;

                } else if (errorcode == 5) {
                    result = 5;

                } else if (errorcode == 6) {
                    result = 6;

                } else if (errorcode == 7) {
                    result = 7;

                } else if (errorcode == 8) {
                    result = 8;

                }
            }
        } catch (UnsupportedEncodingException e) {
            result = 9;
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            result = 9;
            e.printStackTrace();

        } catch (IOException e) {
            result = 9;
            e.printStackTrace();

        } catch (JSONException e) {
            result = 9;
            e.printStackTrace();

        } finally {
            // This close serves the exception paths; on success the reader is already closed, and
            // closing a BufferedReader again has no effect.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    /**
     * timeout1 is the connect timeout and timeout2 the socket read timeout, both in milliseconds;
     * 0 would mean no limit.
     */
    public HttpParams timeOut(int timeout1, int timeout2) {
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout1);
        HttpConnectionParams.setSoTimeout(httpParameters, timeout2);

        return httpParameters;
    }

}
