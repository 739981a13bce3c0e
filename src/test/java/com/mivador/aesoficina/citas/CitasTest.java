/*
 * Exercises appointment booking against the stub server's atencion section: step one takes a DUI
 * or NIC, step two picks transaction, agency, date and hour from spinners and books the slot. Each
 * spinner is filled from the stub only after the previous choice, which is why pick waits until a
 * spinner is visible and holds enough entries. Tests check the confirmation dialog, the cita the
 * stub stored, the gestion and log written after it, the printed label and the survey that
 * follows. One test calls the web-service classes directly to show that a booked hour stops being
 * offered.
 */
package com.mivador.aesoficina.citas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.citas.activity.CitasOficina1Activity;
import com.mivador.aesoficina.citas.activity.CitasOficina2Activity;
import com.mivador.aesoficina.citas.ws.AES_GetFechaAgencia;
import com.mivador.aesoficina.citas.ws.AES_GetHorarios;
import com.mivador.aesoficina.citas.ws.AES_PostCita;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.type;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Office appointments: the two steps, the agencies' free dates and hours, the ticket and the survey. */
@RunWith(RobolectricTestRunner.class)
public class CitasTest {

    /**
     * Fresh stub for each test; citas, agencias and gestiones are read from its sections, and
     * agencias is edited to steer its answers.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /** Picks an entry of a spinner once it shows that many, as a user's choice does. */
    private static void pick(Activity a, int id, int position) {
        Spinner spinner = a.findViewById(id);
        // A spinner may be hidden or still empty while its data loads; position must be below the
        // count, so position 1 needs at least two entries.
        waitFor(() -> spinner.getVisibility() == View.VISIBLE && spinner.getCount() > position);
        spinner.setSelection(position);
        // settle lets the selection listener load the next spinner before the caller goes on.
        settle();
    }

    private JSONArray citas() throws Exception {
        return server.section("atencion").getJSONArray("citas");
    }

    /** Fills the form with the first agency's first free date and the given hour, and books it. */
    private Dialog book(CitasOficina2Activity cita, String nombre, int motivo, int hora) {
        type(cita, R.id.editNombre, nombre);
        pick(cita, R.id.spineTransaccion, motivo);
        pick(cita, R.id.spineSucursal, 1);
        pick(cita, R.id.spineFecha, 1);
        pick(cita, R.id.spineHorario, hora);
        // settle lets the booking request finish so dialog() returns the confirmation.
        cita.findViewById(R.id.siguiente).performClick();
        settle();
        return dialog();
    }

    @Test
    public void anAppointmentFromTheMenuTakesTheHourAndPrintsItsTicket() throws Exception {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnCitas).performClick();
        CitasOficina1Activity step1 = follow(menu, CitasOficina1Activity.class);
        step1.findViewById(R.id.siguiente).performClick();
        assertEquals("Ingrése el DUI ó NIC", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.editNombre, "3000001");
        step1.findViewById(R.id.siguiente).performClick();
        CitasOficina2Activity cita = follow(step1, CitasOficina2Activity.class);
        settle();
        // The NIC typed in step one is carried into step two's NIC field.
        assertEquals("3000001", ((EditText) cita.findViewById(R.id.editNic)).getText().toString());

        // Motivo position 1 and hour position 2 come back below as id_transaccion "1", id_hora "2"
        // and hour 09:00.
        Dialog ticket = book(cita, "Maria Lopez", 1, 2);
        String fecha = (String) ((Spinner) cita.findViewById(R.id.spineFecha)).getSelectedItem();
        // The ticket reuses its nic, saldopagar and csmo views for date plus hour, agency name and
        // appointment number.
        assertEquals(fecha + " 09:00", text(ticket.getWindow().getDecorView(), R.id.n_nic));
        assertEquals("Agencia San Salvador Centro", text(ticket.getWindow().getDecorView(), R.id.saldopagar));
        assertEquals("No. 7000001", text(ticket.getWindow().getDecorView(), R.id.csmo));
        JSONObject stored = citas().getJSONObject(0);
        // Compared as one list so a failure shows every stored field together; 1101 is the agency
        // code behind position 1.
        assertEquals(Arrays.asList("1101", fecha, "2", "09:00", "1", "3000001"), Arrays.asList(stored.getString("cod_agencia"),
                stored.getString("fecha"), stored.getString("id_hora"), stored.getString("hora"), stored.getString("id_transaccion"),
                stored.getString("nic")));
        // The gestion is written after the booking returns, hence the extra settle.
        settle();
        JSONObject gestion = server.section("gestiones").getJSONArray("registradas").getJSONObject(0);
        assertEquals("Cliente realiza una cita", gestion.getString("motivo"));
        assertEquals("pro_realizarCita", server.section("gestiones").getJSONArray("log").getJSONObject(0).getString("accion"));

