package com.mivador.aesoficina.db;

/**
 * Row of table CONF: the admin password of the configuration screens (id 1).
 */
public class BDConfig {

    private Long id;
    private String cod;

    /** Argument order matches BDConfigDao.readEntity: id, then cod. */
    public BDConfig(Long id, String cod) {
        this.id = id;
        this.cod = cod;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }
}
