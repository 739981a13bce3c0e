/*
 * Logs one user operation to the SetLogComercial service. The constructor stores the operation
 * fields and prepares DaoAccessSplash. PostSolicitud reads the agency code from the first
 * configuration row, replaces an empty nic with 0 and strips a label prefix from num_gest. It then
 * adds the device ANDROID_ID as tipo_d and posts all nine values as JSON with 30-second timeouts.
 * A reply ErrorCode of 0 to 8 is returned as is, and local failures give 9; the value is also kept
 * in result. The cursor and reader are closed in finally on every path.
 */
package com.mivador.aesoficina.ws;

import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;
import android.util.Log;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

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
 * Servicio WEB
 * Metodos para enviar las Operaciones realizadas al WS
 *
 */

public class AES_SetPost {

    /**
     * The context serves the configuration database, the urlPro resource and the content resolver
     * that supplies ANDROID_ID.
     */
    Context context;
    /**
     * PostSolicitud overwrites nic and num_gest with their normalised values, so a second call on
     * the same object sends those values.
     */
    String cod_opc, accion, estado, cod_error, nic, sesion,num_gest;
    BufferedReader in = null;
    public int result;
    //Acceso a la configuracion local (codigo de agencia)
    DaoAccessSplash daoAccessSplash;
    /**
     * Held as a field so that the finally block can close it whichever step failed.
     */
    Cursor c;

    /**
     * Instantiate runs here, so the DAO is ready before PostSolicitud; the constructor runs no
     * query and no network call.
     */
    public AES_SetPost(Context mContext,String cod_opc, String accion, String estado, String cod_error, String nic, String sesion,String num_gest) {
        this.context = mContext;
        this.cod_opc = cod_opc;
        this.accion = accion;
        this.estado = estado;
        this.cod_error = cod_error;
        this.nic = nic;
        this.sesion = sesion;
        this.num_gest = num_gest;
        daoAccessSplash=new DaoAccessSplash();
        daoAccessSplash.Instantiate(mContext);
    }

    public int PostSolicitud() {
        String url;
        try {
            {
                c=daoAccessSplash.GetAllConfiguracion();
                // Only the first configuration row is read; its column 1 becomes cod_agencia
                // below.
                c.moveToFirst();
                //SI NIC VIENE VACIO SE MANDA 0
                if (nic == null || nic.equals("") || nic.equals("null")){
                    // The literal text "null" counts as missing too, alongside null and the empty
                    // string.
                    nic="0";
                }
                //DIVIDIMOS EL STRING POR EL DELIMITADOR ": "
                String s = num_gest;
                // For example, "Gestion: 1234" splits into two parts and 1234 is sent, and "a: b:
                // c" sends only b. "Gestion: " splits into one part, because split drops trailing
                // empty strings, so the whole text is sent.
                String num[] = s.split(": ");
                if (num.length == 1) {
                    // No ": " in num_gest, as in "NA" or a number already trimmed by an earlier
                    // call: it is sent as it is.
                    num_gest = s;
                } else {
                    num_gest = num[1];
                }

                //Obtener ANDROID_ID
                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                JSONObject all_params = new JSONObject();
                all_params.put("cod_opc", cod_opc);
                all_params.put("accion", accion);
                all_params.put("estado", estado);
                all_params.put("cod_error", cod_error);
                all_params.put("nic", nic);
                all_params.put("sesion", sesion);
                // Column index 1 is the second column of the first configuration row.
                all_params.put("cod_agencia", c.getString(1));
                all_params.put("num_gest", num_gest);
                all_params.put("tipo_d", androidId);

                url = context.getResources().getString(R.string.urlPro);

                Log.i("pageSetLog","" + all_params);
                // The endpoint name is appended directly to the base URL.
                HttpPost httppost = new HttpPost(url + "SetLogComercial");
                StringEntity se = new StringEntity(all_params.toString(),
                        "UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);

                HttpClient Client = new DefaultHttpClient(timeOut(30000, 30000));
                HttpResponse response = Client.execute(httppost);

                // Logs the status line and the request before the body is read; these calls do not
                // consume the entity content.
                Log.e("POSTSOL: all_params", response.getEntity().toString());
                Log.e("POSTSOL: all_params", response.getStatusLine().toString());
                Log.e("POSTSOL: all_params", response.getParams().toString());
                Log.e("POSTSOL: all_params", response.getAllHeaders().toString());
                Log.e("POSTSOL: all_params", all_params.toString());

                in = new BufferedReader(new InputStreamReader(response.getEntity()
                        .getContent()));
                StringBuffer sb = new StringBuffer("");
                String line = "";
                String NL = System.getProperty("line.separator");


                while ((line = in.readLine()) != null) {
                    sb.append(line + NL);
                }
                in.close();

                String page = sb.toString();
                JSONObject json = new JSONObject(page);
                Log.i("pageSetLog", "" + page);


                // data and ErrorMsg must be present: getString throws JSONException when a key is
                // missing, and the result is then 9.
                String page2 = json.getString("data");

                // getInt accepts a number or a numeric string, so both 3 and "3" give 3.
                int errorcode = json.getInt("ErrorCode");
                String errors = json.getString("ErrorMsg");

                // Codes outside 0 to 8 are reported as 9.
                if (errorcode == 0) {
                    result = 0;

                } else if (errorcode == 1) {
                    result = 1;

                } else if (errorcode == 2) {
                    result = 2;

                } else if (errorcode == 3) {
                    result = 3;

                } else if (errorcode == 4) {
                    result = 4;

                } else if (errorcode == 5) {
                    result = 5;

                } else if (errorcode == 6) {
                    result = 6;

                } else if (errorcode == 7) {
                    result = 7;

                } else if (errorcode == 8) {
                    result = 8;

                } else {
                    result = 9;
                }
            }
        } catch (UnsupportedEncodingException e) {
            result = 9;
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            result = 9;
            e.printStackTrace();
        } catch (IOException e) {
            result = 9;
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e){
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
            // Closes the configuration cursor whether the request succeeded or failed.
            if (c != null) {
                c.close();
            }
        }
        return result;

    }

    /**
     * Returns the connect timeout and socket read timeout, both in milliseconds, for the client
     * constructor.
     */
    public HttpParams timeOut(int timeout1, int timeout2) {
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout1);
        HttpConnectionParams.setSoTimeout(httpParameters, timeout2);

        return httpParameters;
    }

}
