/*
 * Drives the history screens against a stub server. screen() walks the main menu to
 * HistoricosActivity, while HistoricosActivity2 and WebActivity2 are started directly with the
 * extras a host would pass. Tests enter a NIC and two dates, answer the charge question and let
 * Descarga finish the PDF download. They then check the charges, gestiones and log entries the
 * stub server recorded. setUp gives each test a fresh server and branch configuration.
 */
package com.mivador.aesoficina.historicos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivador.aesoficina.Main.activity.GestiAnuActivity;
import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.historicos.activity.HistoricosActivity;
import com.mivador.aesoficina.historicos.activity.HistoricosActivity2;
import com.mivador.aesoficina.historicos.activity.WebActivity2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The municipal history (charged), and the billing history and document viewer the host starts. */
@RunWith(RobolectricTestRunner.class)
public class HistoricosTest {

    private StubServer server;
    /**
     * The file the app is expected to download both histories to; tests check that it is deleted
     * once the viewer returns.
     */
    private final File pdf = new File(Environment.getExternalStorageDirectory() + "/pdf/aes.pdf");

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /**
     * follow takes the activity that the given one started, so each click must start exactly the
     * next screen.
     */
    private HistoricosActivity screen() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnAnulacionalcaldia).performClick();
        GestiAnuActivity menu = follow(main, GestiAnuActivity.class);
        menu.findViewById(R.id.btnConsultasaldo).performClick();
        return follow(menu, HistoricosActivity.class);
    }

    /** Picks a date in the picker that the field opens (month from 0, as the picker counts). */
    private static void fecha(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so {2026, 9, 1} is 1 October 2026, which matches the "01/10/2026"
        // line the municipal PDF must contain.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's date callback write into the field before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void consultar(Activity screen, String nic, int[] desde, int[] hasta) {
        ((EditText) screen.findViewById(R.id.editNIC)).setText(nic);
        fecha(screen, R.id.editFecha1, desde[0], desde[1], desde[2]);
        fecha(screen, R.id.editFecha2, hasta[0], hasta[1], hasta[2]);
        screen.findViewById(R.id.consultar).performClick();
    }

    /** The latest question dialog (not a progress dialog) once it shows, and its message. */
    private static AlertDialog question(String message) {
        // ProgressDialog extends AlertDialog, so it is ruled out explicitly; otherwise a loading
        // spinner would be taken for the question and the message check would fail.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private JSONObject last(String section, String list) throws Exception {
        JSONArray items = server.section(section).getJSONArray(list);
        // The last entry of a stub list is the most recent record the app caused.
        return items.getJSONObject(items.length() - 1);
    }

    @Test
    public void theMunicipalHistoryIsChargedAndDownloaded() throws Exception {
        HistoricosActivity screen = screen();
        consultar(screen, "3000001", new int[]{2026, 9, 1}, new int[]{2026, 11, 1});
        // Accepting the charge is what lets the query go on to the download.
        question("La siguiente gestión tendrá un cargo de: $ 2.50.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String text = Descarga.completar(pdf);
        assertTrue(text, text.contains("Historico de alcaldia NIC 3000001"));
        assertTrue(text, text.contains("01/10/2026  160 kWh  $ 24.10  alcaldia $ 3.10"));
        settle();
        JSONObject cargo = last("gestiones", "cargosAplicados");
        assertEquals("3000001", cargo.getString("NIC"));
        assertEquals("ZO476", cargo.getString("GESTION"));
        // One charge in total shows that the download and the gestion did not charge twice.
        assertEquals(1, server.section("gestiones").getJSONArray("cargosAplicados").length());
        JSONObject gestion = last("gestiones", "registradas");
        assertEquals("ZO476", gestion.getString("tipo"));
        assertEquals("Cliente imprime historial de alcaldía", gestion.getString("motivo"));

        Descarga.verYCerrar(screen, pdf);
        // The PDF is removed when the viewer closes, and only then does the survey start for the
        // same NIC.
        assertFalse(pdf.exists());
        assertEquals("3000001", follow(screen, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }

    @Test
    public void noDateOrNoMunicipalChargesGiveNoHistory() {
        HistoricosActivity screen = screen();
        ((EditText) screen.findViewById(R.id.editNIC)).setText("3000002");
        screen.findViewById(R.id.consultar).performClick();
        // Without a start date the screen refuses at once, before any server call, so the toast
        // needs no settle.
        assertEquals("Seleccione la fecha inicial", ShadowToast.getTextOfLatestToast());

        consultar(screen, "3000002", new int[]{2026, 9, 1}, new int[]{2026, 11, 1});
        question("No hay registros a mostrar del historico solicitado").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The history query is the last call logged, so the empty result led to no charge or
        // gestion request after it.
        assertEquals("GetConsultaHistorico", server.log.get(server.log.size() - 1)[0]);
    }

    @Test
    public void aRefusedChargeOrAReversedPeriodGetNoHistory() throws Exception {
        HistoricosActivity screen = screen();
        consultar(screen, "3000001", new int[]{2026, 9, 1}, new int[]{2026, 11, 1});
        question("La siguiente gestión tendrá un cargo de: $ 2.50.").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Refusing the charge still registers a gestion, of type ZO115, but applies no charge.
        assertEquals("ZO115", last("gestiones", "registradas").getString("tipo"));
        assertEquals(0, server.section("gestiones").getJSONArray("cargosAplicados").length());

        // A reversed period (December back to October) still asks the charge question; accepting
        // it ends in an error toast.
        consultar(screen, "3000001", new int[]{2026, 11, 1}, new int[]{2026, 9, 1});
        question("La siguiente gestión tendrá un cargo de: $ 2.50.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "No se pudo completar la solicitud".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // No download was queued for the failed request.
        assertEquals(0, shadowOf((android.app.DownloadManager) screen.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());
    }

    /**
     * The extras a host screen passes when it opens the billing history for its own ZO477 gestion.
     */
    private static Intent gestion(String nic) {
        return new Intent().putExtra("telefono", "2222-3333").putExtra("nic", nic).putExtra("tgestion", "ZO477")
                .putExtra("tip", "1").putExtra("comentario", "").putExtra("nom", "Maria Lopez");
    }

    @Test
    public void theBillingHistoryIsDownloadedForTheHostsGestion() throws Exception {
        HistoricosActivity2 screen = start(HistoricosActivity2.class, gestion("3000001"));
        assertEquals("3000001", ((EditText) screen.findViewById(R.id.editNIC)).getText().toString());
        fecha(screen, R.id.editFecha1, 2026, 9, 1);
        fecha(screen, R.id.editFecha2, 2026, 11, 1);
        screen.findViewById(R.id.consultar).performClick();

        String text = Descarga.completar(pdf);
        assertTrue(text, text.contains("Historico de facturacion NIC 3000001"));
        settle();
        JSONObject gestion = last("gestiones", "registradas");
        assertEquals("ZO477", gestion.getString("tipo"));
        assertEquals("Maria Lopez", gestion.getString("nombrecontacto"));
        assertEquals("2222-3333", gestion.getString("telefono"));
        JSONObject log = last("gestiones", "log");
        assertEquals("pro_printHistAlcaldia", log.getString("accion"));
        // The log entry is tied to the registered gestion through its number.
        assertEquals("2", log.getString("sesion"));
        assertEquals(String.valueOf(gestion.getLong("numero")), log.getString("num_gest"));

        Descarga.verYCerrar(screen, pdf);
        assertEquals("3000001", follow(screen, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }

    @Test
    public void theBillingHistoryNeedsTwoDatesAndAKnownNic() {
        // 3999999 is a NIC the stub does not know.
        HistoricosActivity2 screen = start(HistoricosActivity2.class, gestion("3999999"));
        fecha(screen, R.id.editFecha1, 2026, 9, 1);
        // Equal dates are refused on the device, with no server call.
        fecha(screen, R.id.editFecha2, 2026, 9, 1);
        screen.findViewById(R.id.consultar).performClick();
        assertEquals("Las fechas no pueden ser iguales", ShadowToast.getTextOfLatestToast());

        // With valid dates the unknown NIC reaches the server and fails there, so the toast is
        // awaited rather than read at once.
        fecha(screen, R.id.editFecha2, 2026, 11, 1);
        screen.findViewById(R.id.consultar).performClick();
        waitFor(() -> "No se pudo completar la solicitud".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theViewerShowsTheDocumentAndDownloadsIt() throws Exception {
        String url = StubServer.baseUrl() + "Documento/factura/3000001";
        WebActivity2 screen = start(WebActivity2.class, new Intent().putExtra("url", url).putExtra("titulo", "Factura"));
        assertEquals("Factura", screen.getSupportActionBar().getTitle());
        // The document URL is encoded into a Google Docs viewer URL that the WebView loads.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url),
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());

        screen.findViewById(R.id.btnAceptar).performClick();
        File sample = new File(Environment.getExternalStorageDirectory() + "/pdf/sample.pdf");
        String text = Descarga.completar(sample);
        assertTrue(text, text.contains("Factura NIC 3000001"));
        // The viewer intent is kept before verYCerrar consumes it, so that a second result can be
        // delivered below.
        Intent viewer = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Descarga.verYCerrar(screen, sample);
        assertFalse(sample.exists());
        // Unlike the history screens, this viewer closing does not finish the screen, even when a
        // second result arrives.
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(viewer, Activity.RESULT_OK, null);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aMunicipalHistoryWithoutChargeIsDownloadedWithoutAsking() throws Exception {
        // A ZO476 charge of "0" makes the screen skip the question, so the download starts
        // straight after consultar and nothing is charged.
        server.section("gestiones").getJSONObject("cargos").put("ZO476", "0");
        HistoricosActivity screen = screen();
        consultar(screen, "3000001", new int[]{2026, 9, 1}, new int[]{2026, 11, 1});
        String text = Descarga.completar(pdf);
        assertTrue(text, text.contains("Historico de alcaldia NIC 3000001"));
        settle();
        assertEquals(0, server.section("gestiones").getJSONArray("cargosAplicados").length());
    }
}
