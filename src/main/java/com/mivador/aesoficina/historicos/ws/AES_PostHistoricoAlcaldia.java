/*
 * Posts a number and a date range as JSON to the GetHistoricoAlcaldia endpoint and unpacks the
 * reply into public parallel vectors, leaving a status code in error. Callers run PostHistorico
 * and then read error and the vectors from the same instance. Index i of alcaldia, cargo_vario,
 * cliente and url belongs to the i-th entry of the reply's data array. The vectors are never
 * cleared, so a second call on one instance appends after the first call's entries.
 */
package com.mivador.aesoficina.historicos.ws;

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

public class AES_PostHistoricoAlcaldia {

    /**
     * Held as a field so the finally block can close it; it is assigned again before the read loop
     * on each call.
     */
    BufferedReader in = null;

    public int error;
    String errorcode;

    public Vector<String> alcaldia = new Vector<String>();
    public Vector<String> cargo_vario = new Vector<String>();
    public Vector<String> cliente = new Vector<String>();
    public Vector<String> cuenta = new Vector<String>();
    public Vector<String> direccion = new Vector<String>();
    public Vector<String> estado = new Vector<String>();
    public Vector<String> fecha_cobro = new Vector<String>();
    public Vector<String> fecha_facturado = new Vector<String>();
    public Vector<String> fecha_inicio = new Vector<String>();
    public Vector<String> monto = new Vector<String>();
    public Vector<String> nic = new Vector<String>();
    public Vector<String> url = new Vector<String>();


    /**
     * Blocks until the reply is read or a 30-second timeout hits; protocol, I/O and JSON failures
     * set error to 6 instead of reaching the caller.
     */
    public void PostHistorico(String nic, String fecha_inicio, String fecha_fin, Context context) {
        try {

            JSONObject js = new JSONObject();
            js.put("nic", nic);
            js.put("fecha_inicio", fecha_inicio);
            js.put("fecha_fin", fecha_fin);

            // The endpoint name is appended directly, so the resource value must already end with
            // the path separator.
            String baseUrl = context.getResources().getString(R.string.urlPro);

            HttpPost httpPost = new HttpPost(baseUrl + "GetHistoricoAlcaldia");
            Log.i("page", "" + js);

            StringEntity se = new StringEntity(js.toString(), "UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);

            HttpClient hc = new DefaultHttpClient(timeOut(30000,30000));
            HttpResponse httpResponse = hc.execute(httpPost);

            in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            StringBuffer buff = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            try {
                // Each line is rejoined with the platform separator; the added whitespace does not
                // affect JSON parsing.
                while ((line = in.readLine()) != null) {
                    buff.append(line + NL);
                }
            } finally {
                // Closing in finally releases the stream even when readLine throws, and that
                // IOException still reaches the catch that sets error to 6.
                in.close();
            }

            String page = buff.toString();

            JSONObject jsnobject = new JSONObject(page);
            errorcode = jsnobject.getString("ErrorCode");
            // A non-numeric ErrorCode makes Integer.valueOf throw NumberFormatException, which
            // propagates to the caller.
            error = Integer.valueOf(errorcode);
            Log.i("page", "" + page);

            // Only code 0 fills the vectors; codes 1, 2, 4 and 5 are reassigned to themselves, and
            // any other code, for example 3, stays in error as parsed.
            if (error == 0) {
                JSONArray jsonArray = jsnobject.getJSONArray("data");
                // A missing key or a non-object entry throws JSONException mid-loop, so earlier
                // values are already appended when error becomes 6, and the vectors can then
                // differ in length.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    alcaldia.addElement(jsonObject.getString("alcaldia"));
                    cargo_vario.addElement(jsonObject.getString("cargo_vario"));
                    cliente.addElement(jsonObject.getString("cliente"));
                    url.addElement(jsonObject.getString("url"));
                }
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
        } catch (ClientProtocolException e) {
            error = 6;
            e.printStackTrace();
        } catch (IOException e) {
            error = 6;
            e.printStackTrace();
        } catch (JSONException e) {
            error = 6;
            e.printStackTrace();
        }

    }

    /**
     * Both limits are in milliseconds, so 30000 allows 30 seconds to connect and 30 seconds of
     * silence between reads.
     */
    public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        return httpParameters;
    }

}
