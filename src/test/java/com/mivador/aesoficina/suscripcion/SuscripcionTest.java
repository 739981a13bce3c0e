/*
 * Drives the screen that subscribes an e-mail and phone to a NIC under Robolectric against the
 * StubServer. subscribe fills the three fields, presses inscribir and settles. The tests then read
 * the server's "clientes" subscriptions and "gestiones" records, the toast, and the dialog shown.
 * A successful subscription shows a dialog whose accept button opens the survey with the NIC. The
 * other tests check how the e-mail is cleaned and what an invalid e-mail or an unknown NIC leaves
 * behind.
 */
package com.mivador.aesoficina.suscripcion;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.suscripcion.activity.SuscripcionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Subscribing an e-mail to a NIC for electronic invoices. */
@RunWith(RobolectricTestRunner.class)
public class SuscripcionTest {

    /**
     * Set in setUp before each test; the subscription and gestion arrays are read from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /**
     * The phone is always 7000-1234, so only the e-mail and NIC vary between tests.
     */
    private static void subscribe(SuscripcionActivity screen, String email, String nic) {
        ((EditText) screen.findViewById(R.id.editEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.editNIC)).setText(nic);
        ((EditText) screen.findViewById(R.id.editTel)).setText("7000-1234");
        screen.findViewById(R.id.inscribir).performClick();
        settle();
    }

    @Test
    public void anEmailIsSubscribedToTheNicAndTheSurveyFollows() throws Exception {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnSuscripcion).performClick();
        SuscripcionActivity screen = follow(menu, SuscripcionActivity.class);
        subscribe(screen, "jose@example.com", "3000002");

        // dialog() is read right after settling, and its mensaje view holds the lasuscripcion
        // string.
        Dialog done = dialog();
        assertEquals(screen.getString(R.string.lasuscripcion), ((TextView) done.findViewById(R.id.mensaje)).getText().toString());
        // The first entry of suscripciones must hold all three typed values, joined here into one
        // string so a single assertion compares them.
        JSONObject stored = server.section("clientes").getJSONArray("suscripciones").getJSONObject(0);
        assertEquals("3000002 jose@example.com 7000-1234",
                stored.getString("nic") + " " + stored.getString("correo") + " " + stored.getString("telefono"));
        // Besides the subscription, the server has recorded a gestion with this motivo and a log
        // entry with accion pro_facturaElectro.
        assertEquals("Subcripcion de servicio", server.section("gestiones").getJSONArray("registradas").getJSONObject(0).getString("motivo"));
        assertEquals("pro_facturaElectro", server.section("gestiones").getJSONArray("log").getJSONObject(0).getString("accion"));

        // Accepting the dialog opens the survey, passing the subscribed NIC in the nic extra.
        done.findViewById(R.id.aceptar).performClick();
        assertEquals("3000002", follow(screen, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }

    @Test
    public void anEmailWithCapitalsInItsDomainIsSubscribedWithoutItsTrailingSpace() throws Exception {
        SuscripcionActivity screen = start(SuscripcionActivity.class);
        subscribe(screen, "jose@Example.com ", "3000002");
        JSONObject stored = server.section("clientes").getJSONArray("suscripciones").getJSONObject(0);
        assertEquals("jose@Example.com", stored.getString("correo"));
    }

    @Test
    public void aBadEmailIsCaughtAndAnUnknownNicSubscribesNothing() throws Exception {
        SuscripcionActivity screen = start(SuscripcionActivity.class);
        subscribe(screen, "jose@example", "3000002");
        // An address with no domain suffix gives the coneinva toast.
        assertEquals(screen.getString(R.string.coneinva), ShadowToast.getTextOfLatestToast());

        subscribe(screen, "jose@example.com", "3999999");
        // The unknown NIC does reach the server as SetInscripcionCorreo. The subscriptions stay
        // empty, and the screen shows ingrevalido instead of the success dialog.
        assertEquals("SetInscripcionCorreo", server.log.get(0)[0]);
        assertEquals(0, server.section("clientes").getJSONArray("suscripciones").length());
        assertEquals(screen.getString(R.string.ingrevalido), ShadowToast.getTextOfLatestToast());
        // Passes when no dialog was ever shown or the latest one is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
