/*
 * Robolectric test of the documents menu. After the server is reset and a branch is configured, it
 * goes from the main menu to Menu4Activity. For each of five buttons, given by its id, title and
 * document path, it checks that the button's container fits the screen and that a click starts
 * PreviewActivity with the right extras. The last button must start OtrosServiciosActivity2.
 */
package com.mivador.aesoficina.Main;

import android.content.Intent;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.Main.activity.Menu4Activity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consulta.activity.PreviewActivity;
import com.mivador.aesoficina.newrequisito.activity.OtrosServiciosActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mivador.aesoficina.TestApp.assertOnScreen;
import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The documents menu: each button's PDF preview and the requirements list. */
@RunWith(RobolectricTestRunner.class)
public class Menu4Test {

    @Before
    public void setUp() throws Exception {
        // The server is reset first, so its data and the AsyncTask count are fresh before the
        // branch tables are seeded.
        server();
        configureBranch();
    }

    @Test
    public void eachButtonOpensItsDocumentPreviewAndTheLastTheRequirements() {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.btnRequisitos).performClick();
        Menu4Activity documentos = follow(menu, Menu4Activity.class);
        // Only URL paths are compared, so the server's host and port do not matter.
        String docs = "/movil/WcfMovil/Documentos/";
        Object[][] buttons = {
                {R.id.btnOtrosservicios, "Reclamos por aparatos dañados o siniestro", docs + "Presentacion_por_danos_a_instalaciones_y_equipos.pdf"},
                {R.id.btnConsultasaldo, "Cambio de CAB a CAT", docs + "Cambio_de_CAB_CAT.pdf"},
                {R.id.btnRequisitos, "Solicitud de cambio de titular", docs + "Cambio_Nombre.pdf"},
                {R.id.btnAnulacionalcaldia, "Baja de Contrato", docs + "Solicitud_de_terminación_de_contrato.pdf"},
                {R.id.btnAltagestiones, "Liquidación de depósito de garantía", docs + "Devolucion_de_garantia.pdf"}};
        for (Object[] button : buttons) {
            // The button's parent is checked, so the whole row must fit the screen width.
            assertOnScreen((android.view.View) documentos.findViewById((Integer) button[0]).getParent());
            documentos.findViewById((Integer) button[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees the one its
            // click started.
            Intent preview = shadowOf(documentos).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(button[1], preview.getStringExtra("titulo"));
            assertEquals(button[2], android.net.Uri.parse(preview.getStringExtra("url")).getPath());
            // Every document gets the same "000000" nic.
            assertEquals("000000", preview.getStringExtra("nic"));
        }
        documentos.findViewById(R.id.btnImpresion).performClick();
        // follow fails unless the started activity is this class.
        follow(documentos, OtrosServiciosActivity2.class);
    }
}
