/*
 * Fetches a list of options from a web service and stores them in two parallel vectors that
 * callers read after GetSolicitud returns. GetSolicitud sends a GET to the base URL from the
 * urlPro string resource plus an endpoint name, reads the whole body, and parses it as a JSON
 * object holding an ErrorCode string and a data array. The result code is returned and also kept
 * in error, so the public fields carry all outcome state. timeOut supplies the 5-second connection
 * and read limits the client is built with.
 */
package com.mivador.aesoficina.impresion.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES_GesttipoImpresion {

    public Vector<String> descripcion = new Vector<String>();
    public Vector<String> orden= new Vector<String>();
    public int error;
    public String errorCode;
    public String strError;
    /**
     * Kept as a field so the finally block can still close it when parsing fails after the read.
     */
    BufferedReader in = null;

    int cont=0;

    /**
     * Returns 0 when ErrorCode is 0, 4 when it is 4, and 5 for any other code or any caught URI,
     * protocol, I/O or JSON exception. The vectors are never cleared, so a second call appends to
     * the entries from the first.
     */
    public int GetSolicitud(Context context){

        HttpClient httpclient = null;
        try{
            httpclient = new DefaultHttpClient(timeOut(5000, 5000));
            String URL = context.getResources().getString(R.string.urlPro);
            httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,"android");

            HttpGet method = new HttpGet();
            method.setHeader("Content-Type", "application/json; charset=utf-8");
            method.setURI(new URI(URL+"GetOpcionesReimprimirFactura"));
            HttpResponse response = httpclient.execute(method);

            in = new BufferedReader (
                    new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line="";
            // Each line gets the platform separator back; the JSON parser ignores this whitespace.
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();

            String page = sb.toString();
            Log.i("PAGE",""+page);

            JSONObject jsonObject = new JSONObject(page);

            strError = jsonObject.getString("ErrorCode");
            JSONArray dataArray = jsonObject.getJSONArray("data");



            if(Integer.valueOf(strError)==0){

                // A fixed prompt goes in first, so descripcion is one longer than orden: data item
                // i lands at descripcion index i+1 and orden index i. With three items,
                // descripcion has 4 entries and orden has 3.
                descripcion.addElement("¿Porqué deseas imprimir tu factura?");

                for(int i = 0; i < dataArray.length(); i++){

                    JSONObject jsonObject2 = dataArray.getJSONObject(i);



                    descripcion.addElement(jsonObject2.getString("descripcion"));
                    orden.addElement(jsonObject2.getString("orden"));

                }

                error=0;

            } else if (Integer.valueOf(strError)==4){

                error=4;

            }else{
                error=5;
            }

        } catch (URISyntaxException e) {
            error=5;
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            error=5;
            e.printStackTrace();
        } catch (IOException e) {
            error=5;
            e.printStackTrace();
        } catch (JSONException e) {
            error=5;
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpclient != null) {
                // Runs on success and failure alike, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
        }

        return error;
    }






    public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
        HttpParams httpParameters = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket); // it is read time out
        return httpParameters;
    }
}
