/*
 * Checks the survey that ends the flows. It can be reached by backing out of a balance lookup, it
 * sends its answer to the stub server's gestiones section, and it closes by itself after about a
 * minute with no input without sending anything.
 */
package com.mivador.aesoficina.encuesta;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consulta.ConsultaSaldoTest;
import com.mivador.aesoficina.consulta.activity.ConsultaSaldoActivity;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.server;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The satisfaction survey the flows end in. */
@RunWith(RobolectricTestRunner.class)
public class EncuestaTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        configureBranch();
    }

    @Test
    public void leavingABalanceLookupAsksTheSurveyAndTheServerStoresTheAnswer() throws Exception {
        // Uses the balance test's lookup, so the survey is reached carrying the looked-up NIC.
        ConsultaSaldoActivity lookup = ConsultaSaldoTest.lookUp("3000001");
        lookup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        EncuestaActivity survey = follow(lookup, EncuestaActivity.class);
        // Choosing No with a reason sends both, and the survey finishes once the answer has gone
        // out.
        survey.findViewById(R.id.btnNo).performClick();
        ((EditText) survey.findViewById(R.id.editMotivo)).setText("La fila era larga");
        survey.findViewById(R.id.enviar).performClick();
        settle();
        assertTrue(survey.isFinishing());
        JSONArray answers = server.data().getJSONObject("gestiones").getJSONArray("encuestas");
        assertEquals("3000001", answers.getJSONObject(0).getString("nic"));
        assertEquals("No", answers.getJSONObject(0).getString("respuesta"));
        assertEquals("La fila era larga", answers.getJSONObject(0).getString("comentario"));
    }

    @Test
    public void theAnswerDefaultsToYesWithNoCommentAndAnIdleSurveyCloses() throws Exception {
        Intent intent = new Intent().putExtra("nic", "3000002");
        EncuestaActivity survey = start(EncuestaActivity.class, intent);
        // Sending without making a choice records Yes with the comment Ninguno.
        survey.findViewById(R.id.enviar).performClick();
        settle();
        JSONArray answers = server.data().getJSONObject("gestiones").getJSONArray("encuestas");
        assertEquals("Sí", answers.getJSONObject(0).getString("respuesta"));
        assertEquals("Ninguno", answers.getJSONObject(0).getString("comentario"));

        EncuestaActivity idle = start(EncuestaActivity.class, intent);
        // The main looper is advanced by hand: at 59 seconds the idle survey is still open and at
        // 61 it has finished, so its timeout falls between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(idle.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(idle.isFinishing());
        // The idle close adds no answer, so the array read earlier still holds only the first
        // survey's single entry.
        assertEquals(1, answers.length());
    }
}
