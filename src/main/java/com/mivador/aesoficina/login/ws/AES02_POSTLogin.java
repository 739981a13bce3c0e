/*
 * Sends a login request as JSON to the GetLogin endpoint and stores the parsed reply in public
 * fields. The constructor takes the credentials and push token. PostSolicitud builds the body,
 * posts it with 60-second timeouts, reads the whole response and maps its ErrorCode to result. For
 * codes 0 and 10, the user data under "data" is appended to the parallel vectors, whether it
 * arrives as one object or an array, so index i in each vector describes the same user. Any
 * encoding, protocol, I/O or JSON failure yields result 9, with the exception text in errorTry.
 */
package com.mivador.aesoficina.login.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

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

public class AES02_POSTLogin {
    public String correo,password,token_push, tipo_dispositivo;
    /**
     * Mirrors the server's ErrorCode for codes 0 to 8 and 10, and is 9 after a caught exception.
     * PostSolicitud returns this same value.
     */
    public int result;
    Long id;
    BufferedReader in = null;
    /**
     * Stays empty unless a caught exception stores its string form.
     */
    public String errorTry = "";

    /**
     * These vectors are only appended to and never cleared, so a second PostSolicitud on the same
     * instance adds its users after those of the first.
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
    public  Vector<String> jsonObjeto = new Vector<String>();
    public  Vector<String> token = new Vector<String>();
    /**
     * Filled only for code 0, so after a code 10 reply this vector is shorter than the other
     * vectors.
     */
    public Vector<String> cambiarpass = new Vector<String>();
    public int error;
    /**
     * Hold the ErrorCode and ErrorMsg from the reply. Both keep their previous values if the
     * request fails before the reply is parsed.
     */
    public String strError;



    public AES02_POSTLogin(String correo, String password,  String token_push) {
        this.correo = correo;
        this.password = password;
        this.token_push = token_push;
    }

    public int PostSolicitud(Context ctx ) {
       String url;

        // The base URL comes from the urlPro string resource and the method name GetLogin is
        // appended directly, so the base must end with a separator.
        url = ctx.getResources().getString(R.string.urlPro);
        HttpClient httpClient = null;


        try {


            JSONObject json = new JSONObject();
            json.put("email", correo);
            json.put("pass", password);
            json.put("token_push", token_push);
            // The device type is always sent as the literal "2".
            json.put("tipo_dispositivo", "2");

            HttpPost post = new HttpPost(url+"GetLogin");
            Log.i("token_push",""+token_push);
            StringEntity params = new StringEntity(json.toString(), "UTF-8");
            params.setContentType("application/json");
            post.setEntity(params);

            // 60000 ms sets a 60-second limit for connecting and the same limit for each wait on
            // the socket.
            httpClient = new DefaultHttpClient(timeOut(60000, 60000));
            HttpResponse resp = httpClient.execute(post);
            in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));

