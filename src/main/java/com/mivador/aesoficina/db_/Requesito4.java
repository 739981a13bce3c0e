/*
 * Plain holder of nine text columns with a getter and setter for each; values, null included, are
 * stored and returned without checks.
 */
package com.mivador.aesoficina.db_;

/**
 * Row of table REQUESITO4: step 4 of a new-service request, the legal representative.
 */
public class Requesito4 {

    private String nombre;
    private String apellido;
    private String apellido2;
    private String domicilio;
    private String profesion;
    /**
     * Document type and number are separate columns, and both are text, so leading zeros and
     * separators are kept as given.
     */
    private String tipodoc;
    private String numerodoc;
    /**
     * nit is text as well, for the same reason.
     */
    private String nit;
    /**
     * Same column name as num_soli in Requesito1.
     */
    private String num_soli;

    /** Arguments in column order, as Requesito4Dao.readEntity passes them. */
    public Requesito4(String nombre, String apellido, String apellido2, String domicilio, String profesion, String tipodoc, String numerodoc, String nit, String num_soli) {
        // All nine parameters are strings, so a swapped pair compiles silently; keep the
        // assignments in parameter order.
        this.nombre = nombre;
        this.apellido = apellido;
        this.apellido2 = apellido2;
        this.domicilio = domicilio;
        this.profesion = profesion;
        this.tipodoc = tipodoc;
        this.numerodoc = numerodoc;
        this.nit = nit;
        this.num_soli = num_soli;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getApellido2() {
        return apellido2;
    }

    public void setApellido2(String apellido2) {
        this.apellido2 = apellido2;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public String getProfesion() {
        return profesion;
    }

    public void setProfesion(String profesion) {
        this.profesion = profesion;
    }

    public String getTipodoc() {
        return tipodoc;
    }

    public void setTipodoc(String tipodoc) {
        this.tipodoc = tipodoc;
    }

    public String getNumerodoc() {
        return numerodoc;
    }

    public void setNumerodoc(String numerodoc) {
        this.numerodoc = numerodoc;
    }

    public String getNit() {
        return nit;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    public String getNum_soli() {
        return num_soli;
    }

    public void setNum_soli(String num_soli) {
        this.num_soli = num_soli;
    }
}
