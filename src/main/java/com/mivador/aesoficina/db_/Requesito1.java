/*
 * Plain holder of twelve text columns with a getter and setter for each; nothing is checked, so
 * any value, null included, is stored and returned as given.
 */
package com.mivador.aesoficina.db_;

/**
 * Row of table REQUESITO1: step 1 of a new-service request (the request itself).
 */
public class Requesito1 {

    /**
     * Dates, amounts and codes are all kept as text, so no format or range is enforced here.
     */
    private String fecha;
    private String departamento;
    private String municipio;
    private String empresa;
    private String comentario;
    private String direccion;
    private String servicio;
    private String conexion;
    private String potencia;
    private String estado;
    /**
     * Same column name as num_soli in Requesito4.
     */
    private String num_soli;
    private String tiposervi;

    /** Arguments in column order, as Requesito1Dao.readEntity passes them. */
    public Requesito1(String fecha, String departamento, String municipio, String empresa, String comentario, String direccion, String servicio, String conexion, String potencia, String estado, String num_soli, String tiposervi) {
        // All twelve parameters are strings, so swapping two of them still compiles; the
        // assignment order must follow the constructor's parameter order exactly.
        this.fecha = fecha;
        this.departamento = departamento;
        this.municipio = municipio;
        this.empresa = empresa;
        this.comentario = comentario;
        this.direccion = direccion;
        this.servicio = servicio;
        this.conexion = conexion;
        this.potencia = potencia;
        this.estado = estado;
        this.num_soli = num_soli;
        this.tiposervi = tiposervi;
    }

    public String getFecha() {
        return fecha;
    }

    /**
     * Setters replace the value without any check, so an empty or null string is stored as is.
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;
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

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getServicio() {
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public String getConexion() {
        return conexion;
    }

    public void setConexion(String conexion) {
        this.conexion = conexion;
    }

    public String getPotencia() {
        return potencia;
    }

    public void setPotencia(String potencia) {
        this.potencia = potencia;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getNum_soli() {
        return num_soli;
    }

    public void setNum_soli(String num_soli) {
        this.num_soli = num_soli;
    }

    public String getTiposervi() {
        return tiposervi;
    }

    public void setTiposervi(String tiposervi) {
        this.tiposervi = tiposervi;
    }
}
