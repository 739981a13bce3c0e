/*
 * Walks the five-step new-service wizard against the stub server's solicitudes section. That
 * section starts with two stored requests, so a new one lands at index 2 of registradas and gets
 * number 5001. setUp signs in by writing the preferences a sign-in leaves behind. The helpers fill
 * step 1 (paso1, lugar), send it (enviarPaso1) and fill step 2 (titular) with values whose stored
 * codes the assertions check. Each step's send validates, sends and opens the next step; the
 * numbered header buttons jump between steps, and drafts of steps 1, 2 and 4 come back when a step
 * is reopened.
 */
package com.mivador.aesoficina.nuevorequisito;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.Camara;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityDatos;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityImagen;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityMapa;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito1;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito2;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito3;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito4;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito5;
import com.mivador.aesoficina.requisitosayuda.activity.Ayuda2Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.type;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five-step new-service request, from step 1 (opened after sign-in) to the payment of step 5. */
@RunWith(RobolectricTestRunner.class)
public class SolicitudNuevaTest {

    /**
     * Serves as the signed-in e-mail and as the holder's e-mail in step 2; step 1 stores it as the
     * request's USUARIO.
     */
    static final String CORREO = "nuevo@example.com";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
        // Every test starts signed in, and a test that needs a sign-out removes em_us itself.
        iniciarSesion(CORREO);
    }

    /** What the sign-in leaves for the wizard: the user's e-mail and the day, in "OurSavedAddress". */
    public static void iniciarSesion(String correo) {
        // commit writes at once, so screens started afterwards read these values. The fixed date
        // is what step 1 sends as FECHA_ALTA, 05/12/2026.
        RuntimeEnvironment.getApplication().getSharedPreferences("OurSavedAddress", Context.MODE_PRIVATE).edit()
                .putString("em_us", correo).putString("fh_us", "05/12/2026").commit();
    }

    /**
     * A spinner selection runs its listener through the looper, hence the settle. Later fields
     * follow the choice, as the company radio follows the municipality.
     */
    static void elegir(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        settle();
    }

    /**
     * Returns the stub's request list: indexes 0 and 1 are the stored requests, and index 2 is the
     * one a test creates.
     */
    private JSONArray registradas() throws Exception {
        return server.section("solicitudes").getJSONArray("registradas");
    }

    /** Step 1 as a new user fills it: Soyapango, residential, single-phase, 5 kW, no NIC, a place. */
    private ActivityRequisito1 paso1() {
        ActivityRequisito1 paso1 = start(ActivityRequisito1.class);
        // Settling lets step 1 load its lists and any saved draft before the spinners are set.
        settle();
        // Department 1 and municipality 2 (Soyapango) are sent as 06 and 0617, service 1 as R and
        // connection 1 as M. check2 means no NIC, which is stored as 0.
        elegir(paso1, R.id.spinnerDepar, 1);
        elegir(paso1, R.id.spinnerMuni, 2);
        elegir(paso1, R.id.spinerServicio, 1);
        elegir(paso1, R.id.spinerCone, 1);
        ((RadioGroup) paso1.findViewById(R.id.group2)).check(R.id.check2);
        type(paso1, R.id.spinerPote, "5");
        type(paso1, R.id.editComen, "Pasaje 3, casa 7");
        type(paso1, R.id.EditDescrip, "Casa nueva");
        lugar(paso1);
        return paso1;
    }

    /**
     * Picks the place on the map screen by typing the coordinates, which are stored exactly as
     * typed, 13.70 and -89.15.
     */
    private static void lugar(ActivityRequisito1 paso1) {
        paso1.findViewById(R.id.btnLugar).performClick();
        ActivityMapa mapa = follow(paso1, ActivityMapa.class);
        type(mapa, R.id.editLatitud, "13.70");
        type(mapa, R.id.editLongitud, "-89.15");
        mapa.findViewById(R.id.btnGuardarLugar).performClick();
    }

    private ActivityRequisito2 enviarPaso1(ActivityRequisito1 paso1) {
        paso1.findViewById(R.id.btnEnviar).performClick();
        settle();
        ActivityRequisito2 paso2 = follow(paso1, ActivityRequisito2.class);
        // The second settle lets step 2 fetch the request just created, so its number shows in
        // editRegistro.
        settle();
        return paso2;
    }

    /** Step 2 filled for a legal person who rents, a taxpayer with its registry number. */
    private static void titular(ActivityRequisito2 paso2) {
        type(paso2, R.id.EditApellido, "Guzman");
        type(paso2, R.id.EditNombre, "Carla");
        type(paso2, R.id.editProfesion, "Arquitecta");
        type(paso2, R.id.EditCorreo, CORREO);
        // The phone is typed as 22225555 and stored that way, but a reopened step 2 shows it as
        // 2222-5555.
        type(paso2, R.id.EditPhone, "22225555");
        // Document type 1 is stored as TD008, fiscal condition 2 as CT, and client type 1 and
        // rental 1 both as 2.
        elegir(paso2, R.id.SpinnerTipo, 1);
        type(paso2, R.id.EditDocumento, "012345678");
        elegir(paso2, R.id.SpineCondi, 2);
        type(paso2, R.id.editRegistro2, "1234-5");
        elegir(paso2, R.id.SpinnerCliente, 1);
        elegir(paso2, R.id.SpinnerArren, 1);
    }

    @Test
    public void stepOneSendsTheRequestWithItsPlaceAndOpensStepTwoWithItsNumber() throws Exception {
        ActivityRequisito1 paso1 = paso1();
        // The company radio follows the municipality: Soyapango checks radioCaess, which is stored
        // as EMPRESA 1100.
        assertTrue(((RadioButton) paso1.findViewById(R.id.radioCaess)).isChecked());
        ActivityRequisito2 paso2 = enviarPaso1(paso1);

        assertEquals("5001", text(paso2, R.id.editRegistro));
        // The new request is stored as Incompleta under the signed-in user, and every step 1 field
        // is checked in one joined string.
        JSONObject solicitud = registradas().getJSONObject(2);
        assertEquals(CORREO, solicitud.getString("USUARIO"));
        assertEquals("Incompleta", solicitud.getString("Estado"));
        JSONObject datos = solicitud.getJSONObject("DatosSolicitud");
        assertEquals("06|0617|1100|R|M|5|Pasaje 3, casa 7|Casa nueva|13.70|-89.15|0|05/12/2026",
                String.join("|", datos.getString("COD_DEPARTAMENTO"), datos.getString("COD_MUNICIPIO"),
                        datos.getString("EMPRESA"), datos.getString("TIPO_SERVICIO"), datos.getString("TIPO_CONEXION"),
                        datos.getString("POTENCIA"), datos.getString("DIRECCION"), datos.getString("COMENTARIO"),
                        datos.getString("LATITUD"), datos.getString("LONGITUD"), datos.getString("NIC"),
                        datos.getString("FECHA_ALTA")));
    }

    @Test
    public void stepOneChecksItsFieldsTheNicAndTheServersAnswer() throws Exception {
        ActivityRequisito1 paso1 = start(ActivityRequisito1.class);
        settle();
        // Jumping to step 2 from a blank step 1 gives the pacont toast.
        paso1.findViewById(R.id.paso2).performClick();
        assertEquals(paso1.getString(R.string.pacont), ShadowToast.getTextOfLatestToast());

        // Department 3 with municipality 1 checks radioEeo, later stored as EMPRESA 3100; service
        // 2 and connection 2 become C and T.
        elegir(paso1, R.id.spinnerDepar, 3);
        elegir(paso1, R.id.spinnerMuni, 1);
        assertTrue(((RadioButton) paso1.findViewById(R.id.radioEeo)).isChecked());
        elegir(paso1, R.id.spinerServicio, 2);
        elegir(paso1, R.id.spinerCone, 2);
        // The checks run in a fixed order: address first, then the power limit, then the place,
        // each met before the next one shows.
        paso1.findViewById(R.id.btnEnviar).performClick();
        assertEquals(paso1.getString(R.string.ingredirecc), ShadowToast.getTextOfLatestToast());
        type(paso1, R.id.editComen, "Barrio El Centro");
        // 11 is refused and 10 is accepted, so the limit of 10 is inclusive.
        type(paso1, R.id.spinerPote, "11");
        paso1.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Potencia no debe ser mayor a 10", ShadowToast.getTextOfLatestToast());
        type(paso1, R.id.spinerPote, "10");
        paso1.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Seleccione lugar", ShadowToast.getTextOfLatestToast());
        lugar(paso1);

        ((RadioGroup) paso1.findViewById(R.id.group2)).check(R.id.check1);
        // check1 asks for a NIC: 3000004 is refused with NIC no valido, while 3000001, used below,
        // is accepted.
        type(paso1, R.id.textnic, "3000004");
        paso1.findViewById(R.id.btnEnviar).performClick();
        settle();
        assertEquals("NIC no valido", ShadowToast.getTextOfLatestToast());

        type(paso1, R.id.textnic, "3000001");
        // With em_us removed, the send fails with errorCode1 and creates nothing, so the count
        // stays at the two stored requests.
        RuntimeEnvironment.getApplication().getSharedPreferences("OurSavedAddress", Context.MODE_PRIVATE).edit()
                .remove("em_us").commit();
        paso1.findViewById(R.id.btnEnviar).performClick();
        settle();
        assertEquals(paso1.getString(R.string.errorCode1), ShadowToast.getTextOfLatestToast());
        assertEquals(2, registradas().length());

        // Signing in again and resending from the same screen stores the NIC and the codes chosen
        // above.
        iniciarSesion(CORREO);
        enviarPaso1(paso1);
        JSONObject datos = registradas().getJSONObject(2).getJSONObject("DatosSolicitud");
        assertEquals("3000001 3100 C T", datos.getString("NIC") + " " + datos.getString("EMPRESA") + " "
                + datos.getString("TIPO_SERVICIO") + " " + datos.getString("TIPO_CONEXION"));
    }

    @Test
    public void aSavedDraftComesBackAsTypedAndIsThenSent() throws Exception {
        ActivityRequisito1 paso1 = paso1();
        // Save asks for confirmation, and after the positive button the server still holds only
        // two requests.
        paso1.findViewById(R.id.btnGuardar).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, registradas().length());

        // A new step 1 comes back with the draft's text, municipality and NIC radio, and sending
        // it yields the same number, 5001.
        ActivityRequisito1 otraVez = start(ActivityRequisito1.class);
        settle();
        assertEquals("Pasaje 3, casa 7", text(otraVez, R.id.editComen));
        assertEquals("Casa nueva", text(otraVez, R.id.EditDescrip));
        assertEquals("Soyapango", ((Spinner) otraVez.findViewById(R.id.spinnerMuni)).getSelectedItem());
        assertTrue(((RadioButton) otraVez.findViewById(R.id.check2)).isChecked());

        ActivityRequisito2 paso2 = enviarPaso1(otraVez);
        assertEquals("5001", text(paso2, R.id.editRegistro));
        assertEquals("Pasaje 3, casa 7", registradas().getJSONObject(2).getJSONObject("DatosSolicitud").getString("DIRECCION"));
    }

    @Test
    public void theHelpOpensFromTheMenuAndLeavingAsksFirstThenGoesToTheMenu() {
        ActivityRequisito1 paso1 = start(ActivityRequisito1.class);
        settle();
        // The options menu is inflated into a RoboMenu by hand so that the help item filtro can be
        // found and selected.
        RoboMenu menu = new RoboMenu(paso1);
        paso1.onCreateOptionsMenu(menu);
        paso1.onOptionsItemSelected(menu.findItem(R.id.filtro));
        follow(paso1, Ayuda2Activity.class);

        // Back asks before leaving: the negative button keeps step 1 open, while the positive one
        // finishes it and returns to the main menu.
        paso1.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog salir = (AlertDialog) dialog();
        salir.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(paso1.isFinishing());
        paso1.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(paso1.isFinishing());
        follow(paso1, MainActivity.class);
    }

    /** Drops what the screen asked of the system (permissions, the camera) from the host's queue. */
    private static void pasarSistema(Activity pantalla) {
        // Implicit intents carry no component and are discarded until an explicit screen intent is
        // next, so one must be queued after them.
        while (shadowOf(pantalla).peekNextStartedActivity().getComponent() == null) {
            shadowOf(pantalla).getNextStartedActivity();
        }
    }

    @Test
    public void stepsTwoToFiveSendHolderDocumentsRepresentativeAndPaymentThenShowTheRequest() throws Exception {
        // Camara.instalar is called before any wizard screen starts, ahead of the photo taken in
        // step 3.
        Camara.instalar();
        ActivityRequisito2 paso2 = enviarPaso1(paso1());
        titular(paso2);
        paso2.findViewById(R.id.btnEnviar).performClick();
        settle();

        ActivityRequisito3 paso3 = follow(paso2, ActivityRequisito3.class);
        ListView lista = paso3.findViewById(R.id.list);
        // On row 0 the positive dialog button is followed by Camara.fotografiar. Clicking the row
        // again and choosing negative opens ActivityImagen, which shows a 600 by 450 bitmap.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Camara.fotografiar(paso3);
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // The system requests that step 3 queued are dropped so that follow finds ActivityImagen.
        pasarSistema(paso3);
        ActivityImagen vista = follow(paso3, ActivityImagen.class);
        Bitmap mostrada = ((BitmapDrawable) ((ImageView) vista.findViewById(R.id.imagenVista)).getDrawable()).getBitmap();
        assertEquals(600, mostrada.getWidth());
        assertEquals(450, mostrada.getHeight());
        paso3.findViewById(R.id.BtnEnviar).performClick();
        settle();

        ActivityRequisito4 paso4 = follow(paso3, ActivityRequisito4.class);
        settle();
        // Steps 4 and 5 both show the request number, 5001, in their code fields.
        assertEquals("5001", text(paso4, R.id.EditCodigo));
        ((CheckBox) paso4.findViewById(R.id.checkRepre)).setChecked(true);
        type(paso4, R.id.EditDomicilio, "Col. Escalon");
        type(paso4, R.id.EditNombre, "Luis");
        type(paso4, R.id.EditApellido, "Perez");
        elegir(paso4, R.id.SpinnerTipo, 1);
        type(paso4, R.id.EditDocumento, "098765432");
        // A 14-digit NIT is accepted here, whereas the 4-digit one in
        // aRepresentativeThatCannotBeSentKeepsStepFour makes the send fail.
        type(paso4, R.id.EditNIT, "06141234561015");
        type(paso4, R.id.EditProfesion, "Abogado");
        paso4.findViewById(R.id.btnEnviar).performClick();
        settle();

        ActivityRequisito5 paso5 = follow(paso4, ActivityRequisito5.class);
        settle();
        assertEquals("5001", text(paso5, R.id.EditSo));
        // Payment option 1 with 6 instalments is stored as IND_CARGO_CONEX 1 and CANTIDAD_CUOTAS
        // 6.
        elegir(paso5, R.id.checkFinan, 1);
        type(paso5, R.id.textcoutas, "6");
        paso5.findViewById(R.id.btnEnviar).performClick();
        settle();
        assertEquals("cambio realizado", ShadowToast.getTextOfLatestToast());
        // After the last step the wizard opens the request detail for 5001, the number passed as
        // uni.
        Intent datos = shadowOf(paso5).getNextStartedActivity();
        assertEquals(ActivityDatos.class.getName(), datos.getComponent().getClassName());
        assertEquals("5001", datos.getStringExtra("uni"));

        JSONObject solicitud = registradas().getJSONObject(2);
        // The request moves to Proceso de Contratación, and each step left its own object:
        // TitularSolicitud, Documentos, RepSolicitud and CarSolicitud.
        assertEquals("Proceso de Contratación", solicitud.getString("Estado"));
        JSONObject t = solicitud.getJSONObject("TitularSolicitud");
        // No second surname was typed, so APELLIDO2 is "-", and NUM_SOL carries the request
        // number.
        assertEquals("Guzman|-|Carla|TD008|012345678|22225555|CT|1234-5|2|2|5001", String.join("|",
                t.getString("APELLIDO1"), t.getString("APELLIDO2"), t.getString("NOMBRES"), t.getString("TIP_DOC"),
                t.getString("NUM_DOC"), t.getString("TEL"), t.getString("CONDICION_FISCAL"), t.getString("NUM_REGISTRO"),
                t.getString("TIPO_CLIENTE"), t.getString("TIPO"), t.getString("NUM_SOL")));
        JSONArray documentos = solicitud.getJSONArray("Documentos");
        assertEquals(1, documentos.length());
        // Only the row 0 photo is sent, named grupo1_0.jpg.
        assertEquals("grupo1_0.jpg", documentos.getJSONObject(0).getString("NOMBRE_DOC"));
        JSONObject r = solicitud.getJSONObject("RepSolicitud");
        assertEquals("Luis Perez Col. Escalon Abogado TD008 06141234561015", String.join(" ", r.getString("NOMBRE_REPRE"),
                r.getString("APELLIDO1_REPRE"), r.getString("DOMICILIO_REPRE"), r.getString("PROFESION_REPRE"),
                r.getString("TIPO_DOC_REPRE"), r.getString("NIT_REPRE")));
        JSONObject c = solicitud.getJSONObject("CarSolicitud");
        assertEquals("1-6", c.getString("IND_CARGO_CONEX") + "-" + c.getString("CANTIDAD_CUOTAS"));

        // A fresh step 4 comes back with the representative box checked.
        ActivityRequisito4 otraVez = start(ActivityRequisito4.class);
        settle();
        assertTrue(((CheckBox) otraVez.findViewById(R.id.checkRepre)).isChecked());
    }

    @Test
    public void stepHeadersKeepTheDraftsOfStepsTwoAndFourAsTyped() throws Exception {
        ActivityRequisito2 paso2 = enviarPaso1(paso1());
        titular(paso2);
        // The step 4 header leaves step 2 without sending it. The holder data typed there and the
        // step 4 fields typed next both come back later.
        paso2.findViewById(R.id.paso4).performClick();
        ActivityRequisito4 paso4 = follow(paso2, ActivityRequisito4.class);
        settle();
        ((CheckBox) paso4.findViewById(R.id.checkRepre)).setChecked(true);
        type(paso4, R.id.EditDomicilio, "Col. Escalon");
        type(paso4, R.id.EditProfesion, "Abogado");
        paso4.findViewById(R.id.paso2).performClick();

        ActivityRequisito2 otraVez = follow(paso4, ActivityRequisito2.class);
        settle();
        // The spinners come back with their chosen text, and the phone comes back formatted as
        // 2222-5555.
        assertEquals("Arrendante", ((Spinner) otraVez.findViewById(R.id.SpinnerArren)).getSelectedItem());
        assertEquals("Jurídico", ((Spinner) otraVez.findViewById(R.id.SpinnerCliente)).getSelectedItem());
        assertEquals("2222-5555", text(otraVez, R.id.EditPhone));
        otraVez.findViewById(R.id.paso4).performClick();
        ActivityRequisito4 paso4b = follow(otraVez, ActivityRequisito4.class);
        settle();
        assertEquals("Col. Escalon", text(paso4b, R.id.EditDomicilio));
        assertEquals("Abogado", text(paso4b, R.id.EditProfesion));
    }

    @Test
    public void laterStepsCheckTheirFieldsAndAStepOfACancelledRequestIsRefused() throws Exception {
        ActivityRequisito2 paso2 = enviarPaso1(paso1());
        // An empty step 2 is refused with ingreape.
        paso2.findViewById(R.id.btnEnviar).performClick();
        assertEquals(paso2.getString(R.string.ingreape), ShadowToast.getTextOfLatestToast());
        titular(paso2);
        // Setting the stored request to Anulada makes step 2's send fail with errorCode1, and
        // restoring Incompleta lets the same send go through.
        registradas().getJSONObject(2).put("Estado", "Anulada");
        paso2.findViewById(R.id.btnEnviar).performClick();
        settle();
        assertEquals(paso2.getString(R.string.errorCode1), ShadowToast.getTextOfLatestToast());
        registradas().getJSONObject(2).put("Estado", "Incompleta");
        paso2.findViewById(R.id.btnEnviar).performClick();
        settle();

        ActivityRequisito3 paso3 = follow(paso2, ActivityRequisito3.class);
        ListView lista = paso3.findViewById(R.id.list);
        // Row 1, never photographed here, answers the negative button with debfoto.
        lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 0);
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(paso3.getString(R.string.debfoto), ShadowToast.getTextOfLatestToast());
        // The step 4 header leaves step 3 without sending, and step 3's system requests are
        // dropped first.
        paso3.findViewById(R.id.paso4).performClick();
        pasarSistema(paso3);

        ActivityRequisito4 paso4 = follow(paso3, ActivityRequisito4.class);
        settle();
        ((CheckBox) paso4.findViewById(R.id.checkRepre)).setChecked(true);
        // With the representative box ticked, the domicile is required, so the send gives
        // ingredomi.
        paso4.findViewById(R.id.btnEnviar).performClick();
        assertEquals(paso4.getString(R.string.ingredomi), ShadowToast.getTextOfLatestToast());
        paso4.findViewById(R.id.paso5).performClick();

        ActivityRequisito5 paso5 = follow(paso4, ActivityRequisito5.class);
        settle();
        // Step 5 needs a payment option (selemetopa). With option 1, 13 instalments is refused
        // (coutval), while 6 went through in the full run.
        paso5.findViewById(R.id.btnEnviar).performClick();
        assertEquals(paso5.getString(R.string.selemetopa), ShadowToast.getTextOfLatestToast());
        elegir(paso5, R.id.checkFinan, 1);
        type(paso5, R.id.textcoutas, "13");
        paso5.findViewById(R.id.btnEnviar).performClick();
        assertEquals(paso5.getString(R.string.coutval), ShadowToast.getTextOfLatestToast());
        // Option 2 is stored as IND_CARGO_CONEX 3 with 0 instalments; the 13 typed earlier is not
        // sent.
        elegir(paso5, R.id.checkFinan, 2);
        paso5.findViewById(R.id.btnEnviar).performClick();
        settle();
        JSONObject cargo = registradas().getJSONObject(2).getJSONObject("CarSolicitud");
        assertEquals("3-0", cargo.getString("IND_CARGO_CONEX") + "-" + cargo.getString("CANTIDAD_CUOTAS"));
    }

    @Test
    public void stepOneAsksForThePowerAndForTheMunicipalityOfANewDepartment() throws Exception {
        ActivityRequisito1 paso1 = paso1();
        // An emptied power field is refused with its own toast.
        type(paso1, R.id.spinerPote, "");
        paso1.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Ingrese potencia", ShadowToast.getTextOfLatestToast());
        type(paso1, R.id.spinerPote, "5");
        // Changing the department to index 3 leaves no municipality chosen, so the send stops with
        // selemuni and no request is created.
        elegir(paso1, R.id.spinnerDepar, 3);
        paso1.findViewById(R.id.btnEnviar).performClick();
        settle();
        assertEquals(paso1.getString(R.string.selemuni), ShadowToast.getTextOfLatestToast());
        assertEquals(2, registradas().length());
    }

    @Test
    public void aRepresentativeThatCannotBeSentKeepsStepFour() throws Exception {
        ActivityRequisito2 paso2 = enviarPaso1(paso1());
        paso2.findViewById(R.id.paso4).performClick();
        ActivityRequisito4 paso4 = follow(paso2, ActivityRequisito4.class);
        settle();
        ((CheckBox) paso4.findViewById(R.id.checkRepre)).setChecked(true);
        type(paso4, R.id.EditDomicilio, "Col. Escalon");
        type(paso4, R.id.EditNombre, "Luis");
        type(paso4, R.id.EditApellido, "Perez");
        type(paso4, R.id.EditDocumento, "098765432");
        // No document type is chosen and the NIT has only 4 digits. The send ends with No se pudo
        // enviar la solicitud, the screen stays on step 4 and no RepSolicitud is stored.
        type(paso4, R.id.EditNIT, "0614");
        type(paso4, R.id.EditProfesion, "Abogado");
        paso4.findViewById(R.id.btnEnviar).performClick();
        settle();
        assertEquals("No se pudo enviar la solicitud", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(paso4).getNextStartedActivity());
        assertFalse(registradas().getJSONObject(2).has("RepSolicitud"));
    }

    @Test
    public void stepThreeWithoutAHolderAsksForTheEarlierStepsAndSendsNothing() throws Exception {
        ActivityRequisito1 paso1 = paso1();
        // Only step 1 is saved, as a draft; step 2 is never filled.
        paso1.findViewById(R.id.btnGuardar).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ActivityRequisito1 otraVez = start(ActivityRequisito1.class);
        settle();
        // Reaching step 3 by its header skips step 2, so a row click gives deconp.
        otraVez.findViewById(R.id.paso3).performClick();
        ActivityRequisito3 paso3 = follow(otraVez, ActivityRequisito3.class);
        ListView lista = paso3.findViewById(R.id.list);
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        assertEquals(paso3.getString(R.string.deconp), ShadowToast.getTextOfLatestToast());
        // Step 3's send still moves on to step 4 once the system requests are dropped.
        paso3.findViewById(R.id.BtnEnviar).performClick();
        settle();
        pasarSistema(paso3);
        follow(paso3, ActivityRequisito4.class);
    }
}
