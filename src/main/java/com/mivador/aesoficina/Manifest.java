/*
 * Holds the app's custom MAPS_RECEIVE permission name as a string constant.
 */
package com.mivador.aesoficina;

public final class Manifest {

    public static final class permission {

        public static final String MAPS_RECEIVE = "com.mivador.aesoficina.permission.MAPS_RECEIVE";
    }
}
