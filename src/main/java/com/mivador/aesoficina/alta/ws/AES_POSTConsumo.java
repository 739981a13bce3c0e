/*
 * Posts a request built from three values and reads back three result fields. The constructor only
 * stores the account number, phone and reason. PostSolicitud then sends them as a JSON body with
 * keys nis_rad, telefono and motivo in a POST to the urlPro resource plus "GetPreAnalisisCSMO",
 * and parses the JSON reply. It fills descripcion, dictamen and numero_reclamo when ErrorCode is 0
 * or 20, then stores the status code in error, the service message in strError, and a mapped code
 * in result, which is returned.
 */
package com.mivador.aesoficina.alta.ws;

import android.content.Context;

import com.mivador.aesoficina.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class  AES_POSTConsumo {
		public int result;
	public String strError;
	public int error;
	BufferedReader in=null;
	String NIC;
	String telefono;
	String motivo;
	public String descripcion;
	public String dictamen;
	public String numero_reclamo;
	public AES_POSTConsumo(String NIC, String telefono,String motivo)
	{
		this.NIC=NIC;
		this.telefono=telefono;
		this.motivo=motivo;
	}
	public int PostSolicitud(Context c)
	{
		// Starts null because a failure before the client is built still reaches the finally
		// block, which checks for it.
		HttpClient client=null;
		try{
			JSONObject jObject = new JSONObject();
			
			jObject.put("nis_rad", NIC);
			jObject.put("telefono", telefono);
			jObject.put("motivo", motivo);
			
			String url = c.getResources().getString(R.string.urlPro);
            
	        HttpPost req = new HttpPost(url + "GetPreAnalisisCSMO");
	         StringEntity require;
			require = new StringEntity(jObject.toString(),"UTF-8");
			
			
			require.setContentType("application/json");
		     req.setEntity(require);
		     // Connection and read timeouts are 60000 ms; when one expires it ends up as an
		     // IOException and result 9.
		     client = new DefaultHttpClient(timeOut(60000, 60000));
		     HttpResponse response=  client.execute(req);
		     
		         
		     in = new BufferedReader(
		     new InputStreamReader(response.getEntity().getContent()));
		     
		        StringBuffer sb = new StringBuffer("");
		     
		        String line="";
		     
		        String NL = System.getProperty("line.separator");
		     
		        while ((line = in.readLine()) != null) {
		     
		            sb.append(line + NL);
		     
		        }
		     
		        in.close();
		     
		        String data=sb.toString();
		     
		    JSONObject json = new JSONObject(data);
		        
		        error= Integer.valueOf(json.getString("ErrorCode"));
		        // Read before the data object, so a reply without ErrorMsg returns 9 even when
		        // ErrorCode is 0.
		        strError = json.getString("ErrorMsg");
		      
		        // Code 20 also carries a data object, so its three fields are filled even though
		        // the chain below does not set result for it.
		        if(error==0 || error==20)
		        {
		        	JSONObject jRow = json.getJSONObject("data");
		        	
		        	descripcion=jRow.getString("descripcion");
		        	dictamen=jRow.getString("dictamen");
		        	numero_reclamo=jRow.getString("numero_reclamo");
		        }
		        // Codes 0 to 8 are copied to result; for 20 or any other code result is not
		        // assigned, so it keeps its previous value: 0 on a new instance, or the last
		        // call's result.
		        if(error==0)
		        {
		        
		        	result=0;
		        }else if(error==1)
		        {
		        	result=1;
		        }else if(error==2)
		        {
		        	result=2;
		        }else if(error==3)
		        {
		        	result=3;
		        }else if(error==4)
		        {
		        	result=4;
		        }else if(error==5)
		        {
		        	result=5;
		        }else if(error==6)
		        {
		        	result=6;
		        }else if(error==7)
		        {
		        	result=7;
		        }else if(error==8)
		        {
		        	result=8;
		        }

			
		} catch (UnsupportedEncodingException e) {
			// 9 marks a failure to build or send the request or to parse the reply, as opposed to
			// a code sent by the service.
			result=9;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result=9;
			e.printStackTrace();
		} catch (IOException e) {
			result=9;
			e.printStackTrace();
		} catch (JSONException e) {
			result=9;
			e.printStackTrace();
		}finally{
			if(in!=null){
				try{
					in.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			if(client!=null){
				client.getConnectionManager().shutdown();
			}
		}	
		
		return result;
		
	}
	 public HttpParams timeOut(int timeOut, int timeOutS)
	    {
	   	 HttpParams httpParameters = new BasicHttpParams();
	   	 HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
	   	 HttpConnectionParams.setSoTimeout(httpParameters, timeOutS);
	   	 
	   	 return httpParameters;
	    }
}
