/*
 * Drives the outage lookup by NIC against the stub server. A NIC with a scheduled outage reaches
 * the detail screen, which shows the outage times and records a gestion and an action. A NIC
 * without an outage gets the other notice instead. Bad input, or a NIC the server has no data for,
 * stays on the lookup screen. Each test gets its server in setUp.
 */
package com.mivador.aesoficina.interrupcion;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.interrupcion.activity.ActivityInterrupcion;
import com.mivador.aesoficina.interrupcion.activity.ActivityInterrupcionDetalle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Scheduled outages by NIC: in one, in none, and the mistakes the screen catches. */
@RunWith(RobolectricTestRunner.class)
public class InterrupcionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /**
     * Starts the lookup screen on its own, types the NIC and presses consult, then settles so the
     * reply is handled before the caller looks for the next screen.
     */
    private static ActivityInterrupcion consult(String nic) {
        ActivityInterrupcion screen = start(ActivityInterrupcion.class);
        ((EditText) screen.findViewById(R.id.editNIC)).setText(nic);
        screen.findViewById(R.id.btnConsultar).performClick();
        settle();
        return screen;
    }

    @Test
    public void aNicInAScheduledOutageSeesItsTimesAndTheConsultationIsLogged() throws Exception {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnInterrupcion).performClick();
        ActivityInterrupcion screen = follow(menu, ActivityInterrupcion.class);
        ((EditText) screen.findViewById(R.id.editNIC)).setText("3000001");
        screen.findViewById(R.id.btnConsultar).performClick();
        settle();
        ActivityInterrupcionDetalle detail = follow(screen, ActivityInterrupcionDetalle.class);

        // When an outage is found, textaviso holds the sobrela string, and both times read as
        // dd/MM/yyyy hh:mm with AM or PM.
        assertEquals(detail.getString(R.string.sobrela), text(detail, R.id.textaviso));
        assertEquals("Maria Lopez", text(detail, R.id.textcliente1));
        assertEquals("15/12/2026 08:00 AM", text(detail, R.id.textanteror1));
        assertEquals("15/12/2026 02:30 PM", text(detail, R.id.textfechainicio1));
        assertEquals(View.GONE, detail.findViewById(R.id.li5).getVisibility());
        // The consultation is the first entry of registradas in the gestiones section, carrying
        // the NIC and a phone number, and its action is the first log entry.
        JSONObject gestion = server.section("gestiones").getJSONArray("registradas").getJSONObject(0);
        assertEquals("3000001", gestion.getString("nic"));
        assertEquals("2222-3333", gestion.getString("telefono"));
        assertEquals("ingreso_interrupciones", server.section("gestiones").getJSONArray("log").getJSONObject(0).getString("accion"));

        // Going back from the detail opens the survey, and the NIC travels with it as the nic
        // extra.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("3000001", follow(detail, EncuestaActivity.class).getIntent().getStringExtra("nic"));
    }

    @Test
    public void aNicInNoOutageIsToldSo() {
        ActivityInterrupcionDetalle detail = follow(consult("3000002"), ActivityInterrupcionDetalle.class);
        // With no outage, textaviso shows teinformo instead, and rows li13 and li7 are hidden.
        assertEquals(detail.getString(R.string.teinformo), text(detail, R.id.textaviso));
        assertEquals(View.GONE, detail.findViewById(R.id.li13).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.li7).getVisibility());
    }

    @Test
    public void aMistypedOrUnknownNicOpensNoDetail() throws Exception {
        // An empty NIC and a six-digit NIC get different toasts and open no detail; the
        // seven-digit NICs in the other tests pass this check.
        ActivityInterrupcion screen = consult("");
        assertEquals(screen.getString(R.string.ingrenicpa), ShadowToast.getTextOfLatestToast());
        screen = consult("300000");
        assertEquals(screen.getString(R.string.tamaNic), ShadowToast.getTextOfLatestToast());

        // A well-formed NIC the server has no data for still reaches GetInterrupciones, the last
        // entry of server.log. Yet it starts no screen and registers no gestion.
        screen = consult("3999999");
        assertEquals("GetInterrupciones", server.log.get(server.log.size() - 1)[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, server.section("gestiones").getJSONArray("registradas").length());
    }
}
