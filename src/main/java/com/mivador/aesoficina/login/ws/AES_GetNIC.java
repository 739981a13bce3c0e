/*
 * Posts a user id and token as a UTF-8 JSON body to GetNIC under the base URL in R.string.urlPro,
 * reads the whole reply and parses it as one JSON object. On ErrorCode 0 it fills five parallel
 * vectors, one entry per NIC. The primary NIC comes first and each secondary NIC follows in array
 * order, so index i of every vector describes the same NIC. The caller builds the object, calls
 * AES_GetNIC(Context), which blocks on the network, then reads the returned code and the public
 * vectors.
 */
package com.mivador.aesoficina.login.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GetNIC {

    /**
     * Reader over the response body; the inner finally closes it once the body is read.
     */
    BufferedReader in = null;
    public String errorCode, strError;
    public int result;

    /**
     * These vectors are filled only on ErrorCode 0 and never cleared, so a second call on the same
     * instance appends after the first call's entries.
     */
    public Vector<String> id_usuario = new Vector<String>();
    public Vector<Long> nic = new Vector<Long>();
    public Vector<String> numero_relacion = new Vector<String>();
    public Vector<String> alias = new Vector<String>();
    public Vector<String> estado = new Vector<String>();

    String token, id_usu;

    public AES_GetNIC(String id_usu, String token) {
        this.id_usu = id_usu;
        this.token = token;
    }

    /**
     * Returns ErrorCode when it is 0, 1, 4 or 5, and 6 when sending, reading or JSON parsing
     * fails. Any other code leaves result as before, 0 on a fresh instance. A non-numeric
     * ErrorCode throws NumberFormatException, which no catch here handles.
     */
    public int AES_GetNIC(Context context) {
        try {
            String url = context.getResources().getString(R.string.urlPro);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_usuario", id_usu);
            jsonObject.put("Token", token);
            HttpPost httpPost = new HttpPost(url + "GetNIC");
            Log.i("token_push", "" + id_usu);

            StringEntity stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
            stringEntity.setContentType("application/json");

            httpPost.setEntity(stringEntity);

            // The connect and read timeouts are both 30000 ms. A timeout is an IOException, so it
            // yields 6.
            HttpClient httpClient = new DefaultHttpClient(timeOut(30000, 30000));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // readLine strips line breaks, so the platform separator is added back; the JSON
            // parser ignores it.
            String NL = System.getProperty("line.separator");

            try {
                while ((line = in.readLine()) != null) {
                    sb.append(line + NL);
                }
            } finally {
                in.close();
            }
            String page = sb.toString();

            Log.i("page", "" + page);
            JSONObject mainObject = new JSONObject(page);

            Log.i("page", "" + id_usu);

            strError = mainObject.getString("ErrorCode");
            int tmpError = Integer.valueOf(strError);


            switch (tmpError) {
                case 0:
                    JSONObject data = mainObject.getJSONObject("data");
                    // A missing key throws JSONException and gives 6, but entries added before it
                    // stay in the vectors.
                    alias.add(data.getString("alias"));
                    id_usuario.add(data.getString("id_usuario"));
                    nic.add(data.getLong("nic_primario"));
                    // The primary NIC is marked with estado "1" and relation "000". Secondaries
                    // get "2" and the server's numero_relacion.
                    estado.add("1");
                    numero_relacion.add("000");
                    // For example, two secondaries give three entries per vector, at indices 0, 1
                    // and 2. An empty array leaves only the primary.
                    JSONArray nicsS = data.getJSONArray("nics_secundarios");

                    for (int y = 0; y < nicsS.length(); y++) {
                        JSONObject obj = nicsS.getJSONObject(y);
                        alias.add(obj.getString("alias"));
                        id_usuario.add(obj.getString("id_usuario"));
                        nic.add(obj.getLong("nic_secundario"));
                        estado.add("2");
                        numero_relacion.add(obj.getString("numero_relacion"));
                    }

                    result = 0;
                    break;

                case 1:
                    result = 1;
                    break;
                case 4:
                    result = 4;
                    break;
                case 5:
                    result = 5;
                    break;
                default:
                    break;
            }
        } catch (ClientProtocolException e) {
            result = 6;
            e.printStackTrace();
        } catch (IOException e) {
            result = 6;
            e.printStackTrace();
        } catch (JSONException e) {
            result = 6;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds client parameters from a connect timeout and a socket read timeout, both in
     * milliseconds.
     */
    public HttpParams timeOut(int timeout, int socket) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socket);
        return httpParameters;
    }
}
