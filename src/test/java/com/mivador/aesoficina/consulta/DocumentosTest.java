/*
 * Drives the document and payment screens end to end under Robolectric against a local stub
 * server, asserting both what each screen shows or starts and what the server recorded. Each test
 * starts at one screen, clicks through to the next with follow, and then reads the server's JSON
 * sections. The bill helper gives the same detail extras to the detail screen and to the second
 * preview. The print helper checks the print step both previews share: the dialog's balance, one
 * new file in the print output folder, and the survey that comes next.
 */
package com.mivador.aesoficina.consulta;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.Main.activity.Menu4Activity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consulta.activity.ActivityResultado;
import com.mivador.aesoficina.consulta.activity.ActivityResultado2;
import com.mivador.aesoficina.consulta.activity.DetalleActivity;
import com.mivador.aesoficina.consulta.activity.PreviewActivity;
import com.mivador.aesoficina.consulta.activity.PreviewActivity2;
import com.mivador.aesoficina.consulta.activity.WebFactura;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document previews, the bill detail and the payment results that the host starts. */
@RunWith(RobolectricTestRunner.class)
public class DocumentosTest {

    /**
     * Set fresh before each test; the tests read what the screens sent through server.data() and
     * server.section().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /** The detail extras of the bill of NIC 3000001, as DetalleActivity reads them. */
    private static Intent bill(int f) {
        // Every extra is a string except the int "F", which is the caller's argument, and every
        // test here passes 1. The balance "$ 22.80" is the one print later expects in the dialog,
        // and "3000001" is the NIC the surveys are expected to carry.
        Bundle extras = new Bundle();
        String[][] values = {{"empresa", "2"}, {"tconsumo", "$ 18.20"}, {"tservicios", "$ 1.50"}, {"talcaldia", "$ 3.10"},
                {"tsaldo", "$ 22.80"}, {"tnic", "3000001"}, {"nic", "3000001"}, {"tnpe", "0412 0002"}, {"tmes", "01/12/2026"},
                {"tvence", "20/12/2026"}, {"textidcobro", ""}, {"url", "http://127.0.0.1:8765/WfcMovil/Movil.svc/Documento/factura/3000001"}};
        for (String[] v : values) {
            extras.putString(v[0], v[1]);
        }
        extras.putInt("F", f);
        return new Intent().putExtras(extras);
    }

    private static int printed() {
        // The output folder can be moved with the zebra.output system property; without it, it is
        // target/printed relative to the working directory.
        File folder = new File(System.getProperty("zebra.output", "target/printed"));
        // A folder that does not exist yet counts as zero files, so the first print of a run reads
        // 0 before and 1 after.
        return folder.exists() ? folder.list().length : 0;
    }

    /** Prints the detail dialog the screen opened and returns the survey it leads to. */
    private static EncuestaActivity print(Activity screen) {
        // Counted before the click so the check below is relative: a folder left with 3 files by
        // earlier tests must hold 4 afterwards.
        int before = printed();
        Dialog detail = dialog();
        assertEquals("$ 22.80", ((TextView) detail.findViewById(R.id.saldopagar)).getText().toString());
        detail.findViewById(R.id.imprimir).performClick();
        // Printing ends by starting another screen, and that start is not queued at the moment of
        // the click, so the test polls until it is before counting files.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(before + 1, printed());
        // The survey must be the next started screen; callers assert its nic extra.
        return follow(screen, EncuestaActivity.class);
    }

