package com.zebra.sdk.printer;

/** Stand-in for the Zebra Link-OS SDK's failure to tell a printer's language; the stand-in printer always knows it. */
public class ZebraPrinterLanguageUnknownException extends Exception {

    public ZebraPrinterLanguageUnknownException(String message) {
        super(message);
    }
}
