/*
 * Saves printer connection values as strings under fixed keys in the private SharedPreferences
 * file "PrinterSettings". apply() makes the value readable in memory at once and writes it to disk
 * in the background.
 */
package com.mivador.aesoficina.util;

import android.content.Context;

/**
 * Stores the printer connection settings that the printing screens use.
 */
public class SettingsHelper {

    private static final String PREFS = "PrinterSettings";

    public static void saveBluetoothAddress(Context context, String address) {
        save(context, "bluetooth_address", address);
    }

    public static void saveIp(Context context, String ip) {
        save(context, "tcp_ip", ip);
    }

    public static void savePort(Context context, String port) {
        save(context, "tcp_port", port);
    }

    /**
     * Each call opens its own editor and writes one key; a null value removes that key.
     */
    private static void save(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
