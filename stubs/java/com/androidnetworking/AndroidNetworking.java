package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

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

    /** A GET request to the URL. */
    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    /** A POST request to the URL. */
    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }
}
