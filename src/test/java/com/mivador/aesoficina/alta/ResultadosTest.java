/*
 * Checks the screens a sent gestion ends on and what each of them does next. That covers the text
 * they show, what the server stored, the label printed into the folder named by Alta.printer, the
 * survey opened after printing, and the PDF download whose completion broadcast opens a viewer.
 * Screens are reached from the form through Alta.form and Alta.enviar, or started directly with
 * the intent extras the earlier screen would pass. Repeat-claim tests run one flow twice and
 * expect a single registration, with a pending message on the second run. Server sections are
 * changed before the screen that reads them opens.
 */
package com.mivador.aesoficina.alta;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivador.aesoficina.Camara;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.activity.ActivityFaltaSuministro;
import com.mivador.aesoficina.alta.activity.ActivityHistoricoFact;
import com.mivador.aesoficina.alta.activity.AltaGestionActivity;
import com.mivador.aesoficina.alta.activity.ExcesoConsumoActivity;
import com.mivador.aesoficina.alta.activity.HistoricoActivity;
import com.mivador.aesoficina.alta.activity.NoNotificadaActivity;
import com.mivador.aesoficina.alta.activity.OtraGestionActivity;
import com.mivador.aesoficina.alta.activity.OtraGestionActivity2;
import com.mivador.aesoficina.consulta.activity.PreviewActivity2;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.type;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.offline;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.waitFor;
import static com.mivador.aesoficina.alta.Alta.enviar;
import static com.mivador.aesoficina.alta.Alta.form;
import static com.mivador.aesoficina.alta.Alta.registradas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens a gestion ends on, what they print or download, and the download relay. */
@RunWith(RobolectricTestRunner.class)
public class ResultadosTest {

    /**
     * The server from setUp. Tests change its sections to shape answers and read the stored
     * gestiones, documents, charges and subscriptions back from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /** The result screen of a plain gestion of NIC 3000001. */
    private static OtraGestionActivity gestion() {
        // Category position 0 and a plain type. The server gives this gestion number 4000001,
        // which the photo test relies on.
        AltaGestionActivity form = form(0, "Mala atención en Call Center");
        enviar(form, "3000001", "Maria Lopez", "22223333", "");
        OtraGestionActivity result = follow(form, OtraGestionActivity.class);
        settle();
        return result;
    }

    @Test
    public void aPhotoIsAttachedToTheRegisteredGestion() throws Exception {
        Camara.instalar();
        OtraGestionActivity result = gestion();
        // The photo must be taken before sending. A tap without one only shows a toast.
        result.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Realice la imagen primero", ShadowToast.getTextOfLatestToast());

        result.findViewById(R.id.imagen).performClick();
        Camara.fotografiar(result);
        // The 800x600 photo keeps its shape.
        assertEquals(450, Camara.subida(result.getEncodedImage()).getHeight());
        // While the server cannot be reached, the tap ends with the same toast as a missing photo.
        // The photo is kept, since the next tap sends it without a new capture.
        offline(server, () -> result.findViewById(R.id.btnEnviar).performClick());
        assertEquals("Realice la imagen primero", ShadowToast.getTextOfLatestToast());
        result.findViewById(R.id.btnEnviar).performClick();
        settle();
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        // The upload carries the gestion number in NUM_RE and the fixed file name Dui_frontal.jpg.
        JSONObject documento = server.section("reclamos").getJSONArray("documentos").getJSONObject(0);
        assertEquals("4000001", documento.getString("NUM_RE"));
        assertEquals("Dui_frontal.jpg", documento.getString("NOMBRE_DOC"));
    }

