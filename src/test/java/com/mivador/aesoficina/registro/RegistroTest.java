/*
 * Exercises sign-up under Robolectric against the StubServer users and the app's local
 * registration tables. The helpers chain the screens. identidad goes from sign-in through the
 * identity step and returns step two. contacto fills step two, accepts its confirmation dialog and
 * returns the verification screen. verificar fills and submits that screen. Results are checked
 * through the server's user records and request log, the toasts, the next started activity, and
 * the DaoAccessRegistro tables. nicDe prepares a local row so that the main-NIC screen acts for a
 * given server user.
 */
package com.mivador.aesoficina.registro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.login.activity.LoginActivity;
import com.mivador.aesoficina.registro.activity.RegistroActivity1;
import com.mivador.aesoficina.registro.activity.RegistroActivity2;
import com.mivador.aesoficina.registro.activity.RegistroActivity3;
import com.mivador.aesoficina.registro.activity.VerificarRegistroActivity;
import com.mivador.aesoficina.registro.db.DBRegistro;
import com.mivador.aesoficina.registro.db.DaoAccessRegistro;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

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

/** Registration, the e-mail code and the main NIC, against the replacement server's users. */
@RunWith(RobolectricTestRunner.class)
public class RegistroTest {

    /**
     * Set in setUp before each test. Its "cuentas" users include ana.perez, luis.martinez and
     * rosa.campos, which the tests rely on.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /**
     * All registration screens advance through the same menu item. settle() runs before the caller
     * inspects anything.
     */
    private static void next(Activity a) {
        shadowOf(a).clickMenuItem(R.id.siguiente);
        settle();
    }

    /**
     * optJSONObject gives null for an e-mail the server does not hold, so a caller gets null
     * rather than an exception.
     */
    private JSONObject usuario(String email) throws Exception {
        return server.section("cuentas").getJSONObject("usuarios").optJSONObject(email);
    }

