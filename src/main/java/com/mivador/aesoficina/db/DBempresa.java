/*
 * Holds one company row as a Long Id and an empresa text, which DBempresaDao reads and writes
 * through the getters and setters.
 */
package com.mivador.aesoficina.db;

public class DBempresa {
	
	Long Id;
	String empresa;
	
	
	  public DBempresa(Long Id, String empresa) {

		  this.Id = Id;
		  this.empresa = empresa;
	}
	    
	public Long getId() {
	    	return Id;
	    }
	    
	 public String getEmpresa() {
	    	return empresa;
	    }
	    
	    public void setId(Long Id) {
			this.Id = Id;
		}
	    
	    public void setEmpresa(String empresa) {
	    	this.empresa = empresa;
	    }

}
