/*
 * Posts a NIC and a GESTION value as a UTF-8 JSON body to the SetCargoVario endpoint, reads the
 * whole reply, and copies COD_GESTION, ESTADO and NIC from the reply's Data array into public
 * fields. PostSolicitud blocks on the network call, so it must run off the main thread. It returns
 * 0 when every step succeeds and 9 when any of the four caught exceptions occurs.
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

public class AES01_POSTSetCargoVario {
    /**
     * Kept as a field so the finally block can close it when reading fails partway.
     */
    BufferedReader in = null;
    public int result;
    public String token;
    public String NIC;
    public String Estado;
    public String ESTADO;
    public String COD_GESTION;
    public String GESTION;
    public String Num_Sol;

    public AES01_POSTSetCargoVario(String NIC, String GESTION){

        this.NIC = NIC;
        this.GESTION = GESTION;
    }

    public int PostSolicitud(Context mActivity){
        try {
            System.out.println("paso por SetCargoVario");

            // The method name is appended straight to the urlPro string resource with no separator
            // added.
            String url = mActivity.getResources().getString(R.string.urlPro);


            HttpPost post = new HttpPost(url + "SetCargoVario");

            JSONObject jobject = new JSONObject();
            jobject.put("NIC",NIC);
            jobject.put("GESTION",GESTION);
            Log.i("page", ""+jobject);
            Log.i("page", url + "SetCargoVario");

            StringEntity str = new StringEntity(jobject.toString(), "UTF-8");
            str.setContentType("application/json");
            post.setEntity(str);
            HttpResponse response = new DefaultHttpClient(timeOut(60000, 60000)).execute(post);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            // The finally block closes it again; that second close has no effect, and the finally
            // covers exits where this line is never reached.
            in.close();
            String data = sb.toString();

            JSONObject jsonobject = new JSONObject(data);
            Log.i("page", ""+data);
            JSONArray jArray = jsonobject.getJSONArray("Data");


            // Each element overwrites the same three fields, so the last one wins: with two
            // entries the fields hold the second entry's values, and with an empty array
            // COD_GESTION and ESTADO stay null while NIC keeps the constructor value.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject ob = jArray.getJSONObject(i);
                COD_GESTION = ob.getString("COD_GESTION");
                ESTADO = ob.getString("ESTADO");
                NIC = ob.getString("NIC");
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

    public HttpParams timeOut(int Timeout_Conexion, int Timeout_Socket){
        HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, Timeout_Conexion);

        HttpConnectionParams.setSoTimeout(httpParams, Timeout_Socket);

        return httpParams;
    }


}
