/*
 * Posts a NIC and a type code to GetConsultaHistorico with a one-year date window and stores the
 * reply's ErrorCode, ErrorMsg and Data in fields. The call is blocking: it uses Apache HttpClient
 * with 60-second connect and read timeouts, so on Android it must run off the main thread. Callers
 * build it with NIC and TIPO, call PostSolicitud, then read result, data and strError.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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

public class AES01_POSTHasDataHistorico {
    public String NIC;
    public String TIPO;
    public String data;

    /**
     * Only ever 0 or 9 here, and it is not reset when a call starts, so after one failed call
     * every later call on the same object also returns 9.
     */
    public int result;
    int error;
    public String strError;

    /**
     * Kept as a field so the finally block can reach it. It is not cleared after closing.
     */
    BufferedReader in = null;

    public AES01_POSTHasDataHistorico(String NIC, String TIPO) {
        this.NIC = NIC;
        this.TIPO = TIPO;

    }

    /**
     * Returns 0 on success, or 9 on an encoding, protocol, I/O or JSON failure. The server's
     * ErrorCode goes to error, not result. TIPO is overwritten,
     * so a second call on the same object always sends "f".
     */
    public  int PostSolicitud(Context context) {

        HttpClient httpClient = null;
        try {

            // Example: a call on day D of month M in year Y sends FechaInicio D/M/(Y-1) and
            // FechaFin D/M/Y as dd/MM/yyyy. A leap day has no match a year earlier, so the lenient
            // Calendar rolls the start to 1 March.
            SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Calendar calender = Calendar.getInstance();
            Calendar calender2 = Calendar.getInstance();
            Calendar calender3 = Calendar.getInstance();

            // query range: from one year ago until today
            calender2.set(calender.get(Calendar.YEAR) -1,calender.get(Calendar.MONTH),calender.get(Calendar.DATE));
            calender3.set(calender.get(Calendar.YEAR),calender.get(Calendar.MONTH),calender.get(Calendar.DATE));

            // "ZO476" maps to "a" and any other non-null value maps to "f". A null TIPO throws
            // NullPointerException, which none of the catches below handles.
            if (TIPO.equals("ZO476")){
                TIPO= "a";
            }else {
                TIPO = "f";
            }

            String url = context.getResources().getString(R.string.urlPro);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Nic", NIC);
            jsonObject.put("Tipo", TIPO);

            jsonObject.put("FechaInicio", dateformat.format(calender2.getTime()));
            jsonObject.put("FechaFin", dateformat.format(calender3.getTime()));

            HttpPost httpPost = new HttpPost(url + "GetConsultaHistorico");
            String json = "";


            json = jsonObject.toString();
            Log.i("page", "" + jsonObject);

            StringEntity se = new StringEntity(json, "UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);

            httpClient = new DefaultHttpClient(timeOut(60000,60000));
            HttpResponse httpResponse = httpClient.execute(httpPost);

            in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");

            // Lines are joined again with the platform separator. The JSON parser ignores that
            // extra whitespace.
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();

            String result = sb.toString();

            JSONObject jsonObjectResult = new JSONObject(result);
            // A non-numeric ErrorCode makes Integer.valueOf throw NumberFormatException, which is
            // not caught here and reaches the caller.
            error = Integer.valueOf(jsonObjectResult.getString("ErrorCode"));
            strError = jsonObjectResult.getString("ErrorMsg");
            // getString returns a nested object or array as its JSON text, so data holds raw JSON
            // for the caller to parse.
            data = jsonObjectResult.getString("Data");

        } catch (UnsupportedEncodingException e) {
            result = 9;
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            result = 9;
            e.printStackTrace();
        } catch (IOException e) {
            result = 9;
            e.printStackTrace();
        }catch (JSONException e){
            result = 9;
            e.printStackTrace();
        } finally {
            // A second close after the loop's close is harmless. This one covers paths where an
            // exception skipped the first.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpClient != null) {
                // Each call builds its own client, so shutting down its connection manager here
                // frees that call's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }


    /**
     * Sets the connection timeout to timeout1 and the socket read timeout to timeout2, both in
     * milliseconds.
     */
    public HttpParams timeOut(int timeout1, int timeout2){
        HttpParams parameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(parameters, timeout1);
        HttpConnectionParams.setSoTimeout(parameters, timeout2);
        return parameters;
    }
}
