/*
 * Holds one record of sixteen text fields as a plain mutable object with no database code of its
 * own. The no-argument constructor leaves every field null. The full constructor sets the fields
 * in the order of its parameters. Each field has a getter and a setter that store and return the
 * value exactly as given.
 */
package com.mivador.aesoficina.db_;

public class Requesito2 {
    /**
     * All sixteen fields share one declaration, start as null and are never checked or trimmed.
     */
    private String Arrendamiento, condicion,primerA, segunA,Nombres, tipoDoc,
    numDoc,profesion, cliente,telefono,celular,
    fax, correo, nit,num_sol,estado;


    /**
     * Leaves every field null, so the object can be filled later through its setters.
     */
    public Requesito2(){}
    /**
     * Callers must pass the sixteen values in exactly this order. Every parameter is a String, so
     * swapped arguments still compile and silently land in the wrong fields.
     */
    public Requesito2( String arrendamiento, String condicion, String primerA,
                       String segunA, String nombres, String tipoDoc, String numDoc,
                       String profesion, String cliente, String telefono,
                       String celular, String fax, String correo, String nit,
                       String num_sol, String estado) {
        // Arrendamiento and Nombres differ in case from their parameters, so they can be assigned
        // without this. The other fields share their parameter's name and need this, or the
        // assignment would only copy the parameter into itself.
        Arrendamiento = arrendamiento;
        this.condicion = condicion;
        this.primerA = primerA;
        this.segunA = segunA;
        Nombres = nombres;
        this.tipoDoc = tipoDoc;
        this.numDoc = numDoc;
        this.profesion = profesion;
        this.cliente = cliente;
        this.telefono = telefono;
        this.celular = celular;
        this.fax = fax;
        this.correo = correo;
        this.nit = nit;
        this.num_sol = num_sol;
        this.estado = estado;
    }
    /**
     * Returns the stored value, which is null until a constructor or setter assigns it.
     */
    public String getArrendamiento() {
        return Arrendamiento;
    }

    public void setArrendamiento(String arrendamiento) {
        Arrendamiento = arrendamiento;
    }

    public String getCondicion() {
        return condicion;
    }

    public void setCondicion(String condicion) {
        this.condicion = condicion;
    }

    public String getPrimerA() {
        return primerA;
    }

    public void setPrimerA(String primerA) {
        this.primerA = primerA;
    }

    public String getSegunA() {
        return segunA;
    }

    public void setSegunA(String segunA) {
        this.segunA = segunA;
    }


    /**
     * The field is named Nombres and the parameter nombres, so the setter below assigns without
     * this.
     */
    public String getNombres() {
        return Nombres;
    }

    public void setNombres(String nombres) {
        Nombres = nombres;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }


    public String getNumDoc() {
        return numDoc;
    }

    public void setNumDoc(String numDoc) {
        this.numDoc = numDoc;
    }

    public String getProfesion() {
        return profesion;
    }

    public void setProfesion(String profesion) {
        this.profesion = profesion;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getNit() {
        return nit;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    /**
     * num_sol keeps its underscore in both the getter and the setter names.
     */
    public String getNum_sol() {
        return num_sol;
    }

    public void setNum_sol(String num_sol) {
        this.num_sol = num_sol;
    }

    public String getEstado() {
        return estado;
    }

    /**
     * Setters overwrite without any check, so passing null clears the field.
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

}
