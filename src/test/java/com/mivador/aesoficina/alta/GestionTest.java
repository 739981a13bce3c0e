/*
 * Drives the gestion registration screens under Robolectric against a StubServer and checks both
 * sides: what the user sees (toasts, dialogs, the next activity) and what the server stored or was
 * sent, read back through Alta.registradas and Alta.posted. Most tests reach AltaGestionActivity
 * from MainAlta with Alta.form, giving a category position and a type label, then fill and send it
 * with Alta.enviar. A few tests start a screen or a web-service class directly instead. Tests that
 * shape the server's answers change its sections before they open the screen that asks for that
 * data.
 */
package com.mivador.aesoficina.alta;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivador.aesoficina.Camara;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.activity.AltaGestionActivity;
import com.mivador.aesoficina.alta.activity.OtraGestionActivity;
import com.mivador.aesoficina.alta2.activity.MainAlta;
import com.mivador.aesoficina.ws.AES_SetPost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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
import static com.mivador.aesoficina.alta.Alta.enviar;
import static com.mivador.aesoficina.alta.Alta.form;
import static com.mivador.aesoficina.alta.Alta.nic;
import static com.mivador.aesoficina.alta.Alta.posted;
import static com.mivador.aesoficina.alta.Alta.registradas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a gestion type and registering the gestion (MainAlta, AltaGestionActivity). */
@RunWith(RobolectricTestRunner.class)
public class GestionTest {

