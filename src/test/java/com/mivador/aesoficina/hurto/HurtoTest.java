/*
 * Tests the theft report screen that the Alta gestion form opens for NIC 3000001 with phone
 * 2222-3333. report() gets there and closes the Play services notice the device shows. denunciar
 * fills the company, department, municipality and hazard spinners and the detail, then submits.
 * Permissions, the last known location and Camara.instalar are set before report() so the screen
 * finds them when it opens. Assertions read toasts, the ticket dialog, the stub server's
 * "reclamos" denuncias and the files printed under the zebra.output directory.
 */
package com.mivador.aesoficina.hurto;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivador.aesoficina.Camara;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.alta.Alta;
import com.mivador.aesoficina.alta.activity.AltaGestionActivity;
import com.mivador.aesoficina.hurto.activity.HurtoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.type;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The theft report: from the ZO104 gestion's form to the printed report number. */
@RunWith(RobolectricTestRunner.class)
public class HurtoTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    private static void select(HurtoActivity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Settling after each selection lets that spinner's listener finish before the next
        // spinner or field is set.
        settle();
    }

    /** The report screen as the theft gestion's form opens it, for NIC 3000001. */
    private static HurtoActivity report() {
        // The form for the "Hurto o irregularidades" gestion; the NIC and phone typed here travel
        // to the report screen.
        AltaGestionActivity form = Alta.form(3, "Hurto o irregularidades");
        Alta.nic(form, "3000001");
        ((EditText) form.findViewById(R.id.editTel)).setText("2222-3333");
        form.findViewById(R.id.consultar).performClick();
        HurtoActivity report = follow(form, HurtoActivity.class);
        settle();
        // The device has no Play services: their own notice shows, and the user closes it.
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return report;
    }

    @Test
    public void aReportIsSentWithItsPlaceAndPositionAndItsNumberPrinted() throws Exception {
        File printed = Files.createTempDirectory("printed").toFile();
        // Printed output goes to a fresh temporary directory, so exactly one file there means
        // exactly one print.
        System.setProperty("zebra.output", printed.getPath());
        // The location permission and a last known GPS fix are in place before the screen opens,
        // so the report can carry latitude 13.6929.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.6929);
        here.setLongitude(-89.2182);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        HurtoActivity report = report();
        assertEquals("2222-3333", ((EditText) report.findViewById(R.id.editTelefono)).getText().toString());
        denunciar(report, 2, "Conexion directa al poste");

        Dialog ticket = dialog();
        assertEquals("El número de denuncia es: 700001", ((TextView) ticket.findViewById(R.id.textid)).getText().toString());
        JSONObject denuncia = server.section("reclamos").getJSONArray("denuncias").getJSONObject(0);
        assertEquals("Conexion directa al poste", denuncia.getString("motivo_sospecha"));
        assertEquals("TP02", denuncia.getString("referencia"));
        // The phone reaches the server without its hyphen.
        assertEquals("22223333", denuncia.getString("telefono"));
        assertEquals(13.6929, denuncia.getDouble("latitud"), 1e-6);
        // A municipality is chosen at spinner position 1, so its code is sent as non-zero.
        assertFalse(denuncia.getInt("munic") == 0);

        ticket.findViewById(R.id.imprimir).performClick();
        // Printing both writes the file and finishes the screen; the wait needs both.
        waitFor(() -> printed.list().length == 1 && report.isFinishing());
        Intent survey = shadowOf(report).getNextStartedActivity();
        assertEquals(EncuestaActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("0", survey.getStringExtra("nic"));
    }

    @Test
    public void theReportNeedsAHazardADetailAndAValidPhone() throws Exception {
        HurtoActivity report = report();
        report.findViewById(R.id.button7).performClick();
        // Submitting with nothing chosen names the hazard first.
        assertEquals("Seleccione un peligro", ShadowToast.getTextOfLatestToast());
        select(report, R.id.spinePeligros, 1);
        // With a hazard chosen but only " robo" as text, the report still asks for the detail.
        type(report, R.id.editText7, " robo");
        report.findViewById(R.id.button7).performClick();
        assertEquals("Ingrese el detalle de la denuncia", ShadowToast.getTextOfLatestToast());

        select(report, R.id.spineEmpresa, 1);
        select(report, R.id.spinedepar, 1);
        select(report, R.id.spineMuni, 1);
        type(report, R.id.editText7, "robo de cable");
        // A seven-digit phone is refused after submission, and no denuncia reaches the server.
        type(report, R.id.editTelefono, "2222333");
        report.findViewById(R.id.button7).performClick();
        settle();
        assertEquals("Número de teléfono no válido", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.section("reclamos").getJSONArray("denuncias").length());
    }

    @Test
    public void upReturnsToTheTheftGestionForm() {
        HurtoActivity report = report();
        // android.R.id.home is the action bar's up button.
        report.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AltaGestionActivity form = follow(report, AltaGestionActivity.class);
        assertEquals("Hurto o irregularidades", ((TextView) form.findViewById(R.id.textletras)).getText().toString());
    }

    @Test
    public void aPickedPhotoIsSentWithTheReport() throws Exception {
        Camara.instalar();
        HurtoActivity report = report();
        report.findViewById(R.id.buttonfoto).performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        // The photo button can start other activities for a result first; only the ACTION_PICK one
        // is answered.
        while (!Intent.ACTION_PICK.equals(pick.getAction())) {
            pick = shadowOf(report).getNextStartedActivityForResult().intent;
        }
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The JPEG's file name carries the same 7 as the content URI returned below.
        try (FileOutputStream out = new FileOutputStream(new File(report.getCacheDir(), "media_7.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        denunciar(report, 1, "robo de cable");
        JSONObject denuncia = server.section("reclamos").getJSONArray("denuncias").getJSONObject(0);
        // The 400x300 photo keeps its shape.
        assertEquals(450, Camara.subida(denuncia.getString("foto")).getHeight());
    }

    /**
     * Position 1 is chosen in the first three spinners, and the hazard at the given position,
     * before the detail is typed and sent.
     */
    private static void denunciar(HurtoActivity report, int peligro, String descripcion) throws Exception {
        select(report, R.id.spineEmpresa, 1);
        select(report, R.id.spinedepar, 1);
        select(report, R.id.spineMuni, 1);
        select(report, R.id.spinePeligros, peligro);
        type(report, R.id.editText7, descripcion);
        report.findViewById(R.id.button7).performClick();
        settle();
    }
}