    @Test
    public void aDocumentPreviewLogsItsGestionAndDownloadsTheDocument() throws Exception {
        // Reaches the preview the way a user would: main menu, then the requirements menu, then
        // the other-services button.
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnRequisitos).performClick();
        Menu4Activity documents = follow(menu, Menu4Activity.class);
        documents.findViewById(R.id.btnOtrosservicios).performClick();
        PreviewActivity preview = follow(documents, PreviewActivity.class);
        // Lets pending server calls and posted work run, so the page load and the logged gestion
        // are both in place before the checks.
        settle();
        String url = "https://www.docs-portal.example/movil/WcfMovil/Documentos/Presentacion_por_danos_a_instalaciones_y_equipos.pdf";
        // The PDF is not loaded directly; the web view gets a viewer address with the PDF address
        // percent-encoded into its url parameter.
        assertEquals("https://docs.google.com/viewer?url=" + Uri.encode(url) + "&embedded=true",
                shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening the preview registers one gestion and one log entry, and the log entry must
        // point at the gestion through its number.
        JSONObject gestion = server.data().getJSONObject("gestiones").getJSONArray("registradas").getJSONObject(0);
        assertEquals("ZO487", gestion.getString("tiporeclamo"));
        JSONObject log = server.data().getJSONObject("gestiones").getJSONArray("log").getJSONObject(0);
        assertEquals("6", log.getString("cod_opc"));
        assertEquals("2", log.getString("sesion"));
        assertEquals(gestion.getString("numero"), log.getString("num_gest"));

        // The options item starts a download of the same PDF rather than showing it inline.
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.btnOmitir));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) preview.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        // The shadow download manager never completes a request by itself, so the test marks the
        // first request successful and sends the completion broadcast with id 0.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        preview.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        settle();
        // On completion the preview opens the downloaded file with a view intent on a content URI,
        // with read permission granted so the receiving app can open it.
        Intent viewer = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content://com.mivador.aesoficina.provider/external_files/Download/aes.pdf", viewer.getDataString());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Only one screen is started; a second queued start would show up here.
        assertNull(shadowOf(preview).peekNextStartedActivity());
        // Returning from the viewer with RESULT_OK is what moves the preview on to the survey,
        // which here carries the NIC "000000" rather than a bill's NIC.
        shadowOf(preview).receiveResult(viewer, Activity.RESULT_OK, null);
        assertEquals("000000", follow(preview, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }

    @Test
    public void theBillDetailOpensItsPreviewThatPrintsTheTicketAndItsPaymentPage() throws Exception {
        // The detail screen shows the balance as given but puts a label before the due date.
        DetalleActivity detail = start(DetalleActivity.class, bill(1));
        assertEquals("$ 22.80", text(detail, R.id.saldopagar));
        assertEquals("Fecha de vencimiento: 20/12/2026", text(detail, R.id.hasta));
        detail.findViewById(R.id.btnFactura).performClick();
        PreviewActivity preview = follow(detail, PreviewActivity.class);
        // The preview opened from the detail prints through the same dialog as the second preview,
        // and its survey gets the bill's NIC.
        preview.findViewById(R.id.btnImprimir).performClick();
        assertEquals("3000001", print(preview).getIntent().getStringExtra("nic"));

        detail.findViewById(R.id.btnFactura2).performClick();
        // The payment page is opened only after a server request, so the test waits until a start
        // is queued.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        WebFactura page = follow(detail, WebFactura.class);
        assertEquals("PayWay", page.getSupportActionBar().getTitle());
        // Only the prefix is compared, so nothing after idGate=2 in the address is checked.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith("https://www.pagos-movil.example/PORTAL_DESA/Privado/Pago?idGate=2"));
        // Opening the payment page records a process on the server for the bill's NIC.
        assertEquals("3000001", server.section("pagos").getJSONArray("procesos").getJSONObject(0).getString("nic"));
        // Going back from the payment page leads to the survey for the same NIC.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("3000001", follow(page, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }

    @Test
    public void theSecondPreviewPrintsTheBillItIsGiven() {
        // Started straight from the bill extras, with no detail screen in front of it.
        PreviewActivity2 preview = start(PreviewActivity2.class, bill(1));
        preview.findViewById(R.id.btnImprimir).performClick();
        assertEquals("3000001", print(preview).getIntent().getStringExtra("nic"));
    }

    @Test
    public void thePaymentResultsShowTheAmountNpeAndDate() {
        // The pattern has no leading zero on the day, so day 5 of month 3 is written 5/03 before
        // the year; the screens must format today's date the same way.
        String today = new SimpleDateFormat("d/MM/yyyy").format(new Date());
        Intent result = new Intent().putExtra("monto", "$ 22.80").putExtra("npe", "0412 0002");
        // Both result screens take the same two extras and must show them the same way.
        for (Class<? extends Activity> screen : new Class[]{ActivityResultado.class, ActivityResultado2.class}) {
            Activity shown = start(screen, result);
            assertEquals("$ 22.80", text(shown, R.id.textmonto));
            assertEquals("0412 0002", text(shown, R.id.textnpe));
            assertEquals(today, text(shown, R.id.textfecha));
            shown.findViewById(R.id.btnAceptar).performClick();
            // Accept only has to finish the screen; no next screen is checked.
            assertTrue(shown.isFinishing());
        }
    }
}
