/*
 * Sends one payment-process request as a JSON POST and turns the JSON reply into an integer
 * status. The constructor stores the three request values. PostProcesoPago serialises them, posts
 * them to the configured base URL plus SetProcesoPago with 30-second timeouts, then reads and
 * parses the whole body. The status is returned and also left in result, and on status 0 the
 * reply's data string is kept in data. Transport or JSON-parse failures yield 6.
 */
package com.mivador.aesoficina.consulta.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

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

/**
 * Posts the payment-process request for one user, NIC and gateway id. After PostProcesoPago returns,
 * the reply is read through the public fields.
 */
public class AES_POSTProcesoPago {
    /**
     * Reader over the response body; it is opened and closed within a single PostProcesoPago call.
     */
    BufferedReader in = null;

    public String id_usuario;
    public String nic;
    public String idGate;
    public String strError;
    public String errorCode;
    public String data;
    /**
     * Status of the last call: 0 or 1 as sent by the server, any other server code passed through
     * unchanged, or 6 when the request, the read or the JSON parse throws.
     */
    public int result;

    public AES_POSTProcesoPago(String id_usuario, String nic, String idGate)
    {
        this.id_usuario = id_usuario;
        this.nic = nic;
        this.idGate = idGate;
    }

    public int PostProcesoPago(Context context){

            // The endpoint name is appended with no separator, so the resource value has to carry
            // any trailing slash.
            String url = context.getResources().getString(R.string.urlPro);
            try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id_usuario", id_usuario);
                    jsonObject.put("nic", nic);
                    jsonObject.put("idGate", idGate);

                    Log.i("json", "" + jsonObject);
                    HttpPost httpPost = new HttpPost(url + "SetProcesoPago");
                    StringEntity stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
                    stringEntity.setContentType("application/json");
                    httpPost.setEntity(stringEntity);

                    // Connection and socket read timeouts are both 30000 ms, so a silent server
                    // makes execute or readLine throw an IOException after 30 s and result becomes
                    // 6.
                    HttpClient client = new DefaultHttpClient(timeOut(30000, 30000));
                    HttpResponse httpResponse = client.execute(httpPost);
                    in = new BufferedReader(new InputStreamReader((httpResponse.getEntity().getContent())));


                    StringBuffer stringBuffer = new StringBuffer("");
                    String line = "";
                    String NL = System.getProperty("line.separator");
                    try {
                        while ((line = in.readLine()) != null) {
                            stringBuffer.append(line + NL);
                        }
                    } finally {
                        // Closing in finally releases the stream even when readLine throws; that
                        // exception then reaches the IOException handler below.
                        in.close();
                    }

                    String page = stringBuffer.toString();

                    JSONObject jsonObject1 = new JSONObject(page);
                    Log.i("page", ""+page);

                    // getString throws JSONException when a key is absent, so a reply without
                    // ErrorMsg ends as result 6 even though the message is only logged.
                    Log.i("ErrorMsg", jsonObject1.getString("ErrorMsg"));
                    strError = jsonObject1.getString("ErrorCode");

                    // The code arrives as text and is parsed to int; for example "3" falls to the
                    // default branch and result becomes 3.
                    switch (Integer.valueOf(strError)) {
                        case 0:
                            result = 0;

                            // data is written only on code 0; on any other code it keeps whatever
                            // it held before.
                            data =  jsonObject1.getString("data");


                            break;
                        case 1:
                            result = 1;
                            break;
                        default:
                            result = Integer.valueOf(strError);
                    }
                } catch (final ClientProtocolException e) {
                    result=6;
                    e.printStackTrace();
                } catch (final IOException e) {
                    result=6;
                    e.printStackTrace();
                } catch (final JSONException e) {
                    result=6;
                    e.printStackTrace();
                }
        return result;
    }

    public HttpParams timeOut(int ms, int socketC){
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams,
                ms);
        HttpConnectionParams.setSoTimeout(httpParams,
                socketC);
        return  httpParams;
    }


}
