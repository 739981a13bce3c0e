/*
 * Covers the meter-reading flow: a "Lectura de mi medidor" form leads to ActivityProblemas and
 * then to a digital or analog reading screen. The reading screen's send registers a ZO500 gestion
 * with the reading as a five-digit string. On the digital screen, each digit is set by tapping its
 * button and picking a value in a NumberPicker dialog. On the analog screen, the SeekBar sets the
 * digit of the button tapped last. The reading is also kept in reclamos.lecturas under the NIC,
 * and a second reading of the same NIC is reported as pending rather than registered again.
 */
package com.mivador.aesoficina.alta;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.activity.ActivityProblemas;
import com.mivador.aesoficina.alta.activity.AltaGestionActivity;
import com.mivador.aesoficina.alta.activity.AnalogoActivity2;
import com.mivador.aesoficina.alta.activity.DIgitalActivity2;
import com.mivador.aesoficina.alta.activity.OtraGestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.dialog;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.alta.Alta.enviar;
import static com.mivador.aesoficina.alta.Alta.form;
import static com.mivador.aesoficina.alta.Alta.registradas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Meter problems: the reading of a digital or analog meter, checked against the previous one. */
@RunWith(RobolectricTestRunner.class)
public class LecturaTest {

    /**
     * The server from setUp. registradas and the lecturas section are read from it after each
     * send.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    /** Picks digit {@code value} for the digital meter's button {@code id}. */
    private static void digito(DIgitalActivity2 screen, int id, int value) {
        // Each digit button opens a picker dialog. The value is set on numberPicker1 and confirmed
        // with button1, and the button then shows that digit.
        screen.findViewById(id).performClick();
        Dialog picker = dialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(value);
        picker.findViewById(R.id.button1).performClick();
    }

    @Test
    public void aDigitalReadingIsPostedAndBecomesThePreviousOne() throws Exception {
        // Category position 3 holds the meter types. Sending the form leads to ActivityProblemas,
        // where btndigital opens the digital screen.
        AltaGestionActivity form = form(3, "Lectura de mi medidor");
        enviar(form, "3000001", "Maria Lopez", "22223333", "Lectura de diciembre");
        ActivityProblemas problemas = follow(form, ActivityProblemas.class);
        problemas.findViewById(R.id.btndigital).performClick();
        DIgitalActivity2 digital = follow(problemas, DIgitalActivity2.class);
        // The second digit is set to 1 and the third to 6. Digits left untouched stay 0, so the
        // reading sent is 01600.
        digito(digital, R.id.btnDos, 1);
        digito(digital, R.id.btnTres, 6);
        assertEquals("6", ((TextView) digital.findViewById(R.id.btnTres)).getText().toString());
        digital.findViewById(R.id.btnConsultar).performClick();
        settle();

        OtraGestionActivity result = follow(digital, OtraGestionActivity.class);
        assertEquals("Estimado cliente, su número de gestion es: Gestión: 4000001",
                ((TextView) result.findViewById(R.id.reclamo)).getText().toString());
        // The same worked value: positions 2 and 3 from the pickers and zeros elsewhere give
        // "01600", and the typed comment is stored as motivo.
        assertEquals("01600", registradas(server, "ZO500").getJSONObject(0).getString("lectura"));
        assertEquals("Lectura de diciembre", registradas(server, "ZO500").getJSONObject(0).getString("motivo"));
        // The reading is kept as this NIC's latest in lecturas, the value a later reading is
        // checked against.
        assertEquals("01600", server.section("reclamos").getJSONObject("lecturas").getString("3000001"));
    }

    @Test
    public void anAnalogReadingBelowThePreviousIsOutOfRangeAndASecondReadingIsPending() throws Exception {
        // The extras the form would pass on: NIC, phone, type code ZO500, type label and an empty
        // comment.
        Intent extras = new Intent().putExtra("nic", "3000001").putExtra("telefono", "22223333")
                .putExtra("tgestion", "ZO500").putExtra("tip", "Lectura de mi medidor").putExtra("comentario", "");
        AnalogoActivity2 analog = start(AnalogoActivity2.class, extras);
        SeekBar seek = analog.findViewById(R.id.seek);
        // The seek bar edits the digit of the button tapped last. b2 set to 1 and b3 set to 4 give
        // 01400, which the screen rejects as out of range.
        analog.findViewById(R.id.b2).performClick();
        seek.setProgress(1);
        analog.findViewById(R.id.b3).performClick();
        seek.setProgress(4);
        analog.findViewById(R.id.btnConsultar).performClick();
        settle();
        assertEquals("Dato fuera de rango", ShadowToast.getTextOfLatestToast());
        // A rejected reading keeps the screen open, so a digit can be corrected.
        assertFalse(analog.isFinishing());

        // Only b3 changes, from 4 to 9. That gives 01900, which is accepted and registered.
        seek.setProgress(9);
        analog.findViewById(R.id.btnConsultar).performClick();
        settle();
        follow(analog, OtraGestionActivity.class);
        assertEquals("01900", registradas(server, "ZO500").getJSONObject(0).getString("lectura"));

        // A second screen with the same extras and a first digit of 2 is not registered again. The
        // result screen shows the pending message, and the ZO500 count stays at one.
        AnalogoActivity2 again = start(AnalogoActivity2.class, extras);
        again.findViewById(R.id.b1).performClick();
        ((SeekBar) again.findViewById(R.id.seek)).setProgress(2);
        again.findViewById(R.id.btnConsultar).performClick();
        settle();
        OtraGestionActivity pending = follow(again, OtraGestionActivity.class);
        assertEquals("Ya existe una gestion del mismo tipo pendiente de cierre",
                ((TextView) pending.findViewById(R.id.re)).getText().toString());
        assertEquals(1, registradas(server, "ZO500").length());
    }
}
