/*
 * Holds a request's state and number as two mutable strings, set by the constructor and read or
 * replaced through the getters and setters.
 */
package com.mivador.aesoficina.consultaSolicitud.adapter;

public class ItemAnularSolicitud {
    String Estado;
    String Num_Sol;

    public ItemAnularSolicitud(String estado, String num_Sol) {
        Estado = estado;
        Num_Sol = num_Sol;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public String getNum_Sol() {
        return Num_Sol;
    }

    public void setNum_Sol(String num_Sol) {
        Num_Sol = num_Sol;
    }
}
