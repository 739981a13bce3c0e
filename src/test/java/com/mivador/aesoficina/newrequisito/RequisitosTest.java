/*
 * Covers the requirement documents screen reached from the documents menu, and the separate web
 * page screen. The list screen loads its list from the stub server's servicios section and shows
 * the first document in its WebView through the GVIEW prefix. A row can open a sublist whose last
 * row returns to the main list. Printing registers a gestion and queues a download with the
 * platform DownloadManager. When the download completes, the screen opens the file in a viewer,
 * deletes it when the viewer returns and moves on to the survey.
 */
package com.mivador.aesoficina.newrequisito;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.Main.activity.Menu4Activity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.newrequisito.activity.OtrosServiciosActivity2;
import com.mivador.aesoficina.newrequisito.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The requirement documents: the two lists, a document shown and printed, and the web page the host opens. */
@RunWith(RobolectricTestRunner.class)
public class RequisitosTest {

    /**
     * Prefix placed before each URI-encoded document URL that the screen's WebView loads; the
     * expected URLs are built from it with Uri.encode.
     */
    private static final String GVIEW = "https://docs.google.com/gview?embedded=true&url=";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /** The requirement documents as the documents menu opens them, the first list loaded. */
    private OtrosServiciosActivity2 open() {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnRequisitos).performClick();
        Menu4Activity documentos = follow(menu, Menu4Activity.class);
        documentos.findViewById(R.id.btnImpresion).performClick();
        OtrosServiciosActivity2 screen = follow(documentos, OtrosServiciosActivity2.class);
        // Settling here lets the first list arrive, so callers find rows and a loaded page.
        settle();
        return screen;
    }

    private static List<String> rows(OtrosServiciosActivity2 screen) {
        ListView list = screen.findViewById(R.id.listofURLs);
        List<String> rows = new ArrayList<>();
        // Items are read through the adapter and turned to strings with String.valueOf, so a whole
        // list compares by its toString, such as [A, B].
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /**
     * Clicks a row with no view, passing the row index as both position and id, and settles for
     * any reply.
     */
    private static void tap(OtrosServiciosActivity2 screen, int row) {
        ((ListView) screen.findViewById(R.id.listofURLs)).performItemClick(null, row, row);
        settle();
    }

    private static String shown(OtrosServiciosActivity2 screen) {
        // Returns the last URL the page WebView was asked to load, as its Robolectric shadow
        // records it.
        return shadowOf((WebView) screen.findViewById(R.id.pageInfo)).getLastLoadedUrl();
    }

    private JSONObject logged(String endpoint) throws Exception {
        // Searches server.log newest first, so an endpoint called more than once yields its latest
        // call. Entry [0] is the endpoint and [1] its JSON body, and the method returns null when
        // the endpoint was never called.
        for (int i = server.log.size() - 1; i >= 0; i--) {
            if (server.log.get(i)[0].equals(endpoint)) {
                return new JSONObject(server.log.get(i)[1]);
            }
        }
        return null;
    }

    @Test
    public void bothListsAreBrowsedAndTheChosenDocumentIsShown() throws Exception {
        OtrosServiciosActivity2 screen = open();
        String base = StubServer.baseUrl();
        assertEquals("[Cambio de titular, Nuevos Servicios, Reconexion de servicio, Grandes Clientes]", rows(screen).toString());
        // A document path relative to the server is resolved against StubServer.baseUrl before
        // encoding, while row 1's absolute URL is used as given.
        assertEquals(GVIEW + Uri.encode(base + "Requisito/cambio-titular"), shown(screen));

        tap(screen, 1);
        assertEquals(GVIEW + Uri.encode("https://portal.example/docs/Documentos/Nuevos_Servicios.pdf"), shown(screen));

        // Row 3 opens a sublist holding its documents plus a back row, and its first document is
        // shown at once.
        tap(screen, 3);
        assertEquals("[Conexion en media tension, Ampliacion de carga, <-- Atrás]", rows(screen).toString());
        assertEquals(GVIEW + Uri.encode(base + "Requisito/media-tension"), shown(screen));

        // Tapping the back row, index 2 of three, restores the four-row list, and by then the
        // loading dialog is closed.
        tap(screen, 2);
        assertEquals("Grandes Clientes", rows(screen).get(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPrintedDocumentIsDownloadedLoggedOpenedAndEndsInTheSurvey() throws Exception {
        OtrosServiciosActivity2 screen = open();
        screen.findViewById(R.id.btnImprimir).performClick();
        settle();
        // Printing the default first document sends SetTipoGestion with that document's type and
        // motive. SetLogComercial then carries the gestion number the server holds.
        JSONObject gestion = logged("SetTipoGestion");
        assertEquals("ZO115", gestion.getString("tiporeclamo"));
        assertEquals("Impresion de requisitos", gestion.getString("motivo"));
        assertEquals(String.valueOf(server.section("gestiones").getLong("numero")), logged("SetLogComercial").getString("num_gest"));

        // The host's download manager fetches the document into the public Downloads folder.
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued, and its id comes from the first row of a query over all
        // downloads.
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(StubServer.baseUrl() + "Requisito/cambio-titular", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/aes.pdf"));
        // Robolectric's download manager fetches nothing, so the test copies the document from the
        // stub server into the destination file itself. ISO_8859_1 maps every byte to one char, so
        // the text check cannot fail on bytes that would be invalid in another charset.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/aes.pdf");
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, file.toPath());
        }
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("DUI y NIT del nuevo titular"));
        // Marking the request successful and broadcasting ACTION_DOWNLOAD_COMPLETE with its id is
        // what makes the screen open the file.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();

        ShadowActivity.IntentForResult viewer = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, viewer.intent.getAction());
        assertEquals("application/pdf", viewer.intent.getType());
        assertEquals(file.getAbsolutePath(), viewer.intent.getData().getPath());
        // The viewer intent is cleared from the queue so that the later follow finds the survey.
        shadowOf(screen).clearNextStartedActivities();

        // Returning from the viewer, even cancelled, deletes the downloaded file, finishes the
        // screen and opens the survey with nic "0".
        shadowOf(screen).receiveResult(viewer.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertFalse(file.exists());
        assertTrue(screen.isFinishing());
        EncuestaActivity encuesta = follow(screen, EncuestaActivity.class);
        assertEquals("0", encuesta.getIntent().getStringExtra("nic"));
    }

    @Test
    public void theNewServicesDocumentIsPrintedAsItsOwnGestion() throws Exception {
        OtrosServiciosActivity2 screen = open();
        tap(screen, 1);
        screen.findViewById(R.id.btnImprimir).performClick();
        settle();
        JSONObject gestion = logged("SetTipoGestion");
        // After row 1 is tapped, the same button prints under the second document's own gestion
        // type and motive.
        assertEquals("ZO492", gestion.getString("tiporeclamo"));
        assertEquals("Requisitos Nuevos Servicios", gestion.getString("motivo"));
    }

    @Test
    public void aListTheServerCannotGiveSaysThereIsNoConnection() throws Exception {
        // Without requisitos the list call fails: the screen shows the no-connection toast and no
        // rows, and printing then queues no download.
        server.section("servicios").remove("requisitos");
        OtrosServiciosActivity2 screen = open();
        assertEquals(screen.getString(R.string.nointer), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(screen).isEmpty());
        screen.findViewById(R.id.btnImprimir).performClick();
        settle();
        assertEquals(0, shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void theWebPageShowsTheUrlAndClosesOnALoadError() {
        String url = "https://portal.example/docs/Documentos/Nuevos_Servicios.pdf";
        // WebActivity loads the url extra directly, not through GVIEW, and takes its action bar
        // title from titulo.
        WebActivity page = start(WebActivity.class, new Intent().putExtra("url", url).putExtra("titulo", "Nuevos servicios"));
        assertEquals("Nuevos servicios", page.getSupportActionBar().getTitle().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Finishing the load closes the loading dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A load error shows the same no-connection text and closes the page.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(page.getString(R.string.nointer), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
