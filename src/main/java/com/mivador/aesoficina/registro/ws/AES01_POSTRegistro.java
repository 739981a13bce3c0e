/*
 * Registers a new account through one blocking HTTP POST. The constructor only stores the eleven
 * form values. PostSolicitud then serialises them as a JSON object under the same key names, posts
 * it to the urlPro base plus SetRegistro, reads the reply whole and parses its ErrorCode. On code
 * 0, id_usuario and token are filled from the reply's data object; the code, or 9 for a local
 * failure, lands in result and is returned.
 */
package com.mivador.aesoficina.registro.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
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
 * Posts a new account to SetRegistro. On ErrorCode 0 the reply's data carries the new user's
 * id_usuario and Token.
 */
public class AES01_POSTRegistro {

    int error;
    BufferedReader in = null;
    public int result;
    /**
     * Set only on ErrorCode 0; otherwise they stay null on a new object, or keep the values from
     * an earlier successful call on the same one.
     */
    public String id_usuario;
    public String token;

    String nombre, primer_apellido, segundo_apellido, fecha_nacimiento, telefono_celular, tipo_documento,
            n_documento, email, tipo_registro, tipo_dispositivo, token_push;

    public AES01_POSTRegistro(String nombre, String primer_apellido, String segundo_apellido, String fecha_nacimiento,
                              String telefono_celular, String tipo_documento, String n_documento, String email,
                              String tipo_registro, String tipo_dispositivo, String token_push) {
        this.nombre = nombre;
        this.primer_apellido = primer_apellido;
        this.segundo_apellido = segundo_apellido;
        this.fecha_nacimiento = fecha_nacimiento;
        this.telefono_celular = telefono_celular;
        this.tipo_documento = tipo_documento;
        this.n_documento = n_documento;
        this.email = email;
        this.tipo_registro = tipo_registro;
        this.tipo_dispositivo = tipo_dispositivo;
        this.token_push = token_push;
    }

    /** Returns ErrorCode as sent, or 9 on I/O or JSON failure. */
    public int PostSolicitud(Context context) {
        // Declared outside the try so the finally block can shut down its connections whatever
        // happens.
        HttpClient client = null;
        try {
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is put as null, so a null field is left out of the
            // body rather than sent as null.
            json.put("nombre", nombre);
            json.put("primer_apellido", primer_apellido);
            json.put("segundo_apellido", segundo_apellido);
            json.put("fecha_nacimiento", fecha_nacimiento);
            json.put("telefono_celular", telefono_celular);
            json.put("tipo_documento", tipo_documento);
            json.put("n_documento", n_documento);
            json.put("email", email);
            json.put("tipo_registro", tipo_registro);
            json.put("tipo_dispositivo", tipo_dispositivo);
            json.put("token_push", token_push);

            String url = context.getResources().getString(R.string.urlPro);
            HttpPost post = new HttpPost(url + "SetRegistro");

            // StringEntity's UnsupportedEncodingException is a kind of IOException, so it too ends
            // as 9.
            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            se.setContentType("application/json");
            post.setEntity(se);

            // 30 seconds each for connecting and socket reads, half the 60 seconds used by the GET
            // helpers.
            client = new DefaultHttpClient(timeOut(30000, 30000));
            HttpResponse response = client.execute(post);

            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            String page = sb.toString();
            Log.i("page", "" + page);
            JSONObject mainObject = new JSONObject(page);

            // getString also coerces a numeric value, so {"ErrorCode":0} and {"ErrorCode":"0"}
            // both parse to 0.
            error = Integer.valueOf(mainObject.getString("ErrorCode"));
            if (error == 0) {
                JSONObject data = mainObject.getJSONObject("data");
                id_usuario = data.getString("id_usuario");
                // If data or either key is missing this throws and result becomes 9, though
                // id_usuario may already be set when only Token is absent.
                token = data.getString("Token");
            }
            // Any nonzero server code is returned unchanged, so a server code of 9 reads the same
            // as a local failure.
            result = error;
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
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    public HttpParams timeOut(int timeout, int socket) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socket);
        return httpParameters;
    }
}
