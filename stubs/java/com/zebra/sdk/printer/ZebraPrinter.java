package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

/** Stand-in for the Zebra Link-OS SDK's printer (a device, not rebuilt): see ZebraPrinterFactory. */
public interface ZebraPrinter {

    void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException;
}
