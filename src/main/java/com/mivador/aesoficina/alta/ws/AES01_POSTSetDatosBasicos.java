/*
 * Sends a client's contact data as JSON to SetDatosBasicos: holder and contact phones and emails,
 * the contact person and the NIC. It keeps Estado and Num_Sol from the reply's Data array. Like
 * the other request classes, it builds a fresh Apache HttpClient per call with 60-second timeouts,
 * reads the whole body before parsing, and reports a caught protocol, I/O or JSON failure by
 * setting result to 9. Callers construct it with the six values, call PostSolicitud off the main
 * thread, then read result, estado and Num_Sol.
 */
package com.mivador.aesoficina.alta.ws;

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

public class AES01_POSTSetDatosBasicos {
    public String CELULAR_CONTACTO;
    public String CELULAR_TITULAR;
    public String EMAIL_CONTACTO;
    public String EMAIL_TITULAR;
    public String NIC;
    public String PERSONA_CONTACTO;

    /**
     * Not reset between calls, so a 9 from an earlier failure is returned again by later
     * successful calls on the same object.
     */
    public int result;
    public String estado;
    public String Num_Sol;
    public String token;

    Long NIC_principal;
    BufferedReader in = null;

    public AES01_POSTSetDatosBasicos(String CELULAR_CONTACTO, String CELULAR_TITULAR, String EMAIL_CONTACTO, String EMAIL_TITULAR, String NIC, String PERSONA_CONTACTO) {
        this.CELULAR_CONTACTO = CELULAR_CONTACTO;
        this.CELULAR_TITULAR = CELULAR_TITULAR;
        this.EMAIL_CONTACTO = EMAIL_CONTACTO;
        this.EMAIL_TITULAR = EMAIL_TITULAR;
        this.NIC = NIC;
        this.PERSONA_CONTACTO = PERSONA_CONTACTO;
   }

    /**
     * Returns 0 on success, or 9 on an I/O, protocol or JSON failure. Encoding errors leave
     * result unchanged. It must not run on the main thread.
     */
    public  int PostSolicitud(Context context) {
        HttpClient httpClient = null;

        try {

            String url = context.getResources().getString(R.string.urlPro);
            JSONObject jsonObject = new JSONObject();


            jsonObject.put("CELULAR_CONTACTO", CELULAR_CONTACTO);
            jsonObject.put("CELULAR_TITULAR", CELULAR_TITULAR);
            jsonObject.put("EMAIL_CONTACTO", EMAIL_CONTACTO);
            jsonObject.put("EMAIL_TITULAR", EMAIL_TITULAR);
            jsonObject.put("NIC", NIC);
            jsonObject.put("PERSONA_CONTACTO", PERSONA_CONTACTO);


            // The endpoint is urlPro followed by "SetDatosBasicos". The body holds the six fields
            // under upper-case keys.
            HttpPost httpPost = new HttpPost(url + "SetDatosBasicos");
            String json = "";


            json = jsonObject.toString();
            Log.i("page", "" + jsonObject);

            StringEntity se = new StringEntity(json, "UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);

            httpClient = new DefaultHttpClient(timeOut(60000,60000));
            HttpResponse httpResponse = httpClient.execute(httpPost);

            in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");

            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();

            String result = sb.toString();

            JSONObject jsonObjectResult = new JSONObject(result);
            Log.i("page", ""+ result);

            // getJSONArray throws JSONException when Data is missing, JSON null or not an array,
            // so each of those replies also gives result 9.
            JSONArray jArray = jsonObjectResult.getJSONArray("Data");


            // With several entries, estado and Num_Sol come from the last one. An empty array
            // leaves both as they were, which is null on a fresh object.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject1 = jArray.getJSONObject(i);

                estado = jsonObject1.getString("Estado");
                Num_Sol = jsonObject1.getString("Num_Sol");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            result = 9;
            e.printStackTrace();
        } catch (IOException e) {
            result = 9;
            e.printStackTrace();
        }catch (JSONException e){
            result = 9;
            e.printStackTrace();
        } finally {
            // Runs on every path, so an exception thrown after the reader opened still closes it,
            // and the client is shut down whenever one was built.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }


    /**
     * Sets the connection timeout to timeout1 and the socket read timeout to timeout2, both in
     * milliseconds.
     */
    public HttpParams timeOut(int timeout1, int timeout2){
        HttpParams parameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(parameters, timeout1);
        HttpConnectionParams.setSoTimeout(parameters, timeout2);
        return parameters;
    }
}
