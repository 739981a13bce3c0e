/*
 * Reports the device's last cached position and does not ask for a new fix. Each getter reads the
 * location manager again, trying the GPS provider first and the network provider only when GPS has
 * no fix.
 */
package com.mivador.aesoficina.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from GPS, else from the network; 0 when there is none or
 * location access is not granted.
 */
public class GPSTracker {

    private final Context context;

    public GPSTracker(Context context) {
        this.context = context;
    }

    public double getLatitude() {
        Location location = lastLocation();
        // 0 also means no fix, so a caller cannot tell it apart from a real position on the
        // equator.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = lastLocation();
        return location == null ? 0 : location.getLongitude();
    }

    private Location lastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
