/*
 * Books an appointment by posting the slot id, transaction id, office code, date and customer
 * identifier as JSON to the urlPro string resource plus "SetIngresarCitaAgencia". The reply's
 * ErrorCode goes to error and its data value to datas, which callers read once PostCita returns.
 * The call blocks with 5-second timeouts, so it has to run off the main thread. Any exception
 * caught during the request, the read or the JSON parsing sets error to 6.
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
import org.json.JSONException;
import org.json.JSONObject;

/*

Servicio que genera la cita en la oficina seleccionada
*/




public class AES_PostCita {
    /**
     * Server ErrorCode as an int after PostCita, or 6 when an exception was caught.
     */
    public int error;
    public String errorCode;
    /**
     * The reply's data field as a string; it stays unset when parsing stops before that field is
     * read.
     */
    public String datas;
    String errorcode;
    public Vector<String> id_horario = new Vector<String>();
    public Vector<String> hora = new Vector<String>();
    BufferedReader in = null;



    public void  PostCita(String id_hora, String id_transaccion, String cod_agencia, String fecha, String nic, Context context) {
        JSONObject json = null;
        HttpPost httppost;


        StringEntity se;

        try {

                JSONObject json2 = new JSONObject();

                // All values are put as strings, and cliente is always the fixed text "APP
                // OFICINA"; a null argument drops that key from the body.
                json2.put("id_hora", id_hora);
                json2.put("id_transaccion", id_transaccion);
                json2.put("cod_agencia", cod_agencia);
                json2.put("cliente", "APP OFICINA");
                json2.put("fecha", fecha);
                json2.put("nic", nic);
                Log.i("page",""+json2);


                String HttpUrl;
                HttpUrl = context.getResources().getString(R.string.urlPro);
                httppost = new HttpPost(HttpUrl + "SetIngresarCitaAgencia");
                se = new StringEntity(json2.toString(),"UTF-8");
                se.setContentType("application/json");

                httppost.setEntity(se);

                // The limit is 5000 ms to connect and 5000 ms between incoming data; running past
                // either raises an IOException, caught as error 6.
                int timeoutConnection = 5000;
                int timeoutSocket = 5000;
                HttpClient httpclient = new DefaultHttpClient(timeOut(timeoutConnection, timeoutSocket));
                HttpResponse response;

                response = httpclient.execute(httppost);
                in = new BufferedReader
                        (new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb2 = new StringBuffer("");
                String line = "";
                String NL = System.getProperty("line.separator");
                while ((line = in.readLine()) != null) {
                    sb2.append(line + NL);
                }

                in.close();

                String page = sb2.toString();
                json = new JSONObject(page);
                Log.i("page", "" + page);
                errorcode = json.getString("ErrorCode");
                // error is assigned before data is read, so a reply with ErrorCode 0 but no data
                // key still ends with error 6 through the JSONException catch.
                error = Integer.valueOf(errorcode);
                datas = json.getString("data");
                if (error==0){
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
            } finally {
                // Closes the reader if an exception skipped the close after the loop; if that
                // close already ran, this second one does nothing.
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
     * Builds HTTP parameters with the given connect and read timeouts, in milliseconds.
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
