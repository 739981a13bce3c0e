/*
 * Drives the password-recovery screens under Robolectric against the StubServer returned by
 * server(), then reads that server's user record to check what the screens changed. Each step
 * types into the current activity, presses the shared next item through send, and takes the
 * activity that was started from follow. The code typed at the pin step is read from the server
 * record, not from a known value. The first test walks from sign-in back to sign-in, the second
 * covers the refusals, and the third checks how a typed e-mail is sent.
 */
package com.mivador.aesoficina.recuperacion;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.login.activity.LoginActivity;
import com.mivador.aesoficina.recuperacion.activity.ActivityRecuperacionContra;
import com.mivador.aesoficina.recuperacion.activity.ActivityRecuperacionEmail;
import com.mivador.aesoficina.recuperacion.activity.ActivityRecuperacionPin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Password recovery: e-mail, the code sent to it, the new password. */
@RunWith(RobolectricTestRunner.class)
public class RecuperacionTest {

    /**
     * Set in setUp before each test. Its "cuentas" section holds the users that the screens read
     * and change.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /**
     * Every recovery step submits through the same menu item, so one helper fills the field and
     * presses it. settle() runs before any caller reads a toast, the next activity or the server
     * record.
     */
    private static void send(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(a).clickMenuItem(R.id.nextsiguiente);
        settle();
    }

    /**
     * Looked up anew on each call, so an assertion made after a request reads the record as the
     * server holds it at that point.
     */
    private JSONObject luis() throws Exception {
        return server.section("cuentas").getJSONObject("usuarios").getJSONObject("luis.martinez@correo.com");
    }

    @Test
    public void recoverThePasswordWithTheEmailedCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.text2).performClick();
        ActivityRecuperacionEmail email = follow(login, ActivityRecuperacionEmail.class);
        send(email, R.id.editemail, "luis.martinez@correo.com");
        ActivityRecuperacionPin pin = follow(email, ActivityRecuperacionPin.class);
        // The code stored for this user is typed back, so the test does not depend on how the
        // server makes it.
        send(pin, R.id.editpin, luis().getString("pin"));
        ActivityRecuperacionContra contra = follow(pin, ActivityRecuperacionContra.class);
        ((EditText) contra.findViewById(R.id.editcontra)).setText("Nueva456");
        send(contra, R.id.editcontra2, "Nueva456");
        follow(contra, LoginActivity.class);
        // Success shows on the server in two ways: the stored password is replaced and the pin
        // entry is removed.
        assertEquals("Nueva456", luis().getString("password"));
        assertFalse(luis().has("pin"));
    }

    @Test
    public void anUnknownEmailAWrongCodeAndDifferentPasswordsAreRefused() throws Exception {
        ActivityRecuperacionEmail email = start(ActivityRecuperacionEmail.class);
        send(email, R.id.editemail, "nadie@correo.com");
        assertEquals("Correo no válido", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(email).getNextStartedActivity());

        send(email, R.id.editemail, "luis.martinez@correo.com");
        follow(email, ActivityRecuperacionPin.class);
        String codigo = luis().getString("pin");
        // Picks a six-digit code that surely differs from the stored one. A stored 000000 gives
        // 111111; any other stored code gives 000000.
        String otro = codigo.equals("000000") ? "111111" : "000000";
        // Opened directly with the correo and pin extras, bypassing the pin screen, so the
        // password screen carries a code that nothing has checked yet.
        ActivityRecuperacionContra contra = start(ActivityRecuperacionContra.class,
                new Intent().putExtra("correo", "luis.martinez@correo.com").putExtra("pin", otro));
        ((EditText) contra.findViewById(R.id.editcontra)).setText("Nueva456");
        // The mismatch is reported before any PIN error. Only once both fields match (the next
        // send) does the wrong PIN show.
        send(contra, R.id.editcontra2, "Nueva457");
        assertEquals("Las contraseñas son diferentes", ShadowToast.getTextOfLatestToast());

        send(contra, R.id.editcontra2, "Nueva456");
        assertEquals("El PIN es incorrecto", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(contra).getNextStartedActivity());
        // Both refused attempts leave the stored password and pin as they were.
        assertEquals("Luis2024", luis().getString("password"));
        assertEquals(codigo, luis().getString("pin"));
    }

    @Test
    public void anEmailTypedWithSpacesIsSentWithoutThem() throws Exception {
        ActivityRecuperacionEmail email = start(ActivityRecuperacionEmail.class);
        send(email, R.id.editemail, " luis.martinez@correo.com ");
        // The body of the first logged request carries the username with the leading and trailing
        // spaces gone.
        assertEquals("luis.martinez@correo.com", new JSONObject(server.log.get(0)[1]).getString("username"));
    }
}