    /**
     * The server returned by server() in setUp. Tests write into its sections to shape the
     * answers, then read the same sections back to check what the app sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Fetched before each test, so every assertion in a test reads this one object through the
        // field.
        server = server();
        configureBranch();
    }

    @Test
    public void aCategoryShowsItsTypesFromTheServerAndATypeOpensItsForm() {
        // Alta.categoria clicks position 1 of the category list. The grid then holds that
        // category's five types from the server, with the high-bill type first.
        MainAlta main = Alta.categoria(1);
        ListView list = main.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        GridView grid = main.findViewById(R.id.grid);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("Cobro alto en mi factura", grid.getAdapter().getItem(0));

        Alta.elegir(main, "Inconformidad en la tarifa");
        AltaGestionActivity form = follow(main, AltaGestionActivity.class);
        // The form's title field shows the type label that was chosen in the grid.
        assertEquals("Inconformidad en la tarifa", text(form, R.id.textletras));
        // For a type without a charge the numero extra is "0". In the charged-type test, accepting
        // the charge makes it "1".
        assertEquals("0", form.getIntent().getStringExtra("numero"));
    }

    @Test
    public void aGestionGetsItsNumberLogAndPrintedReceipt() throws Exception {
        // Set before the form opens, so zebra.output already names the new empty folder when the
        // receipt prints, and Alta.printed can wait for exactly one file there.
        File printer = Alta.printer();
        AltaGestionActivity form = form(0, "Mala atención en oficinas comerciales");
        // Alta.enviar types the NIC first digit first and waits until consultar is enabled. It
        // then types name, phone and comment and clicks consultar.
        enviar(form, "3000001", "Maria Lopez", "22223333", "Me atendieron mal");
        OtraGestionActivity result = follow(form, OtraGestionActivity.class);
        settle();
        // The number shown here comes from the server's answer. The same value is sent as num_gest
        // in the SetLogComercial post checked below.
        assertEquals("Estimado cliente, su número de gestion es: Gestión: 4000001", text(result, R.id.reclamo));

        // Registrations are filtered by their tipo field, and this type is stored as ZO153.
        JSONObject gestion = registradas(server, "ZO153").getJSONObject(0);
        assertEquals("3000001", gestion.getString("nic"));
        assertEquals("Maria Lopez", gestion.getString("nombrecontacto"));
        assertEquals("Me atendieron mal", gestion.getString("motivo"));
        assertEquals("4000001", posted(server, "SetLogComercial").getJSONObject(0).getString("num_gest"));

        result.findViewById(R.id.imprimir).performClick();
        // The receipt dialog that imprimir opens greets the contact name typed into the form.
        assertTrue(((TextView) dialog().findViewById(R.id.idSaludo)).getText().toString().contains("Maria Lopez"));
        Alta.imprimirRecibo();
        // Alta.printed waits until the folder holds exactly one file. That file is read as an
        // image and must be 570 pixels wide.
        assertEquals(570, ImageIO.read(Alta.printed(printer)).getWidth());
    }

    @Test
    public void aChargedTypeAsksFirstAndTheAcceptedChargeIsPosted() throws Exception {
        // A 5.00 charge is added for ZO446 before the category loads. Choosing that type then asks
        // first, in a dialog quoting $5.00, instead of opening the form at once.
        server.section("gestiones").getJSONObject("cargos").put("ZO446", "5.00");
        MainAlta main = Alta.categoria(1);
        Alta.elegir(main, "Inconformidad en la tarifa");
        AlertDialog ask = (AlertDialog) dialog();
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("$5.00"));
        // Only accepting the charge opens the form. Its numero extra is then "1" rather than the
        // "0" of an uncharged type.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        AltaGestionActivity form = follow(main, AltaGestionActivity.class);
        assertEquals("1", form.getIntent().getStringExtra("numero"));
        settle();

        // The comment is left empty, and the send still registers the gestion.
        enviar(form, "3000002", "Jose Martinez", "22334455", "");
        follow(form, OtraGestionActivity.class);
        // The accepted charge is recorded in cargosAplicados under the type code, and the gestion
        // itself is registered exactly once.
        JSONArray cargos = server.section("gestiones").getJSONArray("cargosAplicados");
        assertEquals("ZO446", cargos.getJSONObject(0).getString("GESTION"));
        assertEquals(1, registradas(server, "ZO446").length());
    }

    @Test
    public void theSendChecksTheNicTheNameAndThePhone() throws Exception {
        AltaGestionActivity form = form(0, "Mala atención en oficinas comerciales");
        // Each click runs the checks in a fixed order: the NIC with the server, then a missing
        // name, then a missing phone. Each step fixes one field and expects the next message.
        nic(form, "9000001");
        form.findViewById(R.id.consultar).performClick();
        assertEquals("Ingrese un NIC válido", ShadowToast.getTextOfLatestToast());

        // NIC 3000004 is known to the server but is inactive, which gets its own message rather
        // than the invalid-NIC one.
        nic(form, "3000004");
        form.findViewById(R.id.consultar).performClick();
        assertEquals("El NIC está dado de baja", ShadowToast.getTextOfLatestToast());

        nic(form, "3000001");
        form.findViewById(R.id.consultar).performClick();
        // Once the NIC is valid, the empty name is reported next, using the app's own string
        // resource.
        assertEquals(form.getString(R.string.ingrenomb), ShadowToast.getTextOfLatestToast());
        type(form, R.id.editNombre, "Maria");
        form.findViewById(R.id.consultar).performClick();
        assertEquals(form.getString(R.string.ingretelefo), ShadowToast.getTextOfLatestToast());
        // Lets pending work finish, so the two checks below cannot pass only because a request was
        // still under way.
        settle();
        // No SetTipoGestion post and no started activity: each rejected click stops before the
        // gestion is sent.
        assertEquals(0, posted(server, "SetTipoGestion").length());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theOtherGestionFormStopsABajaNic() {
        // The AltaGestionActivity of package activity1 is started directly, without MainAlta, and
        // applies the same inactive-NIC check.
        com.mivador.aesoficina.alta.activity1.AltaGestionActivity form = start(com.mivador.aesoficina.alta.activity1.AltaGestionActivity.class);
        nic(form, "3000004");
        form.findViewById(R.id.consultar).performClick();
        assertEquals("El NIC está dado de baja", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLogWithoutAGestionNumberIsSentAsItIs() throws Exception {
        // AES_SetPost is built and called directly with "NA" as its last argument. PostSolicitud
        // returns 0, and num_gest arrives as "NA", so the value goes out unchanged.
        AES_SetPost log = new AES_SetPost(RuntimeEnvironment.getApplication(), "3", "pro_altaGestiones", "1", "0", "3000001", "1", "NA");
        assertEquals(0, log.PostSolicitud());
        assertEquals("NA", posted(server, "SetLogComercial").getJSONObject(0).getString("num_gest"));
    }

    @Test
    public void anIncidentTypeSendsTheChosenIncident() throws Exception {
        // Types in category position 3 show an incident spinner with four entries. A send with no
        // incident chosen is refused with a toast.
        AltaGestionActivity form = form(3, "Problemas en medidor");
        Spinner incidentes = form.findViewById(R.id.spineOpcion);
        assertEquals(View.VISIBLE, incidentes.getVisibility());
        assertEquals(4, incidentes.getAdapter().getCount());
        enviar(form, "3000001", "Maria", "22223333", "");
        assertEquals("Seleccione un incidente", ShadowToast.getTextOfLatestToast());

        // Spinner position 2 is sent as the text "Medidor sin display" in the incidente field of
        // the ZO103 registration.
        Alta.seleccionar(incidentes, 2);
        // The other fields are still filled from the refused send, so one more click is enough.
        form.findViewById(R.id.consultar).performClick();
        settle();
        follow(form, OtraGestionActivity.class);
        assertEquals("Medidor sin display", registradas(server, "ZO103").getJSONObject(0).getString("incidente"));
    }

    @Test
    public void aPreAnalysisCategoryListsItsTypesFromTheServer() {
        // For this type, the spineOpcion spinner stays hidden until a choice is made in
        // spineOpcion1.
        AltaGestionActivity form = form(0, "Mala atención en oficinas comerciales");
        Spinner tipos = form.findViewById(R.id.spineOpcion);
        assertEquals(View.GONE, tipos.getVisibility());
        // Choosing position 1 reveals spineOpcion with three entries from the server. Choosing
        // position 3 replaces them, so item 1 then reads a different text.
        Alta.seleccionar(form.findViewById(R.id.spineOpcion1), 1);
        assertEquals(View.VISIBLE, tipos.getVisibility());
        assertEquals(3, tipos.getAdapter().getCount());
        assertEquals("No me llega la factura", tipos.getAdapter().getItem(2));
        Alta.seleccionar(form.findViewById(R.id.spineOpcion1), 3);
        assertEquals("Error en nombre o dirección en la factura", tipos.getAdapter().getItem(1));
    }

    @Test
    public void aPhotoTypeNeedsAPhotoAndUploadsEachPhotoWithTheGestion() throws Exception {
        // Installed before the form opens. The photo is later taken by tapping imagen1 and calling
        // Camara.fotografiar.
        Camara.instalar();
        AltaGestionActivity form = form(1, "Pago duplicado");
        assertEquals(View.VISIBLE, form.findViewById(R.id.imagen1).getVisibility());
        enviar(form, "3000001", "Maria", "22223333", "Pague dos veces");
        // Without a photo the send is refused, even though every other field is filled.
        assertEquals("Debe tomar una foto", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.imagen1).performClick();
        Camara.fotografiar(form);
        assertEquals("Foto agregada", ShadowToast.getTextOfLatestToast());
        // The 800x600 photo keeps its shape.
        assertEquals(450, Camara.subida(form.getEncodedImage()).getHeight());
        // The fields are still filled from the refused send, so this click registers the gestion
        // and uploads the photo with it.
        form.findViewById(R.id.consultar).performClick();
        settle();
        follow(form, OtraGestionActivity.class);
        JSONObject documento = server.section("reclamos").getJSONArray("documentos").getJSONObject(0);
        // NUM_RE ties the document to the gestion and must equal the numero the server gave the
        // ZO470 registration. The first photo is named Documento_0.jpg.
        assertEquals(String.valueOf(registradas(server, "ZO470").getJSONObject(0).getLong("numero")), documento.getString("NUM_RE"));
        assertEquals("Documento_0.jpg", documento.getString("NOMBRE_DOC"));
        assertTrue(documento.getInt("bytes") > 0);
    }

    @Test
    public void theContactLookupFillsTheFormAndTheUpdateIsStored() throws Exception {
        AltaGestionActivity form = form(2, "Actualización de datos");
        // The lookup button needs a NIC first. With the field empty it only shows a toast.
        form.findViewById(R.id.btnLupa).performClick();
        assertEquals("Ingrese un NIC", ShadowToast.getTextOfLatestToast());

        nic(form, "3000001");
        form.findViewById(R.id.btnLupa).performClick();
        settle();
        assertEquals("Maria Lopez", text(form, R.id.editNombre));
        // The lookup fills name, phone and email from the server. The phone comes back written as
        // 2222-3333.
        assertEquals("2222-3333", text(form, R.id.editTel));
        assertEquals("maria@example.com", text(form, R.id.editCorreo));

        type(form, R.id.editTelCon, "77778888");
        type(form, R.id.editCorreoCOn, "ana@example.com");
        // The lookup already filled name and phone, so this click goes through without
        // Alta.enviar. It stores the new contact phone and email under the NIC in datosBasicos and
        // registers one ZO110 gestion.
        form.findViewById(R.id.consultar).performClick();
        settle();
        follow(form, OtraGestionActivity.class);
        JSONObject datos = server.section("reclamos").getJSONObject("datosBasicos").getJSONObject("3000001");
        assertEquals("77778888", datos.getString("CELULAR_CONTACTO"));
        assertEquals("ana@example.com", datos.getString("EMAIL_CONTACTO"));
        assertEquals(1, registradas(server, "ZO110").length());
    }

    @Test
    public void aCategoryTheServerDoesNotKnowShowsAnError() throws Exception {
        // Removing the Solicitud entry leaves category position 2 with no data on the server.
        // Opening it then shows the generic error toast.
        server.section("reclamos").getJSONObject("gestiones").remove("Solicitud");
        MainAlta main = Alta.categoria(2);
        assertEquals(main.getString(R.string.ErrorOcurrido), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNicEnteredInOneGoCanBeSent() throws Exception {
        AltaGestionActivity form = form(0, "Mala atención en oficinas comerciales");
        // Here the NIC is entered in one go, not first digit first as Alta.nic does it. consultar
        // must still become enabled, and the send must register one ZO153 gestion.
        type(form, R.id.editNIC, "3000001");
        waitFor(() -> form.findViewById(R.id.consultar).isEnabled());
        type(form, R.id.editNombre, "Maria");
        type(form, R.id.editTel, "22223333");
        form.findViewById(R.id.consultar).performClick();
        settle();
        follow(form, OtraGestionActivity.class);
        assertEquals(1, registradas(server, "ZO153").length());
    }
}
