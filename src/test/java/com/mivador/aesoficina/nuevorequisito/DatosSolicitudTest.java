/*
 * Drives the detail screen of a stored request against the stub server's solicitudes section; the
 * screen opens with the request number in the uni extra. Request 4001 is complete and 4002 is not.
 * The first is shown across three tabs and can be printed, while the second can be cancelled once
 * but not printed. Printing goes through the ticket screen, counts the files it writes and
 * continues to the survey. A last test adds the start fragment to a host activity and waits for
 * its sign-in failure to be logged.
 */
package com.mivador.aesoficina.nuevorequisito;

import android.content.Intent;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consultaSolicitud.activity.ActivityImprimir;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityDatos;
import com.mivador.aesoficina.nuevorequisito.fragment.FragmenteInicio;
import com.mivador.aesoficina.requisitosayuda.activity.Ayuda2Activity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request's detail (ActivityDatos): its three tabs, its cancellation and its printed ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DatosSolicitudTest.TabHostReal.class, DatosSolicitudTest.TabSpecReal.class})
public class DatosSolicitudTest {

    /** Robolectric's TabHost shadow adds no tab views; these let the real TabHost code run. */
    @Implements(TabHost.class)
    public static class TabHostReal extends org.robolectric.shadows.ShadowViewGroup {
    }

    // Serves the same purpose as TabHostReal, for the tab specs.
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecReal {
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    // Starts the detail for the given request number and settles so the server data is on screen.
    private static ActivityDatos datos(String numero) {
        ActivityDatos datos = start(ActivityDatos.class, new Intent().putExtra("uni", numero));
        settle();
        return datos;
    }

    @Test
    public void theDetailShowsTheRequestTheHolderAndTheRepresentativeByName() {
        ActivityDatos datos = datos("4001");
        // All three tabs are built, which the shadows in @Config make possible.
        assertEquals(3, ((TabHost) datos.findViewById(R.id.tabHost)).getTabWidget().getTabCount());
        // The fields are joined with | so that one assertion shows every value and which one
        // differs.
        assertEquals("02/11/2026|La Libertad|Santa Tecla|CLESA|Comercial|Trifásica|5|Calle El Progreso 12|Casa nueva",
                String.join("|", text(datos, R.id.textFecha), text(datos, R.id.textDepartamento),
                        text(datos, R.id.textMunicipio), text(datos, R.id.textEmpresa), text(datos, R.id.textServicio),
                        text(datos, R.id.textConex), text(datos, R.id.textPotencia), text(datos, R.id.textDireccion),
                        text(datos, R.id.textComentario)));
        assertEquals("Natural|Guzman|Carla|DUI|Contribuyente|Arrendante|22225555|solicitante@example.com",
                String.join("|", text(datos, R.id.textTipocli), text(datos, R.id.textPrimero),
                        text(datos, R.id.textNombres), text(datos, R.id.texttiDoc), text(datos, R.id.textCondifis),
                        text(datos, R.id.textRegistro), text(datos, R.id.textFijo), text(datos, R.id.textCorreo)));
    }

    @Test
    public void cancellingFromTheDetailAsksThenCancelsTheRequest() throws Exception {
        ActivityDatos datos = datos("4002");
        // The cancel link asks for confirmation first, and its positive button sends the
        // cancellation.
        datos.findViewById(R.id.textAnulacion).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Solicitud anulada", ShadowToast.getTextOfLatestToast());
        // Request 4002 is the second stored request, at index 1, and its Estado becomes Anulada.
        assertEquals("Anulada", server.section("solicitudes").getJSONArray("registradas").getJSONObject(1).getString("Estado"));

        // A second cancellation of a request already cancelled is refused.
        datos.findViewById(R.id.textAnulacion).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("No se pudo anular la solicitud", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTicketIsPrintedWithTheCompanyAndTheSurveyFollows() throws Exception {
        ActivityDatos datos = datos("4001");
        shadowOf(datos).clickMenuItem(R.id.Imprimir);
        // peek leaves the intent queued for follow. The ticket receives full name, number, phone,
        // e-mail and company.
        Intent pedido = shadowOf(datos).peekNextStartedActivity();
        assertEquals("Carla Guzman|4001|22225555|solicitante@example.com|CLESA", String.join("|",
                pedido.getStringExtra("nombre"), pedido.getStringExtra("numero"), pedido.getStringExtra("telefono"),
                pedido.getStringExtra("correo"), pedido.getStringExtra("empresa")));
        ActivityImprimir ticket = follow(datos, ActivityImprimir.class);
        assertTrue(text(ticket, R.id.textNombre2).endsWith("4001"));

        // Printed files go to the folder named by the zebra.output system property, target/printed
        // by default, and are counted before and after.
        File carpeta = new File(System.getProperty("zebra.output", "target/printed"));
        int antes = impresos(carpeta);
        ticket.findViewById(R.id.imprimir).performClick();
        // The test waits for the ticket to start its next screen instead of settling once, then
        // expects exactly one more file.
        waitFor(() -> shadowOf(ticket).peekNextStartedActivity() != null);
        assertEquals(antes + 1, impresos(carpeta));
        EncuestaActivity encuesta = follow(ticket, EncuestaActivity.class);
        encuesta.findViewById(R.id.enviar).performClick();
        settle();
        JSONArray encuestas = server.section("gestiones").getJSONArray("encuestas");
        // The survey sent after the ticket is the last entry in encuestas, with nic 0000.
        assertEquals("0000", encuestas.getJSONObject(encuestas.length() - 1).getString("nic"));
    }

    private static int impresos(File carpeta) {
        // Files are matched by a name starting with MAC, with colons turned into dashes. list
        // returns null for a missing folder, which counts as 0.
        String[] png = carpeta.list((dir, name) -> name.startsWith(MAC.replace(':', '-')));
        return png == null ? 0 : png.length;
    }

    @Test
    public void anIncompleteRequestIsNotPrinted() {
        ActivityDatos datos = datos("4002");
        shadowOf(datos).clickMenuItem(R.id.Imprimir);
        // Request 4002 is incomplete, so printing is refused with a toast and no screen.
        assertEquals("Solicitud incompleta", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(datos).getNextStartedActivity());
    }

    @Test
    public void theStartFragmentLogsTheSoapSignInFailure() {
        Ayuda2Activity anfitrion = start(Ayuda2Activity.class);
        // commitNow attaches the fragment to the host's content view at once; the test then waits
        // for the ok tag to log Network error.
        anfitrion.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmenteInicio()).commitNow();
        waitFor(() -> ShadowLog.getLogsForTag("ok").stream().anyMatch(l -> l.msg.equals("Network error")));
    }
}