    @Test
    public void aNoPowerClaimSendsTheHazardAndWhoIsAffected() throws Exception {
        AltaGestionActivity form = form(3, "Sin energía eléctrica");
        enviar(form, "3000001", "Maria Lopez", "22223333", "Sin luz desde ayer");
        // A no-power type leads to OtraGestionActivity2, which asks for the hazard and who is
        // affected before anything is registered.
        OtraGestionActivity2 claim = follow(form, OtraGestionActivity2.class);
        settle();
        // idtodo lists the hazards the server supplies. Position 1 reads Postes caídos.
        Spinner peligros = claim.findViewById(R.id.idtodo);
        assertEquals("Postes caídos", peligros.getAdapter().getItem(1));
        // Sending before choosing who is affected is refused with a toast.
        claim.findViewById(R.id.btnok).performClick();
        assertEquals("Seleccione los afectados.", ShadowToast.getTextOfLatestToast());

        // Tapping imagenvecino and choosing hazard position 1 are sent as vecinosafectados "1" and
        // tipo_peligro TP01.
        claim.findViewById(R.id.imagenvecino).performClick();
        Alta.seleccionar(peligros, 1);
        claim.findViewById(R.id.btnok).performClick();
        settle();
        OtraGestionActivity result = follow(claim, OtraGestionActivity.class);
        assertEquals("Estimado cliente, su número de gestion es: Gestión: 4000001", text(result, R.id.reclamo));
        JSONObject gestion = registradas(server, "ZO400").getJSONObject(0);
        assertEquals("TP01", gestion.getString("tipo_peligro"));
        assertEquals("1", gestion.getString("vecinosafectados"));
    }

    @Test
    public void aSecondNoPowerClaimOfTheNicIsReportedPending() throws Exception {
        // The extras the form would pass to OtraGestionActivity2. The same ones are used for both
        // runs, so both claims carry the same NIC.
        Intent extras = new Intent().putExtra("nic", "3000001").putExtra("telefono", "22223333")
                .putExtra("comentario", "").putExtra("nom", "Maria").putExtra("tip", "Sin energía eléctrica");
        for (int i = 0; i < 2; i++) {
            OtraGestionActivity2 claim = start(OtraGestionActivity2.class, extras);
            settle();
            // imagencasa chooses who is affected, and the hazard spinner keeps its initial
            // selection.
            claim.findViewById(R.id.imagencasa).performClick();
            claim.findViewById(R.id.btnok).performClick();
            settle();
            OtraGestionActivity result = follow(claim, OtraGestionActivity.class);
            // Only the second run checks the screen. It shows the pending message and hides
            // imprimir, so there is no receipt to print.
            if (i == 1) {
                assertEquals("Ya existe una gestion del mismo tipo pendiente de cierre", text(result, R.id.re));
                assertEquals(View.GONE, result.findViewById(R.id.imprimir).getVisibility());
            }
        }
        // The second claim of the NIC is not registered again.
        assertEquals(1, registradas(server, "ZO400").length());
    }

