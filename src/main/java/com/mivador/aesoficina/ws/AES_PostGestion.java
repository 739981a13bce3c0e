/*
 * Posts a customer claim to SetTipoGestion as JSON and leaves the outcome in public fields instead
 * of returning it. PostGestion builds a ten-key body from its arguments and fixed values, then
 * posts it with 60-second timeouts. From the reply it stores the raw ErrorCode text in errorcode,
 * its int value in error and the data string in data. Callers invoke PostGestion and then read
 * error and data; the call blocks on the network. The finally block closes the reader and shuts
 * down the client's connection manager on every path.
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
 * Metodos para enviar los reclamos al WS
 *
 */

public class AES_PostGestion {

    BufferedReader in = null;
    public String errorcode;
    /**
     * After a full parse this equals the server's ErrorCode; it is 6 when the request or the JSON
     * handling fails.
     */
    public int error;
    public String data;

    /**
     * Sends a claim to SetTipoGestion with medioreclamo fixed to ZP015. The telefono argument fills
     * both telefono and telcontacto.
     */
    public void PostGestion(String NIC, String telefono, String TipoReclamo,
                            String Motivo, Context context, String nombreT) {

        String url = null;
        // Declared before the try so that the finally block can reach the client and shut it down.
        HttpClient Client = null;
        try {
            {
                JSONObject all_params = new JSONObject();
                all_params.put("nic", NIC);
                all_params.put("tiporeclamo", TipoReclamo);
                all_params.put("telefono", telefono);
                all_params.put("medioreclamo", "ZP015");
                all_params.put("motivo", Motivo);
                all_params.put("nombrecontacto", nombreT);
                all_params.put("telcontacto", telefono);
                // incidente, lectura and id_usuario are fixed values, so the body always carries
                // the same ten keys whatever the arguments.
                all_params.put("incidente", "");
                all_params.put("lectura", "");
                all_params.put("id_usuario", "0");
                url=context.getResources().getString(R.string.urlPro);

                // Logs the whole request body, phone and contact name included, under the tag url.
                Log.i("url","" +all_params);
                HttpPost httppost = new HttpPost(url + "SetTipoGestion");
                StringEntity se = new StringEntity(all_params.toString(),
                        "UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);

                Client = new DefaultHttpClient(timeOut(60000, 60000));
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
                // getString also accepts a numeric value and returns its text: ErrorCode 2 gives
                // "2", and Integer.valueOf then gives 2. A non-numeric code throws
                // NumberFormatException, which no catch here handles, so it reaches the caller.
                errorcode = json.getString("ErrorCode");
                error = Integer.valueOf(errorcode);
                // If data is missing, the JSONException comes after error was set from the reply,
                // and the catch then overwrites error with 6.
                data = json.getString("data");
                // The branches reassign the same values, so error keeps the parsed code for every
                // integer, including 3 and anything above 5.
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
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (Client != null) {
                // Releases the connections held by this call's client, on success and failure
                // alike.
                Client.getConnectionManager().shutdown();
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
