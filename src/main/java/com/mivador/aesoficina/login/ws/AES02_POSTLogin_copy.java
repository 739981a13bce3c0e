/*
 * Sends a JSON login request to the GetLogin method of the service URL held in the url field, and
 * fills public vectors from the reply. PostSolicitud works like the one in AES02_POSTLogin, but it
 * needs no Context. It sends a fixed push token and device type "5", waits at most 5 seconds to
 * connect and to read, and records the server's ErrorMsg in a vector. Codes 0 to 8 are copied into
 * result, with user data parsed only for code 0. Any caught exception sets result to 9 and prints
 * its stack trace.
 */
package com.mivador.aesoficina.login.ws;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

public class AES02_POSTLogin_copy {
    public String correo,password,token_push, tipo_dispositivo;
    /**
     * Holds the last mapped code, which PostSolicitud also returns.
     */
    public int result;
    Long id;
    BufferedReader in = null;
    /**
     * The service root; the login method name GetLogin is appended to it.
     */
    String url = "https://api.service.example:8443/WfcMovil_QA/Movil.svc/";


    /**
     * Parallel vectors, appended on every call and never cleared. After one code 0 reply with two
     * users, each vector holds two entries and index 1 in each refers to the second user.
     */
    public Vector<String> email = new Vector<String>();
    public Vector<String> id_usuario = new Vector<String>();
    public Vector<String> nombre = new Vector<String>();
    public Vector<String> numero_documento = new Vector<String>();
    public Vector<String> primer_apellido = new Vector<String>();
    public Vector<String> segundo_apellido = new Vector<String>();
    public Vector<String> telefono = new Vector<String>();
    public Vector<String> tipo_documento = new Vector<String>();
    public Vector<String> ErrorMsg = new Vector<String>();
    /**
     * Gets the raw reply body once per call whose body parsed as a JSON object, so its size counts
     * those calls.
     */
    public  Vector<String> jsonObjeto = new Vector<String>();


    public AES02_POSTLogin_copy(String correo, String password) {
        this.correo = correo;
        this.password = password;

    }

    public int PostSolicitud() {

        HttpClient httpClient = null;
        try {


            JSONObject json = new JSONObject();
            json.put("email", correo);
            json.put("pass", password);
            // The push token is the fixed literal "prueba" and the device type is the literal "5";
            // neither comes from the caller.
            json.put("token_push", "prueba");
            json.put("tipo_dispositivo", "5");

            HttpPost post = new HttpPost(url + "GetLogin");
            StringEntity params = new StringEntity(json.toString(), "UTF-8");
            params.setContentType("application/json");
            post.setEntity(params);

            // 5000 ms gives 5 seconds each for connecting and for socket reads, far shorter than
            // the 60 seconds AES02_POSTLogin uses.
            httpClient = new DefaultHttpClient(timeOut(5000, 5000));
            HttpResponse resp = httpClient.execute(post);
            in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));

            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }

            in.close();

            String page = sb.toString();

            JSONObject mainObject = new JSONObject(page);

            // The whole reply body is written to the log under the tag "page".
            Log.i("page", "" + page);

            jsonObjeto.add(page);


            // error is a local variable here, so unlike in AES02_POSTLogin the code is not kept in
            // a field. Only result and the ErrorMsg vector survive the call.
            int error = mainObject.getInt("ErrorCode");
            ErrorMsg.add(mainObject.getString("ErrorMsg"));

            if (error == 0){
                // As in AES02_POSTLogin, data may be one object or an array; the Token and
                // cambiarpass keys are not read here.
                Object objeto = mainObject.get("data");

                if (objeto instanceof JSONObject)
                {
                    JSONObject item = mainObject.getJSONObject("data");
                    email.add(item.getString("email"));
                    id_usuario.add(item.getString("id_usuario"));
                    nombre.add(item.getString("nombre"));
                    numero_documento.add(item.getString("numero_documento"));
                    primer_apellido.add(item.getString("primer_apellido"));
                    segundo_apellido.add(item.getString("segundo_apellido"));
                    telefono.add(item.getString("telefono"));
                    tipo_documento.add(item.getString("tipo_documento"));
                }

                else if (objeto instanceof JSONArray)
                {
                    JSONArray array = mainObject.getJSONArray("data");
                    for (int i = 0;i < array.length();i++ ){
                        JSONObject item = array.getJSONObject(i);
                        email.add(item.getString("email"));
                        id_usuario.add(item.getString("id_usuario"));
                        nombre.add(item.getString("nombre"));
                        numero_documento.add(item.getString("numero_documento"));
                        primer_apellido.add(item.getString("primer_apellido"));
                        segundo_apellido.add(item.getString("segundo_apellido"));
                        telefono.add(item.getString("telefono"));
                        tipo_documento.add(item.getString("tipo_documento"));

                    }
                }


                result = 0;
            }
            else if (error == 1) {

                // Codes 1 to 8 are passed through to result with no data read.
                result = 1;
            }

            else if (error == 2) {
              result = 2;
            }

            else if (error == 3) {
                result = 3;
            }

            else if (error == 4) {
                result =4;
            }

            else if(error == 5){
                result = 5;
            }

            else if(error == 6){
                result = 6;
            }

            else if(error == 7){
                result = 7;
            }

            else if(error == 8){
                result = 8;
            }

        } catch (UnsupportedEncodingException e) {
            // Encoding and protocol errors are reported as 9, like other request failures.
            result = 9;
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
            // Closing again is harmless after the close above and covers paths where reading
            // failed. A failure to close is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return result;
    }


    /**
     * Values are in milliseconds: timeoutConnection is the connect timeout and timeoutSocket is the
     * read timeout.
     */
    public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
        // These parameters apply only to the client built in PostSolicitud.
        HttpParams timeout = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(timeout, timeoutConnection);
        HttpConnectionParams.setSoTimeout(timeout, timeoutSocket);
        return timeout;
    }

}