    @Test
    public void closingTheBillHistoryWhileItLoadsClosesItsLoadingDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHistoricoFact.class).putExtra("nic", "3000001");
        // Holding the server's lock keeps its answer back until the screen is closed.
        synchronized (server) {
            ActivityController<ActivityHistoricoFact> bills = Robolectric.buildActivity(ActivityHistoricoFact.class, intent).setup();
            // After setup, the latest dialog is the loading dialog, shown while the bill history
            // waits for the server's answer.
            ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Pausing, stopping and destroying the screen must dismiss the dialog, even though the
            // answer never arrived.
            bills.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
        // Runs after the lock is released, so the held-back answer reaches the destroyed screen
        // while the test is still running.
        settle();
    }

    @Test
    public void aHighBillPreAnalysisShowsTheVerdictTheBillsAndPrints() throws Exception {
        File printer = Alta.printer();
        AltaGestionActivity form = form(1, "Cobro alto en mi factura");
        enviar(form, "3000001", "Maria Lopez", "22223333", "Factura muy alta");
        ExcesoConsumoActivity result = follow(form, ExcesoConsumoActivity.class);
        settle();
        // The verdict text quotes the billed 150 kWh and the 151 kWh average. The registration
        // stores dictamen "I".
        assertEquals("El consumo facturado de 150 kWh esta dentro de su promedio de 151 kWh", text(result, R.id.descripcion));
        assertEquals("Estimado cliente, tu número gestión es: Gestión: 4000001", text(result, R.id.numreclamo));
        assertEquals("I", registradas(server, "ZO011").getJSONObject(0).getString("dictamen"));

        result.findViewById(R.id.ver).performClick();
        ActivityHistoricoFact bills = follow(result, ActivityHistoricoFact.class);
        settle();
        ListView list = bills.findViewById(R.id.listmsj);
        // The bill history lists three bills. Clicking position 1 opens PreviewActivity2 with the
        // receipt URL of bill R-3000001-11.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent preview = shadowOf(bills).getNextStartedActivity();
        assertEquals(PreviewActivity2.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("url").endsWith("Documento/recibo/3000001?recibo=R-3000001-11"));

        // Printing the receipt produces one label, after which the screen finishes and starts
        // EncuestaActivity.
        result.findViewById(R.id.imprimir).performClick();
        dialog();
        Alta.imprimirRecibo();
        Alta.printed(printer);
        waitFor(result::isFinishing);
        assertEquals(EncuestaActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondHighBillClaimShowsTheOpenOne() throws Exception {
        // Two identical claims: the first shows an empty reclamo text and the second the pending
        // message. Both show number 4000001, so the second displays the open gestion rather than a
        // new one.
        for (int i = 0; i < 2; i++) {
            AltaGestionActivity form = form(1, "Cobro alto en mi factura");
            enviar(form, "3000001", "Maria Lopez", "22223333", "");
            ExcesoConsumoActivity result = follow(form, ExcesoConsumoActivity.class);
            settle();
            assertEquals(i == 0 ? "" : "Ya existe una gestión del mismo tipo pendiente de cierre", text(result, R.id.reclamo));
            assertEquals("Estimado cliente, tu número gestión es: Gestión: 4000001", text(result, R.id.numreclamo));
        }
        // Only the first claim is registered.
        assertEquals(1, registradas(server, "ZO011").length());
    }

    @Test
    public void anUnnotifiedBillIsRegisteredPrintedAndTheEmailSubscribed() throws Exception {
        File printer = Alta.printer();
        AltaGestionActivity form = form(1, "No me llega la factura");
        enviar(form, "3000001", "Maria Lopez", "22223333", "");
        NoNotificadaActivity result = follow(form, NoNotificadaActivity.class);
        settle();
        assertEquals("Su número de gestión es: Gestión: 4000001", text(result, R.id.numreclamo));
        // This screen hides descripcion.
        assertEquals(View.GONE, result.findViewById(R.id.descripcion).getVisibility());

        // An address without a dot after the domain is refused with a toast and is not subscribed.
        // The complete address is subscribed and confirmed in a dialog.
        type(result, R.id.editEmail, "maria@correo");
        result.findViewById(R.id.suscribir).performClick();
        assertEquals("Correo inválido", ShadowToast.getTextOfLatestToast());
        type(result, R.id.editEmail, "maria@correo.com");
        result.findViewById(R.id.suscribir).performClick();
        settle();
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.mensaje).contains("satisfactoriamente"));
        assertEquals("maria@correo.com", server.section("clientes").getJSONArray("suscripciones").getJSONObject(0).getString("correo"));

        // The receipt prints through the same dialog and folder as the other printed gestiones.
        result.findViewById(R.id.imprimir).performClick();
        dialog();
        Alta.imprimirRecibo();
        Alta.printed(printer);
    }

    /** From the form of a municipal-history gestion of NIC {@code nic} to the screen it opens. */
    private static <T extends android.app.Activity> T historico(String nic, Class<T> screen) {
        // Category position 2, the municipal-history type, sent with the given NIC.
        AltaGestionActivity form = form(2, "Histórico de alcaldía");
        enviar(form, nic, "Maria Lopez", "22223333", "");
        // The form closes itself after sending. The next screen depends on the NIC:
        // HistoricoActivity for 3000001, and OtraGestionActivity for 3000003, which has no
        // history.
        waitFor(form::isFinishing);
        return follow(form, screen);
    }

    @Test
    public void aMunicipalHistoryIsChargedDownloadedAndOpenedWhenTheDownloadCompletes() throws Exception {
        HistoricoActivity historico = historico("3000001", HistoricoActivity.class);
        // consultar asks for a 2.50 charge first. Accepting it opens the result screen and records
        // the charge under ZO476.
        historico.findViewById(R.id.consultar).performClick();
        settle();
        AlertDialog charge = (AlertDialog) dialog();
        assertTrue(((TextView) charge.findViewById(android.R.id.message)).getText().toString().contains("$2.50"));
        charge.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        OtraGestionActivity result = follow(historico, OtraGestionActivity.class);
        settle();
        assertEquals("ZO476", server.section("gestiones").getJSONArray("cargosAplicados").getJSONObject(0).getString("GESTION"));

        result.findViewById(R.id.imprimir).performClick();
        Dialog receipt = dialog();
        // Here, printing the receipt queues a download instead of a label. The first queued
        // request is found through a query, and its id is read.
        receipt.findViewById(R.id.imprimir).performClick();
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        android.database.Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        // The request URI is fetched directly and must start with the four PDF signature bytes.
        // ISO-8859-1 maps each byte to one character.
        try (InputStream pdf = new URL(request.getUri().toString()).openStream()) {
            assertEquals("%PDF", new String(pdf.readNBytes(4), "ISO-8859-1"));
        }
        // The target file sits under /aes/historico_alcaldia/, carries the NIC and ends in _1.pdf.
        assertTrue(request.getDestination().getPath().endsWith("/aes/historico_alcaldia/historico_alcaldia_3000001_1.pdf"));

        // Marks the request successful and sends the system's completion broadcast with its id.
        // The app answers by opening the downloaded file.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        // The viewer intent has ACTION_VIEW, type application/pdf, and a content URI from the
        // app's provider for the same file.
        Intent viewer = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content://com.mivador.aesoficina.provider/external_files/Download/aes/historico_alcaldia/historico_alcaldia_3000001_1.pdf",
                viewer.getDataString());
    }

    @Test
    public void aHistoryByEmailSkipsPrintingAndANicWithoutHistoryIsTold() throws Exception {
        HistoricoActivity historico = historico("3000001", HistoricoActivity.class);
        // An email address typed into editNIC, with the dialog answered by its negative button,
        // leads to a result with no print button. The header names the address, and historicos
        // stores it.
        type(historico, R.id.editNIC, "maria@correo.com");
        historico.findViewById(R.id.consultar).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        OtraGestionActivity result = follow(historico, OtraGestionActivity.class);
        assertEquals(View.GONE, result.findViewById(R.id.imprimir).getVisibility());
        assertEquals("El histórico se enviará al correo: maria@correo.com", text(result, R.id.reHeader));
        assertEquals("maria@correo.com", server.section("reclamos").getJSONArray("historicos").getJSONObject(0).getString("Email"));

        // NIC 3000003 has no history, so the form leads straight to OtraGestionActivity with
        // msjNoHistorico.
        OtraGestionActivity none = historico("3000003", OtraGestionActivity.class);
        assertEquals(none.getString(R.string.msjNoHistorico), text(none, R.id.reHeader));
    }

    /**
     * Extras for ActivityFaltaSuministro. existe is the only value that differs between the two
     * tests that use them.
     */
    private static Intent falta(String existe) {
        return new Intent().putExtra("ni", "3000001").putExtra("cliente", "Maria Lopez").putExtra("direccion", "Col. Escalon")
                .putExtra("telefono", "22223333").putExtra("existe", existe).putExtra("causa", "Mantenimiento")
                .putExtra("Tipogestion", "ZO400").putExtra("tip", "falta de suministro");
    }

    @Test
    public void aSupplyFailureWithoutInterruptionGetsANumberToPrint() throws Exception {
        File printer = Alta.printer();
        // With the no-interruption text the screen hides li1 and shows a number to print. Printing
        // one label then finishes the screen.
        ActivityFaltaSuministro screen = start(ActivityFaltaSuministro.class, falta("No se encuentra en ninguna Interrupción"));
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.li1).getVisibility());
        assertEquals("Gestión: 4000001", text(screen, R.id.textnum1));
        screen.findViewById(R.id.btnimprimir).performClick();
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.idgestion).endsWith("Gestión: 4000001"));
        Alta.imprimirRecibo();
        Alta.printed(printer);
        waitFor(screen::isFinishing);
    }

    @Test
    public void aSupplyFailureInAnInterruptionShowsItAndSendsTheComment() throws Exception {
        // With an interruption text the screen shows te1 and the cause and hides li4. btnSend
        // registers the typed comment as motivo and finishes the screen.
        ActivityFaltaSuministro screen = start(ActivityFaltaSuministro.class, falta("Interrupción programada"));
        settle();
        assertEquals(screen.getString(R.string.te1), text(screen, R.id.textdescaviso));
        assertEquals("Mantenimiento", text(screen, R.id.textcausa1));
        assertEquals(View.GONE, screen.findViewById(R.id.li4).getVisibility());
        type(screen, R.id.editTextComentario, "Sigue sin luz");
        screen.findViewById(R.id.btnSend).performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertEquals("Sigue sin luz", registradas(server, "ZO400").getJSONObject(0).getString("motivo"));
    }

    @Test
    public void aNoPowerClaimWithoutTheHazardListIsToldAndNotSent() throws Exception {
        // An empty hazard list leaves nothing to choose. The send is refused with a toast and
        // nothing is registered, although who is affected was chosen.
        server.section("reclamos").put("peligros", new JSONArray());
        OtraGestionActivity2 claim = start(OtraGestionActivity2.class, new Intent().putExtra("nic", "3000001")
                .putExtra("telefono", "22223333").putExtra("comentario", "").putExtra("nom", "Maria").putExtra("tip", "Sin energía eléctrica"));
        settle();
        claim.findViewById(R.id.imagencasa).performClick();
        claim.findViewById(R.id.btnok).performClick();
        assertEquals("No se pudieron cargar los peligros.", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, registradas(server, "ZO400").length());
    }

    @Test
    public void aMunicipalHistoryOfAReversedPeriodIsNotCharged() throws Exception {
        HistoricoActivity historico = historico("3000001", HistoricoActivity.class);
        // The From date is later than the To date. The toast appears, and no charge is requested
        // from GetCargoVario.
        type(historico, R.id.editFechaDesde, "01/11/2026");
        type(historico, R.id.editFechaHasta, "01/09/2026");
        historico.findViewById(R.id.consultar).performClick();
        settle();
        assertEquals("Rango de fechas invalido", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Alta.posted(server, "GetCargoVario").length());
    }

    @Test
    public void anUnnotifiedBillSubscribesTheEmailWithoutItsSpaces() throws Exception {
        // Started directly with the extras a registered high-bill-style result would carry,
        // including dictamen "I" and the gestion text.
        NoNotificadaActivity result = start(NoNotificadaActivity.class, new Intent().putExtra("nic", "3000001")
                .putExtra("dictamen", "I").putExtra("reclamo", "Gestión: 4000001").putExtra("descripcion", "")
                .putExtra("errorcode", 0).putExtra("tip", "No me llega la factura"));
        settle();
        // The trailing space is dropped before the subscription is sent, so the stored address has
        // none.
        type(result, R.id.editEmail, "maria@correo.com ");
        result.findViewById(R.id.suscribir).performClick();
        settle();
        assertEquals("maria@correo.com", server.section("clientes").getJSONArray("suscripciones").getJSONObject(0).getString("correo"));
    }
}