    /** From the sign-in screen through the identity step; {@code documento} is the spinner position. */
    private static RegistroActivity2 identidad(int documento, String numero) {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btnregistro).performClick();
        RegistroActivity1 uno = follow(login, RegistroActivity1.class);
        type(uno, R.id.editNombre, "Carlos");
        type(uno, R.id.editApellido, "Rivas");
        ((Spinner) uno.findViewById(R.id.spdocumento)).setSelection(documento);
        settle();
        type(uno, R.id.textNdocumento, numero);
        next(uno);
        return follow(uno, RegistroActivity2.class);
    }

    private static VerificarRegistroActivity contacto(RegistroActivity2 dos, String email) {
        type(dos, R.id.textfecha, "15/04/1990");
        type(dos, R.id.textemail, email);
        type(dos, R.id.texttelefono, "7012-3456");
        next(dos);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return follow(dos, VerificarRegistroActivity.class);
    }

    /**
     * The same password goes into both password fields, so any refusal comes from the password
     * rule or the server, not from a mismatch.
     */
    private void verificar(VerificarRegistroActivity verificar, String email, String pin, String pass) {
        type(verificar, R.id.editText3, email);
        type(verificar, R.id.editText5, pin);
        type(verificar, R.id.editText4, pass);
        type(verificar, R.id.editText6, pass);
        next(verificar);
    }

    @Test
    public void registerThenVerifyTheEmailedCodeEndsOnSignIn() throws Exception {
        // Spinner position 1 here is why the stored tipo_documento is TD008. The new user starts
        // unverified.
        VerificarRegistroActivity verificar = contacto(identidad(1, "012345678"), "carlos.rivas@correo.com");
        JSONObject nuevo = usuario("carlos.rivas@correo.com");
        assertEquals("TD008", nuevo.getString("tipo_documento"));
        assertFalse(nuevo.getBoolean("verificado"));

        // The pin typed is the one the server stored when the user was created.
        verificar(verificar, "carlos.rivas@correo.com", nuevo.getString("pin"), "Carlos90");
        follow(verificar, LoginActivity.class);
        // nuevo was fetched before verification and now reads verificado true. So the server
        // changes the same record object in place rather than replacing it.
        assertTrue(nuevo.getBoolean("verificado"));
        assertEquals("Carlos90", nuevo.getString("password"));

        // After verification the local tables hold exactly one registration row, and its columns
        // 11–13 carry the server's Token, id_usuario and the value "1".
        DaoAccessRegistro dao = new DaoAccessRegistro();
        dao.Instantiate(RuntimeEnvironment.getApplication());
        Cursor registro = dao.GetAllregistro();
        assertEquals(1, registro.getCount());
        // These indices match the 0-based argument positions of the DBRegistro constructor used in
        // nicDe: Token 11, id_usuario 12, then "1" at 13.
        assertEquals(nuevo.getString("Token"), registro.getString(11));
        assertEquals(nuevo.getString("id_usuario"), registro.getString(12));
        assertEquals("1", registro.getString(13));
        // The verificacion table keeps the same token in its column 1.
        assertEquals(nuevo.getString("Token"), dao.GetAllVerificacion().getString(1));
    }

    @Test
    public void theWayBackFromVerificationKeepsTheIdentityForANewSubmit() throws Exception {
        // Spinner position 3 is later seen in the resubmitted body as TD003.
        VerificarRegistroActivity verificar = contacto(identidad(3, "0456789"), "carlos.rivas@correo.com");
        long id = usuario("carlos.rivas@correo.com").getLong("id_usuario");
        // android.R.id.home is the action-bar Up item. From verification it must lead back to
        // RegistroActivity2.
        shadowOf(verificar).clickMenuItem(android.R.id.home);
        RegistroActivity2 otra = follow(verificar, RegistroActivity2.class);

        // The body read is log.size() - 2, not the last entry. It must still carry the step-one
        // name, document type and number, so going back kept them.
        contacto(otra, "carlos.rivas@correo.com");
        JSONObject sent = new JSONObject(server.log.get(server.log.size() - 2)[1]);
        assertEquals("Carlos", sent.getString("nombre"));
        assertEquals("TD003", sent.getString("tipo_documento"));
        assertEquals("0456789", sent.getString("n_documento"));
        // Submitting the same e-mail again keeps the same id_usuario, so the server did not add a
        // second user.
        assertEquals(id, usuario("carlos.rivas@correo.com").getLong("id_usuario"));
    }

    @Test
    public void registrationChecksAndServerRefusals() throws Exception {
        // Started directly with the name left empty, so step one refuses before anything is sent.
        RegistroActivity1 uno = start(RegistroActivity1.class);
        type(uno, R.id.editApellido, "Rivas");
        next(uno);
        assertEquals("Ingrese el nombre", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(uno).getNextStartedActivity());

        RegistroActivity2 dos = identidad(1, "012345678");
        type(dos, R.id.textfecha, "15/04/1990");
        type(dos, R.id.textemail, "ana.perez@correo");
        type(dos, R.id.texttelefono, "7012-3456");
        next(dos);
        assertEquals("Ingrese un correo válido", ShadowToast.getTextOfLatestToast());
        // The e-mail without a domain suffix is refused locally. The empty log also shows that
        // step one in identidad sent no request.
        assertTrue(server.log.isEmpty());

        type(dos, R.id.textemail, "ana.perez@correo.com");
        next(dos);
        // ana.perez is already registered on the server, so this request is refused and no
        // activity starts.
        assertEquals("Este correo ya está registrado", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dos).getNextStartedActivity());
    }

    @Test
    public void verificationRefusesAWeakPasswordAndAWrongCode() throws Exception {
        VerificarRegistroActivity verificar = start(VerificarRegistroActivity.class, new Intent().putExtra("val", 3));
        // "clave" breaks the password rule on length (5), uppercase and digit, and the empty log
        // shows the check is local.
        verificar(verificar, "rosa.campos@correo.com", "123456", "clave");
        assertEquals("La contraseña debe tener al menos 6 caracteres, con una mayúscula, una minúscula y un número",
                ShadowToast.getTextOfLatestToast());
        assertTrue(server.log.isEmpty());

        // A valid password passes the local check, but the server refuses code 123456 for this
        // user. The record stays unverified and no screen opens.
        verificar(verificar, "rosa.campos@correo.com", "123456", "Rosa2024");
        assertEquals("No se pudieron validar los datos", ShadowToast.getTextOfLatestToast());
        assertFalse(usuario("rosa.campos@correo.com").getBoolean("verificado"));
        assertNull(shadowOf(verificar).getNextStartedActivity());
    }

    @Test
    public void resendTheCodeThenVerifyFromSignIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btnVerificar).performClick();
        VerificarRegistroActivity verificar = follow(login, VerificarRegistroActivity.class);
        type(verificar, R.id.editText3, "rosa.campos@correo.com");
        // btnCorreo takes the e-mail typed into editText3. The "Revise su email" dialog appears,
        // and its OK leads back to sign-in.
        verificar.findViewById(R.id.btnCorreo).performClick();
        settle();
        Dialog enviado = dialog();
        assertEquals("Revise su email", ((android.widget.TextView) enviado.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) enviado).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        login = follow(verificar, LoginActivity.class);

        login.findViewById(R.id.btnVerificar).performClick();
        verificar = follow(login, VerificarRegistroActivity.class);
        // The record is read after the resend, so the pin typed is whatever the server holds at
        // that moment.
        JSONObject rosa = usuario("rosa.campos@correo.com");
        verificar(verificar, "rosa.campos@correo.com", rosa.getString("pin"), "Rosa2024");
        follow(verificar, LoginActivity.class);
        assertTrue(rosa.getBoolean("verificado"));
        assertEquals("Rosa2024", rosa.getString("password"));
    }

    /**
     * Empties the local registration table and inserts one row built from the server user's id,
     * name, surname and Token, so RegistroActivity3 acts for that user.
     */
    private RegistroActivity3 nicDe(String email) throws Exception {
        JSONObject u = usuario(email);
        DaoAccessRegistro dao = new DaoAccessRegistro();
        dao.Instantiate(RuntimeEnvironment.getApplication());
        dao.dbRegistroDao.deleteAll();
        dao.dbRegistroDao.insert(new DBRegistro(u.getLong("id_usuario"), u.getString("nombre"), u.getString("primer_apellido"), "",
                "01/01/1985", "7000-0000", "TD008", "00000000", email, "movil", "1", u.getString("Token"),
                u.getString("id_usuario"), "1", "1"));
        return start(RegistroActivity3.class, new Intent().putExtra("val", 0));
    }

    private void nic(RegistroActivity3 tres, String nic, String alias) {
        type(tres, R.id.editnic, nic);
        type(tres, R.id.editalias, alias);
        next(tres);
    }

    @Test
    public void registerAMainNic() throws Exception {
        RegistroActivity3 tres = nicDe("luis.martinez@correo.com");
        // A valid 7-digit NIC with a 4+ character alias is stored as the user's nic_principal, and
        // the screen returns to sign-in.
        nic(tres, "3000002", "Oficina");
        follow(tres, LoginActivity.class);
        JSONObject principal = usuario("luis.martinez@correo.com").getJSONObject("nic_principal");
        assertEquals("3000002", principal.getString("nic"));
        assertEquals("Oficina", principal.getString("alias"));
    }

    @Test
    public void nicRulesAndServerRefusals() throws Exception {
        RegistroActivity3 tres = nicDe("ana.perez@correo.com");
        // "300000" has six digits and "Ofi" three characters. Both are caught locally, as the
        // empty log shows.
        nic(tres, "300000", "Casa");
        assertEquals("El NIC debe tener 7 dígitos", ShadowToast.getTextOfLatestToast());
        nic(tres, "3000002", "Ofi");
        assertEquals("El alias debe tener al menos 4 caracteres", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log.isEmpty());

        // 3999999 is unknown to the server. 3000002 is refused for ana because she already has a
        // main NIC.
        nic(tres, "3999999", "Local");
        assertEquals("El NIC no es válido", ShadowToast.getTextOfLatestToast());
        nic(tres, "3000002", "Local");
        assertEquals("Ya tiene un NIC principal registrado", ShadowToast.getTextOfLatestToast());

        // nicDe replaces the local row, so the screen now acts for luis. 3000001 is refused as
        // already registered, and luis is left without a nic_principal.
        tres = nicDe("luis.martinez@correo.com");
        nic(tres, "3000001", "Local");
        assertEquals("El NIC ya está registrado", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tres).getNextStartedActivity());
        assertFalse(usuario("luis.martinez@correo.com").has("nic_principal"));
        // With both fields empty the screen still moves on to sign-in, so the NIC step can be
        // skipped.
        nic(tres, "", "");
        follow(tres, LoginActivity.class);
    }

    @Test
    public void aPassportNumberWithLettersCanBeTypedAfterTheDuiWasChosen() {
        RegistroActivity1 uno = start(RegistroActivity1.class);
        type(uno, R.id.editNombre, "Carlos");
        type(uno, R.id.editApellido, "Rivas");
        Spinner documento = uno.findViewById(R.id.spdocumento);
        // DUI is chosen first and the type is changed afterwards. The number is then typed as key
        // events, not set with setText, so the field handles each key as typed, letter included.
        documento.setSelection(1);
        settle();
        documento.setSelection(2);
        settle();
        EditText numero = uno.findViewById(R.id.textNdocumento);
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("A1234567".toCharArray())) {
            numero.dispatchKeyEvent(key);
        }
        next(uno);
        // The started step-two intent carries all eight characters, "A" included, in its numero
        // extra.
        assertEquals("A1234567", shadowOf(uno).getNextStartedActivity().getStringExtra("numero"));
    }
}
