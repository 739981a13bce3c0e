/*
 * Sends the data of a new solicitud to the SetDatosSolicitud endpoint as a UTF-8 JSON body and
 * reads back the Num_Solicitud value from the reply's Data array. Because two of the sent values
 * are read from shared preferences at call time, the em_us and fh_us entries must be written
 * before PostSolicitud runs. The call blocks on the network and returns the result field, which a
 * client-protocol, I/O or JSON failure sets to 9.
 */
package com.mivador.aesoficina.nuevorequisito.ws;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AES01_POSTSetDatosSolicitud {
    BufferedReader in = null;
    public int result;
    public String token;
    public String FECHA_ALTA;
    public String COD_DEPARTAMENTO;
    public String COD_MUNICIPIO;
    public String DIRECCION;
    public String EMPRESA;
    public String TIPO_SERVICIO;
    public String TIPO_CONEXION;
    public String POTENCIA;
    public String COMENTARIO;
    public String USUARIO;
    public String latitud;
    public String longitud;
    public String NIC;
    public String Num_Solicitud;
    public String id_usuario;
    Long NIC_principal;


    /**
     * Stores all thirteen values in public fields; FECHA_ALTA and USUARIO are kept but
     * PostSolicitud never reads them.
     */
    public AES01_POSTSetDatosSolicitud(String FECHA_ALTA, String COD_DEPARTAMENTO, String COD_MUNICIPIO,
                                       String DIRECCION, String EMPRESA, String TIPO_SERVICIO,
                                       String TIPO_CONEXION, String POTENCIA, String COMENTARIO,
                                       String USUARIO, String latitud, String longitud, String NIC){

        this.FECHA_ALTA = FECHA_ALTA;
        this.COD_DEPARTAMENTO = COD_DEPARTAMENTO;
        this.COD_MUNICIPIO = COD_MUNICIPIO;
        this.DIRECCION = DIRECCION;
        this.EMPRESA = EMPRESA;
        this.TIPO_SERVICIO = TIPO_SERVICIO;
        this.TIPO_CONEXION = TIPO_CONEXION;
        this.POTENCIA = POTENCIA;
        this.COMENTARIO = COMENTARIO;
        this.USUARIO = USUARIO;
        this.latitud = latitud;
        this.longitud = longitud;
        this.NIC = NIC;
    }

    public int PostSolicitud(Context mActivity){
        try {
            String url = mActivity.getResources().getString(R.string.urlPro);
            JSONObject object = new JSONObject();
            // Private preferences file OurSavedAddress; a missing em_us or fh_us key yields the
            // text na, which is then sent as-is.
            SharedPreferences prefs = mActivity.getSharedPreferences("OurSavedAddress", Context.MODE_PRIVATE);
            String u = prefs.getString("em_us", "na");

            // Date and user are taken from the saved preferences, not from the constructor values
            object.put("FECHA_ALTA", prefs.getString("fh_us", "na"));
            object.put("COD_DEPARTAMENTO", COD_DEPARTAMENTO);
            object.put("COD_MUNICIPIO", COD_MUNICIPIO);
            object.put("DIRECCION",DIRECCION);
            object.put("EMPRESA",EMPRESA);
            object.put("TIPO_SERVICIO",TIPO_SERVICIO);
            object.put("TIPO_CONEXION",TIPO_CONEXION);
            object.put("POTENCIA",POTENCIA);
            object.put("COMENTARIO",COMENTARIO);
            object.put("USUARIO",u);
            // The JSON keys are upper case while the fields are not; latitud and longitud are sent
            // as the strings passed in, without numeric conversion.
            object.put("LATITUD",latitud);
            object.put("LONGITUD",longitud);
            object.put("NIC",NIC);
            // Logs the full request body and URL at error level before the post is built.
            Log.e("JSONReq", object.toString());
            Log.e("JSONReq 2", url+"SetDatosSolicitud");

            HttpPost post = new HttpPost(url+"SetDatosSolicitud");
            Log.i("page", ""+object);
            StringEntity str = new StringEntity(object.toString(), "UTF-8");
            str.setContentType("application/json");
            post.setEntity(str);
            // Blocks for up to 60000 ms to connect and 60000 ms per socket read; on Android this
            // must run off the main thread.
            HttpResponse response = new DefaultHttpClient(timeOut(60000, 60000)).execute(post);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            // Closed here on success; the finally block repeats the close for exits that skip this
            // line, and the repeat has no effect.
            in.close();
            String data = sb.toString();

            // Throws JSONException when the reply is not a JSON object or lacks a Data array,
            // which sets result to 9.
            JSONObject jsonobject = new JSONObject(data);
            Log.i("page", ""+data);
            JSONArray jArray = jsonobject.getJSONArray("Data");
            // Only Num_Solicitud is read; with several elements the last one wins, and with an
            // empty array Num_Solicitud stays null while result is left unchanged.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject ob = jArray.getJSONObject(i);

                Num_Solicitud= ob.getString("Num_Solicitud");

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            result = 9;
            e.printStackTrace();
        } catch (IOException e) {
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
        }
        return result;
    }

    /**
     * Builds fresh params on each call; both values are in milliseconds.
     */
    public HttpParams timeOut(int Timeout_Conexion, int Timeout_Socket){
        HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, Timeout_Conexion);

        HttpConnectionParams.setSoTimeout(httpParams, Timeout_Socket);

        return httpParams;
    }


}
