package com.zebra.sdk.graphics.internal;

import android.graphics.Bitmap;

/** Stand-in for the Zebra Link-OS SDK's printable image: wraps the Bitmap to print. */
public class ZebraImageAndroid {

    private final Bitmap bitmap;

    public ZebraImageAndroid(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
