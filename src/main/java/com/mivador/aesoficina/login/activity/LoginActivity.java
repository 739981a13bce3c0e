/*
 * Login screen that signs the user in with email and password through FirebaseAuth, and on success
 * saves the email in the "OurSavedAddress" preferences, clears the locally stored requirement
 * tables and opens ActivityRequisito1. onCreate wires every view, then calls fecha to build
 * today's date as dd/MM/yyyy into fechota and the "fh_us" preference, and only then, if the layout
 * has a btnConsultar view, calls botones to wire a contact form. That form sends its fields plus
 * fechota through ConsuTask on a background thread. GetNICTask reads a user id and token from the
 * local NIC store, downloads NIC records with AES_GetNIC and inserts them into the registration
 * database. The home arrow and the back key both open MainActivity and close this screen.
 */
package com.mivador.aesoficina.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.login.db.DBNic;
import com.mivador.aesoficina.login.db.DaoAccessNic;
import com.mivador.aesoficina.login.ws.AES02_POSTLogin;
import com.mivador.aesoficina.login.ws.AES_GetNIC;
import com.mivador.aesoficina.login.ws.Post_SetDatosContacto;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito1;
import com.mivador.aesoficina.recuperacion.activity.ActivityRecuperacionEmail;
import com.mivador.aesoficina.registro.activity.RegistroActivity1;
import com.mivador.aesoficina.registro.activity.VerificarRegistroActivity;
import com.mivador.aesoficina.registro.db.DaoAccessRegistro;
import com.mivador.aesoficina.util.MD5;
import com.mivador.aesoficina.util.conect;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * @class LoginActivity
 * @brief Pantalla de inicio de sesión del usuario
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Clickable layouts used as buttons; btningresar is enabled and greyed out by the password
     * TextWatcher.
     */
    RelativeLayout btningresar, btnregistro, btnConsultar;
    private FirebaseAuth mAuth;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Credentials read from the two inputs at the moment of each key press or click, then read
     * again inside the sign-in callback.
     */
    String strEmail, strPsw;
    EditText textNombre, textCorreo, textTel, textCons;
    EditText textEmailAddress, textPassword;
    /**
     * Connectivity helper checked before any sign-in attempt, so offline users get the nointernet
     * message instead of a Firebase error.
     */
    conect conect = new conect();
    ProgressDialog loading;
    AES02_POSTLogin postLogin;
    /**
     * Filled from the local NIC cursor by GetNICTask and passed to AES_GetNIC.
     */
    String id_usu, token;
    DaoAccessRegistro daoAccessRegistro;
    DaoAccessNic daoAccessNic;
    AES_GetNIC getNIC;
    Cursor cursor;
    MD5 md5;
    Access access;
    Button btnVerificar, btnRecuperarContra;
    Long idpin;

    private DateFormat dateFormat;
    private Calendar calendar;
    Calendar cMax, c;

    /**
     * Today's year, 1-based month and day, set by fecha.
     */
    public int yearF1 = 0, mesF1 = 0, diaF1 = 0;
    /**
     * dias and meses are the zero-padded day and month, and fechota is the joined date string sent
     * with a consultation.
     */
    String dias, meses, fechota;
    ImageView btnatrasn;
    int mesesitos;

    @Override
    public void onStart() {
        super.onStart();
        // mAuth is assigned in onCreate, which always runs before onStart, so it is set here.
        mAuth.getCurrentUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created before any listener below can call signInWithEmailAndPassword.
        mAuth = FirebaseAuth.getInstance();
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle(R.string.Inicio);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The action bar is set up and then hidden; the btnatrasn image acts as the visible back
        // control.
        getSupportActionBar().hide();

        btnatrasn = (ImageView) findViewById(R.id.btnatrasn);
        btnatrasn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The DAO and Access helpers need the activity context before use; login() depends on
        // access being ready.
        daoAccessNic = new DaoAccessNic();
        daoAccessNic.Instantiate(LoginActivity.this);

        daoAccessRegistro = new DaoAccessRegistro();
        daoAccessRegistro.Instantiate(LoginActivity.this);

        access = new Access();
        access.Instantiate(LoginActivity.this);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Tags this screen as "Login" in Analytics reports.
        mFirebaseAnalytics.setCurrentScreen(this, "Login", null);
        //Email y Contraseña
        textEmailAddress = findViewById(R.id.textEmailAddress);
        textPassword = findViewById(R.id.textPassword);

        // btningresar is only assigned further down in onCreate, but this watcher fires only on
        // later text edits, by which time the field is set.
        textPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                /*                      Tamaño para activar el boton de ingresar*/
                if (s.length() >= 1) {
                    /*                      Activamos boton de ingresar*/
                    btningresar.setEnabled(true);

                    // Any non-empty password enables and colours the button; clearing the last
                    // character disables it and turns it grey again.
                    btningresar.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_skyblue));

                } else {
                    /*                      Desactivamos boton de ingresar*/
                    btningresar.setEnabled(false);
                    btningresar.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_gray));
                }
            }
        });

        /*                      Validamos los datos al pulsar Enter o la flecha central*/
        textPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacts only to the key-down event of Enter or the D-pad centre, and returns true
                // so the EditText does not also handle it; other keys return false and behave
                // normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    /*                      Traemos el corrreo*/
                    strEmail = textEmailAddress.getText().toString();
                    /*                      Traemos la contraseña*/
                    strPsw = textPassword.getText().toString();
                    /*                      Si hay internet*/
                    if (conect.verificaConexion(LoginActivity.this)) {
                        /*                      Comprobamos q hayan datos*/
                        if (strEmail.equals("") && strPsw.equals("")) {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.ingresardatos), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!strEmail.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")) {
                                Toast.makeText(LoginActivity.this, getResources().getString(R.string.correonovalido), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        /*                      Mensaje de que no hay conexion a internet*/
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        /*              Boton de Ingresar*/
        btningresar = findViewById(R.id.btningresar);
        btningresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strEmail = textEmailAddress.getText().toString();
                strPsw = textPassword.getText().toString();
                if (conect.verificaConexion(LoginActivity.this)) {
                    // Unlike the key listener, here either empty field blocks the sign-in attempt.
                    if (strEmail.equals("") || strPsw.equals("")) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.ingresardatos), Toast.LENGTH_SHORT).show();
                    } else {
                        // Runs asynchronously; the listener is tied to the activity, so Firebase
                        // drops it when the activity stops.
                        mAuth.signInWithEmailAndPassword(strEmail, strPsw)
                                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<AuthResult> task) {
                                        if (task.isSuccessful()) {
                                            // Sign in success, update UI with the signed-in user's information
                                            mAuth.getCurrentUser();
                                            // Saves the email as "em_us" in the same preferences
                                            // file where fecha stores "fh_us", before login()
                                            // leaves this screen.
                                            SharedPreferences.Editor ourSavedData = getSharedPreferences("OurSavedAddress", MODE_PRIVATE).edit();
                                            ourSavedData.putString("em_us", strEmail);
                                            ourSavedData.commit();
                                            ourSavedData.apply();
                                            login();
                                        } else {
                                            // Every failed sign-in, whatever Firebase's reason,
                                            // shows the same correonovalido message.
                                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.correonovalido),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*              boton recuperar contraseña*/
        btnRecuperarContra = findViewById(R.id.text2);
        btnRecuperarContra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling finish after starting the recovery screen keeps LoginActivity out of the
                // back stack.
                Intent i = new Intent(LoginActivity.this, ActivityRecuperacionEmail.class);
                startActivity(i);
                finish();
            }
        });

        /*              BOTON REGISTRO*/
        btnregistro = findViewById(R.id.btnregistro);
        btnregistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first registration step and closes this screen, so back from
                // registration does not return here.
                Intent i = new Intent(LoginActivity.this, RegistroActivity1.class);
                startActivity(i);
                LoginActivity.this.finish();
            }
        });

        /*                  BOTON VERIFICAR CORREO*/
        btnVerificar = findViewById(R.id.btnVerificar);
        btnVerificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(LoginActivity.this, VerificarRegistroActivity.class);
                // Passes the extra "val" = 3; how that value is read is decided by
                // VerificarRegistroActivity.
                i.putExtra("val", 3);
                startActivity(i);
                LoginActivity.this.finish();
            }
        });

        // Must run before botones, because the consultation task takes fechota at click time.
        fecha();

        /*              Para mandar datos de consulta*/
        btnConsultar = findViewById(R.id.btnConsultar);
        // findViewById returns null when the inflated layout has no btnConsultar, and the contact
        // form is then not wired at all.
        if (btnConsultar != null) {
            botones();
        }
    }

    /*              Metodos y valores para mandar datos de consulta*/
    public void botones() {
        // Fields of the contact form; botones is called only after btnConsultar has been found.
        textNombre = findViewById(R.id.textNombre);
        textCorreo = findViewById(R.id.textCorreo);
        textTel = findViewById(R.id.textTel);
        textCons = findViewById(R.id.textCons);

        btnConsultar = findViewById(R.id.btnConsultar);
        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order name, email, phone, message, and only the message for
                // the first empty field is shown.
                String correo = textCorreo.getText().toString();
                if (textNombre.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.ingrenomb), Toast.LENGTH_SHORT).show();
                } else {
                    if (textCorreo.getText().toString().equals("")) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.incrreo), Toast.LENGTH_SHORT).show();
                    } else {
                        if (textTel.getText().toString().equals("")) {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.ingretelefo), Toast.LENGTH_SHORT).show();
                        } else {
                            if (textCons.getText().toString().equals("")) {
                                Toast.makeText(LoginActivity.this, getResources().getString(R.string.ingrecomen), Toast.LENGTH_SHORT).show();
                            } else {
                                // Uses the same email pattern as the login field; the trimmed
                                // email is what gets sent.
                                if (correo.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")) {
                                    // A new task is built on every valid click, because an
                                    // AsyncTask instance can be executed only once.
                                    new ConsuTask(correo.trim(), fechota, textNombre.getText().toString(), textTel.getText().toString(), textCons.getText().toString()).execute();
                                } else {
                                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.correonovalido), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /*                  FECHA**/
    public void fecha() {
        // Builds the date string from the current Calendar.
        c = Calendar.getInstance();
        cMax = Calendar.getInstance();
        calendar = Calendar.getInstance();
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        yearF1 = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added: month index 2 becomes 3.
        mesF1 = calendar.get(Calendar.MONTH) + 1;
        diaF1 = calendar.get(Calendar.DAY_OF_MONTH);

        // Pads to two digits: day 5 with month 3 gives "05/03/" followed by the four-digit year.
        if (diaF1 < 10) {
            dias = "0" + diaF1;
        } else {
            dias = "" + diaF1;
        }

        mesesitos = mesF1;
        if (mesesitos < 10) {
            meses = "0" + mesesitos;
        } else {
            meses = "" + mesesitos;
        }

        fechota = dias + "/" + meses + "/" + yearF1;
        // Stored as "fh_us" next to the "em_us" value saved after sign-in.
        SharedPreferences.Editor ourSavedData = getSharedPreferences("OurSavedAddress", MODE_PRIVATE).edit();
        ourSavedData.putString("fh_us", fechota);
        ourSavedData.commit();
        ourSavedData.apply();
    }


    /**
     * @method login
     * @brief metodo que te lleva a la siguiente actividad
     */
    public void login() {
        /*Borramos los requisitos.*/
        access.requesito1Dao.deleteAll();
        // All four requirement tables and the place table are emptied before the next screen
        // opens, so each new login starts ActivityRequisito1 with no leftover requirement data.
        access.requesito2Dao.deleteAll();
        access.requesito3Dao.deleteAll();
        access.requesito4Dao.deleteAll();
        access.lugarDao.deleteAll();
        // Finishing after startActivity removes the login screen from the back stack.
        Intent i = new Intent(LoginActivity.this, ActivityRequisito1.class);
        startActivity(i);
        LoginActivity.this.finish();
    }


    /**
     * Runs the NIC download off the main thread and inserts the results in onPostExecute on the UI
     * thread.
     */
    public class GetNICTask extends AsyncTask<Void, Void, Void> {

        /**
         * Status code from AES_GetNIC; 0 means success and 10 shows an error message.
         */
        int error;

        @Override
        protected Void doInBackground(Void... params) {

            try {
                /*
                 * extract data
                 */
                cursor = daoAccessNic.GetAllRegistro();

                /*
                 * to get the information of the database
                 */
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Column 12 holds the user id and column 11 the token in the row the cursor
                    // points to.
                    id_usu = cursor.getString(12);
                    token = cursor.getString(11);
                }
                /*
                 * the web services to download a nic from the database server
                 */
                getNIC = new AES_GetNIC(id_usu, token);
                // The web service call runs here on the background thread; any exception is caught
                // and ignored.
                error = getNIC.AES_GetNIC(LoginActivity.this);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (error == 0) {

                    // The nic, alias, estado, id_usuario and numero_relacion lists are read in
                    // parallel by the same index, so they are expected to have equal length.
                    for (int i = 0; i < getNIC.nic.size(); i++) {

                        // A non-numeric id_usuario makes Long.parseLong throw, and the outer catch
                        // then skips the remaining records.
                        DBNic dbNic = new DBNic(getNIC.nic.get(i), getNIC.alias.get(i), getNIC.estado.get(i), Long.parseLong(getNIC.id_usuario.get(i)), getNIC.numero_relacion.get(i));
                        daoAccessRegistro.dbNicDao.insert(dbNic);

                    }
                } else if (error == 10) {
                    Toast.makeText(LoginActivity.this, postLogin.strError, Toast.LENGTH_LONG).show();
                }


            } catch (Exception e) {
            }

        }
    }

    /*              PARA MANDAR DATOS EN CONSULTA*/
    public class ConsuTask extends AsyncTask<Void, Void, Void> {

        /**
         * Form values are copied when the task is built, so later edits to the fields do not
         * change what is sent.
         */
        int error;
        String USUARIO, F_ACTUAL, NOMBRE_CLIENTE, TELEFONO, CONSULTA;
        Post_SetDatosContacto post_setDatosContacto;

        public ConsuTask(String USUARIO, String F_ACTUAL, String NOMBRE_CLIENTE, String TELEFONO, String CONSULTA) {

            this.USUARIO = USUARIO;
            this.F_ACTUAL = F_ACTUAL;
            this.NOMBRE_CLIENTE = NOMBRE_CLIENTE;
            this.TELEFONO = TELEFONO;
            this.CONSULTA = CONSULTA;
        }

        @Override
        protected void onPreExecute() {
            try {
                // The dialog cannot be cancelled, so the user cannot dismiss it while the request
                // runs; each path in onPostExecute dismisses it.
                loading = new ProgressDialog(LoginActivity.this);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The web call uses the trimmed email as USUARIO and fechota as the current date.
                post_setDatosContacto = new Post_SetDatosContacto(USUARIO, F_ACTUAL, NOMBRE_CLIENTE, TELEFONO, CONSULTA);
                error = post_setDatosContacto.PostSolicitud(LoginActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is turned into error = 1, which onPostExecute reports as a failed
                // send.
                error = 1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // On a non-zero error the dialog is closed, a failure message is shown and the
                // method returns early.
                if (error != 0) {
                    loading.dismiss();
                    Toast.makeText(LoginActivity.this, "No se pudo enviar la consulta", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an Estado of "1" confirms the send and clears the form; any other value
                // just closes the dialog without a message.
                if (post_setDatosContacto.Estado.equals("1")) {
                    Toast.makeText(LoginActivity.this, "Consulta enviada", Toast.LENGTH_SHORT).show();
                    textNombre.setText("");
                    textCorreo.setText("");
                    textTel.setText("");
                    textCons.setText("");
                }
                loading.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow always opens MainActivity instead of using the default parent
            // navigation.
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only when the repeat count is 0 means holding the back key starts MainActivity
        // once; returning true stops the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
