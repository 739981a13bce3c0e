/*
 * Fetches the dates available at one office with a GET to the urlPro string resource plus
 * "GetOficinaDisponible/" and the office code. On ErrorCode 0, each element of the reply's data
 * array appends one entry to fecha, day, month and year, keeping the four vectors index-aligned.
 * The request can block for up to 5 seconds to connect and 5 seconds between data, so it belongs
 * off the main thread. Callers read the results from the public fields after GetOficina returns,
 * and any caught exception sets error to 6.
 */
package com.mivador.aesoficina.citas.ws;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
Servicio que obtiene dias, meses, años y fechas disponibles
 */

public class AES_GetFechaAgencia {
    int cont = 0;
    public int error;
    public String errorCode;
    public String strError;
    /**
     * Parallel vectors in which index i in each is one available date; repeated calls keep
     * appending.
     */
    public Vector<String> fecha = new Vector<String>();
    public Vector<String> day = new Vector<String>();
    public Vector<String> month = new Vector<String>();
    public Vector<String> year = new Vector<String>();
    BufferedReader in = null;

    /**
     * codigo is appended to the path as given, so a character that is not legal in a URI makes new
     * URI throw URISyntaxException, which ends in error 6.
     */
    public void  GetOficina(String codigo, Context context){

        try {
            HttpClient client = new DefaultHttpClient(timeOut(5000,5000));
            String HttpUrl;
            HttpUrl = context.getResources().getString(R.string.urlPro);

            // Sets the User-Agent header of every request from this client to "android".
            client.getParams().setParameter("http.useragent", "android");
            HttpGet request = new HttpGet();
            request.setHeader("Content-Type", "application/json; charset=utf-8");
            request.setURI(new URI(HttpUrl+"GetOficinaDisponible/"+codigo));
            Log.i("PAGE",HttpUrl+"GetOficinaDisponible/"+codigo);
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
            Log.i("PAGE", "" + page);
            JSONObject datos = new JSONObject(page);
            strError = datos.getString("ErrorCode");
            // ErrorCode arrives as a string and is converted with Integer.valueOf at each
            // comparison.
            if(Integer.valueOf(strError)==0){

                JSONArray json3 = datos.getJSONArray("data");
                for (int i = 0; i < json3.length(); i++) {
                    JSONObject c = json3.getJSONObject(i);
                    fecha.addElement(c.getString("fecha"));
                    day.addElement(c.getString("day"));
                    month.addElement(c.getString("month"));
                    year.addElement(c.getString("year"));


                }
                error = 0;
            }else if(Integer.valueOf(strError)==2){
                error = 2;
            }else if(Integer.valueOf(strError)==4){
                error = 4;
            }else if(Integer.valueOf(strError)==5){
                error = 5;
            }
        } catch (URISyntaxException e) {
            error = 6;
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            error = 6;
            e.printStackTrace();
        } catch (IOException e) {
            error = 6;
            e.printStackTrace();
        } catch (JSONException e) {
            error = 6;
            e.printStackTrace();
        } finally {
            // The reader was already closed after the read loop, and closing it again has no
            // effect; this close matters when reading threw before reaching that line.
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
     * Returns HTTP parameters holding the two timeouts, both in milliseconds; GetOficina passes
     * 5000 for each.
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
