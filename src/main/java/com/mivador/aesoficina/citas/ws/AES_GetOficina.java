/*
 * Fetches the transaction types an office appointment can be booked for, with a parameterless GET
 * to the urlPro string resource plus "GetTransaccionesCitasAgencias". On ErrorCode 0, every
 * element of the reply's data array appends its ID_Transaccion as a Long and its Descripcion as a
 * String. The request blocks with 5-second timeouts, so GetOficina must run off the main thread.
 * Unlike the other services here, every caught exception sets error to 5, not 6.
 */
package com.mivador.aesoficina.citas.ws;

import android.content.Context;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
Servicio que obtiene un listado de transacciones disponibles en una sucursal
 */

public class AES_GetOficina {
    /**
     * Lists the transaction types offered for appointments. id_transaccion and nombre are filled
     * in step, so index i in each is one transaction.
     */
    int cont = 0;
    /**
     * Status after GetOficina: 0, 4 or 5 taken from the reply, or 5 when an exception was caught.
     */
    public int error;
    public String errorCode;
    public String strError;
    /**
     * Transaction ids are read with getLong, so ids larger than an int still fit.
     */
    public Vector<Long> id_transaccion = new Vector<Long>();
    public Vector<String> nombre = new Vector<String>();
    BufferedReader in = null;

    public void  GetOficina(Context context){

        try {
            HttpClient client = new DefaultHttpClient(timeOut(5000,5000));
            String HttpUrl;
            HttpUrl = context.getResources().getString(R.string.urlPro);

            // Every request from this client sends "android" as its User-Agent.
            client.getParams().setParameter("http.useragent", "android");
            HttpGet request = new HttpGet();
            request.setHeader("Content-Type", "application/json; charset=utf-8");
            request.setURI(new URI(HttpUrl+"GetTransaccionesCitasAgencias"));

            HttpResponse response = client.execute(request);
            in = new BufferedReader
                    (new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            String page = sb.toString();
            JSONObject datos = new JSONObject(page);
            strError = datos.getString("ErrorCode");
            // The ErrorCode string is parsed again at each comparison in this chain.
            if(Integer.valueOf(strError)==0){

                    JSONArray json3 = datos.getJSONArray("data");
                    for (int i = 0; i < json3.length(); i++) {
                        JSONObject c = json3.getJSONObject(i);
                        // A value that can't be read as a long makes getLong throw JSONException,
                        // which ends in error 5.
                        id_transaccion.addElement(c.getLong("ID_Transaccion"));
                        nombre.addElement(c.getString("Descripcion"));


                    }
                error = 0;
            }else if(Integer.valueOf(strError)==4){
                error = 4;
            }else if(Integer.valueOf(strError)==5){
                error = 5;
            }
        } catch (URISyntaxException e) {
            error = 5;
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            error = 5;
            e.printStackTrace();
        } catch (IOException e) {
            error = 5;
            e.printStackTrace();
        } catch (JSONException e) {
            error = 5;
            e.printStackTrace();
        } finally {
            // Closes the reader when an exception skipped the close after the loop; on the normal
            // path the reader is already closed and this call does nothing.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns HTTP parameters with the given connect and read timeouts, in milliseconds.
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
