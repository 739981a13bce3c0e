/*
 * Registers a user's main NIC through one blocking HTTP POST. The constructor stores the five
 * values. POSTNic sends them as a JSON object to the urlPro base plus SetNicPrincipal, reads the
 * reply whole and stores its ErrorCode, as an int, in result, which it also returns.
 */
package com.mivador.aesoficina.registro.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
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
 * Posts a user's main NIC, with its alias and receipt, to SetNicPrincipal and keeps the server's
 * ErrorCode in result.
 */
public class AES15_POSTNicPrincipal {

    BufferedReader in = null;
    public int result;

    /**
     * Sent under the keys nic, id_usuario, recibo, alias and Token, the last with a capital T; any
     * null value is left out of the body by org.json.
     */
    String nic, id_usuario, recibo, alias, token;

    public AES15_POSTNicPrincipal(String nic, String id_usuario, String recibo, String alias, String token) {
        this.nic = nic;
        this.id_usuario = id_usuario;
        this.recibo = recibo;
        this.alias = alias;
        this.token = token;
    }

    /** Returns ErrorCode as sent, or 9 on I/O or JSON failure. */
    public int POSTNic(Context context) {
        // Kept outside the try so finally can release its connections after success or failure.
        HttpClient client = null;
        try {
            JSONObject json = new JSONObject();
            json.put("nic", nic);
            json.put("id_usuario", id_usuario);
            json.put("recibo", recibo);
            json.put("alias", alias);
            json.put("Token", token);

            String url = context.getResources().getString(R.string.urlPro);
            HttpPost post = new HttpPost(url + "SetNicPrincipal");

            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            se.setContentType("application/json");
            post.setEntity(se);

            // 30 seconds to connect and 30 per socket read.
            client = new DefaultHttpClient(timeOut(30000, 30000));
            HttpResponse response = client.execute(post);

            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            String page = sb.toString();
            Log.i("page", "" + page);

            // The reply is used only for ErrorCode; a body that is not a JSON object or lacks the
            // key throws JSONException and gives 9. A numeric or quoted code, such as 2 or "2",
            // gives 2 either way.
            result = Integer.valueOf(new JSONObject(page).getString("ErrorCode"));
        } catch (IOException e) {
            // Network, timeout and encoding failures are all IOExceptions and land here.
            result = 9;
            e.printStackTrace();
        } catch (JSONException e) {
            result = 9;
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A fresh client is created per call, so shutting its manager down here does not
            // affect later calls.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    public HttpParams timeOut(int timeout, int socket) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socket);
        return httpParameters;
    }
}
