package com.zebra.sdk.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Zebra Link-OS SDK's printer factory (a device, not rebuilt): the printer on an
 * open connection writes each printed image as a PNG file into the folder named by the system
 * property "zebra.output" (default target/printed, relative to the working directory), named
 * after the printer's address and a running number, e.g. AC-3F-A4-00-00-01_1.png.
 */
public final class ZebraPrinterFactory {

    private ZebraPrinterFactory() {
    }

    public static ZebraPrinter getInstance(final Connection connection)
            throws ConnectionException, ZebraPrinterLanguageUnknownException {
        if (!connection.isConnected()) {
            throw new ConnectionException("Connection is not open");
        }
        return new ZebraPrinter() {
            @Override
            public void printImage(ZebraImageAndroid image, int x, int y, int width, int height,
                                   boolean insideFormat) throws ConnectionException {
                if (!connection.isConnected()) {
                    throw new ConnectionException("Connection is not open");
                }
                Bitmap source = image.getBitmap();
                int w = width > 0 ? width : source.getWidth();
                int h = height > 0 ? height : source.getHeight();
                Bitmap label = Bitmap.createBitmap(x + w, y + h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(label);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(Bitmap.createScaledBitmap(source, w, h, true), x, y, null);
                save(label, String.valueOf(connection).replaceAll("[^A-Za-z0-9.]", "-"));
                label.recycle();
            }
        };
    }

    private static synchronized void save(Bitmap label, String address) throws ConnectionException {
        File folder = new File(System.getProperty("zebra.output", "target/printed"));
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new ConnectionException("Cannot create " + folder);
        }
        int n = 1;
        File file;
        while ((file = new File(folder, address + "_" + n + ".png")).exists()) {
            n++;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            label.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new ConnectionException("Cannot write " + file + ": " + e.getMessage());
        }
    }
}
