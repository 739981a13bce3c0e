package com.mivador.aesoficina;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mivador.aesoficina.configuracion.db.DBConfiguracion;
import com.mivador.aesoficina.db.DaoAccessSplash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the replacement server, a configured branch, and the host's part. */
public final class TestApp {

    public static final String MAC = "AC:3F:A4:00:00:01";

    private TestApp() {
    }

    private static final AtomicInteger pending = new AtomicInteger();
    private static final ExecutorService background = Executors.newCachedThreadPool();

    /**
     * The replacement server, running, with its seed data. It also counts the app's AsyncTasks from
     * here on, so that {@link #settle()} knows when they are done.
     */
    public static StubServer server() throws Exception {
        StubServer server = StubServer.shared();
        server.reset();
        // As on a device, public folders such as Download lie inside external storage, the root
        // that GenericFileProvider shares; and FileProvider forgets the roots of the test before,
        // whose folders were other ones.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
        return server;
    }

    /** Runs {@code step} and what it starts while the server cannot be reached, as with the network down. */
    public static void offline(StubServer server, Runnable step) throws Exception {
        server.stop();
        try {
            step.run();
            settle();
        } finally {
            server.start(URI.create(StubServer.baseUrl()).getPort());
        }
    }

    /** Runs the main looper until no AsyncTask is running and nothing is queued on it. */
    public static void settle() {
        waitFor(() -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** What the first run leaves: the seeded tables and branch "0101 CAESS", tablet 1, printer MAC. */
    public static void configureBranch() {
        DaoAccessSplash dao = new DaoAccessSplash();
        dao.Instantiate(RuntimeEnvironment.getApplication());
        dao.SetdatosEmpresa();
        dao.SetDpto();
        dao.SetMunicipios();
        dao.SetEmpresaMunicipio();
        dao.SetdatosConfig();
        dao.configuracionDao.insert(new DBConfiguracion(1L, "0101 CAESS", MAC));
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Starts, as the host does, the activity that {@code from} asked for, which must be {@code screen}. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        if (!next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + screen.getName());
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types {@code text} into the field {@code id} of a screen. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The text the view {@code id} of a screen shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text the view {@code id} under {@code root} shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text the view {@code id} of a dialog shows. */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Asserts that the view, once its screen has drawn, has the width it asks for and lies within the screen's width. */
    public static void assertOnScreen(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int width = view.getWidth();
        int screen = view.getRootView().getWidth();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(view + " at " + at[0] + ", " + width + " of " + view.getMeasuredWidth() + " wide, screen " + screen,
                width > 0 && width >= view.getMeasuredWidth() && at[0] >= 0 && at[0] + width <= screen);
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The latest dialog, once one other than a loading (progress) dialog is showing. */
    public static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }
}
