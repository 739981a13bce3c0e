/*
 * Carries one row of the request list: state, registration date and request number as mutable
 * strings. MyRecyclerViewAdapter binds all three to the row's text views and compares the state
 * text exactly against two fixed strings to decide which buttons to show.
 */
package com.mivador.aesoficina.consultaSolicitud.adapter;

public class ItemSolicitud {
    String Estado;
    String Fecha_Alta;
    String Num_Solicitud;

    public ItemSolicitud(String estado, String fecha_Alta, String num_Solicitud) {
        Estado = estado;
        Fecha_Alta = fecha_Alta;
        Num_Solicitud = num_Solicitud;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public String getFecha_Alta() {
        return Fecha_Alta;
    }

    public void setFecha_Alta(String fecha_Alta) {
        Fecha_Alta = fecha_Alta;
    }

    public String getNum_Solicitud() {
        return Num_Solicitud;
    }

    public void setNum_Solicitud(String num_Solicitud) {
        Num_Solicitud = num_Solicitud;
    }
}
