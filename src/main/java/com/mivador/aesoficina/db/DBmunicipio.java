/*
 * Holds one MUNICIPIO row for DBmunicipioDao: a Long id key plus the codigoD, codigoM and nombre
 * text fields.
 */
package com.mivador.aesoficina.db;

public class DBmunicipio {

    Long id;
    String codigoD;
    String codigoM;
    String nombre;

    /**
     * The argument order matches the MUNICIPIO column order, which DBmunicipioDao.readEntity
     * relies on when it passes cursor values straight through.
     */
    public DBmunicipio(Long id, String codigoD, String codigoM, String nombre) {
        this.id = id;
        this.codigoD = codigoD;
        this.codigoM= codigoM;
        this.nombre= nombre;
    }

    public void setId(Long id){}

    public Long getId(){
        return id;
    }


    public void setCodigoD(String codigoD) {
        this.codigoD= codigoD;
    }

    public void setCodigoM(String codigoM) {
        this.codigoM= codigoM;
    }

    public void setNombre(String nombre) {
        this.nombre= nombre;
    }

    public String getCodigoD() {
        return codigoD;
    }

    public String getCodigoM() {
        return codigoM;
    }

    public String getNombre() {
        return nombre;
    }

}
