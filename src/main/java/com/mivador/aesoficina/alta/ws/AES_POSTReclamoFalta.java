package com.mivador.aesoficina.alta.ws;

import android.content.Context;

import com.mivador.aesoficina.ws.AES_PostTipoPeligro;

/**
 * The "sin energía" claim (ZO400) of OtraGestionActivity2, posted by AES_PostTipoPeligro: the NIC,
 * the hazard code as tipo_peligro and who is affected ("0"/"1") as vecinosafectados. result is the
 * server's ErrorCode, with that class's failure code 6 reported as 9; data is its "data".
 */
public class AES_POSTReclamoFalta extends AES_PostTipoPeligro {
	public int result;

	public int PostSolicitud(String NIC, String telefono, String motivo, Context ctx, String tipoPeligro,
							 String afectados, String descripcionPeligro, String comentario, String nombre) {
		PostGestion(NIC, afectados, tipoPeligro, motivo, ctx, nombre);
		result = error == 6 ? 9 : error;
		return result;
	}
}
