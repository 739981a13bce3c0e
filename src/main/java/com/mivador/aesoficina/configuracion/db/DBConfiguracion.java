package com.mivador.aesoficina.configuracion.db;

/**
 * Row of table CONFIGURACION: tablet correlativo (id), "branch-code company" (id_sucursal) and the printer MAC address (nombre).
 */
public class DBConfiguracion {

    private Long id;
    private String id_sucursal;
    private String nombre;

    /** Argument order matches DBConfiguracionDao.readEntity. */
    public DBConfiguracion(Long id, String id_sucursal, String nombre) {
        this.id = id;
        this.id_sucursal = id_sucursal;
        this.nombre = nombre;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(String id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
