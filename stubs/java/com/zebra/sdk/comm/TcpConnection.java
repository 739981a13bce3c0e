package com.zebra.sdk.comm;

/**
 * Stand-in for the Zebra Link-OS SDK's network connection: a plain printer link at address:port,
 * like BluetoothConnection.
 */
public class TcpConnection extends BluetoothConnection {

    public TcpConnection(String address, int port) {
        super(address == null || address.isEmpty() ? "" : address + ":" + port);
    }
}
