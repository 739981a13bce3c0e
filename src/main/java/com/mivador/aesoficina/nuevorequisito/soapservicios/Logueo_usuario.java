/*
 * Sends the login SOAP call through SOAPManager.get, passing namespace, endpoint, operation name
 * and SOAP action, with a MyLogin object as the request body and LoginResponde as the type to
 * deserialize into. The callback only logs: the parsed result on success, the error code with a
 * label on failure, and the raw request and response in debug messages.
 */
package com.mivador.aesoficina.nuevorequisito.soapservicios;

import android.content.Context;
import android.util.Log;

import pt.welbetro.lib.SOAPManager;
import pt.welbetro.lib.misc.JSoapCallback;

public class Logueo_usuario {

    public void getWS(Context context,String user , String pass){

        SOAPManager.get("https://ws.example/", "https://ws.example/WSExp-dev/WSExp.asmx", "Logueo_usuario", "http://tempuri.org/Logueo_usuario",
                new MyLogin(user,pass), LoginResponde.class, new JSoapCallback() {
                    @Override
                    public void onSuccess(Object result) {

                        // The cast relies on SOAPManager delivering an instance of the
                        // LoginResponde class passed above.
                        LoginResponde env = (LoginResponde) result;
                        String valores = ""+result;

                        Log.i("val", "++"+env);
                        Log.i("val", "++"+valores);

                    }


                    @Override
                    public void onError(int errorCode) {

                        Log.i("val", "----------"+errorCode);

                        // Code 0 is logged as a network error, 1 as a parsing error, and any other
                        // value as unknown.
                        switch (errorCode) {
                            case 0:
                                Log.i("ok","Network error");

                                break;
                            case 1:
                                Log.i("ok","Parsing error");

                                break;
                            default:
                                Log.i("ok","Unknown error");

                                break;
                        }
                    }

                    @Override
                    public void onDebugMessage(String request, String response) {
                        super.onDebugMessage(request, response);
                        Log.i("ok","Network error"+request);
                        Log.i("ok","Network error"+response);
                    }
                });

    }
}
