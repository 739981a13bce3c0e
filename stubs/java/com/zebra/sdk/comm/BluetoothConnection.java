package com.zebra.sdk.comm;

/**
 * Stand-in for the Zebra Link-OS SDK's Bluetooth connection: a plain printer link that opens on
 * any non-empty address; the written commands are accepted.
 */
public class BluetoothConnection implements Connection {

    private final String address;
    private boolean connected;

    public BluetoothConnection(String macAddress) {
        this.address = macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        if (address == null || address.trim().isEmpty()) {
            throw new ConnectionException("No printer address");
        }
        connected = true;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (!connected) {
            throw new ConnectionException("Connection is not open");
        }
    }

    @Override
    public void close() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        return address;
    }
}
