/*
 * Robolectric tests drive the other-services screens against a stub server, then check the views,
 * toasts and dialogs, and what the server logged or stored. Before every test, setUp creates the
 * server and configures the branch. Most tests reach the screen through open(), which taps the
 * menu button, follows the started activity and settles. The helpers read list rows, tap dropdown
 * entries through the popup list, and find the newest request body sent to an endpoint. The last
 * test starts the web page activity directly with an intent.
 */
package com.mivador.aesoficina.otros;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.newrequisito.fragment.DetailFragment;
import com.mivador.aesoficina.otros.activity.OtrosServiciosActivity;
import com.mivador.aesoficina.otros.activity.WebActivity;
import com.mivador.aesoficina.otros.fragment.FragmentDatos;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.type;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other services: the links, the contact update by NIC, and the web page the host opens. */
@RunWith(RobolectricTestRunner.class)
public class OtrosServiciosTest {

    /**
     * Replaced in every setUp. Each log entry holds the endpoint name at index 0 and the JSON
     * request body at index 1, and logged() reads both.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /** The other-services screen as the menu opens it, its list loaded. */
    private OtrosServiciosActivity open() {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnOtrosservicios).performClick();
        OtrosServiciosActivity screen = follow(menu, OtrosServiciosActivity.class);
        // Settling lets the list requests finish, so callers see the loaded rows and the logged
        // requests right away.
        settle();
        return screen;
    }

    /**
     * Returns whatever fragment sits in the displayDetail container now, so the same call shows
     * when a row click replaces it.
     */
    private static Fragment detail(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.displayDetail);
    }

    /**
     * Each adapter item is turned into a string with String.valueOf, so the list's toString gives
     * the "[a, b]" form the assertions compare against.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Picks row {@code position} of a dropdown as a tap would. */
    private static void pick(Activity a, int id, int position) {
        MaterialAutoCompleteTextView picker = a.findViewById(id);
        // The popup must be showing before its list view exists to be read.
        picker.showDropDown();
        // The popup is held in the private mPopup field, so it is read by reflection. A row is
        // built from the adapter and clicked, with its position passed as both position and id.
        ListView rows = ((ListPopupWindow) ReflectionHelpers.getField(picker, "mPopup")).getListView();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    private JSONObject logged(String endpoint) throws Exception {
        // The search runs from the end, so the most recent request to the endpoint wins; with no
        // match the method returns null.
        for (int i = server.log.size() - 1; i >= 0; i--) {
            if (server.log.get(i)[0].equals(endpoint)) {
                return new JSONObject(server.log.get(i)[1]);
            }
        }
        return null;
    }

    @Test
    public void theLinksAreListedAndEachOpensInTheDetailPane() throws Exception {
        OtrosServiciosActivity screen = open();
        // Opening the screen sends the management type and a commercial log whose num_gest equals
        // the number in the stub's gestiones section.
        assertEquals("ZO487", logged("SetTipoGestion").getString("tiporeclamo"));
        JSONObject log = logged("SetLogComercial");
        assertEquals("pro_linkServicio", log.getString("accion"));
        assertEquals(String.valueOf(server.section("gestiones").getLong("numero")), log.getString("num_gest"));

        ListView list = screen.findViewById(R.id.listofURLs);
        assertEquals("[Actualizacion de datos, Pago de factura en linea, Puntos de pago, Pliego tarifario]", rows(list).toString());
        assertTrue(detail(screen) instanceof FragmentDatos);

        // Row 2 is "Puntos de pago". The click replaces FragmentDatos with a DetailFragment that
        // loads the encoded target URL inside the Google Docs viewer.
        list.performItemClick(null, 2, 2);
        settle();
        DetailFragment page = (DetailFragment) detail(screen);
        WebView web = page.getView().findViewById(R.id.pageInfo);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode("https://portal.example/servicios/puntos-de-pago"),
                shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The WebView does not load pages here, so onPageFinished is called by hand; that call is
        // what dismisses the loading dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void turningTheScreenWhileTheListLoadsLoadsItInTheNewOne() throws Exception {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnOtrosservicios).performClick();
        ActivityController<OtrosServiciosActivity> screen;
        // Holding the server's lock keeps its answers back until the screen has turned.
        synchronized (server) {
            screen = Robolectric.buildActivity(OtrosServiciosActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
            ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Recreating the activity dismisses the dialog of the old instance while its answer is
            // still held back.
            screen.recreate();
            assertFalse(loading.isShowing());
        }
        // After the lock is released, the held answer must reach the recreated activity, which
        // then shows all four rows.
        settle();
        assertEquals(4, rows(screen.get().findViewById(R.id.listofURLs)).size());
    }

    @Test
    public void aContactFoundByNicIsUpdatedOnTheServer() throws Exception {
        OtrosServiciosActivity screen = open();
        // The document-type dropdown is filled by its own request, so the test waits for its
        // adapter before searching and picking from it.
        waitFor(() -> ((MaterialAutoCompleteTextView) screen.findViewById(R.id.Spinnerdoc)).getAdapter() != null);
        type(screen, R.id.editNic, "3000001");
        screen.findViewById(R.id.btnBuscar).performClick();
        settle();
        // The result line appears once a search returns.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linea).getVisibility());
        assertEquals("0614-010190-101-1", text(screen, R.id.editNit));
        assertEquals("2222-3333", text(screen, R.id.editTel));
        assertEquals("maria.contacto@example.com", text(screen, R.id.editCorreo2));

        type(screen, R.id.editTel, "2200-9999");
        // The picked positions are traced by the stored values below: gender 2 is Femenino, state
        // 1 is Soltero/a, and document 3 is TD002.
        pick(screen, R.id.SpinnerGenero, 2);
        pick(screen, R.id.SpinnerEstados, 1);
        pick(screen, R.id.Spinnerdoc, 3);
        screen.findViewById(R.id.btnEnviar).performClick();
        // The sending toast appears at once on click, before the request is settled.
        assertEquals("Enviando datos", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("Datos actualizados con éxito", ShadowToast.getTextOfLatestToast());

        // The contact is stored under servicios.contactos by its NIC. Cod_cli and Nit_cli keep the
        // values the search returned.
        JSONObject stored = server.section("servicios").getJSONObject("contactos").getJSONObject("3000001");
        assertEquals("2200-9999", stored.getString("Tel_contacto"));
        assertEquals("Femenino", stored.getString("Sexo"));
        assertEquals("Soltero/a", stored.getString("Est_civil"));
        assertEquals("TD002", stored.getString("Tipo_doc"));
        assertEquals("C-1001", stored.getString("Cod_cli"));
        assertEquals("0614-010190-101-1", stored.getString("Nit_cli"));
    }

    @Test
    public void theContactFormStopsAtAMissingNicOrABadEmailAndAnUnknownNicFillsNothing() throws Exception {
        OtrosServiciosActivity screen = open();
        // An empty NIC is refused with a toast before any request is made.
        screen.findViewById(R.id.btnBuscar).performClick();
        assertEquals("Ingrese un NIC", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.editNic, "9999999");
        screen.findViewById(R.id.btnBuscar).performClick();
        settle();
        // An unknown NIC still shows the result line but fills in no fields.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linea).getVisibility());
        assertEquals("", text(screen, R.id.editNit));

        type(screen, R.id.editNic, "3000002");
        screen.findViewById(R.id.btnBuscar).performClick();
        settle();
        assertEquals("Jose Martinez", text(screen, R.id.editNomTitular));
        type(screen, R.id.editNit, "0614-020280-102-2");
        type(screen, R.id.editDoc, "04567890-1");
        type(screen, R.id.editCorreo, "jose@example");
        screen.findViewById(R.id.btnEnviar).performClick();
        // Gender is checked before the email, so this toast comes first even though the email is
        // also bad.
        assertEquals("Seleccione género", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ((MaterialAutoCompleteTextView) screen.findViewById(R.id.Spinnerdoc)).getAdapter() != null);
        pick(screen, R.id.SpinnerGenero, 1);
        pick(screen, R.id.SpinnerEstados, 2);
        pick(screen, R.id.Spinnerdoc, 1);
        screen.findViewById(R.id.btnEnviar).performClick();
        // "jose@example" has no dot after the at sign and is refused as the primary email.
        assertEquals("Correo primario inválido", ShadowToast.getTextOfLatestToast());
        settle();
        // Settling first means any update request would already be logged, so null proves none was
        // sent.
        assertNull(logged("UpdateContact"));
    }

    @Test
    public void theWebPageShowsTheUrlAndClosesOnALoadError() {
        // The activity reads the page address from the url extra and the action bar title from the
        // titulo extra.
        Intent intent = new Intent().putExtra("url", "https://portal.example/servicios/tarifas").putExtra("titulo", "Tarifas");
        WebActivity page = start(WebActivity.class, intent);
        assertEquals("Tarifas", page.getSupportActionBar().getTitle().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://portal.example/servicios/tarifas", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://portal.example/servicios/tarifas");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A host-lookup error shows the no-internet string and finishes the activity.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://portal.example/servicios/tarifas");
        assertEquals(page.getString(R.string.nointer), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
