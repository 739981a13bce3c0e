/*
 * Makes a blocking HTTP GET for one NIC against the base URL stored in resources, then reads the
 * whole response body into a string and parses it as JSON. ErrorCode goes into the public error
 * field. All the work happens inside the constructor, so callers read error and the vectors once
 * the object exists, and the calling thread waits until the response arrives or a timeout expires.
 * timeOut supplies the connection and socket limits for the client. URI, protocol, I/O and JSON
 * failures all end as error 5.
 */
package com.mivador.aesoficina.interrupcion.ws;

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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one interruption by NIC during construction. Each public Vector holds at most one
 * element, at index 0, filled only when error is 0.
 */
public class AES10_GETInterrupcion {

    public Vector<String> cliente = new Vector<>();
    public Vector<String> direccion = new Vector<>();
    public Vector<String> telefono = new Vector<>();
    public Vector<String> densidad = new Vector<>();
    public Vector<String> existe = new Vector<>();
    public Vector<String> empresa = new Vector<>();
    public Vector<String> fecha_inicio = new Vector<>();
    public Vector<String> fecha_normal = new Vector<>();
    public Vector<String> causa = new Vector<>();
    public Vector<String> areaafectada = new Vector<>();
    public Vector<String> forma_public = new Vector<>();
    public Vector<String> reprogramada = new Vector<>();
    public Vector<String> fecha_anterior = new Vector<>();
    public Vector<String> elemnto_fallado = new Vector<>();
    public Vector<String> hora_inicio = new Vector<>();
    public Vector<String> hora_fin = new Vector<>();




    public int result;
    /**
     * The reader is kept as a field so the finally block can close it whichever way the try exits.
     */
    BufferedReader in = null;
    /**
     * The code ends as 0 on success or as the server's own ErrorCode, which covers 3, 4, 5 and any
     * other value left unchanged. Caught request or parsing failures also set 5.
     */
    public int error;
    public AES10_GETInterrupcion(String nic, Context context) {

        // The path is concatenated straight onto this base, so the urlPro string must already end
        // with the path separator.
        String url = context.getResources().getString(R.string.urlPro);

        try {
            //Ejemplo GET
            HttpClient client = new DefaultHttpClient(timeOut(30000,30000));
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android");
            HttpGet request = new HttpGet();
            request.setHeader("Content-Type", "application/json; charset=utf-8");
            // The NIC is appended as is. Characters not allowed in a URI make the URI
            // constructor throw, which gives error 5.
            request.setURI(new URI(url+"GetInterrupciones/"+nic));
            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            // Each line is appended followed by the platform separator, including the last one.
            // The JSON parser accepts the trailing whitespace.
            StringBuffer sb = new StringBuffer("");
            String l = "";
            String nl = System.getProperty("line.separator");
            while ((l = in.readLine()) != null) {
                sb.append(l + nl);
            }
            // The reader is closed here and again in finally. Closing an already closed
            // BufferedReader does nothing.
            in.close();


            String page = sb.toString();

            JSONObject jObject = new JSONObject(page);

            Log.i("PAGE", "" + page);

            // ErrorCode is read as a string and then parsed. A non-numeric value throws
            // NumberFormatException, which none of the specific catches handle, so it leaves
            // through the Throwable rethrow.
            error = Integer.valueOf(jObject.getString("ErrorCode"));

            if(error == 0){

                // Keys are read in order, and a missing one throws JSONException, which sets error
                // 5. Vectors filled before that key keep their element, so callers should check
                // error before reading them.
                JSONObject data = jObject.getJSONObject("data");

                cliente.addElement(data.getString("cliente"));
                direccion.addElement(data.getString("direccion"));
                telefono.addElement(data.getString("telefono"));
                densidad.addElement(data.getString("densidad"));
                existe.addElement(data.getString("existe"));
                // Some JSON keys differ from the field names: "Empresa" is capitalised, and
                // area_afectada and elemento_fallado fill areaafectada and elemnto_fallado.
                empresa.addElement(data.getString("Empresa"));
                fecha_inicio.addElement(data.getString("fecha_inicio"));
                fecha_normal.addElement(data.getString("fecha_normal"));
                causa.addElement(data.getString("causa"));
                areaafectada.addElement(data.getString("area_afectada"));
                forma_public.addElement(data.getString("forma_public"));
                reprogramada.addElement(data.getString("reprogramada"));
                fecha_anterior.addElement(data.getString("fecha_anterior"));
                elemnto_fallado.addElement(data.getString("elemento_fallado"));
                hora_inicio.addElement(data.getString("hora_inicio"));
                hora_fin.addElement(data.getString("hora_fin"));

                error = 0;

            }else if(error == 3){

                error = 3;

            }else if(error == 4){

                error = 4;

            }

            else if(error == 5){

                error = 5;

            }
        } catch (URISyntaxException e) {
            error = 5;
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            error = 5;
            e.printStackTrace();
        } catch (IOException e) {
            error = 5;
            e.printStackTrace();
        } catch (JSONException e) {
            error = 5;
            e.printStackTrace();
        }
        catch (Throwable t){
            // Unchecked exceptions and errors reach the caller unchanged, but only after finally
            // has closed the reader.
            throw t;
        } finally {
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
     * Both values are in milliseconds. In HttpClient a value of 0 means no limit.
     */
    public HttpParams timeOut(int timeoutConnection, int timeoutSocket){
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        return httpParameters;
    }
}
