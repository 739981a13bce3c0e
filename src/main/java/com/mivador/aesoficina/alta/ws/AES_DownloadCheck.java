/*
 * Checks whether a full URL answers with HTTP 200. The constructor stores the URL. GetSolicitud
 * sends a GET with 30-second limits, reads the body to the end, closes the stream, and returns 0
 * for status 200, 1 for any other status, or 5 when the request itself fails. The same value is
 * left in error.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AES_DownloadCheck {

	public int result;
	public int error;	
	public String strError;
	public String errorCode;
	public String data;
	String url;
	
	BufferedReader in = null;
	int cont = 0;
	
	/**
	 * The address is used verbatim as the whole request URI; no base URL from resources is added.
	 */
	public AES_DownloadCheck(String url){		
		this.url = url;
	}
	

	
	public int GetSolicitud(Context ctx ) {		
		try {	
			HttpClient m_httpClient = new DefaultHttpClient(timeOut(30000,30000));
	        m_httpClient.getParams().setParameter("http.useragent", "android");            
	        HttpGet m_request = new HttpGet();
	        m_request.setHeader("Content-Type", "application/json; charset=utf-8");
	            
	        m_request.setURI(new URI(url));
	                
	        HttpResponse sr = m_httpClient.execute(m_request);
	        in = new BufferedReader(new InputStreamReader(sr.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// The inner finally closes the reader even if readLine throws. The IOException still
			// reaches the outer catch and sets 5.
			try {
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
			} finally {
				in.close();
			}
			
			
			// Only the status line decides the result: 200 gives 0, while 404 or 500 gives 1,
			// whatever the body contains.
			if(sr.getStatusLine().getStatusCode() == 200){
				error = 0;
			}
			else{
				error = 1;
			}			
			
			
		} catch (URISyntaxException e) {
			// A malformed URL, a protocol error or an I/O error such as a timeout all give 5.
			error = 5;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			error = 5;
			e.printStackTrace();
		} catch (IOException e) {
			error = 5;
			e.printStackTrace();
		}
		return error;
	} 

	public HttpParams timeOut(int timeOutConnection, int timeOutSocket) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);
		return httpParameters;
	}	
}
