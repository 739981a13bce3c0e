package com.mivador.aesoficina.db_;

/**
 * Row of table GESTION: a claim type of the catalogue that Access.SetPalette seeds.
 */
public class Gestion {

    private String idgestion;
    private String nombre;
    private String imagen;
    private String detalle;

    /** Arguments in column order, as GestionDao.readEntity passes them. */
    public Gestion(String idgestion, String nombre, String imagen, String detalle) {
        this.idgestion = idgestion;
        this.nombre = nombre;
        this.imagen = imagen;
        this.detalle = detalle;
    }

    public String getIdgestion() {
        return idgestion;
    }

    public void setIdgestion(String idgestion) {
        this.idgestion = idgestion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }
}
