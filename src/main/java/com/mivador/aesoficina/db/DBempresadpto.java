/*
 * Holds three values, a Long idEmpresa and the Strings idDpto and idMunicipio, which are set
 * through the constructor or the setters and read back through the getters; because the ids have
 * different types, callers comparing them must convert.
 */
package com.mivador.aesoficina.db;

public class DBempresadpto {
	
	Long idEmpresa;
    String idDpto;
    String idMunicipio;
    
    
    public DBempresadpto(Long idEmpresa, String idDpto,String idMunicipio) {
		this.idEmpresa = idEmpresa;
		this.idDpto =idDpto;
		this.idMunicipio = idMunicipio;
	
	}

	public Long getIdEmpresa() {
    	return idEmpresa;
    }
    
    public String getIdDpto() {
		return idDpto;
	}
	
	public String getIdMunicipio() {
    	return idMunicipio;
    }
	

    public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

    public void setIdDpto(String idDpto) {
    	this.idDpto= idDpto;
    }
    
    public void setIdMunicipio(String idMunicipio) {
    	this.idMunicipio= idMunicipio;
    }

}
