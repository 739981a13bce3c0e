/*
 * Deserialization target that Logueo_usuario hands to SOAPManager for the login reply; field1 is
 * mapped to the Logueo_usuarioResponse element.
 */
package com.mivador.aesoficina.nuevorequisito.soapservicios;

import pt.welbetro.lib.annotations.JSoapClass;
import pt.welbetro.lib.annotations.JSoapResField;
import pt.welbetro.lib.misc.SOAPDeserializable;

@JSoapClass(namespace = "https://ws.example/")
public class LoginResponde extends SOAPDeserializable {

    @JSoapResField(name = "Logueo_usuarioResponse")
    private String field1;

    @JSoapResField
    private String SomeField2;

}
