/*
 * Initializes the AndroidNetworking library with the application context once, when the app
 * process starts.
 */
package com.mivador.aesoficina;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;

public class AnalyticsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AndroidNetworking.initialize(getApplicationContext());
    }

}
