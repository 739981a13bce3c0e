package com.mivador.aesoficina.historicos;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static com.mivador.aesoficina.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's part in a download: the DownloadManager's work and the PDF viewer's return. */
public final class Descarga {

    private Descarga() {
    }

    /** Fetches the app's latest download into its destination, announces it, and gives the file's text. */
    public static String completar(File destino) throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> manager.getRequestCount() > 0);
        // The newest request sits at index count - 1, for example 1 when two are queued, and the
        // same number is broadcast below as the download id.
        long id = manager.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(manager.getRequest(id));
        assertEquals(destino.getAbsolutePath(), request.getDestination().getPath());
        destino.getParentFile().mkdirs();
        // The URL is really opened, so whatever serves it must be reachable when this runs.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // ISO-8859-1 maps each byte to one char, so the binary parts of a PDF never fail to decode
        // and its ASCII text can be searched with contains.
        return new String(Files.readAllBytes(destino.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The viewer the app opened for {@code destino}, closed again; the activities it started on the way are passed over. */
    public static void verYCerrar(Activity app, File destino) {
        ShadowActivity.IntentForResult visor = shadowOf(app).getNextStartedActivityForResult();
        assertNotNull("no viewer opened", visor);
        assertEquals(Intent.ACTION_VIEW, visor.intent.getAction());
        assertEquals("content://com.mivador.aesoficina.provider/external_files/" + Environment.getExternalStorageDirectory()
                .toPath().relativize(destino.toPath()), visor.intent.getDataString());
        assertTrue((visor.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Further ACTION_VIEW starts queued after the viewer are dropped so a later follow sees
        // the next real screen; the loop stops at the first other start or an empty queue.
        while (shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction())) {
            shadowOf(app).getNextStartedActivity();
        }
        // The result is tied to the viewer's own intent, so the app's result handling sees the
        // request it made.
        shadowOf(app).receiveResult(visor.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
