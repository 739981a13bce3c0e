/*
 * Robolectric tests of start-up, branch setup and the version check against the stub server. Each
 * test resets the server; the first test skips configureBranch, so MainActivity finds no branch
 * and the first-run path runs. That path goes through admin login and branch setup and ends on the
 * menu, with the values saved to the database. The other tests start from a configured branch and
 * cover each menu button's target, checking and changing the admin password, and the update dialog
 * shown when the server reports another version.
 */
package com.mivador.aesoficina.Main;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivador.aesoficina.Main.activity.GestiAnuActivity;
import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.Main.activity.Menu4Activity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta2.activity.MainAlta;
import com.mivador.aesoficina.chat.activity.WebChat;
import com.mivador.aesoficina.citas.activity.CitasOficina1Activity;
import com.mivador.aesoficina.configuracion.activity.AdminLoginActivity;
import com.mivador.aesoficina.configuracion.activity.ChangePasswordActivity;
import com.mivador.aesoficina.configuracion.activity.PasswordCheckActivity;
import com.mivador.aesoficina.configuracion.activity.SucursalConfigActivity;
import com.mivador.aesoficina.consulta.activity.ConsultaSaldoActivity;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.impresion.activity.ImpresionFacturaActivity;
import com.mivador.aesoficina.interrupcion.activity.ActivityInterrupcion;
import com.mivador.aesoficina.login.activity.LoginActivity;
import com.mivador.aesoficina.otros.activity.OtrosServiciosActivity;
import com.mivador.aesoficina.suscripcion.activity.SuscripcionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.type;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the branch configuration and the version check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Kept so a test can change the server's seed data and read its request log.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Done before every test, so a version changed by one test does not leak into the next.
        server = server();
    }

    @Test
    public void firstRunSeedsAndEndsOnTheMenuAfterAdminAndBranch() {
        MainActivity main = start(MainActivity.class);
        // With no configured branch, MainActivity finishes at once and starts admin login.
        assertTrue(main.isFinishing());
        AdminLoginActivity admin = follow(main, AdminLoginActivity.class);

        // "admin" passes the first-run login and is saved as the password, as checked at the end
        // of this test.
        type(admin, R.id.passcontra, "admin");
        admin.findViewById(R.id.btnIngresar).performClick();
        SucursalConfigActivity branch = follow(admin, SucursalConfigActivity.class);

        type(branch, R.id.editIdentificador, "0101");
        ((Spinner) branch.findViewById(R.id.spinnerA)).setSelection(1);
        // Saved as the tablet number, read back below as 7L.
        type(branch, R.id.editIdentificador2, "7");
        // "ZZ" is not a hex pair, so the save is refused with a toast and no screen starts.
        String[] mac = {"AC", "3F", "A4", "00", "00", "ZZ"};
        for (int i = 0; i < 6; i++) {
            // The six fields, in order, take the six pairs of the MAC.
            type(branch, new int[]{R.id.par1, R.id.par2, R.id.par3, R.id.par4, R.id.par5, R.id.par6}[i], mac[i]);
        }
        branch.findViewById(R.id.btnIngresar).performClick();
        assertEquals("Ingrese correctamente la MAC ADDRESS", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(branch).getNextStartedActivity());

        // With the last pair set to "01" the MAC is valid and is saved with colons between the
        // pairs.
        type(branch, R.id.par6, "01");
        branch.findViewById(R.id.btnIngresar).performClick();
        assertEquals("Sucursal guardada", ShadowToast.getTextOfLatestToast());
        // The new MainActivity now finds a branch and shows the menu, including the settings
        // button.
        MainActivity menu = follow(branch, MainActivity.class);
        assertNotNull(menu.findViewById(R.id.btnConfiguracion));

        DaoAccessSplash dao = new DaoAccessSplash();
        dao.Instantiate(RuntimeEnvironment.getApplication());
        // Read without moving the cursor: column 0 is the tablet number, 1 the branch name and 2
        // the MAC.
        android.database.Cursor conf = dao.GetAllConfiguracion();
        assertEquals(7L, conf.getLong(0));
        assertEquals("0101 CAESS", conf.getString(1));
        assertEquals("AC:3F:A4:00:00:01", conf.getString(2));
        assertEquals("admin", dao.GetPass().getString(1));
        // The first run seeds five companies.
        assertEquals(5, dao.daoEmpresa.count());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        configureBranch();
        MainActivity menu = start(MainActivity.class);
        // Each entry pairs a button id with the activity it must start; the intent is checked
        // right after each click.
        Object[][] entries = {
                {R.id.btnConsultasaldo, ConsultaSaldoActivity.class}, {R.id.btnImpresion, ImpresionFacturaActivity.class},
                {R.id.btnAltagestiones, MainAlta.class}, {R.id.btnRequisitos, Menu4Activity.class},
                {R.id.btnOtrosservicios, OtrosServiciosActivity.class}, {R.id.btnAnulacionalcaldia, GestiAnuActivity.class},
                {R.id.btnLogin, LoginActivity.class}, {R.id.btnCitas, CitasOficina1Activity.class},
                {R.id.btnInterrupcion, ActivityInterrupcion.class}, {R.id.btnSuscripcion, SuscripcionActivity.class},
                {R.id.btnChat, WebChat.class}, {R.id.btnConfiguracion, PasswordCheckActivity.class}};
        for (Object[] entry : entries) {
            menu.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void adminReentryChecksTheStoredPasswordAndChangesIt() {
        configureBranch();
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnConfiguracion).performClick();
        PasswordCheckActivity check = follow(menu, PasswordCheckActivity.class);

        type(check, R.id.passcontra, "otra");
        check.findViewById(R.id.btnIngresar).performClick();
        // A wrong password gives a toast and opens no screen.
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        type(check, R.id.passcontra, "admin");
        check.findViewById(R.id.btnIngresar).performClick();
        SucursalConfigActivity branch = follow(check, SucursalConfigActivity.class);
        // Because a branch is stored, the screen opens in update mode with the saved identifier
        // filled in.
        assertEquals("Actualizar", ((Button) branch.findViewById(R.id.btnIngresar)).getText().toString());
        assertEquals("0101", ((EditText) branch.findViewById(R.id.editIdentificador)).getText().toString());

        branch.findViewById(R.id.btnCambiar).performClick();
        ChangePasswordActivity change = follow(branch, ChangePasswordActivity.class);
        type(change, R.id.passcontraanterior, "admin");
        type(change, R.id.passcontranueva, "nueva1");
        type(change, R.id.passcontrarepetir, "nueva2");
        change.findViewById(R.id.btnIngresar).performClick();
        // New passwords that differ give a toast, and the screen stays open.
        assertEquals("Las contraseñas deben ser iguales", ShadowToast.getTextOfLatestToast());
        type(change, R.id.passcontrarepetir, "nueva1");
        change.findViewById(R.id.btnIngresar).performClick();
        // Matching passwords save the new one and close the screen.
        assertTrue(change.isFinishing());

        PasswordCheckActivity again = start(PasswordCheckActivity.class);
        type(again, R.id.passcontra, "admin");
        again.findViewById(R.id.btnIngresar).performClick();
        // The old password no longer opens the branch screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        type(again, R.id.passcontra, "nueva1");
        again.findViewById(R.id.btnIngresar).performClick();
        follow(again, SucursalConfigActivity.class);
    }

    @Test
    public void aNewerVersionOnTheServerShowsADialogThatOpensItsDownload() throws Exception {
        // Set before start, so the version check finds a version other than the seed one.
        server.data().getJSONObject("version").put("Version", "2.0");
        configureBranch();
        MainActivity menu = start(MainActivity.class);
        // The check runs in the background; dialog() waits until a dialog that is not a progress
        // dialog is showing.
        Dialog dialog = dialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("2.0"));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets any work queued by the click run before the started intent is read.
        settle();
        Intent download = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link comes from the stub server on loopback port 8765.
        assertEquals("http://127.0.0.1:8765/descargas/aesoficina.apk", download.getDataString());
    }

    @Test
    public void theSameVersionShowsNoDialog() throws Exception {
        configureBranch();
        start(MainActivity.class);
        settle();
        // The first logged request is the version check, which shows the check has finished before
        // the test asserts that no dialog came.
        assertEquals("GetVersionAndroid", server.log.get(0)[0]);
        // The server's version is unchanged from the seed, so no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
