/*
 * Login request body: each annotated field becomes an element in the tempuri namespace, named
 * usuario and pass, with order 0 and 1.
 */
package com.mivador.aesoficina.nuevorequisito.soapservicios;

import pt.welbetro.lib.annotations.JSoapReqField;

public class MyLogin {

    @JSoapReqField(order = 0, fieldName="usuario", namespace="http://tempuri.org/")
    private String usuario ;
    @JSoapReqField(order = 1, fieldName="pass", namespace="http://tempuri.org/")
    private String pass ;


    public MyLogin(String user, String pass) {

        this.usuario = user;
        this.pass = pass;
    }
}
