/*
 * Plain mutable holder for one stored payment point: a constructor that takes every column, and a
 * getter and setter per field, with no validation or conversion.
 */
package com.mivador.aesoficina.puntospago.db;

/**
 * Row of table PUNTOSPAGO: one payment point.
 */
public class DBPuntosPago {

    /**
     * Boxed Long, so unlike a primitive it can be null; every other field is a String.
     */
    private Long idPunto;
    private String orden;
    private String empresa;
    private String direccion;
    private String departamento;
    private String municipio;
    private String telefono;
    /**
     * Coordinates are kept as text; parsing them into numbers, and handling values that do not
     * parse, falls to the caller.
     */
    private String latitud;
    private String longitud;
    private String colector;

    /** Argument order matches the columns of DBPuntosPagoDao. */
    public DBPuntosPago(Long idPunto, String orden, String empresa, String direccion, String departamento, String municipio, String telefono, String latitud, String longitud, String colector) {
        this.idPunto = idPunto;
        this.orden = orden;
        this.empresa = empresa;
        this.direccion = direccion;
        this.departamento = departamento;
        this.municipio = municipio;
        this.telefono = telefono;
        this.latitud = latitud;
        this.longitud = longitud;
        this.colector = colector;
    }

    public Long getIdPunto() {
        return idPunto;
    }

    /**
     * Setters overwrite in place, so every holder of the same instance sees the change.
     */
    public void setIdPunto(Long idPunto) {
        this.idPunto = idPunto;
    }

    public String getOrden() {
        return orden;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getColector() {
        return colector;
    }

    public void setColector(String colector) {
        this.colector = colector;
    }
}
