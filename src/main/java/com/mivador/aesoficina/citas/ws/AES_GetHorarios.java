/*
 * Fetches the free time slots of one office on one day by posting the office code and the day,
 * month and year as JSON to the urlPro string resource plus "GetHorariosDisponiblesAgencias". On
 * ErrorCode 0, each element of the reply's data array appends its id_horario and hora to the
 * matching vectors, so the same index gives a slot's id and its time. The call blocks with
 * 5-second connect and read timeouts, so it has to run off the main thread. error then holds the
 * reply's ErrorCode, or 6 if the request, the read or the parsing threw.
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
Servicio que obtiene el id y hora de los horarios disponibles
 */


public class AES_GetHorarios {
    public int error;
    public String errorCode;
    String errorcode;
    /**
     * Parallel results; a second GetHorarios call on this instance appends to them rather than
     * replacing them.
     */
    public Vector<String> id_horario = new Vector<String>();
    public Vector<String> hora = new Vector<String>();
    BufferedReader in = null;



    public void  GetHorarios(String cod_ag, String dia, String month, String year, Context context) {
        JSONObject json = null;
        HttpPost httppost;


        StringEntity se;

        try {

                JSONObject json2 = new JSONObject();

                // All four values are put as the strings received, so no number formatting happens
                // here; a null argument removes that key, since JSONObject.put drops null values.
                json2.put("unicom", cod_ag);
                json2.put("day", dia);
                json2.put("month", month);
                json2.put("year", year);



                String HttpUrl;
                HttpUrl = context.getResources().getString(R.string.urlPro);
                Log.i("post",""+json2);
                httppost = new HttpPost(HttpUrl + "GetHorariosDisponiblesAgencias");
                se = new StringEntity(json2.toString(),"UTF-8");
                se.setContentType("application/json");

                httppost.setEntity(se);

                // The limit is 5000 ms to connect and 5000 ms of silence while reading; exceeding
                // either throws an IOException, handled as error 6.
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
                // This is set straight from the reply, so a code outside the checks below is still
                // kept in error.
                error = Integer.valueOf(errorcode);
                if (error==0){
                    JSONArray json3 = json.getJSONArray("data");
                    // Only ErrorCode 0 reads data; with any other code the vectors stay as they
                    // were.
                    for (int i = 0; i < json3.length(); i++) {
                        JSONObject c = json3.getJSONObject(i);
                        id_horario.addElement(c.getString("id_horario"));
                        hora.addElement(c.getString("hora"));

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
            } finally {
                // This second close does nothing when the reader was already closed on the normal
                // path, and it closes the stream when an exception skipped the earlier close.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

    }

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
