/*
 * Posts a DOCUMENTO value with its NOMBRE_DOC and NUM_SOL to the SetDocumentosSolicitud endpoint
 * as a UTF-8 JSON body, then copies Estado and Documento from the reply's Data array into public
 * fields. Unlike the other request classes here, it keeps the HTTP client in a local so the
 * finally block can shut down its connection manager after both success and failure. It returns 9
 * after a client-protocol, I/O or JSON failure.
 */
package com.mivador.aesoficina.nuevorequisito.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES01_POSTSetDocumentosSolicitud {
    BufferedReader in = null;
    public int result;
    public String Estado;
    public String Documento;
    public String DOCUMENTO;
    public String NOMBRE_DOC;
    public String NUM_SOL;
    public String Num_Sol;

    public AES01_POSTSetDocumentosSolicitud(String DOCUMENTO, String NOMBRE_DOC, String NUM_SOL){

        this.DOCUMENTO = DOCUMENTO;
        this.NOMBRE_DOC = NOMBRE_DOC;
        this.NUM_SOL = NUM_SOL;
    }



    public int PostSolicitud(Context mActivity){
        // Declared before the try so the finally block can reach it; it stays null if a failure
        // happens before the client is created.
        DefaultHttpClient client = null;
        try {

            String url = mActivity.getResources().getString(R.string.urlPro);
            JSONObject object = new JSONObject();
            object.put("DOCUMENTO",DOCUMENTO);
            object.put("NOMBRE_DOC", NOMBRE_DOC);
            object.put("NUM_SOL",NUM_SOL);
            HttpPost post = new HttpPost(url+"SetDocumentosSolicitud");
            // Only the document name and URL are logged, not the DOCUMENTO content.
            Log.i("page", ""+NOMBRE_DOC);
            Log.i("page", url+"SetDocumentosSolicitud");
            StringEntity str = new StringEntity(object.toString(), "UTF-8");
            str.setContentType("application/json");
            post.setEntity(str);
            client = new DefaultHttpClient(timeOut(60000, 60000));
            HttpResponse response = client.execute(post);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            String data = sb.toString();

            JSONObject jsonobject = new JSONObject(data);
            Log.i("page", ""+data);
            // A missing Data array throws JSONException and sets result to 9, while Estado and
            // Documento keep whatever values they held before.
            JSONArray jArray = jsonobject.getJSONArray("Data");
            // The last element's Estado and Documento win; an empty array leaves both null and
            // result unchanged.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject ob = jArray.getJSONObject(i);
                Estado = ob.getString("Estado");
                Documento = ob.getString("Documento");

            }

        } catch (UnsupportedEncodingException e) {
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
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client != null) {
                // Releases the client's connections after the reader is closed; a new client is
                // built on each call, so nothing here is reused.
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    /**
     * Connection and socket timeouts are in milliseconds; 60000 gives one minute each.
     */
    public HttpParams timeOut(int Timeout_Conexion, int Timeout_Socket){
        HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, Timeout_Conexion);

        HttpConnectionParams.setSoTimeout(httpParams, Timeout_Socket);

        return httpParams;
    }


}
