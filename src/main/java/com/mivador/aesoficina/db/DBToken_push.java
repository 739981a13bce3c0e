/*
 * Holds one push token row: id_token is the key that DBToken_pushDao reads and writes, and
 * token_push is the stored text; both are reached through getters and setters.
 */
package com.mivador.aesoficina.db;

public class DBToken_push {
		
	Long id_token;
	String token_push;
	
	public DBToken_push(Long id_token, String token_push)
	{
		this.id_token = id_token;
		this.token_push = token_push;
		
	}
	
	public Long getId_token() {
		return id_token;
	}
	public void setId_token(Long id_token) {
		this.id_token = id_token;
	}
	
	public String getToken_push() {
		return token_push;
	}
	public void setToken_push(String token_push) {
		this.token_push = token_push;
	}
	
	
}
