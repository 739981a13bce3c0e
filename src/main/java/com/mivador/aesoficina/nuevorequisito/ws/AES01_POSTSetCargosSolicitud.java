/*
 * Posts CANTIDAD_CUOTAS, IND_CARGO_CONEX and NUM_SOL as a UTF-8 JSON body to the
 * SetCargosSolicitud endpoint, reads the full reply and copies the Estado and Num_Sol values from
 * its Data array into the estado and Num_Sol fields. The call blocks until the reply arrives or
 * one of the 60-second timeouts fires, so it must run off the main thread. The returned value is
 * the result field, which the client-protocol, I/O and JSON catches set to 9.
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

public class AES01_POSTSetCargosSolicitud {
    BufferedReader in = null;
    public int result;
    public String token;
    public String CANTIDAD_CUOTAS;
    public String IND_CARGO_CONEX;
    public String NUM_SOL;
    Long NIC_principal;
    public String estado;
    public String Num_Sol;

    public AES01_POSTSetCargosSolicitud(String CANTIDAD_CUOTAS, String IND_CARGO_CONEX, String NUM_SOL){

        this.CANTIDAD_CUOTAS = CANTIDAD_CUOTAS;
        this.IND_CARGO_CONEX = IND_CARGO_CONEX;
        this.NUM_SOL = NUM_SOL;
    }


    public int PostSolicitud(Context mActivity){
        try {


            Log.i("page", "-" + NUM_SOL);

            String url = mActivity.getResources().getString(R.string.urlPro);
            JSONObject object = new JSONObject();
            // org.json drops a key whose value is null, so a null constructor argument leaves that
            // key out of the body.
            object.put("CANTIDAD_CUOTAS", CANTIDAD_CUOTAS);
            object.put("IND_CARGO_CONEX", IND_CARGO_CONEX);
            object.put("NUM_SOL",NUM_SOL);
            HttpPost post = new HttpPost(url+"SetCargosSolicitud");
            Log.i("page", ""+object);
            StringEntity str = new StringEntity(object.toString(), "UTF-8");
            str.setContentType("application/json");
            post.setEntity(str);
            HttpResponse response = new DefaultHttpClient(timeOut(60000, 60000)).execute(post);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // Lines are rejoined with the line separator; the JSON parser ignores that whitespace.
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            String data = sb.toString();

            JSONObject jsonobject = new JSONObject(data);
            Log.i("page", ""+data);
            // A reply without a Data array throws JSONException, which sets result to 9.
            JSONArray jArray = jsonobject.getJSONArray("Data");
            // The last element's Estado and Num_Sol win; an empty array leaves both fields null
            // and result unchanged, so a 0 return alone does not mean the fields were filled.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject ob = jArray.getJSONObject(i);
                estado = ob.getString("Estado");
                Num_Sol= ob.getString("Num_Sol");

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
        }
        return result;
    }

    /**
     * Both timeouts are in milliseconds; the 60000 passed above gives one minute to connect and
     * one minute of inactivity per read.
     */
    public HttpParams timeOut(int Timeout_Conexion, int Timeout_Socket){
        HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, Timeout_Conexion);

        HttpConnectionParams.setSoTimeout(httpParams, Timeout_Socket);

        return httpParams;
    }


}
