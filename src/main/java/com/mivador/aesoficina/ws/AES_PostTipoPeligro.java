/*
 * Reports a network hazard by posting JSON to GetTiposPeligroRed. The body holds nic, the hazard
 * type and the affected neighbours, plus fixed origenreclamo and tiporeclamo codes. PostGestion
 * sends it with 60-second timeouts and reads the reply. It stores the raw ErrorCode text in
 * errorcode, its int value or 6 on failure in error, and the reply's data string in data. Nothing
 * is returned; callers read these fields after the blocking call.
 */
package com.mivador.aesoficina.ws;

import android.content.Context;
import android.util.Log;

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

/**
 * Servicio WEB
 * Metodos para TIPO PELIGRO RED
 *
 */
public class AES_PostTipoPeligro {

    BufferedReader in = null;
    public String errorcode;
    /**
     * 6 marks a local failure; otherwise this holds whatever integer ErrorCode the server sent.
     */
    public int error;
    public String data;

    /**
     * Posts to GetTiposPeligroRed. tipoPeligro is sent as tipo_peligro and afectados as
     * vecinosafectados. Motivo and nombreT are accepted but never sent.
     */
    public void PostGestion(String NIC, String afectados, String tipoPeligro,
                            String Motivo, Context context, String nombreT) {
        String url = null;
        try {
            {
                JSONObject all_params = new JSONObject();
                all_params.put("nic", NIC);
                all_params.put("tipo_peligro", tipoPeligro);
                all_params.put("vecinosafectados", afectados);
                // origenreclamo and tiporeclamo are constants, so every report carries the same
                // two codes whatever the arguments.
                all_params.put("origenreclamo", "ZP015");
                all_params.put("tiporeclamo","ZO400");
                url=context.getResources().getString(R.string.urlPro);

                // Logs the request body under the tag url before sending it.
                Log.i("url","" +all_params);
                HttpPost httppost = new HttpPost(url + "GetTiposPeligroRed");
                StringEntity se = new StringEntity(all_params.toString(),
                        "UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);

                // Both timeouts are 60 seconds; a timeout ends in the IOException catch and sets
                // error to 6.
                HttpClient Client = new DefaultHttpClient(timeOut(60000, 60000));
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

                JSONObject json = new JSONObject(page);

                Log.i("page","" +page);
                // Example: ErrorCode 4 gives errorcode "4" and error 4. A non-numeric value throws
                // NumberFormatException, which is not caught here.
                errorcode = json.getString("ErrorCode");
                error = Integer.valueOf(errorcode);
                // The server must send data; without it the JSONException catch overwrites the
                // parsed error with 6.
                data = json.getString("data");
                // These are self-assignments, so the parsed value survives unchanged, including 3
                // and codes above 5.
                if (error == 0) {
                    error = 0;

                } else if (error == 1) {
                    error = 1;

                } else if (error == 2) {
                    error = 2;

                } else if (error == 4) {
                    error = 4;

                } else if (error == 5) {
                    error = 5;

                }

            }
        } catch (ClientProtocolException e) {
            error = 6;
            e.printStackTrace();

        } catch (IOException e) {
            error = 6;
            e.printStackTrace();

        } catch (JSONException e) {
            error = 6;
            e.printStackTrace();

        } finally {
            // This close serves the exception paths; on success the reader was already closed, and
            // closing it again has no effect.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public HttpParams timeOut(int timeout1, int timeout2) {
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout1);
        HttpConnectionParams.setSoTimeout(httpParameters, timeout2);

        return httpParameters;
    }

}
