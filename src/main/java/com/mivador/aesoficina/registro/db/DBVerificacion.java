/*
 * Holds one VERIFICACION row as a nullable Long identificador_usuario, which DBVerificacionDao
 * uses as the key, and a String token; both can be changed after construction through setters.
 */
package com.mivador.aesoficina.registro.db;

public class DBVerificacion {

    Long identificador_usuario;
    String token;

    public DBVerificacion(Long identificador_usuario, String token) {

        this.identificador_usuario = identificador_usuario;
        this.token = token;
    }

    public Long getIdentificador_usuario() {
        return identificador_usuario;
    }

    public void setIdentificador_usuario(Long identificador_usuario) {
        this.identificador_usuario = identificador_usuario;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
