package com.mivador.aesoficina.db_;

/**
 * Row of table REQUESITO3: one photographed document of step 3 (label, base64 JPEG, client type,
 * file stem, sent flag).
 */
public class Requesito3 {

    private String nombre;
    private String foto;
    private String tipo;
    private String estado;
    private String valor;

    /** Arguments in column order, as Requesito3Dao.readEntity passes them. */
    public Requesito3(String nombre, String foto, String tipo, String estado, String valor) {
        this.nombre = nombre;
        this.foto = foto;
        this.tipo = tipo;
        this.estado = estado;
        this.valor = valor;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
