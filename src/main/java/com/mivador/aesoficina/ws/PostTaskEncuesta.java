/*
 * Runs AES_POSTEncuesta off the UI thread. doInBackground posts the survey answer and keeps its
 * result code. onPostExecute, back on the UI thread, logs only when that code is 0, and other
 * outcomes produce no message.
 */
package com.mivador.aesoficina.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Metodos Asincronos para el manejo de PostTask en las encuestas de satisfaccion
 *
 *
 */


public class PostTaskEncuesta extends AsyncTask<Void, Void, Void> {

    AES_POSTEncuesta aes_postEncuesta;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible to the UI thread.
     */
    int error1;

    String nic, respuesta,comentario;
    Context context;

    public PostTaskEncuesta(String nic, String respuesta, String comentario,Context context) {

        this.nic = nic;
        this.respuesta = respuesta;
        this.comentario=comentario;
        this.context=context;

    }
    @Override
    protected Void doInBackground(Void... voids) {

        aes_postEncuesta=new AES_POSTEncuesta(nic,respuesta,comentario);
        aes_postEncuesta.PostSolicitud(context);
        error1 = aes_postEncuesta.result;

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (error1==0){
            Log.i("Guardo la gestion","Guardo la gestion");
        }
    }

}
