/*
 * Declares an empty class in the configuration database package.
 */
package com.mivador.aesoficina.configuracion.db;

public class DaoConfiguracionAccess {

}
