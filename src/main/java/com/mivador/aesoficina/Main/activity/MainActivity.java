/*
 * Decides at start between first-run setup and the home menu. With no configuration rows it seeds
 * the reference tables, opens AdminLoginActivity and closes itself. Otherwise it binds each menu
 * button to its screen and starts a version check. The check builds AES20_GetVersion on a worker
 * thread, then on the main thread compares its Version with the installed versionName and shows a
 * download dialog only when both are readable and differ.
 */
package com.mivador.aesoficina.Main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.Main.ws.AES20_GetVersion;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta2.activity.MainAlta;
import com.mivador.aesoficina.chat.activity.WebChat;
import com.mivador.aesoficina.citas.activity.CitasOficina1Activity;
import com.mivador.aesoficina.configuracion.activity.AdminLoginActivity;
import com.mivador.aesoficina.configuracion.activity.PasswordCheckActivity;
import com.mivador.aesoficina.consulta.activity.ConsultaSaldoActivity;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.impresion.activity.ImpresionFacturaActivity;
import com.mivador.aesoficina.interrupcion.activity.ActivityInterrupcion;
import com.mivador.aesoficina.login.activity.LoginActivity;
import com.mivador.aesoficina.otros.activity.OtrosServiciosActivity;
import com.mivador.aesoficina.suscripcion.activity.SuscripcionActivity;

/**
 * The app's start and home menu (activity_main_new). On first run, with no branch configured, it
 * seeds the reference tables once and sends the user through the admin password and the branch
 * form, which comes back here; afterwards it shows the menu and checks for a newer version.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaoAccessSplash daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        // The seeding and setup path below runs only while ConfiguracionCount returns 0; once it
        // returns more, every launch goes straight to the menu.
        if (daoAccessSplash.ConfiguracionCount() == 0) {
            daoAccessSplash.SetdatosEmpresa();
            daoAccessSplash.SetDpto();
            daoAccessSplash.SetMunicipios();
            daoAccessSplash.SetEmpresaMunicipio();
            daoAccessSplash.SetdatosConfig();
            startActivity(new Intent(this, AdminLoginActivity.class));
            // finish() and return skip setContentView, so this path has no buttons and no version
            // check; the menu appears only when MainActivity is started again.
            finish();
            return;
        }
        setContentView(R.layout.activity_main_new);
        abrir(R.id.btnConsultasaldo, ConsultaSaldoActivity.class);
        abrir(R.id.btnImpresion, ImpresionFacturaActivity.class);
        abrir(R.id.btnAltagestiones, MainAlta.class);
        abrir(R.id.btnRequisitos, Menu4Activity.class);
        abrir(R.id.btnOtrosservicios, OtrosServiciosActivity.class);
        abrir(R.id.btnAnulacionalcaldia, GestiAnuActivity.class);
        abrir(R.id.btnLogin, LoginActivity.class);
        abrir(R.id.btnCitas, CitasOficina1Activity.class);
        abrir(R.id.btnInterrupcion, ActivityInterrupcion.class);
        abrir(R.id.btnSuscripcion, SuscripcionActivity.class);
        abrir(R.id.btnChat, WebChat.class);
        abrir(R.id.btnConfiguracion, PasswordCheckActivity.class);
        // Started last, after every listener is set; the reply is handled on the main thread in
        // onPostExecute.
        new VersionTask().execute();
    }

    /**
     * Finds the view by id and starts its screen with an explicit Intent, leaving this activity in
     * the back stack, so Back returns to the menu.
     */
    private void abrir(int boton, final Class<?> pantalla) {
        findViewById(boton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, pantalla));
            }
        });
    }

    /** Asks the server for the current version off the main thread. */
    private class VersionTask extends AsyncTask<Void, Void, AES20_GetVersion> {
        @Override
        protected AES20_GetVersion doInBackground(Void... voids) {
            // Constructing AES20_GetVersion is the whole background job; its error, Version and
            // Ruta fields are read later on the main thread.
            return new AES20_GetVersion(MainActivity.this);
        }

        @Override
        protected void onPostExecute(final AES20_GetVersion version) {
            String actual;
            try {
                // versionName is compared as an exact string, so an installed "1.2" against a
                // server "1.2.0" counts as different and shows the dialog.
                actual = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            // Any server error, missing version or exact match ends here; isFinishing also stops a
            // dialog from being attached to an activity that is closing.
            if (version.error != 0 || version.Version == null || version.Version.equals(actual) || isFinishing()) {
                return;
            }
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.version_titulo)
                    .setMessage(getString(R.string.version_mensaje, version.Version))
                    .setPositiveButton(R.string.version_descargar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Ruta goes, as the server sent it, to whatever app handles
                            // ACTION_VIEW for that URI; the dialog has no other button, so it is
                            // left with Back or an outside tap.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.Ruta)));
                        }
                    })
                    .show();
        }
    }
}
