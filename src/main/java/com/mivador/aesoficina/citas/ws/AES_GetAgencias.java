/*
 * Fetches the list of branch offices by posting a fixed JSON body to the urlPro string resource
 * plus "GetAgencias" and reading a JSON reply. On ErrorCode 0, each entry of the reply's data
 * array adds one element to cod_unicom, nombre_ofi_com and empresa, so index i in the three
 * vectors describes one office. The call blocks until the reply arrives or a 30-second timeout
 * ends it, so it has to run off the Android main thread; callers read the public fields
 * afterwards. error holds the reply's ErrorCode, or 6 when the request, the read or the JSON
 * parsing fails.
 */
package com.mivador.aesoficina.citas.ws;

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

/*

Servicio que obtiene un listado de sucursales disponibles
*/


public class AES_GetAgencias {
    /**
     * Result status after GetAgencias: the server's ErrorCode as an int, or 6 for a caught
     * exception.
     */
    public int error;
    /**
     * Parallel result vectors; elements are appended, so a second GetAgencias call on the same
     * instance adds to the first call's results.
     */
    public Vector<String> nombre_ofi_com = new Vector<String>();
    public Vector<String> cod_unicom = new Vector<String>();
    public Vector<String> empresa = new Vector<String>();
    public String errorCode;
    String errorcode;
    BufferedReader in = null;



    public void  GetAgencias(Context context) {
        JSONObject json = null;
        HttpPost httppost;


        StringEntity se;

        try {

                JSONObject json2 = new JSONObject();

                // The request body is {"id":"1","latitud":"0","longitud":"0"}, with every value
                // sent as a string.
                json2.put("id", "1");
                json2.put("latitud", "0");
                json2.put("longitud", "0");



                String HttpUrl;
                HttpUrl = context.getResources().getString(R.string.urlPro);
                httppost = new HttpPost(HttpUrl + "GetAgencias");
                se = new StringEntity(json2.toString(),"UTF-8");
                se.setContentType("application/json");

                httppost.setEntity(se);
                HttpParams httpParameters = new BasicHttpParams();
                HttpResponse response;
                // The limit is 30000 ms to connect and 30000 ms between data packets; a request
                // that exceeds either throws an IOException and ends with error 6.
                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                HttpClient httpclient = new DefaultHttpClient(httpParameters);

                response = httpclient.execute(httppost);

                in = new BufferedReader
                        (new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb2 = new StringBuffer("");
                String line = "";
                String NL = System.getProperty("line.separator");
                // The inner finally closes the reader even when readLine throws; the exception
                // still reaches the outer catch.
                try {
                    while ((line = in.readLine()) != null) {
                        // Each line gets the platform separator back, which JSON parsing treats as
                        // whitespace.
                        sb2.append(line + NL);
                    }
                } finally {
                    in.close();
                }

                String page = sb2.toString();
                json = new JSONObject(page);
                Log.i("page", "" + page);
                Log.i("page", "" + json2);
                errorcode = json.getString("ErrorCode");
                // This is stored before the branch below, so any ErrorCode value, including ones
                // not listed there, ends up in error.
                error = Integer.valueOf(errorcode);
                if (error==0){
                    JSONArray json3 = json.getJSONArray("data");
                    // An empty data array with ErrorCode 0 leaves the vectors empty and error at
                    // 0.
                    for (int i = 0; i < json3.length(); i++) {
                        JSONObject c = json3.getJSONObject(i);
                        cod_unicom.addElement(c.getString("cod_unicom"));
                        nombre_ofi_com.addElement(c.getString("nombre_ofi_com"));
                        empresa.addElement(c.getString("empresa"));
                    }
                    error = 0;
                }
                else if (error==1){
                    error = 1;
                }
                else if (error==2){
                    error = 2;
                }
                else if (error==4){
                    error = 4;
                }
                else if (error==5){
                    error = 5;
                }
            }  catch (ClientProtocolException e) {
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
     * Builds HTTP parameters with the given connection and socket timeouts, in milliseconds.
     */
    public HttpParams timeOut(int timeoutConnection, int timeoutSocket)
    {
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        return httpParameters;
    }

}
