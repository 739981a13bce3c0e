package com.zebra.sdk.comm;

/**
 * Stand-in for the Zebra Link-OS SDK's printer connection (a device, not rebuilt). Its toString()
 * is the printer's address, which names the printed files.
 */
public interface Connection {

    void open() throws ConnectionException;

    void write(byte[] data) throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();
}
