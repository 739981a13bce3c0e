/*
 * Plain mutable holder for the locally stored registration. Every column is passed to the
 * constructor and exposed through a getter and setter pair, with no checks, defaults or
 * conversions. Apart from idPin, all values are Strings, including the date of birth and the state
 * values.
 */
package com.mivador.aesoficina.registro.db;

/**
 * Row of table REGISTRO: the account registered on this device and its state.
 */
public class DBRegistro {

    /**
     * The only non-String field; as a boxed Long it can be null.
     */
    private Long idPin;
    private String nombre;
    private String primer_apellido;
    private String segundo_apellido;
    /**
     * Held as text in whatever format the caller supplies; nothing here parses or validates it.
     */
    private String fecha_nacimiento;
    private String telefono_celular;
    private String tipo_documento;
    private String n_documento;
    private String email;
    private String tipo_registro;
    private String tipo_dispositivo;
    private String token_push;
    /**
     * A String here, while AES22_POSTVerificacion collects identificador_usuario values as Long,
     * so moving one into this field needs a conversion such as String.valueOf.
     */
    private String identificador_usuario;
    /**
     * estado and showcase are free text; this class gives their values no meaning.
     */
    private String estado;
    private String showcase;

    /** Argument order matches the columns of DBRegistroDao. */
    public DBRegistro(Long idPin, String nombre, String primer_apellido, String segundo_apellido, String fecha_nacimiento, String telefono_celular, String tipo_documento, String n_documento, String email, String tipo_registro, String tipo_dispositivo, String token_push, String identificador_usuario, String estado, String showcase) {
        this.idPin = idPin;
        this.nombre = nombre;
        this.primer_apellido = primer_apellido;
        this.segundo_apellido = segundo_apellido;
        this.fecha_nacimiento = fecha_nacimiento;
        this.telefono_celular = telefono_celular;
        this.tipo_documento = tipo_documento;
        this.n_documento = n_documento;
        this.email = email;
        this.tipo_registro = tipo_registro;
        this.tipo_dispositivo = tipo_dispositivo;
        this.token_push = token_push;
        this.identificador_usuario = identificador_usuario;
        this.estado = estado;
        this.showcase = showcase;
    }

    public Long getIdPin() {
        return idPin;
    }

    /**
     * Replacing the id of an instance held elsewhere changes it for every holder.
     */
    public void setIdPin(Long idPin) {
        this.idPin = idPin;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPrimer_apellido() {
        return primer_apellido;
    }

    public void setPrimer_apellido(String primer_apellido) {
        this.primer_apellido = primer_apellido;
    }

    public String getSegundo_apellido() {
        return segundo_apellido;
    }

    public void setSegundo_apellido(String segundo_apellido) {
        this.segundo_apellido = segundo_apellido;
    }

    public String getFecha_nacimiento() {
        return fecha_nacimiento;
    }

    public void setFecha_nacimiento(String fecha_nacimiento) {
        this.fecha_nacimiento = fecha_nacimiento;
    }

    public String getTelefono_celular() {
        return telefono_celular;
    }

    public void setTelefono_celular(String telefono_celular) {
        this.telefono_celular = telefono_celular;
    }

    public String getTipo_documento() {
        return tipo_documento;
    }

    public void setTipo_documento(String tipo_documento) {
        this.tipo_documento = tipo_documento;
    }

    public String getN_documento() {
        return n_documento;
    }

    public void setN_documento(String n_documento) {
        this.n_documento = n_documento;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTipo_registro() {
        return tipo_registro;
    }

    public void setTipo_registro(String tipo_registro) {
        this.tipo_registro = tipo_registro;
    }

    public String getTipo_dispositivo() {
        return tipo_dispositivo;
    }

    public void setTipo_dispositivo(String tipo_dispositivo) {
        this.tipo_dispositivo = tipo_dispositivo;
    }

    public String getToken_push() {
        return token_push;
    }

    /**
     * Setters take any value, including null or an empty string, without trimming.
     */
    public void setToken_push(String token_push) {
        this.token_push = token_push;
    }

    public String getIdentificador_usuario() {
        return identificador_usuario;
    }

    public void setIdentificador_usuario(String identificador_usuario) {
        this.identificador_usuario = identificador_usuario;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * Returns exactly what was stored, which may be null since neither the constructor nor the
     * setter checks.
     */
    public String getShowcase() {
        return showcase;
    }

    public void setShowcase(String showcase) {
        this.showcase = showcase;
    }
}
