package com.zebra.sdk.comm;

/** Stand-in for the Zebra Link-OS SDK's connection failure. */
public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}
