/*
 * Submits a contact request. The user, date, client name, phone and query, plus a fixed
 * DEPARTAMENTO value, go as a UTF-8 JSON body to SetDatosContacto under the base URL in
 * R.string.urlPro. The reply's Data array is scanned and its Estado value is stored in the public
 * Estado field. On failure the exception's text goes into errorTry and result becomes 9. Callers
 * build the object with the five values, call PostSolicitud, then read Estado, errorTry and
 * result.
 */
package com.mivador.aesoficina.login.ws;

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

public class Post_SetDatosContacto {

    /**
     * Estado stays null until a reply with at least one Data element is parsed. errorTry starts
     * empty and holds the text of the last caught exception.
     */
    public String Estado, errorTry = "";
    public int error;
    BufferedReader in = null;
    public String strError;
    public int result;
    Long id;

    /**
     * Request values in the order the constructor takes them; each is sent under the JSON key of
     * the same name.
     */
    public String USUARIO, F_ACTUAL, NOMBRE_CLIENTE, TELEFONO, CONSULTA;

    public Post_SetDatosContacto (String USUARIO, String F_ACTUAL, String NOMBRE_CLIENTE, String TELEFONO, String CONSULTA) {
        this.USUARIO = USUARIO;
        this.F_ACTUAL = F_ACTUAL;
        this.NOMBRE_CLIENTE = NOMBRE_CLIENTE;
        this.TELEFONO = TELEFONO;
        this.CONSULTA = CONSULTA;
    }

    /**
     * result is only ever set to 9, on an encoding, protocol, I/O or JSON failure; otherwise it
     * stays 0 on a fresh instance, so callers must read Estado to learn the server's answer.
     */
    public int PostSolicitud(Context context) {
        try {
            String url = context.getResources().getString(R.string.urlPro);
            JSONObject json = new JSONObject();
            json.put("USUARIO", USUARIO);
            json.put("F_ACTUAL", F_ACTUAL);
            json.put("NOMBRE_CLIENTE", NOMBRE_CLIENTE);
            json.put("TELEFONO", TELEFONO);
            // Every request sends this same department, whatever the constructor received.
            json.put("DEPARTAMENTO", "San Salvador");
            json.put("CONSULTA", CONSULTA);

            HttpPost post = new HttpPost(url + "SetDatosContacto");
            Log.i("page", "" + json);


            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            se.setContentType("application/json");
            post.setEntity(se);

            // Connect and read timeouts are 60000 ms here, twice the 30000 ms used by GetNIC and
            // SetNuevoPass.
            HttpClient client = new DefaultHttpClient(timeOut(60000, 60000));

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
            JSONObject mainObject = new JSONObject(page);
            Log.i("page", "" + page);

            // The key is "Data" with a capital D. A reply without it, or with a non-array value
            // there, throws JSONException and result becomes 9.
            JSONArray jobj = mainObject.getJSONArray("Data");

            // Each element overwrites Estado, so only the last one survives. For example, Data
            // [{Estado:A},{Estado:B}] leaves B, and an empty array leaves Estado unchanged.
            for (int i = 0; i < jobj.length(); i++) {
                JSONObject object = jobj.getJSONObject(i);

                Estado = object.getString("Estado");
            }
        } catch (UnsupportedEncodingException e) {
            result = 9;
            e.printStackTrace();
            // String.valueOf gives the exception's toString, which is its class name followed by
            // its message.
            errorTry = String.valueOf(e);
        } catch (ClientProtocolException e) {
            result = 9;
            e.printStackTrace();
            errorTry = String.valueOf(e);
        } catch (IOException e) {
            result = 9;
            e.printStackTrace();
            errorTry = String.valueOf(e);
        } catch (JSONException e) {
            result = 9;
            e.printStackTrace();
            errorTry = String.valueOf(e);
        } finally {
            // Closes the reader on success and on any failure thrown after it was opened; a close
            // error is only printed.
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
     * Connect timeout and socket read timeout, both in milliseconds.
     */
    public HttpParams timeOut(int timeout, int socket) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socket);
        return httpParameters;
    }
}
