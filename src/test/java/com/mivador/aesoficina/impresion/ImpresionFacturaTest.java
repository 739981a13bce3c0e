/*
 * Tests the invoice reprint screen opened from the main menu. fill sets the reason, NIC and phone,
 * and the screen's button then either reprints or subscribes. completeDownload takes the newest
 * DownloadManager request, checks its URL, marks it done and broadcasts the completion. It then
 * checks the PDF viewer the app opens. Assertions read the gestiones, the log and the client
 * subscriptions from the stub server's data, and returning the viewer's result leads to the
 * survey.
 */
package com.mivador.aesoficina.impresion;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.impresion.activity.ImpresionFacturaActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Invoice reprint and the e-mail invoice subscription. */
@RunWith(RobolectricTestRunner.class)
public class ImpresionFacturaTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    private static ImpresionFacturaActivity open() {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnImpresion).performClick();
        return follow(menu, ImpresionFacturaActivity.class);
    }

    private static void fill(Activity a, int reason, String nic, String tel) {
        ((Spinner) a.findViewById(R.id.spineMotivo)).setSelection(reason);
        // Idling lets the reason spinner's listener run, for example showing the e-mail field for
        // reason 2, before the text fields are set.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.editNIC)).setText(nic);
        ((EditText) a.findViewById(R.id.editTel)).setText(tel);
    }

    /** Finishes the download the screen asked for and returns the viewer it opens. */
    private static Intent completeDownload(Activity a, String url) throws Exception {
        DownloadManager manager = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        // The newest request is at index count - 1, and that same number is broadcast as the
        // download id.
        long id = shadow.getRequestCount() - 1;
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the request's id, so the screen can match it to the download it
        // queued.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The bill is expected as Download/aes.pdf on external storage, shared through the app's
        // content provider.
        assertEquals("content://com.mivador.aesoficina.provider/external_files/Download/aes.pdf", viewer.getDataString());
        return viewer;
    }

    @Test
    public void aReprintDownloadsTheBillRegistersTheGestionAndEndsInTheSurvey() throws Exception {
        ImpresionFacturaActivity screen = open();
        fill(screen, 1, "3000001", "7777-1111");
        screen.findViewById(R.id.imprimir).performClick();
        settle();
        Intent viewer = completeDownload(screen, StubServer.baseUrl() + "Documento/factura/3000001");
        // Every dialog shown during the reprint, a progress dialog included, is closed by the time
        // the viewer opens.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }

        JSONObject gestion = server.data().getJSONObject("gestiones").getJSONArray("registradas").getJSONObject(0);
        assertEquals("ZO112", gestion.getString("tiporeclamo"));
        assertEquals("Cliente solicita reimpresión por pago", gestion.getString("motivo"));
        assertEquals("7777-1111", gestion.getString("telefono"));
        JSONObject log = server.data().getJSONObject("gestiones").getJSONArray("log").getJSONObject(0);
        assertEquals("pro_impFactura", log.getString("accion"));
        // The log entry points at the registered gestion by its number.
        assertEquals(gestion.getString("numero"), log.getString("num_gest"));
        Spinner reasons = screen.findViewById(R.id.spineMotivo);
        // Here the reason list holds four entries, against three right after opening in the
        // refusal test below.
        assertEquals(4, reasons.getCount());
        assertEquals("Extravié mi factura", reasons.getItemAtPosition(3));

        shadowOf(screen).receiveResult(viewer, Activity.RESULT_OK, null);
        assertEquals("3000001", follow(screen, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }

    @Test
    public void noInvoiceArrivingSubscribesTheEmailAndDownloadsTheBill() throws Exception {
        ImpresionFacturaActivity screen = open();
        fill(screen, 2, "3000002", "7777-2222");
        // Reason 2 shows the e-mail field and relabels the button, so the same click subscribes
        // before downloading.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.editEmail).getVisibility());
        assertEquals("Suscribirme", ((Button) screen.findViewById(R.id.imprimir)).getText().toString());
        ((EditText) screen.findViewById(R.id.editEmail)).setText("jose@example.com");
        screen.findViewById(R.id.imprimir).performClick();
        settle();
        completeDownload(screen, StubServer.baseUrl() + "Documento/factura/3000002");

        JSONArray suscripciones = server.data().getJSONObject("clientes").getJSONArray("suscripciones");
        assertEquals("jose@example.com", suscripciones.getJSONObject(0).getString("correo"));
        JSONObject gestion = server.data().getJSONObject("gestiones").getJSONArray("registradas").getJSONObject(0);
        // The subscription registers a ZO115 gestion rather than the reprint's ZO112.
        assertEquals("ZO115", gestion.getString("tiporeclamo"));
        assertEquals("Cliente reclama no recibió factura", gestion.getString("motivo"));
    }

    @Test
    public void theFormAndTheServerRefusalsShowTheirMessages() throws Exception {
        ImpresionFacturaActivity screen = open();
        Spinner reasons = screen.findViewById(R.id.spineMotivo);
        assertEquals(3, reasons.getCount());
        // Checks run in order: reason, then an empty NIC, then NIC length ("30001" has 5 digits),
        // each without a server call.
        screen.findViewById(R.id.imprimir).performClick();
        assertEquals("Es necesario seleccionar un motivo", ShadowToast.getTextOfLatestToast());
        fill(screen, 1, "", "");
        screen.findViewById(R.id.imprimir).performClick();
        assertEquals("Ingrese el NIC", ShadowToast.getTextOfLatestToast());
        fill(screen, 1, "30001", "");
        screen.findViewById(R.id.imprimir).performClick();
        assertEquals("El NIC debe tener 7 dígitos", ShadowToast.getTextOfLatestToast());
        fill(screen, 1, "3000003", "");
        // 3000003 passes the local checks and is refused by the server for having no debt, so
        // settle is needed before the toast.
        screen.findViewById(R.id.imprimir).performClick();
        settle();
        assertEquals("No se encontró deuda para este NIC", ShadowToast.getTextOfLatestToast());
        fill(screen, 2, "3999999", "");
        screen.findViewById(R.id.imprimir).performClick();
        settle();
        assertEquals("No se encuentra este NIC", ShadowToast.getTextOfLatestToast());
        // None of the refusals registered a gestion or started another activity.
        assertEquals(0, server.data().getJSONObject("gestiones").getJSONArray("registradas").length());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
