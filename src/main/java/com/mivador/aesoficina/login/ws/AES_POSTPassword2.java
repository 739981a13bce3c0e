/*
 * Sends a change-password request: the email, old password and new password go as a UTF-8 JSON
 * body to SetNuevoPass under the base URL in R.string.urlPro. The whole reply is read, parsed as
 * JSON, and its ErrorCode and ErrorMsg are stored on the instance before PostSolicitud returns the
 * code. The caller builds the object with the three values, then calls PostSolicitud, which blocks
 * until the reply arrives or a 30000 ms timeout fires.
 */
package com.mivador.aesoficina.login.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.aesoficina.R;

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

public class AES_POSTPassword2 {

    /**
     * Last ErrorCode parsed from the reply. result copies it only when it is within 0 to 8.
     */
    int error;
    String password;
    BufferedReader in = null;
    /**
     * ErrorMsg from the last reply; it keeps its earlier value when a call fails before parsing
     * reaches it.
     */
    public String strError;
    public int result;

    /**
     * Set by the constructor from its un, pass and newpas arguments, in that order.
     */
    public String email, pwdanterior, pwdnuevo;

    public AES_POSTPassword2(String un, String pass, String newpas) {
        this.email = un;
        this.pwdanterior = pass;
        this.pwdnuevo = newpas;
    }

    /**
     * Returns ErrorCode when it is 0 to 8, and 9 on an encoding, protocol, I/O or JSON failure. An
     * ErrorCode outside 0 to 8 leaves result unchanged.
     */
    public int PostSolicitud(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("pwdanterior", pwdanterior);
            json.put("pwdnuevo", pwdnuevo);

            Log.i("page", "" + email);

            String url = context.getResources().getString(R.string.urlPro);
            HttpPost post = new HttpPost(url + "SetNuevoPass");

            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            se.setContentType("application/json");
            post.setEntity(se);

            HttpClient client = new DefaultHttpClient(timeOut(30000, 30000));

            HttpResponse response = client.execute(post);

            in = new BufferedReader(new InputStreamReader(response
                    .getEntity().getContent()));

            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");

            // readLine drops line breaks, so the platform separator is appended back; the JSON
            // parser ignores it.
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            // The finally block closes the reader as well. It also covers failures thrown while
            // reading, before this line runs.
            in.close();
            String page = sb.toString();
            JSONObject mainObject = new JSONObject(page);
            Log.i("page", "" + page);

            // A non-numeric ErrorCode throws NumberFormatException, which no catch here handles.
            // It reaches the caller after finally closes the reader.
            error = Integer.valueOf(mainObject.getString("ErrorCode"));
            strError = mainObject.getString("ErrorMsg");
            // The value is discarded, but a reply without a data key throws JSONException here.
            // result then becomes 9, even though error and strError are already set.
            mainObject.getString("data");

            // For example, ErrorCode "3" gives result 3, while "12" matches no branch and result
            // keeps its earlier value.
            if (error == 0) {
                result = 0;
            } else if (error == 1) {
                result = 1;
            } else if (error == 2) {
                result = 2;
            } else if (error == 3) {
                result = 3;
            } else if (error == 4) {
                result = 4;
            } else if (error == 5) {
                result = 5;
            } else if (error == 6) {
                result = 6;
            } else if (error == 7) {
                result = 7;
            } else if (error == 8) {
                result = 8;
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
     * Packs the connect timeout and socket read timeout, in milliseconds, into parameters for
     * DefaultHttpClient.
     */
    public HttpParams timeOut(int timeout, int socket) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socket);
        return httpParameters;
    }
}
