package com.mivador.aesoficina.alta;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.activity.AltaGestionActivity;
import com.mivador.aesoficina.alta2.activity.MainAlta;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.type;
import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.waitFor;

/** What the gestion tests share: the way from MainAlta to the form, the camera, the printer. */
public final class Alta {

    private Alta() {
    }

    /** The gestion types menu, with category {@code categoria} (list position) chosen. */
    public static MainAlta categoria(int categoria) {
        MainAlta main = start(MainAlta.class);
        settle();
        ListView list = main.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(categoria), categoria, categoria);
        settle();
        return main;
    }

    /** Taps the grid cell showing {@code tipo}. */
    public static void elegir(MainAlta main, String tipo) {
        GridView grid = main.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).equals(tipo)) {
                grid.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(tipo + " not in the grid");
    }

    /** The form of gestion {@code tipo} of category {@code categoria}, reached from MainAlta. */
    public static AltaGestionActivity form(int categoria, String tipo) {
        MainAlta main = categoria(categoria);
        elegir(main, tipo);
        AltaGestionActivity form = follow(main, AltaGestionActivity.class);
        settle();
        return form;
    }

    /** Types the NIC as a user does, first digit first, and waits for the server's check. */
    public static void nic(Activity form, String nic) {
        EditText field = form.findViewById(R.id.editNIC);
        field.setText("");
        field.setText(nic.substring(0, 1));
        field.append(nic.substring(1));
        if (nic.length() >= 7) {
            waitFor(() -> form.findViewById(R.id.consultar).isEnabled());
        }
    }

    /** Fills the form and sends it. */
    public static void enviar(AltaGestionActivity form, String nic, String nombre, String telefono, String comentario) {
        nic(form, nic);
        type(form, R.id.editNombre, nombre);
        type(form, R.id.editTel, telefono);
        type(form, R.id.editTextComentario, comentario);
        form.findViewById(R.id.consultar).performClick();
        settle();
    }

    public static void seleccionar(AdapterView<?> view, int position) {
        view.setSelection(position);
        settle();
    }

    /** The gestiones the server registered of a type. */
    public static JSONArray registradas(StubServer server, String tipo) throws Exception {
        JSONArray all = server.section("gestiones").getJSONArray("registradas");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("tipo").equals(tipo)) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** The bodies the app posted to an endpoint, oldest first. */
    public static JSONArray posted(StubServer server, String endpoint) throws Exception {
        JSONArray found = new JSONArray();
        for (String[] entry : server.log) {
            if (entry[0].equals(endpoint)) {
                found.put(entry[1].isEmpty() ? new JSONObject() : new JSONObject(entry[1]));
            }
        }
        return found;
    }

    /** A folder the Zebra stand-in prints into from now on. */
    public static File printer() throws Exception {
        File folder = Files.createTempDirectory("printed").toFile();
        System.setProperty("zebra.output", folder.getPath());
        return folder;
    }

    /** Waits for the one label printed into {@code folder} and returns it. */
    public static File printed(File folder) {
        waitFor(() -> folder.list().length == 1);
        settle();
        return folder.listFiles()[0];
    }

    /** Taps "imprimir" in the receipt dialog showing now. */
    public static void imprimirRecibo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imprimir).performClick();
        settle();
    }
}
