/*
 * Returns true only when ConnectivityManager reports an active network that is connected; it
 * returns false when the service or the active network is missing.
 */
package com.mivador.aesoficina.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class conect {

    public boolean verificaConexion(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
