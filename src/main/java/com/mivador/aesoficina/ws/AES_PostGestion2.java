/*
 * Posts a claim to SetTipoGestion with a five-key JSON body and stores the outcome in public
 * fields. It works like AES_PostGestion but sends no contact name, contact phone or fixed extra
 * keys. PostGestion posts with 60-second timeouts and reads the reply. It then sets errorcode to
 * the raw ErrorCode text, error to its int value or 6 on failure, and data to the reply's data
 * string. Callers read error and data after the blocking call returns.
 */
package com.mivador.aesoficina.ws;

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

/**
 * Servicio WEB
 * Metodos para enviar los reclamos al WS
 *
 */

public class AES_PostGestion2 {

    BufferedReader in = null;
    public String errorcode;
    /**
     * 6 marks a protocol, I/O or JSON failure; otherwise the value is the server's ErrorCode.
     */
    public int error;
    public String data;

    /**
     * Sends only nic, tiporeclamo, telefono, medioreclamo and motivo to
     * SetTipoGestion. medioreclamo is the literal ZPO11.
     */
    public void PostGestion(String NIC, String telefono, String TipoReclamo,
                            String Motivo, Context context) {

        String url = null;
        try {
            {
                JSONObject all_params = new JSONObject();
                all_params.put("nic", NIC);
                all_params.put("tiporeclamo", TipoReclamo);
                all_params.put("telefono", telefono);
                all_params.put("medioreclamo", "ZPO11");
                all_params.put("motivo", Motivo);
                // This is the base URL from resources; the endpoint name is appended to it with no
                // separator.
                url=context.getResources().getString(R.string.urlPro);

                HttpPost httppost = new HttpPost(url + "SetTipoGestion");
                StringEntity se = new StringEntity(all_params.toString(),
                        "UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);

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
                // Integer.valueOf throws NumberFormatException for non-numeric text; no catch here
                // handles it, so it propagates to the caller.
                errorcode = json.getString("ErrorCode");
                error = Integer.valueOf(errorcode);
                // A missing data key throws after error was set, and the JSONException catch
                // replaces error with 6.
                data = json.getString("data");
                // Each branch keeps the same value, so error equals the parsed code for any
                // integer ErrorCode.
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
            // Closes the reader when an exception skipped the normal close; on the success path a
            // second close has no effect.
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
     * Returns the connect timeout and socket read timeout, both in milliseconds, for the client
     * constructor.
     */
    public HttpParams timeOut(int timeout1, int timeout2) {
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout1);
        HttpConnectionParams.setSoTimeout(httpParameters, timeout2);

        return httpParameters;
    }

}
