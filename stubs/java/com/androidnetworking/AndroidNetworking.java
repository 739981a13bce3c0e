package com.androidnetworking;

import android.content.Context;

/**
 * Stand-in for the Fast Android Networking library (not served): a small HTTP client.
 */
public final class AndroidNetworking {

    private static Context context;

    private AndroidNetworking() {
    }

    /** Keeps the application context; called once at process start. */
    public static void initialize(Context context) {
        AndroidNetworking.context = context;
    }
}
