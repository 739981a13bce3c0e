/*
 * Drives the municipal-charge annulment screens under Robolectric against a stub server, checking
 * both what the screens show and what the server's JSON sections record afterwards. Each test
 * reaches the annulment screen through menu() and screen(), fills NIC, phone and reason with
 * fill(), then taps the ticket or the invoice button. The stub server is state shared by every
 * helper: logged() reads its request log and last() reads the newest entry of a section list, so
 * assertions come after the calls and settles that write them. Printed tickets are checked as
 * image files in the printer output folder whose names start with the MAC.
 */
package com.mivador.aesoficina.anulacion;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;

import com.mivador.aesoficina.Main.activity.GestiAnuActivity;
import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.anulacion.activity.AnulacionAlcaldiaActivity;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.historicos.Descarga;
import com.mivador.aesoficina.historicos.activity.HistoricosActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.MAC;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The municipal-charges menu and the annulment of a bill's municipal charge (ticket and invoice). */
@RunWith(RobolectricTestRunner.class)
public class AnulacionTest {

    /**
     * Fresh stub for each test; its request log and JSON sections are what the assertions read.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /**
     * Opens the main menu and taps its municipal-charge button; follow hands back the
     * GestiAnuActivity that tap started, so each call yields a new menu.
     */
    private GestiAnuActivity menu() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnAnulacionalcaldia).performClick();
        return follow(main, GestiAnuActivity.class);
    }

    /** The annulment screen, reached from the menu, once its reasons are in. */
    private AnulacionAlcaldiaActivity screen() {
        GestiAnuActivity menu = menu();
        menu.findViewById(R.id.btnImpresion).performClick();
        AnulacionAlcaldiaActivity screen = follow(menu, AnulacionAlcaldiaActivity.class);
        // The reasons spinner fills asynchronously; waiting for four entries (position 0 plus the
        // three reasons the tests use as 1 to 3) keeps later setSelection calls from landing on an
        // empty spinner.
        waitFor(() -> ((Spinner) screen.findViewById(R.id.editMotivo)).getCount() == 4);
        return screen;
    }

    /**
     * True once the stub has logged any request whose first field equals endpoint; the stream runs
     * while holding the server's monitor so the log list is not read mid-update.
     */
    private boolean logged(String endpoint) {
        synchronized (server) {
            return server.log.stream().anyMatch(r -> r[0].equals(endpoint));
        }
    }

    /** Types the NIC as a user does, digit first, and waits for its two checks. */
    private void nic(AnulacionAlcaldiaActivity screen, String nic) {
        EditText field = screen.findViewById(R.id.editNIC);
        // Setting the first digit alone before the full NIC lets any check on the leading digit
        // fire as it would while typing.
        field.setText(nic.substring(0, 1));
        field.setText(nic);
        // The two checks are the bill-detail request reaching the stub and the ticket button
        // becoming enabled; both must hold before fill goes on.
        waitFor(() -> logged("GetDetalleFactura") && screen.findViewById(R.id.ticket).isEnabled());
    }

    /**
     * reason is a spinner position: 0 is no reason, 1 is "Inmueble fuera del municipio", 2 is
     * "Cargo de alcaldía duplicado". The final settle lets selection listeners run before any
     * button is tapped.
     */
    private void fill(AnulacionAlcaldiaActivity screen, String nic, int reason) {
        nic(screen, nic);
        ((EditText) screen.findViewById(R.id.editTel)).setText("7777-1234");
        ((Spinner) screen.findViewById(R.id.editMotivo)).setSelection(reason);
        settle();
    }

    /**
     * Newest record of a list inside a server section; an empty list fails with a JSONException
     * because the index becomes -1.
     */
    private JSONObject last(String section, String list) throws Exception {
        JSONArray items = server.section(section).getJSONArray(list);
        return items.getJSONObject(items.length() - 1);
    }

    @Test
    public void theMenuOpensTheAnnulmentAndTheHistory() {
        GestiAnuActivity menu = menu();
        menu.findViewById(R.id.btnImpresion).performClick();
        follow(menu, AnulacionAlcaldiaActivity.class);
        // Opening the annulment finishes the menu, so a second menu() call is needed to reach the
        // history.
        assertTrue(menu.isFinishing());

        GestiAnuActivity again = menu();
        again.findViewById(R.id.btnConsultasaldo).performClick();
        follow(again, HistoricosActivity.class);
    }

    @Test
    public void theTicketAnnulsTheChargeAndIsPrinted() throws Exception {
        AnulacionAlcaldiaActivity screen = screen();
        Spinner reasons = screen.findViewById(R.id.editMotivo);
        // Position 2 is the reason filled below and expected back in both the annulment's
        // comentario and the gestion's motivo.
        assertEquals("Cargo de alcaldía duplicado", reasons.getItemAtPosition(2));
        fill(screen, "3000001", 2);

        screen.findViewById(R.id.ticket).performClick();
        Dialog ticket = dialog();
        // After the annulment the ticket shows a zero municipal charge and 19.70 as what remains
        // to pay.
        assertEquals("$ 0.00", text(ticket, R.id.totalalcaldia));
        assertEquals("$ 19.70", text(ticket, R.id.saldopagar));
        assertEquals("3000001", text(ticket, R.id.nic));
        assertEquals("------", text(ticket, R.id.idcobro));
        // The stub's stored bill for the NIC has its alcaldia amount set to zero by the annulment.
        JSONObject factura = server.section("clientes").getJSONObject("nics").getJSONObject("3000001").getJSONObject("factura");
        assertEquals(0, factura.getDouble("alcaldia"), 0);
        JSONObject anulacion = last("alcaldia", "anulaciones");
        assertEquals("Cargo de alcaldía duplicado", anulacion.getString("comentario"));
        assertEquals("7777-1234", anulacion.getString("telefono"));
        // The gestion and its log entry arrive after the annulment, so settle before reading them.
        settle();
        JSONObject gestion = last("gestiones", "registradas");
        assertEquals("ZO475", gestion.getString("tipo"));
        assertEquals("Cargo de alcaldía duplicado", gestion.getString("motivo"));
        JSONObject log = last("gestiones", "log");
        assertEquals("pro_anularAlcaldia", log.getString("accion"));
        // The log entry refers back to the gestion by its number, written as a string.
        assertEquals(String.valueOf(gestion.getLong("numero")), log.getString("num_gest"));

        // Printer output folder, overridable with the zebra.output system property; counted before
        // the tap so only the new label is compared.
        File printed = new File(System.getProperty("zebra.output", "target/printed"));
        int before = count(printed);
        ticket.findViewById(R.id.imprimir).performClick();
        // The survey is started after printing, so waiting for the next started activity also
        // waits for the label file.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        File[] labels = printed.listFiles((d, n) -> n.startsWith(MAC.replace(':', '-')));
        assertEquals(before + 1, labels.length);
        // Sorted oldest to newest so the last file is the label just printed, whatever earlier
        // tests left in the folder.
        Arrays.sort(labels, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        byte[] bytes = java.nio.file.Files.readAllBytes(labels[labels.length - 1].toPath());
        Bitmap label = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A 570-pixel width is what the printed label is expected to have.
        assertEquals(570, label.getWidth());
        assertTrue("a blank ticket", hasInk(label));

        EncuestaActivity survey = follow(screen, EncuestaActivity.class);
        survey.findViewById(R.id.enviar).performClick();
        settle();
        // The survey record carries the NIC of the annulled bill.
        assertEquals("3000001", last("gestiones", "encuestas").getString("nic"));
    }

    @Test
    public void theInvoiceIsAnnulledAndDownloaded() throws Exception {
        AnulacionAlcaldiaActivity screen = screen();
        fill(screen, "3000001", 1);
        screen.findViewById(R.id.factura).performClick();
        File pdf = new File(Environment.getExternalStorageDirectory() + "/pdf/aes.pdf");
        // completar returns the downloaded PDF's text; its total matches the balance the ticket
        // showed.
        String text = Descarga.completar(pdf);
        assertTrue(text, text.contains("Total a pagar $ 19.70"));
        // Reason position 1 is stored as this comentario.
        assertEquals("Inmueble fuera del municipio", last("alcaldia", "anulaciones").getString("comentario"));

        // Viewing and closing removes the downloaded file, and the screen then opens the survey
        // with the NIC.
        Descarga.verYCerrar(screen, pdf);
        assertFalse(pdf.exists());
        EncuestaActivity survey = follow(screen, EncuestaActivity.class);
        assertEquals("3000001", survey.getIntent().getStringExtra("nic"));
        settle();
        assertEquals("ZO475", last("gestiones", "registradas").getString("tipo"));
    }

    @Test
    public void nothingIsAnnulledWithoutAReasonOrAMunicipalCharge() throws Exception {
        AnulacionAlcaldiaActivity screen = screen();
        // Position 0 is not a reason, so the ticket tap stops at this toast.
        fill(screen, "3000001", 0);
        screen.findViewById(R.id.ticket).performClick();
        assertEquals("Ingrese el motivo de la anulación", ShadowToast.getTextOfLatestToast());

        AnulacionAlcaldiaActivity other = screen();
        // NIC 3000002's bill has no municipal charge, so the invoice tap is refused.
        fill(other, "3000002", 1);
        other.findViewById(R.id.factura).performClick();
        assertEquals("No se han encontrado cargos de alcaldia", ShadowToast.getTextOfLatestToast());
        // Settling first gives any late request time to reach the log before checking that the
        // annulment endpoint was never called.
        settle();
        assertFalse(logged("SetFacturanoAlcaldia"));
    }

    @Test
    public void aChargeAnnulledMeanwhileIsRefusedAndTheScreenCloses() throws Exception {
        AnulacionAlcaldiaActivity screen = screen();
        fill(screen, "3000001", 3);
        // Zeroing the stored charge after the screen has loaded makes it look annulled in between;
        // the tap then shows the history error, finishes the screen and stores no annulment.
        server.section("clientes").getJSONObject("nics").getJSONObject("3000001").getJSONObject("factura").put("alcaldia", 0);
        screen.findViewById(R.id.ticket).performClick();
        settle();
        assertEquals("No se ha podido obtener el historial de alcaldía", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(0, server.section("alcaldia").getJSONArray("anulaciones").length());
    }

    /**
     * Labels for this device are files whose names begin with the MAC with colons turned into
     * dashes; a missing folder counts as zero because listFiles then returns null.
     */
    private static int count(File folder) {
        File[] files = folder.listFiles((d, n) -> n.startsWith(MAC.replace(':', '-')));
        return files == null ? 0 : files.length;
    }

    /**
     * Samples every fourth pixel in both directions and returns on the first non-white one; a
     * 570-wide label gives 143 sampled columns per row (0, 4, ..., 568).
     */
    private static boolean hasInk(Bitmap label) {
        for (int y = 0; y < label.getHeight(); y += 4) {
            for (int x = 0; x < label.getWidth(); x += 4) {
                if (label.getPixel(x, y) != Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }
}
