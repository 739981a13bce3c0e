/*
 * Test helper that plays the camera app. Call instalar before a screen asks for a photo, so that a
 * test content provider answers the MediaStore authority and an activity resolves
 * ACTION_IMAGE_CAPTURE. fotografiar then finds the capture intent the screen started, writes a
 * JPEG to the file that matches the intent's output URI, sends RESULT_OK and settles. subida
 * decodes what the screen uploaded so a test can check it. Media keeps URIs and files in step:
 * each inserted URI gets a number, and query reports the cache file with that number.
 */
package com.mivador.aesoficina;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.mivador.aesoficina.TestApp.settle;
import static org.robolectric.Shadows.shadowOf;

/** The phone's camera app and its media store, for the screens that take photos. */
public final class Camara {

    private Camara() {
    }

    /** A camera app on the device, writing its photos into files of a MediaStore stand-in. */
    public static void instalar() {
        // Inserts the app makes into MediaStore come back as URIs ending in a new number.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ResolveInfo app = new ResolveInfo();
        // The only activity registered for the capture action, marked as the default.
        app.isDefault = true;
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.camara";
        app.activityInfo.name = "Camara";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
    }

    /** The camera takes a photo into the file the screen asked for and returns to the screen. */
    public static void fotografiar(Activity screen) throws Exception {
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Activities the screen started earlier, without the capture action, are skipped.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        }
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A solid 800x600 image, so the decoded upload can be checked by size and colour.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366AA);
        // Media.file gives the same path that query reports in the DATA column, so the screen
        // finds the photo at the path it looks up.
        try (FileOutputStream out = new FileOutputStream(Media.file(uri))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null result intent, as from a camera app that wrote to EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
    }

    /** The photo as a screen uploads it: a JPEG in Base64 text. */
    public static Bitmap subida(String base64) {
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** MediaStore's images, each a file in the app's cache folder. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the numbers keep rising across tests in one process and start at 1.
         */
        private static int count;

        static File file(Uri uri) {
            // For example, a URI ending in "3" maps to media_3.jpg in the cache folder.
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "media_" + uri.getLastPathSegment() + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ignores the values and appends the next number to the given URI.
            return Uri.withAppendedPath(uri, String.valueOf(++count));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row with only the DATA column, whatever projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is stored, so delete and update report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
