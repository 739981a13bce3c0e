package com.mivador.aesoficina.alta;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.activity.AltaGestionActivity;
import com.mivador.aesoficina.alta2.activity.MainAlta;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubserver.StubServer;

import static com.mivador.aesoficina.TestApp.follow;
import static com.mivador.aesoficina.TestApp.settle;
import static com.mivador.aesoficina.TestApp.start;
import static com.mivador.aesoficina.TestApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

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

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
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

    /** A camera app on the device, writing its photos into files of a MediaStore stand-in. */
    public static void camara() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** The camera takes a photo: it writes the file the app asked for and returns to the screen. */
    public static void foto(Activity screen) throws Exception {
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(Media.file(uri))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
    }

    /** MediaStore's images, each a file in a temporary folder. */
    public static class Media extends ContentProvider {
        private static int count;

        static File file(Uri uri) {
            return new File(System.getProperty("java.io.tmpdir"), "media_" + uri.getLastPathSegment() + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(++count));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