            StringBuffer sb = new StringBuffer("");
            String line = "";
            // A line separator is added back after each line; the JSON parser ignores this extra
            // whitespace.
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }

            in.close();

            String page = sb.toString();

            // A body that is not a single JSON object throws JSONException here and ends in result
            // 9.
            JSONObject mainObject = new JSONObject(page);

            // The raw reply text is kept as received, before any field is read.
            jsonObjeto.add(page);

            // getInt throws JSONException when ErrorCode is missing, which also leads to result 9.
            error = mainObject.getInt("ErrorCode");
            strError = mainObject.getString("ErrorMsg");
            Log.i("post", "" + error + " " + strError);
            if (error == 0){
                // data may be an object for one user or an array for several. Any other type adds
                // nothing but still gives result 0.
                Object objeto = mainObject.get("data");

                if (objeto instanceof JSONObject)
                {
                    JSONObject item = mainObject.getJSONObject("data");
                    // getString throws JSONException for a missing key, so each reply item must
                    // carry all ten keys or result becomes 9.
                    id_usuario.add(item.getString("id_usuario"));
                    email.add(item.getString("email"));
                    nombre.add(item.getString("nombre"));
                    numero_documento.add(item.getString("numero_documento"));
                    primer_apellido.add(item.getString("primer_apellido"));
                    segundo_apellido.add(item.getString("segundo_apellido"));
                    telefono.add(item.getString("telefono"));
                    tipo_documento.add(item.getString("tipo_documento"));
                    token.add(item.getString("Token"));
                    cambiarpass.add(item.getString("cambiarpass"));
                }

                else if (objeto instanceof JSONArray)
                {
                    JSONArray array = mainObject.getJSONArray("data");
                    for (int i = 0;i < array.length();i++ ){
                        JSONObject item = array.getJSONObject(i);
                        id_usuario.add(item.getString("id_usuario"));
                        email.add(item.getString("email"));
                        nombre.add(item.getString("nombre"));
                        numero_documento.add(item.getString("numero_documento"));
                        primer_apellido.add(item.getString("primer_apellido"));
                        segundo_apellido.add(item.getString("segundo_apellido"));
                        telefono.add(item.getString("telefono"));
                        tipo_documento.add(item.getString("tipo_documento"));
                        token.add(item.getString("Token"));
                        cambiarpass.add(item.getString("cambiarpass"));
                    }
                }


                result = 0;
            }
            else if (error == 1) {

                // Codes 1 to 8 carry no user data; each is copied unchanged into result.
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

            else if(error == 10){
                // Code 10 carries the same user data as code 0 except cambiarpass, and it is read
                // the same way.
                Object objeto = mainObject.get("data");

                if (objeto instanceof JSONObject)
                {
                    JSONObject item = mainObject.getJSONObject("data");
                    id_usuario.add(item.getString("id_usuario"));
                    email.add(item.getString("email"));
                    nombre.add(item.getString("nombre"));
                    numero_documento.add(item.getString("numero_documento"));
                    primer_apellido.add(item.getString("primer_apellido"));
                    segundo_apellido.add(item.getString("segundo_apellido"));
                    telefono.add(item.getString("telefono"));
                    tipo_documento.add(item.getString("tipo_documento"));
                    token.add(item.getString("Token"));

                }

                else if (objeto instanceof JSONArray)
                {
                    JSONArray array = mainObject.getJSONArray("data");
                    for (int i = 0;i < array.length();i++ ){
                        JSONObject item = array.getJSONObject(i);
                        id_usuario.add(item.getString("id_usuario"));
                        email.add(item.getString("email"));
                        nombre.add(item.getString("nombre"));
                        numero_documento.add(item.getString("numero_documento"));
                        primer_apellido.add(item.getString("primer_apellido"));
                        segundo_apellido.add(item.getString("segundo_apellido"));
                        telefono.add(item.getString("telefono"));
                        tipo_documento.add(item.getString("tipo_documento"));
                        token.add(item.getString("Token"));
                    }
                }
                result = 10;
            }

        } catch (UnsupportedEncodingException uee) {
            // After an encoding or protocol error, result is set to 9 and errorTry records the
            // failure.
            result = 9;
            uee.printStackTrace();
            errorTry = String.valueOf(uee);
        } catch (ClientProtocolException cpe) {
            result = 9;
            cpe.printStackTrace();
            errorTry = String.valueOf(cpe);
        } catch (IOException ioe) {
            result = 9;
            ioe.printStackTrace();
            errorTry =  String.valueOf(ioe);
        } catch (JSONException e) {
            result = 9;
            e.printStackTrace();
            errorTry =  String.valueOf(e);
        } finally {
            // The reader was already closed after reading. This second close covers exits where an
            // exception came first, and a failure here is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (httpClient != null) {
                // Shutting down the connection manager releases the connection whether the request
                // succeeded or failed.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return result;
    }


    /**
     * Both values are in milliseconds: timeoutConnection is the connect timeout and timeoutSocket
     * is the read timeout.
     */
    public HttpParams timeOut(int timeoutConnection, int timeoutSocket) {
        // Builds a fresh parameter set, used only for the client created in PostSolicitud.
        HttpParams timeout = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(timeout, timeoutConnection);
        HttpConnectionParams.setSoTimeout(timeout, timeoutSocket);
        return timeout;
    }

}
