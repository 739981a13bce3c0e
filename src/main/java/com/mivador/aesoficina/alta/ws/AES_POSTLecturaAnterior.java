package com.mivador.aesoficina.alta.ws;

/**
 * The previous meter reading of a NIC, the type of the (unused) fields in DIgitalActivity2 and
 * AnalogoActivity2; the call itself is AES_GetLecturaAnterior's.
 */
public class AES_POSTLecturaAnterior extends AES_GetLecturaAnterior {
}
