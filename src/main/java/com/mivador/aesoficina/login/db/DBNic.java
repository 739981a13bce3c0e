package com.mivador.aesoficina.login.db;

/**
 * Row of table NICs: one NIC of the signed-in user, with its alias, state, user id (idPin) and
 * relation number (recibo).
 */
public class DBNic {

    private Long id;
    private Long NIC;
    private String alias;
    private String estado;
    private Long idPin;
    private String recibo;

    /** Argument order as LoginActivity stores a NIC of the GetNIC reply; the id comes from SQLite. */
    public DBNic(Long NIC, String alias, String estado, Long idPin, String recibo) {
        this.NIC = NIC;
        this.alias = alias;
        this.estado = estado;
        this.idPin = idPin;
        this.recibo = recibo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNic() {
        return NIC;
    }

    public void setNic(Long NIC) {
        this.NIC = NIC;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Long getIdPin() {
        return idPin;
    }

    public void setIdPin(Long idPin) {
        this.idPin = idPin;
    }

    public String getRecibo() {
        return recibo;
    }

    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }
}
