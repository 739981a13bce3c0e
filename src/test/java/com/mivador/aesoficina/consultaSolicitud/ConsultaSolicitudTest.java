/*
 * Tests the list of a signed-in user's requests and what each row lets them do. setUp signs in,
 * opens step 1 of the new-request flow and follows its lookup button to the list, which every test
 * then works on through the shared lista field. The stub server's solicitudes section holds two
 * requests, and their states decide which row controls are shown. Cancelling writes the new state
 * back to that section, and resuming a request loads its saved data into steps 1 and 2.
 */
package com.mivador.aesoficina.consultaSolicitud;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.citas.activity.CitasOficina2Activity;
import com.mivador.aesoficina.consultaSolicitud.activity.ActivityConsultaSolicitud;
import com.mivador.aesoficina.consultaSolicitud.activity.ActivityEstado;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityDatos;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito1;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.assertOnScreen;
import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.nuevorequisito.SolicitudNuevaTest.iniciarSesion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** "Mis solicitudes": the signed-in user's requests, opened from step 1. */
@RunWith(RobolectricTestRunner.class)
public class ConsultaSolicitudTest {

    private StubServer server;
    /**
     * Set in setUp after the server calls have settled, so the recycler already holds the server's
     * requests.
     */
    private ActivityConsultaSolicitud lista;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
        // The email given here is the account whose requests the server returns.
        iniciarSesion("solicitante@example.com");
        ActivityRequisito1 paso1 = start(ActivityRequisito1.class);
        settle();
        paso1.findViewById(R.id.btnConsul).performClick();
        lista = follow(paso1, ActivityConsultaSolicitud.class);
        // Settles again after the list opens, since the list is filled from a server call.
        settle();
    }

    private View fila(int i) {
        RecyclerView recycler = lista.findViewById(R.id.recycler_view);
        // The recycler is never laid out in a window during the test, so it is measured and laid
        // out by hand at a fixed 1080 by 1920; without this no view holder is bound and the lookup
        // below returns null. Calling it again after a reload binds the new data.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String fila(View v) {
        // Joins the row's number, date and state with the visibility codes of the appointment link
        // and the cancel button, so a single string comparison checks a whole row; View.VISIBLE is
        // 0 and View.GONE is 8.
        return ((TextView) v.findViewById(R.id.numSolicitud)).getText() + " "
                + ((TextView) v.findViewById(R.id.fechaSolicitud)).getText() + " "
                + ((TextView) v.findViewById(R.id.estadoSolicitud)).getText() + " "
                + v.findViewById(R.id.numSolicitudD).getVisibility() + " " + v.findViewById(R.id.btnAnularSolicitud).getVisibility();
    }

    @Test
    public void theListShowsTheUsersRequestsWithWhatEachStateAllows() {
        RecyclerView recycler = lista.findViewById(R.id.recycler_view);
        assertEquals(2, recycler.getAdapter().getItemCount());
        // The first row's cancel button must actually be on screen, not only flagged visible.
        assertOnScreen(recycler.getChildAt(0).findViewById(R.id.btnAnularSolicitud));
        // A request in contracting shows both its appointment link and its cancel button; an
        // incomplete one shows neither.
        assertEquals("4001 02/11/2026 Proceso de Contratación " + View.VISIBLE + " " + View.VISIBLE, fila(fila(0)));
        assertEquals("4002 20/11/2026 Incompleta " + View.GONE + " " + View.GONE, fila(fila(1)));
    }

    @Test
    public void cancellingARequestMarksItCancelledAndReloadsTheList() throws Exception {
        // Cancelling asks for confirmation first, and only the positive button sends the change.
        fila(0).findViewById(R.id.btnAnularSolicitud).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Anulada", server.section("solicitudes").getJSONArray("registradas").getJSONObject(0).getString("Estado"));
        // After the reload the cancelled request hides its appointment link but keeps its cancel
        // button visible.
        assertEquals("4001 02/11/2026 Anulada " + View.GONE + " " + View.VISIBLE, fila(fila(0)));
    }

    @Test
    public void resumingARequestLoadsItIntoTheStepsAndReopensStepOne() {
        // Resuming goes back to step 1 with the saved address, municipality and number filled in.
        fila(0).findViewById(R.id.btnBuscarSolicitud).performClick();
        settle();
        ActivityRequisito1 paso1 = follow(lista, ActivityRequisito1.class);
        settle();
        assertEquals("Calle El Progreso 12", text(paso1, R.id.editComen));
        assertEquals("Santa Tecla", ((Spinner) paso1.findViewById(R.id.spinnerMuni)).getSelectedItem());
        assertEquals("5", text(paso1, R.id.spinerPote));
        // Step 2 gets the rest of the saved request: registry number, name and the selected
        // spinner item.
        paso1.findViewById(R.id.paso2).performClick();
        ActivityRequisito2 paso2 = follow(paso1, ActivityRequisito2.class);
        settle();
        assertEquals("4001 Carla Arrendante", text(paso2, R.id.editRegistro) + " " + text(paso2, R.id.EditNombre)
                + " " + ((Spinner) paso2.findViewById(R.id.SpinnerArren)).getSelectedItem());
    }

    @Test
    public void aRowOpensItsDataItsAppointmentAndTheMenuTheLegend() {
        fila(0).findViewById(R.id.btnBuscar).performClick();
        // The data screen receives the request number in the extra uni.
        Intent datos = shadowOf(lista).getNextStartedActivity();
        assertEquals(ActivityDatos.class.getName(), datos.getComponent().getClassName());
        assertEquals("4001", datos.getStringExtra("uni"));

        fila(0).findViewById(R.id.numSolicitudD).performClick();
        Intent cita = shadowOf(lista).getNextStartedActivity();
        assertEquals(CitasOficina2Activity.class.getName(), cita.getComponent().getClassName());
        // The appointment screen is started with no extras at all.
        assertNull(cita.getExtras());

        // The options menu is built on a fake menu so the filter item can be selected without a
        // toolbar.
        RoboMenu menu = new RoboMenu(lista);
        lista.onCreateOptionsMenu(menu);
        lista.onOptionsItemSelected(menu.findItem(R.id.filtro));
        follow(lista, ActivityEstado.class);
    }

    @Test
    public void aTypedEmailIsCheckedBeforeTheLookup() {
        EditText correo = lista.findViewById(R.id.textid);
        // An empty email and one with no domain each stop the lookup with their own toast, and the
        // second toast shows that the format check runs once the field is not empty.
        correo.setText("");
        lista.findViewById(R.id.btnCOnsultar).performClick();
        assertEquals(lista.getString(R.string.ingresoli), ShadowToast.getTextOfLatestToast());
        correo.setText("solicitante@");
        lista.findViewById(R.id.btnCOnsultar).performClick();
        assertEquals(lista.getString(R.string.correonovalido), ShadowToast.getTextOfLatestToast());
    }
}
