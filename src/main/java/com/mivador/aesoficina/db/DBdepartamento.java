/*
 * Holds one department row: id_tabla is the key that DBdepartamentoDao fills from SQLite's row id
 * after insert, while Id, id_empresa and departamento are plain stored values.
 */
package com.mivador.aesoficina.db;

public class DBdepartamento {
	
	/**
	 * May be null before insert; the DAO then stores SQLite's generated row id here.
	 */
	Long id_tabla;
	Long Id;
	Long id_empresa;
    String departamento;
    
    
    public DBdepartamento(Long id_tabla, Long Id,Long id_empresa, String departamento) {
		this.id_tabla = id_tabla;
		this.Id =Id;
		this.id_empresa = id_empresa;
		this.departamento = departamento;
	
	}
    
	public Long getId_tabla() {
		return id_tabla;
	}

	public void setId_tabla(Long id_tabla) {
		this.id_tabla = id_tabla;
	}
    
    public Long getId() {
    	return Id;
    }
    
    public void setId(Long Id) {
		this.Id = Id;
	}
    
    public Long getId_empresa() {
		return id_empresa;
	}
	public void setId_empresa(Long id_empresa) {
		this.id_empresa = id_empresa;
	}
    public String getDepartamento() {
    	return departamento;
    }

    public void setDepartamento(String departamento) {
    	this.departamento = departamento;
    }

}
