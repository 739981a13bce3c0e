/*
 * Tests the balance lookup reached from the main menu against the stub server: valid and invalid
 * NICs, the bill figures shown, the gestion and log the stub records, the printed ticket and
 * no-pending-balance certificate, the payment gateways' web page, and the bill history with its
 * PDF. typed() brings the screen to the point where the lookup button is enabled and lookUp() also
 * taps it, so tests that need the request under special conditions start from typed(). Stub data
 * is edited in place before or between taps to steer the server's answers. Printing is checked by
 * counting files in the printer output folder before and after.
 */
package com.mivador.aesoficina.consulta;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.configuracion.db.DBConfiguracion;
import com.mivador.aesoficina.consulta.activity.ActivityHistoricoFact2;
import com.mivador.aesoficina.consulta.activity.ConsultaSaldoActivity;
import com.mivador.aesoficina.consulta.activity.PreviewActivity2;
import com.mivador.aesoficina.consulta.activity.WebFactura;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.historicos.Descarga;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.offline;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance lookup, the invoice ticket and the no-pending-balance certificate. */
@RunWith(RobolectricTestRunner.class)
public class ConsultaSaldoTest {

    /**
     * Fresh stub for each test; section() and data() expose its JSON so tests read what it
     * recorded and edit what it will answer.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /** The balance screen as the menu opens it, with a NIC typed digit first and its check answered. */
    private static ConsultaSaldoActivity typed(String nic) {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnConsultasaldo).performClick();
        ConsultaSaldoActivity screen = follow(menu, ConsultaSaldoActivity.class);
        EditText field = screen.findViewById(R.id.editNIC);
        // Entering the first digit alone before the full NIC lets the screen's leading-digit check
        // run as it does while typing.
        field.setText(nic.substring(0, 1));
        field.setText(nic);
        // The lookup button is enabled only once the NIC check has answered.
        waitFor(() -> screen.findViewById(R.id.consultar).isEnabled());
        return screen;
    }

    /** The balance screen as the menu opens it, with a NIC typed digit first and looked up. */
    public static ConsultaSaldoActivity lookUp(String nic) {
        ConsultaSaldoActivity screen = typed(nic);
        screen.findViewById(R.id.consultar).performClick();
        // settle lets the lookup request and the gestion it triggers complete before the caller
        // asserts.
        settle();
        return screen;
    }

    @Test
    public void aLookupShowsTheBillAndRegistersTheGestionAndItsLog() throws Exception {
        ConsultaSaldoActivity screen = lookUp("3000001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contenedor).getVisibility());
        assertEquals("Maria Lopez", text(screen, R.id.cliente));
        // Amounts are shown with a dollar sign, a space and two decimals.
        assertEquals("$ 22.80", text(screen, R.id.saldopagar));
        assertEquals("$ 3.10", text(screen, R.id.totalalcaldia));
        JSONObject gestion = server.data().getJSONObject("gestiones").getJSONArray("registradas").getJSONObject(0);
        assertEquals("ZO215", gestion.getString("tiporeclamo"));
        JSONObject log = server.data().getJSONObject("gestiones").getJSONArray("log").getJSONObject(0);
        assertEquals("pro_consultaSaldo", log.getString("accion"));
        // The log entry refers to its gestion by number and carries the agency code of the
        // configured branch.
        assertEquals(gestion.getString("numero"), log.getString("num_gest"));
        assertEquals("0101 CAESS", log.getString("cod_agencia"));
    }

    @Test
    public void theTicketPrintsAsAPngAndLeadsToTheSurvey() throws Exception {
        File folder = new File(System.getProperty("zebra.output", "target/printed"));
        // File count taken before the lookup, zero when the folder does not exist yet, so exactly
        // one new label is expected.
        int before = folder.exists() ? folder.list().length : 0;
        ConsultaSaldoActivity screen = lookUp("3000001");
        screen.findViewById(R.id.btnFactura).performClick();
        Dialog ticket = dialog();
        assertEquals("$ 22.80", ((TextView) ticket.findViewById(R.id.saldopagar)).getText().toString());
        ticket.findViewById(R.id.imprimir).performClick();
        // Printing comes before the survey is started, so waiting for the next activity also
        // covers the print.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        follow(screen, EncuestaActivity.class);
        assertEquals(before + 1, folder.list().length);
    }
    @Test
    public void aPaidBillPrintsTheNoPendingBalanceCertificate() throws Exception {
        File folder = new File(System.getProperty("zebra.output", "target/printed"));
        int before = folder.exists() ? folder.list().length : 0;
        ConsultaSaldoActivity screen = lookUp("3000002");
        // A bill with nothing to pay hides the details container and shows the certificate dialog
        // instead.
        assertEquals(View.GONE, screen.findViewById(R.id.contenedor).getVisibility());
        Dialog certificate = dialog();
        String text = ((TextView) certificate.findViewById(R.id.desde)).getText().toString();
        // Date as two-digit day and month and four-digit year, any time text, and the NIC inside
        // the sentence.
        assertTrue(text, text.matches("Para la fechas: \\d\\d/\\d\\d/\\d{4} a las .*, el NIC# 3000002 no presenta saldos pendientes"));
        certificate.findViewById(R.id.btnimprimir).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("3000002", follow(screen, EncuestaActivity.class).getIntent().getStringExtra("nic"));
        assertEquals(before + 1, folder.list().length);
    }

    @Test
    public void payingThroughAGatewayOpensItsPortalPage() throws Exception {
        ConsultaSaldoActivity screen = lookUp("3000001");
        screen.findViewById(R.id.btnFactura2).performClick();
        Dialog methods = dialog();
        Spinner spinner = methods.findViewById(R.id.listspiner);
        // The gateway list has two entries in a fixed order; position 1 is chosen below.
        assertEquals(2, spinner.getCount());
        assertEquals("PayWay", spinner.getItemAtPosition(0));
        assertEquals("Pagadito", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        // Idling the main looper delivers the selection callback before the pay tap.
        shadowOf(Looper.getMainLooper()).idle();
        methods.findViewById(R.id.btnPagar).performClick();
        settle();
        WebFactura page = follow(screen, WebFactura.class);
        // The stub records a payment process with the chosen gateway's id and the NIC; the process
        // number is passed to the portal as proceso.
        JSONObject proceso = server.data().getJSONObject("pagos").getJSONArray("procesos").getJSONObject(0);
        assertEquals("1", proceso.getString("idGate"));
        assertEquals("3000001", proceso.getString("nic"));
        assertEquals("https://www.pagos-movil.example/PORTAL_DESA/Privado/Pago?idGate=1&proceso=" + proceso.getLong("numero"),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The page title is the gateway name handed over from the dialog.
        assertEquals("Pagadito", page.getSupportActionBar().getTitle());
    }

    @Test
    public void aPaymentTheServerCannotOpenIsReportedAndOpensNoPage() throws Exception {
        ConsultaSaldoActivity screen = lookUp("3000001");
        // Marking the stored bill as collected after the lookup makes the stub refuse the payment,
        // so the screen shows the generic error and starts nothing.
        server.section("clientes").getJSONObject("nics").getJSONObject("3000001").getJSONObject("factura").put("estado", "Cobrado");
        screen.findViewById(R.id.btnFactura2).performClick();
        Dialog methods = dialog();
        ((Spinner) methods.findViewById(R.id.listspiner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        methods.findViewById(R.id.btnPagar).performClick();
        settle();
        assertEquals(screen.getString(R.string.ErrorOcurrido), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void payWayOpensThePortalAndItsStatusPageThenTheSurvey() throws Exception {
        ConsultaSaldoActivity screen = lookUp("3000001");
        // The bill shown is paid, whatever the field holds after the lookup.
        ((EditText) screen.findViewById(R.id.editNIC)).setText("3000009");
        screen.findViewById(R.id.btnFactura2).performClick();
        // Pays with the default selection, position 0, which the stub records as idGate 2, while
        // position 1 was recorded as 1.
        dialog().findViewById(R.id.btnPagar).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        WebFactura page = follow(screen, WebFactura.class);
        WebView web = page.findViewById(R.id.webview);
        assertEquals("2", server.data().getJSONObject("pagos").getJSONArray("procesos").getJSONObject(0).getString("idGate"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.pagos-movil.example/PORTAL_DESA/Privado/Pago?idGate=2"));

        // After the portal root loads, the page within a second loads the status URL built from
        // the looked-up bill's NPE, amount, NIC and commission, not from the field's 3000009.
        web.loadUrl("https://www.pagos-movil.example/PORTAL_DESA/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("https://www.pagos-movil.example/PORTAL_DESA/Privado/SaldoConsulta/statusPagoblank?npe="
                        + "0412 0002 0220 0300 0012 2826 0000 0000&monto=$ 22.80&nic=3000001&comision=$ 0.35",
                shadowOf(web).getLastLoadedUrl());
        // Ten more seconds let the status page hand over to the survey with the looked-up NIC.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("3000001", follow(page, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }
    @Test
    public void lookupRulesAndANicWithoutABillShowTheirMessages() throws Exception {
        // A NIC starting with 6 ends with the invalid-NIC toast.
        ConsultaSaldoActivity screen = lookUp("6000001");
        assertEquals("Ingrese un NIC válido", ShadowToast.getTextOfLatestToast());
        EditText field = screen.findViewById(R.id.editNIC);
        // Pasted over the invalid NIC, a NIC that starts with a valid digit is looked up.
        field.setText("2999888");
        waitFor(() -> screen.findViewById(R.id.consultar).isEnabled());
        screen.findViewById(R.id.consultar).performClick();
        settle();
        // 2999888 passes the digit check, but the stub has no such NIC.
        assertEquals("El NIC no está registrado", ShadowToast.getTextOfLatestToast());
        // Clearing and typing 3 first restarts the digit-first sequence before the full NIC.
        field.setText("");
        field.setText("3");
        field.setText("3000004");
        waitFor(() -> screen.findViewById(R.id.consultar).isEnabled());
        screen.findViewById(R.id.consultar).performClick();
        assertEquals("El NIC está dado de baja", ShadowToast.getTextOfLatestToast());
        field.setText("3000003");
        waitFor(() -> screen.findViewById(R.id.consultar).isEnabled());
        // 3000003 was checked so the button is enabled; swapping in a five-digit value is then
        // caught by the length rule on tap.
        field.setText("30001");
        screen.findViewById(R.id.consultar).performClick();
        assertEquals("Su NIC debe tener 7 dígitos", ShadowToast.getTextOfLatestToast());
        // None of the refused lookups wrote a gestion.
        assertEquals(0, server.data().getJSONObject("gestiones").getJSONArray("registradas").length());

        field.setText("3000003");
        waitFor(() -> screen.findViewById(R.id.consultar).isEnabled());
        screen.findViewById(R.id.consultar).performClick();
        settle();
        Dialog certificate = dialog();
        assertTrue(((TextView) certificate.findViewById(R.id.desde)).getText().toString().endsWith("3000003 no presenta saldos pendientes"));
        JSONObject gestion = server.data().getJSONObject("gestiones").getJSONArray("registradas").getJSONObject(0);
        // The gestion for this certificate records N/A as the contact name.
        assertEquals("N/A", gestion.getString("nombrecontacto"));
        // Cancelling the certificate still opens the survey with the NIC.
        certificate.findViewById(R.id.btncancelar).performClick();
        assertEquals("3000003", follow(screen, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }

    @Test
    public void aLookupTheServerDoesNotAnswerSaysThereIsNoConnection() throws Exception {
        ConsultaSaldoActivity screen = typed("3000001");
        // offline runs the tap while the stub does not answer, and the screen reports no
        // connection.
        offline(server, () -> screen.findViewById(R.id.consultar).performClick());
        assertEquals(screen.getString(R.string.nointer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLookupAfterTheDetailShowsItsOwnBalanceAndNoEarlierReconnectionCharge() throws Exception {
        JSONObject nics = server.section("clientes").getJSONObject("nics");
        // Copied through its JSON text so the changes below for 3000009 leave 3000001's record
        // untouched.
        JSONObject other = new JSONObject(nics.getJSONObject("3000001").toString());
        other.getJSONObject("factura").put("consumo", 10).put("npe", "0412 0002 0220 0300 0092 1460 0000 0000");
        nics.put("3000009", other);
        // Only 3000001 gets a 5.00 reconnection charge, which the second bill's detail must not
        // inherit.
        nics.getJSONObject("3000001").getJSONObject("factura").put("reconexion", 5);
        ConsultaSaldoActivity screen = lookUp("3000001");
        screen.findViewById(R.id.btnFactura).performClick();
        Dialog detail = dialog();
        assertEquals("$ 5.00", text(detail, R.id.recargo));
        detail.dismiss();

        ((EditText) screen.findViewById(R.id.editNIC)).setText("3000009");
        waitFor(() -> screen.findViewById(R.id.consultar).isEnabled());
        screen.findViewById(R.id.consultar).performClick();
        settle();
        assertEquals("$ 14.60", text(screen, R.id.saldopagar));
        assertEquals("0412 0002 0220 0300 0092 1460 0000 0000", text(screen, R.id.npe));
        screen.findViewById(R.id.btnFactura).performClick();
        // The reconnection row is hidden for the second bill, so nothing was carried over from the
        // first lookup's detail.
        assertEquals(View.GONE, dialog().findViewById(R.id.lreconexion).getVisibility());
    }

    @Test
    public void theHistoryListsTheBillsAndOpensTheChosenOneInThePreview() throws Exception {
        ConsultaSaldoActivity screen = typed("3000001");
        screen.findViewById(R.id.consultar2).performClick();
        ActivityHistoricoFact2 history = follow(screen, ActivityHistoricoFact2.class);
        settle();
        ListView list = history.findViewById(R.id.listmsj);
        // Three bills for 3000001; row 1 is the second one.
        assertEquals(3, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row whose texts can be read.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("142Kwh", ((TextView) row.findViewById(R.id.textcsmo)).getText().toString());
        assertEquals("$21.65", ((TextView) row.findViewById(R.id.textimp)).getText().toString());
        assertEquals("Cobrado", ((TextView) row.findViewById(R.id.textstatus)).getText().toString());
        JSONObject gestion = server.data().getJSONObject("gestiones").getJSONArray("registradas").getJSONObject(0);
        assertEquals("Consulta De Saldo De Factura Historial", gestion.getString("motivo"));
        assertEquals("pro_consultaSaldoH", server.data().getJSONObject("gestiones").getJSONArray("log").getJSONObject(0).getString("accion"));

        // Clicking row 1 opens receipt R-3000001-11 in the preview, loaded through an online
        // document viewer with the stub's receipt URL encoded as its parameter.
        list.performItemClick(row, 1, 0);
        PreviewActivity2 preview = follow(history, PreviewActivity2.class);
        assertEquals("https://docs.google.com/viewer?url=" + Uri.encode(StubServer.baseUrl() + "Documento/recibo/3000001?recibo=R-3000001-11") + "&embedded=true",
                shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
        // Printing from the preview downloads the receipt PDF to pdf/aes.pdf on external storage.
        preview.findViewById(R.id.btnImprimir).performClick();
        File pdf = new File(Environment.getExternalStorageDirectory(), "pdf/aes.pdf");
        String text = Descarga.completar(pdf);
        assertTrue(text, text.contains("Recibo R-3000001-11 NIC 3000001"));
        Descarga.verYCerrar(preview, pdf);
        assertEquals("3000001", follow(preview, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }
    @Test
    public void aPrinterThatCannotOpenShowsItsErrorAndStillLeadsToTheSurvey() throws Exception {
        DaoAccessSplash dao = new DaoAccessSplash();
        dao.Instantiate(RuntimeEnvironment.getApplication());
        // Replaces the branch configuration with one whose last field is empty; the print then
        // fails with an alert after the survey starts and writes no file.
        dao.configuracionDao.deleteAll();
        dao.configuracionDao.insert(new DBConfiguracion(1L, "0101 CAESS", ""));
        File folder = new File(System.getProperty("zebra.output", "target/printed"));
        int before = folder.exists() ? folder.list().length : 0;
        ConsultaSaldoActivity screen = lookUp("3000001");
        screen.findViewById(R.id.btnFactura).performClick();
        dialog().findViewById(R.id.imprimir).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        follow(screen, EncuestaActivity.class);
        // The error alert shows up asynchronously, after the survey has been launched.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No printer address", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(before, folder.exists() ? folder.list().length : 0);
    }

    @Test
    public void leavingThePaymentPageWhileItLoadsClosesItsLoadingDialog() {
        // Built through a controller so the lifecycle can be driven by hand; setup() brings the
        // page up and its loading dialog shows.
        ActivityController<WebFactura> page = Robolectric.buildActivity(WebFactura.class,
                new Intent().putExtra("urlweb", "https://www.pagos-movil.example/PORTAL_DESA/Privado/Pago")
                        .putExtra("nombre", "Pagadito").putExtra("nic", "3000001")).setup();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Pausing, stopping and destroying while the page loads must dismiss the loading dialog.
        page.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void anExpiredPortalSessionClosesThePaymentPage() {
        WebFactura page = start(WebFactura.class, new Intent().putExtra("urlweb", "https://www.pagos-movil.example/PORTAL_DESA/Privado/Pago")
                .putExtra("nombre", "Pagadito").putExtra("nic", "3000001"));
        ((WebView) page.findViewById(R.id.webview)).loadUrl("https://www.pagos-movil.example/PORTAL_DESA/Login?mensaje=Su%20sesi%C3%B3n%20ha%20expirado"
                + "%2C%20ingrese%20nuevamente%20y%20verifique%20el%20estado%20de%20la%20factura%2C%20la%20cual%20acaba%20de%20realizar%20el%20pago");
        // A login URL carrying the expired-session message, given a second of looper time,
        // finishes the page without starting another screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
