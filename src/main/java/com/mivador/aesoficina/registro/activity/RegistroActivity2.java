/*
 * Collects the second step of a registration form (birth date, email and phone) on top of the name
 * and document data passed in from RegistroActivity1, then sends it to a registration web service.
 * Pressing the siguiente menu item checks the fields in order and starts PostRegistroTask. Off the
 * main thread, that task posts the data, clears the local registration table and, on result 0,
 * stores one row holding the returned user id and token. It then chains PostRestauracionTask,
 * which posts the email to a second service and, on result 0, updates the stored row and offers a
 * dialog leading to VerificarRegistroActivity. Both tasks share the activity's loading dialog, its
 * cursor field and the id_usuario and token fields.
 */
package com.mivador.aesoficina.registro.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.registro.db.DBRegistro;
import com.mivador.aesoficina.registro.db.DaoAccessRegistro;
import com.mivador.aesoficina.registro.ws.AES01_POSTRegistro;
import com.mivador.aesoficina.registro.ws.AES_POSTRestauracion;
import com.mivador.aesoficina.util.Analityclass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegistroActivity2 extends AppCompatActivity  implements View.OnClickListener {



    public int DateIndicador = 0;
    public int yearF1= 0;
    public int mesF1 = 0;
    public int diaF1 = 0;

    DaoAccessSplash daoAccessSplash;
    private FirebaseAnalytics mFirebaseAnalytics;
    Cursor cursor2;

    ProgressDialog loading;
    Cursor cursor;
    /**
     * nombre, apellido, sapellido, tipo and ndocumento come from intent extras in onCreate, email
     * and fechas are read from the form at submit time, and id_usuario and token are set by
     * PostRegistroTask on success and read later by the confirmation dialog.
     */
    String email,fechas,nombre,apellido,tipo,ndocumento,cod_empresa,token,id_usuario,dias,sapellido,meses;
    int mesesitos;
    Cursor cursortoken;
    /**
     * Creation time in milliseconds, captured once in onCreate and handed to PostRegistroTask.
     */
    long ahoras;

    DaoAccessRegistro daoAccessRegistro;
    AES01_POSTRegistro aes01_postRegistro;
    EditText fecha,correo,telefono;
    Calendar c,cMax;
    AES_POSTRestauracion aes_postRestauracion;

    /**
     * Built once in onCreate and only opened from onClick when the date field is tapped.
     */
    DatePickerDialog  fInicioDatePickerDialog;

    private Calendar calendar;


    /**
     * Picked dates are rendered as dd/MM/yyyy with Locale.US, so the text does not change with the
     * device locale.
     */
    private SimpleDateFormat dateFormatter;
    private DateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro2);

        getSupportActionBar().setTitle(R.string.registro);
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        daoAccessRegistro = new DaoAccessRegistro();
        daoAccessRegistro.Instantiate(this);

        ahoras = System.currentTimeMillis();

        fecha = (EditText)findViewById(R.id.textfecha);
        correo = (EditText)findViewById(R.id.textemail);
        telefono = (EditText)findViewById(R.id.texttelefono);

        // The launching intent must carry these extras; if it has no extras at all, getExtras
        // returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        nombre = (String) extras.get("Nombre");
        apellido = (String) extras.get("apellido");
        sapellido = (String) extras.get("Sapellido");
        tipo= (String) extras.get("Tipo");
        ndocumento = (String) extras.get("numero");

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);

        // Requires at least one configuration row: moveToFirst is not checked, and columns 1 and 0
        // are read to name the analytics screen before the cursor is closed.
        cursor2 = daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Registro paso 2 id" +
                cursor2.getString(1) + " Correlativo:" + cursor2.getString(0), null);
        cursor2.close();

        fecha.setOnClickListener(this);


        // The picker opens on today's month and day with the year moved back 18; this is only the
        // starting value, not a limit.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 18;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        fInicioDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, dayOfMonth);
                fecha.setText(dateFormatter.format(newDate.getTime()));
            }
        }, year, month, day);

        // Caps the selectable date at the current moment, so no future birth date can be picked.
        fInicioDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
}

    @Override
    protected void onResume() {
        // Logs the screen to analytics on every resume, including the first one after onCreate.
        Analityclass Analityclass = new Analityclass(this);
        Analityclass.analitics("Registro 2");
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_siguiente,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // Goes back by starting RegistroActivity1 anew and finishing this screen, not by
            // popping the back stack.
            Intent i = new Intent(this, RegistroActivity1.class);
            startActivity(i);
            finish();
            return true;
        }else if(item.getItemId()== R.id.siguiente){
            // Only the email is trimmed; the date and phone are sent as typed. The checks run in
            // order (date filled, email filled, email pattern, phone filled), and the first one
            // that fails shows its toast while the rest are skipped.
            email = correo.getText().toString().trim();
            fechas = fecha.getText().toString();
            if (!fecha.getText().toString().equals("")) {
                if (!correo.getText().toString().equals("")) {
                    if (email.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")) {
                        if (!telefono.getText().toString().equals("")) {
                            new RegistroActivity2.PostRegistroTask(ahoras, nombre, apellido, sapellido,
                                    fechas, telefono.getText().toString(), tipo, ndocumento, email).execute();
                        } else {
                            Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.Itelefono), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.Iemail), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An empty email and a malformed one show the same Iemail toast.
                    Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.Iemail), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.Ifecha), Toast.LENGTH_SHORT).show();
            }
            // Returns true whether or not validation passed, so the menu event is always treated
            // as handled.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the date field is registered with this listener, so the check is the one path that
        // opens the picker.
        if(v==fecha){
            fInicioDatePickerDialog.show();
        }

    }


    /**
     * Holds copies of the form values taken at submit time, and resultado carries the service
     * outcome from doInBackground to onPostExecute.
     */
    private class PostRegistroTask extends AsyncTask<Void, Void, Void> {

        int resultado;
        Long ahoras;
        String nombre,apellido, segundo_apellido;
        String fecha;
        String telefono;
        String tipoDocumento;
        String n_documento;
        String email;

        public PostRegistroTask(Long ahoras, String nombre, String apellido, String segundo_apellido, String fecha, String telefono, String tipoDocumento, String n_documento, String email) {
            this.ahoras = ahoras;
            this.nombre = nombre;
            this.apellido = apellido;
            this.segundo_apellido = segundo_apellido;
            this.fecha = fecha;
            this.telefono = telefono;
            this.tipoDocumento = tipoDocumento;
            this.n_documento = n_documento;
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            // Showing the dialog is wrapped so that a failure is only printed and the post still
            // runs.
            try {
                loading = new ProgressDialog(RegistroActivity2.this);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            cursortoken = daoAccessRegistro.GetAllToken(); //obtiene el token de la tabla

            for (int i = 0; i < cursortoken.getCount(); i++) {
                cursortoken.moveToPosition(i);
            }
            cursortoken.close();

            aes01_postRegistro = new AES01_POSTRegistro(nombre, apellido, segundo_apellido, fecha, telefono,
                    tipoDocumento,
                    n_documento,
                    email,
                    "APP MOVIL",
                    "2",
                    "0");

            // result, id_usuario and token are read from aes01_postRegistro right after this call,
            // so the code relies on PostSolicitud having filled them before it returns.
            aes01_postRegistro.PostSolicitud(RegistroActivity2.this);
            resultado = aes01_postRegistro.result;
            // Runs whatever the result, so even a failed post leaves the registration table empty;
            // on success exactly one new row is inserted, keeping at most one registration stored.
            daoAccessRegistro.dbRegistroDao.deleteAll();
            if (aes01_postRegistro.result == 0) {
                // Long.parseLong throws NumberFormatException if the returned id_usuario is not a
                // whole number, which ends the task with an exception.
                DBRegistro dbRegistro = new DBRegistro(
                        Long.parseLong(aes01_postRegistro.id_usuario),
                        nombre,
                        apellido,
                        segundo_apellido,
                        fecha,
                        telefono,
                        tipoDocumento,
                        n_documento,
                        email,
                        "movil",
                        "1",
                        aes01_postRegistro.token,
                        aes01_postRegistro.id_usuario,
                        "2",
                        "1");
                daoAccessRegistro.dbRegistroDao.insert(dbRegistro);

                // Copied into the activity's fields so that onPostExecute and the later
                // confirmation dialog can read them.
                id_usuario = aes01_postRegistro.id_usuario;
                token = aes01_postRegistro.token;

            } else {
                resultado = aes01_postRegistro.result;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the previous registration cursor before replacing it; the new one stays open
            // in the field until the dialog's OK handler closes and replaces it.
            if (cursor != null) cursor.close();
            cursor = daoAccessRegistro.GetAllregistro();
            loading.dismiss();
            if (resultado == 0) {
                // email is this task's copy, while id_usuario and token resolve to the activity
                // fields set in doInBackground.
                new RegistroActivity2.PostRestauracionTask(email, id_usuario, token).execute();

            } else if (resultado == 1) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.ErrorOcurrido1), Toast.LENGTH_LONG).show();
            } else if (resultado == 2) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();

            } else if (resultado == 3) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.estecorreo), Toast.LENGTH_LONG).show();

            } else if (resultado == 4) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();

            }else if (resultado == 5) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.Errorango), Toast.LENGTH_LONG).show();

            }else if (resultado == 7) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();

            }
            loading.dismiss();
        }
    }

    /**
     * Sends the email to the restoration service. The id and token it receives are kept only for
     * the local update done on success.
     */
    private class PostRestauracionTask extends AsyncTask<Void, Void, Void> {
        int resultado;
        String correo;
        String id_usuarios;
        String tokens;
        Long ahoras;

        public PostRestauracionTask(String correo, String id_usuario, String token) {
            this.correo = correo;
            this.id_usuarios = id_usuario;
            this.tokens = token;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Replaces the shared loading field with a titled dialog; the registration task
                // had already dismissed its own dialog before starting this task.
                loading = new ProgressDialog(RegistroActivity2.this);
                loading.setTitle("Confirmacion");
                loading.setIcon(R.mipmap.logo_aes);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            aes_postRestauracion = new AES_POSTRestauracion(correo);
            aes_postRestauracion.PostSolicitud(RegistroActivity2.this);
            resultado = aes_postRestauracion.result;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loading.dismiss();

            if (resultado == 0) {
                // Writes the id and token into the stored row before the user sees the
                // confirmation.
                daoAccessRegistro.UpdateRegistro(id_usuarios, tokens);

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistroActivity2.this);
                builder.setTitle("Registro");
                builder.setMessage(getResources().getString(R.string.veriRegistro));
                builder.setPositiveButton(getResources()
                        .getString(R.string.ok), new DialogInterface.OnClickListener() {

                    // Marks the stored registration with estado "2", logs columns 11 and 12 of
                    // each stored row, then opens VerificarRegistroActivity with val 1 and the
                    // activity-level identity fields and finishes this screen. Here id_usuario and
                    // token are the activity fields, which hold the same values as this task's
                    // id_usuarios and tokens.
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent uno = new Intent(RegistroActivity2.this, VerificarRegistroActivity.class);
                        uno.putExtra("val", 1);
                        uno.putExtra("id_usuario", id_usuario);
                        uno.putExtra("token", token);
                        uno.putExtra("nombre", nombre);
                        uno.putExtra("apellido", apellido);
                        uno.putExtra("sapellido", sapellido);
                        uno.putExtra("tipo", tipo);
                        uno.putExtra("ndocumento", ndocumento);
                        daoAccessRegistro.UpdateEstadoRegistro("2");
                        if (cursor != null) cursor.close();
                        cursor = daoAccessRegistro.GetAllregistro();
                        for (int j = 0; j < cursor.getCount(); j++) {
                            cursor.moveToPosition(j);
                            Log.i("registo", "" + cursor.getString(11));
                            Log.i("registo", "" + cursor.getString(12));
                        }
                        cursor.close();
                        startActivity(uno);
                        finish();
                        arg0.dismiss();
                    }
                });
                builder.show();
                builder.setCancelable(true);
                loading.dismiss();

            } else if (resultado == 1) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.ErrorOcurrido1), Toast.LENGTH_LONG).show();

            } else if (resultado == 2) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();

            } else if (resultado == 3) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.Errorango), Toast.LENGTH_LONG).show();

            }else if (resultado == 4) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();

            }else if (resultado == 5) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.Errorango), Toast.LENGTH_LONG).show();

            }else if (resultado == 7) {
                loading.dismiss();
                Toast.makeText(RegistroActivity2.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();

            }

            loading.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A single back press does the same as the Up arrow; key repeats from a held button fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent i = new Intent(this, RegistroActivity1.class);
            startActivity(i);
            finish();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }


}