        File folder = new File(System.getProperty("zebra.output", "target/printed"));
        // Names present before printing, so the filter below finds only the new label; an absent
        // folder counts as empty.
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : Arrays.asList();
        ticket.findViewById(R.id.btnImprimir).performClick();
        waitFor(() -> shadowOf(cita).peekNextStartedActivity() != null);
        File[] printed = folder.listFiles((dir, name) -> !before.contains(name));
        // Exactly one new file, read back with javax.imageio to check its 570-pixel width.
        assertEquals(1, printed.length);
        assertEquals(570, ImageIO.read(printed[0]).getWidth());

        EncuestaActivity survey = follow(cita, EncuestaActivity.class);
        survey.findViewById(R.id.enviar).performClick();
        settle();
        assertEquals("3000001", server.section("gestiones").getJSONArray("encuestas").getJSONObject(0).getString("nic"));
    }
    @Test
    public void anAppointmentFromTheRequestsListIsBookedWithTheTypedNic() throws Exception {
        // Empties the fifth agency's hours before the screen loads; that agency sits at spinner
        // position 5, so it comes back with no dates.
        server.section("atencion").getJSONArray("agencias").getJSONObject(4).put("horario", new JSONArray());
        // MyRecyclerViewAdapter starts the screen with no extras.
        CitasOficina2Activity cita = start(CitasOficina2Activity.class, new Intent());
        settle();
        assertEquals("", ((EditText) cita.findViewById(R.id.editNic)).getText().toString());
        type(cita, R.id.editNombre, "Jose Martinez");
        // A five-digit NIC is refused with this toast when next is tapped.
        type(cita, R.id.editNic, "30000");
        cita.findViewById(R.id.siguiente).performClick();
        assertEquals("Ingrese el NIC ó el DUI", ShadowToast.getTextOfLatestToast());
        pick(cita, R.id.spineSucursal, 5);
        assertEquals("La sucursal no posee fechas disponibles", ShadowToast.getTextOfLatestToast());
        // The date spinner stays hidden until an agency with dates is chosen; book below picks
        // agency position 1, which has them.
        assertEquals(View.GONE, cita.findViewById(R.id.spineFecha).getVisibility());

        type(cita, R.id.editNic, "3000002");
        Dialog ticket = book(cita, "Jose Martinez", 3, 1);
        // The chosen transaction's name is shown in the ticket's totalalcaldia view.
        assertEquals("Elaboración de contrato", text(ticket.getWindow().getDecorView(), R.id.totalalcaldia));
        assertEquals("3", citas().getJSONObject(0).getString("id_transaccion"));
        // Cancelling the ticket skips printing but still opens the survey with the typed NIC.
        ticket.findViewById(R.id.btnCancelar).performClick();
        assertEquals("3000002", follow(cita, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }

    @Test
    public void aBookedHourIsNoLongerFreeAndADayWithoutFreeHoursIsNoLongerOffered() {
        Context app = RuntimeEnvironment.getApplication();
        AES_GetFechaAgencia fechas = new AES_GetFechaAgencia();
        // Answers in time for the next line and fills the parallel lists fecha, day, month and
        // year for agency 1201; the stub offers five dates.
        fechas.GetOficina("1201", app);
        assertEquals(5, fechas.fecha.size());
        String dia = fechas.fecha.get(0);
        AES_PostCita cita = new AES_PostCita();
        // Books the first date for NIC 3000002; error 0 means it was booked.
        cita.PostCita("1", "2", "1201", dia, "3000002", app);
        assertEquals(0, cita.error);

        AES_PostCita taken = new AES_PostCita();
        taken.PostCita("1", "2", "1201", dia, "3000003", app);
        // The same slot for another NIC comes back with error 4.
        assertEquals(4, taken.error);
        AES_GetHorarios horas = new AES_GetHorarios();
        horas.GetHorarios("1201", fechas.day.get(0), fechas.month.get(0), fechas.year.get(0), app);
        // The hours call for that day returns error 2, and the agency's dates then drop from five
        // to four without it.
        assertEquals(2, horas.error);
        AES_GetFechaAgencia after = new AES_GetFechaAgencia();
        after.GetOficina("1201", app);
        assertEquals(0, after.error);
        assertFalse(after.fecha.contains(dia));
        assertEquals(4, after.fecha.size());
    }

    @Test
    public void aDateWhoseHoursWereAllTakenAsksForAnHour() throws Exception {
        CitasOficina2Activity cita = start(CitasOficina2Activity.class, new Intent());
        settle();
        type(cita, R.id.editNombre, "Jose Martinez");
        type(cita, R.id.editNic, "3000002");
        pick(cita, R.id.spineTransaccion, 1);
        pick(cita, R.id.spineSucursal, 1);
        // The first agency's hours are emptied after it is chosen but before the date, so dates
        // are still listed and the hours request finds none.
        server.section("atencion").getJSONArray("agencias").getJSONObject(0).put("horario", new JSONArray());
        pick(cita, R.id.spineFecha, 1);
        assertEquals("No se encuentran horarios disponibles en esta agencia", ShadowToast.getTextOfLatestToast());
        // With no hour chosen, tapping next is refused.
        cita.findViewById(R.id.siguiente).performClick();
        assertEquals("Seleccione un horario", ShadowToast.getTextOfLatestToast());
    }
}
