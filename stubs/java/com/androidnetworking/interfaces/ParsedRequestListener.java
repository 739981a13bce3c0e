package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Stand-in for the Fast Android Networking library's mapped-object listener (called on the main thread). */
public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
