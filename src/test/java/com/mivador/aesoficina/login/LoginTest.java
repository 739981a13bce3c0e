/*
 * Exercises the sign-in, contact, password-change and login-detail screens against the stub
 * server's cuentas section. Successful calls are checked on screen, through the toast and the next
 * screen, and in what the server stored. Refused input is checked by a toast plus either an empty
 * server.log or an unchanged stored value, which shows the screen stopped before calling out. The
 * helpers sendContactQuery and ajuste fill their forms the same way for the success tests and the
 * failure tests that share them.
 */
package com.mivador.aesoficina.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.login.activity.ActivityLoginDetalle;
import com.mivador.aesoficina.login.activity.AjustePassActivity2;
import com.mivador.aesoficina.login.activity.LoginActivity;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.text;
import static com.mivador.aesoficina.TestApp.type;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the contact form, the password change and the login detail. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    @Test
    public void signInFromTheMenuSavesTheUserAndOpensTheNewServiceRequest() {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnLogin).performClick();
        LoginActivity login = follow(menu, LoginActivity.class);
        type(login, R.id.textEmailAddress, "ana.perez@correo.com");
        type(login, R.id.textPassword, "Clave123");
        login.findViewById(R.id.btningresar).performClick();
        settle();
        // Signing in from the menu leads straight to step 1 of the new-service request.
        follow(login, ActivityRequisito1.class);

        // A successful sign-in stores the e-mail under em_us and today's date, as dd/MM/yyyy,
        // under fh_us in the OurSavedAddress preferences. These are the keys
        // SolicitudNuevaTest.iniciarSesion writes for the wizard.
        SharedPreferences saved = login.getSharedPreferences("OurSavedAddress", Context.MODE_PRIVATE);
        assertEquals("ana.perez@correo.com", saved.getString("em_us", null));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()), saved.getString("fh_us", null));
    }

    @Test
    public void signInNeedsBothFields() {
        LoginActivity login = start(LoginActivity.class);
        // Only the password is typed, so the missing e-mail ends in a toast and no next screen.
        type(login, R.id.textPassword, "Clave123");
        login.findViewById(R.id.btningresar).performClick();
        settle();
        assertEquals("Ingrese su correo y su contraseña", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theContactQueryIsStoredAndTheFormCleared() throws Exception {
        LoginActivity login = sendContactQuery();
        assertEquals("Consulta enviada", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(login, R.id.textCons));

        // The query is added to the contactos array, one entry per send, with the sender's e-mail
        // as USUARIO and the text as CONSULTA.
        JSONArray contactos = server.section("cuentas").getJSONArray("contactos");
        assertEquals(1, contactos.length());
        JSONObject consulta = contactos.getJSONObject(0);
        assertEquals("marta.diaz@correo.com", consulta.getString("USUARIO"));
        assertEquals("Quiero cambiar mi tarifa", consulta.getString("CONSULTA"));
    }

    @Test
    public void theContactFormChecksItsFields() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.textNombre, "Marta Diaz");
        type(login, R.id.textCorreo, "marta.diaz@correo.com");
        type(login, R.id.textTel, "7555-1212");
        // With the query field empty, the check answers at once, so no settle is needed before the
        // toast is read.
        login.findViewById(R.id.btnConsultar).performClick();
        assertEquals("Ingrese su consulta", ShadowToast.getTextOfLatestToast());
        type(login, R.id.textCons, "Consulta");
        // An e-mail without a domain is refused, and the empty server.log shows neither attempt
        // made a request.
        type(login, R.id.textCorreo, "marta.diaz");
        login.findViewById(R.id.btnConsultar).performClick();
        settle();
        assertEquals("Correo no válido", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log.isEmpty());
    }

    /**
     * Opens the password change for the account given in the correo extra and checks that
     * editcorreo shows it. It then types the current, new and repeated password and saves.
     */
    private AjustePassActivity2 ajuste(String anterior, String nueva, String repetida) {
        AjustePassActivity2 ajuste = start(AjustePassActivity2.class, new Intent().putExtra("correo", "luis.martinez@correo.com"));
        assertEquals("luis.martinez@correo.com", text(ajuste, R.id.editcorreo));
        type(ajuste, R.id.editpassA, anterior);
        type(ajuste, R.id.editpass, nueva);
        type(ajuste, R.id.editpass2, repetida);
        ajuste.findViewById(R.id.btnguardar).performClick();
        settle();
        return ajuste;
    }

    @Test
    public void changeThePassword() throws Exception {
        AjustePassActivity2 ajuste = ajuste("Luis2024", "Nueva789", "Nueva789");
        assertEquals("Contraseña actualizada", ShadowToast.getTextOfLatestToast());
        follow(ajuste, LoginActivity.class);
        // The new password replaces the stored one under usuarios, keyed by the e-mail.
        assertEquals("Nueva789", server.section("cuentas").getJSONObject("usuarios")
                .getJSONObject("luis.martinez@correo.com").getString("password"));
    }

    @Test
    public void thePasswordChangeChecksTheNewPasswordAndTheOldOne() throws Exception {
        // A repeat that differs from the new password is caught before any request is made.
        ajuste("Luis2024", "Nueva789", "Nueva780");
        assertEquals("Las contraseñas no coinciden", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log.isEmpty());

        // A wrong current password is refused: the screen stays and the stored password is
        // unchanged.
        AjustePassActivity2 ajuste = ajuste("Luis2023", "Nueva789", "Nueva789");
        assertEquals("Los datos no son válidos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ajuste).getNextStartedActivity());
        assertEquals("Luis2024", server.section("cuentas").getJSONObject("usuarios")
                .getJSONObject("luis.martinez@correo.com").getString("password"));
    }

    @Test
    public void theLoginDetailShowsTheReplyItIsGiven() {
        // The detail screen copies each extra into its own view unchanged, including the raw reply
        // passed in jsonObject.
        ActivityLoginDetalle detalle = start(ActivityLoginDetalle.class, new Intent().putExtra("email", "ana.perez@correo.com")
                .putExtra("id_usuario", "1001").putExtra("nombre", "Ana").putExtra("errorcode", "0")
                .putExtra("jsonObject", "{\"ErrorCode\":0}"));
        assertEquals("ana.perez@correo.com", text(detalle, R.id.email));
        assertEquals("1001", text(detalle, R.id.id_usuario));
        assertEquals("Ana", text(detalle, R.id.nombre));
        assertEquals("0", text(detalle, R.id.ErrorCode));
        assertEquals("{\"ErrorCode\":0}", text(detalle, R.id.txtJSON));
    }

    @Test
    public void aContactQueryTheServerFailsIsReported() throws Exception {
        // Removing contactos from the stub makes the contact call fail.
        server.section("cuentas").remove("contactos");
        LoginActivity login = sendContactQuery();
        assertEquals("No se pudo enviar la consulta", ShadowToast.getTextOfLatestToast());
        // On failure the progress dialog is dismissed and the typed query stays in its field.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Quiero cambiar mi tarifa", text(login, R.id.textCons));
    }

    /**
     * Fills all four contact fields with valid values and sends; both the success test and the
     * failure test use it.
     */
    private static LoginActivity sendContactQuery() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.textNombre, "Marta Diaz");
        type(login, R.id.textCorreo, "marta.diaz@correo.com");
        type(login, R.id.textTel, "7555-1212");
        type(login, R.id.textCons, "Quiero cambiar mi tarifa");
        login.findViewById(R.id.btnConsultar).performClick();
        settle();
        return login;
    }
}
