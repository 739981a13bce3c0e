/*
 * Uploads one document to SetDocumentosGestion, sending DOCUMENTO, NOMBRE_DOC and the request
 * number NUM_RE as a JSON body. The reply is only checked for being a JSON object whose Data is an
 * array of objects. The HTTP exchange runs in an inner try whose finally closes any opened reader
 * and always shuts the client down. The outer catches turn an encoding, protocol, I/O or JSON
 * failure into result 9.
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

public class AES01_POSTSetDocumentosGestion {
    public String DOCUMENTO;
    public String NOMBRE_DOC;
    public String NUM_RE;

    /**
     * Not reset between calls, so one failure makes every later call on the same object return 9.
     */
    public int result;

    Long NIC_principal;
    BufferedReader in = null;

    public AES01_POSTSetDocumentosGestion(String DOCUMENTO, String NOMBRE_DOC, String NUM_RE) {
        this.DOCUMENTO = DOCUMENTO;
        this.NOMBRE_DOC = NOMBRE_DOC;
        this.NUM_RE = NUM_RE;
   }

    /**
     * Returns 0 on success, or 9 on an encoding, protocol, I/O or JSON failure. It must not run on
     * the main thread.
     */
    public  int PostSolicitud(Context context) {

        try {
            Log.i("num_re", ""+NUM_RE);
            // keep only the part after the "label: " prefix
            String[] parts = NUM_RE.split(": ");
            // Example: "Num: 12345" splits into two parts and NUM_RE becomes "12345". A value
            // without ": " stays as it is, and "a: b: c" keeps only "b". The field itself is
            // overwritten, so a repeated call sends the stripped value.
            if(parts.length > 1) {
                NUM_RE = parts[1];
            }

            String url = context.getResources().getString(R.string.urlPro);
            JSONObject jsonObject = new JSONObject();


            jsonObject.put("DOCUMENTO", DOCUMENTO);
            jsonObject.put("NOMBRE_DOC", NOMBRE_DOC);
            jsonObject.put("NUM_RE", NUM_RE);

            Log.i("num_re", ""+NUM_RE);

            HttpPost httpPost = new HttpPost(url + "SetDocumentosGestion");
            String json = "";


            json = jsonObject.toString();
            Log.i("page", "" + jsonObject);

            StringEntity se = new StringEntity(json, "UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);

            // The client is local to this call, so the inner finally is the only place it is shut
            // down.
            HttpClient httpClient = new DefaultHttpClient(timeOut(60000,60000));
            StringBuffer sb = new StringBuffer("");
            // There is no catch here: after cleanup, any exception goes to the outer catches.
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);

                in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line = "";
                String NL = System.getProperty("line.separator");

                while ((line = in.readLine()) != null) {
                    sb.append(line + NL);
                }
                in.close();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                httpClient.getConnectionManager().shutdown();
            }

            // Parsing uses the buffered text after the connection has been released.
            String result = sb.toString();

            JSONObject jsonObjectResult = new JSONObject(result);
            Log.i("page", ""+ result);

            // A missing, JSON null or non-array Data makes getJSONArray throw, which gives result
            // 9.
            JSONArray jArray = jsonObjectResult.getJSONArray("Data");


            for (int i = 0; i < jArray.length(); i++) {
                // Nothing from the entries is kept, but getJSONObject throws for an entry that is
                // not a JSON object, which also gives result 9.
                JSONObject jsonObject1 = jArray.getJSONObject(i);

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
        }catch (JSONException e){
            result = 9;
            e.printStackTrace();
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
