/*
 * Runs the first step of a service request form. onCreate binds the views, then DepartamentoTask
 * fills the department, service-type and connection-type spinners from web calls and restores any
 * row saved in the local Requesito1 table. Choosing a department runs MunicipioTask, and choosing
 * a municipality runs EmpresaTask, which sets cod_empresa. Each spinner keeps its chosen position
 * in depa, muni, servi or cone, where 0 is the placeholder, and that position is looked up in the
 * matching code list when saving or sending. btnGuardar stores a draft row locally, while
 * btnEnviar validates the form, checks the NIC through NicTask when needed, and posts through
 * DatosTask before opening step 2.
 */
package com.mivador.aesoficina.nuevorequisito.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.consultaSolicitud.activity.ActivityConsultaSolicitud;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.db_.Requesito1;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.ws.AES01_POSTSetDatosSolicitud;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetDepartamentos;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetEmpresa;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetMunicipios;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetTipoConexion;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetTipoServicio;
import com.mivador.aesoficina.nuevorequisito.ws.AES_ValidacionNic;
import com.mivador.aesoficina.registro.db.DaoAccessRegistro;
import com.mivador.aesoficina.requisitosayuda.activity.Ayuda2Activity;
import com.mivador.aesoficina.util.Analityclass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the click listener only for editFecha, in fecha(); all other views get their own
 * anonymous listeners in botones().
 */
public class ActivityRequisito1 extends AppCompatActivity implements
        View.OnClickListener {

    TextView textNombre, textDui, textFecha, textCorreo, btnConsul;
    Spinner spinnerDepar, spinnerMuni,
            spinerServicio, spinerCone;
    /**
     * Selected positions in the four spinners, with 0 meaning the placeholder row, so both save
     * buttons reject 0 before indexing the code lists. Example: picking the third real department
     * makes depa 3, and the code sent is Cod_Departamento.get(3), because position 0 of that list
     * is the "0" placeholder.
     */
    int depa = 0, muni = 0, servi = 0, cone = 0;
    LinearLayout parte1, part2;
    EditText editFecha, editComen, EditDescrip, spinerPote,EditNic;
    CheckBox check3, check4;
    Button btnGuardar, btnEnviar, btnGuardar2, btnEnviar2;
    RelativeLayout paso2, paso3, paso4, paso5;
    LinearLayout linea2;
    /**
     * Shared by every task that shows progress: each onPreExecute stores a new dialog here, and
     * each onPostExecute dismisses whatever dialog this field holds at that moment.
     */
    ProgressDialog loading;
    EditText textnic;

    DatePickerDialog fInicioDatePickerDialog;
    SimpleDateFormat dateFormatter2;
    public int DateIndicador = 0;
    public int yearF1 = 0, mesF1 = 0, diaF1 = 0;
    Calendar c, cMax;
    ImageView btnLugar;
    String correo;
    RadioGroup group1, group2;

    /**
     * cursor holds the registration rows used for correo, cursornic the stored NIC, and cursor5
     * the configuration rows opened in onCreate.
     */
    Cursor cursor, cursor5, cursornic;
    Access access;
    DaoAccessSplash daoAccessSplash;
    DaoAccessRegistro daoAccessRegistro;

    /**
     * fechota is today's date as dd/MM/yyyy, set once in fecha() and passed to DatosTask as the
     * request date.
     */
    String fechota, meses, dias;
    int mesesitos;
    private Calendar calendar;
    private DateFormat dateFormat;

    /**
     * cursor2 and cursor3 both come from GetAllRequi1. cursor3 is read once at start to restore
     * spinner choices, and cursor2 is reloaded by requesito() and btnEnviar and gates the step
     * buttons. cursorlu holds the place rows that must exist before sending.
     */
    Cursor cursor2, cursor3, cursorlu;

    Activity activity = this;

    /**
     * Codes and names form parallel pairs: the code at index i belongs to the name at index i.
     * DepartamentoTask and MunicipioTask put a "0" code and a prompt text at index 0 of each pair.
     */
    public List<String> Cod_Departamento = new ArrayList<String>();

    public List<String> Nombre_Departamaento = new ArrayList<String>();

    public List<String> Cod_Municipio = new ArrayList<String>();

    public List<String> Nombre_Municipio = new ArrayList<String>();

    public List<String> Cod_TipoServicio = new ArrayList<String>();

    public List<String> Tipo_Servicio = new ArrayList<String>();

    public List<String> Cod_TipoConexion = new ArrayList<String>();

    public List<String> Tipo_Conexion = new ArrayList<String>();

    /**
     * Filled by DepartamentoTask with a prompt followed by the strings "1" to "10", which makes 11
     * entries.
     */
    public List<String> Numeros = new ArrayList<String>();

    /**
     * servicio "0" matches radio check1, which needs a NIC. servicio "1" matches check2, and
     * DatosTask then sends the NIC as "0". cod_empresa stays null until EmpresaTask succeeds.
     */
    String servicio = "0", cod_empresa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_solicitud);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The three DAO helpers are created before botones(), because botones() reads the stored
        // NIC and the registration row through daoAccessRegistro.
        daoAccessRegistro = new DaoAccessRegistro();
        daoAccessRegistro.Instantiate(activity);

        access = new Access();
        access.Instantiate(activity);

        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(activity);

        // botones() must run before fecha(), because fecha() attaches a listener to editFecha,
        // which only botones() looks up.
        botones();
        fecha();

        // Loaded before DepartamentoTask starts, because its onPostExecute calls valores(), and
        // MunicipioTask later runs, and both of these read cursor3.
        cursor3 = access.GetAllRequi1();
        new DepartamentoTask(activity).execute();

        // The configuration cursor is opened, moved to its first row and closed at once, and no
        // value is read from it.
        cursor5 = daoAccessSplash.GetAllConfiguracion();
        cursor5.moveToFirst();
        cursor5.close();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a back press shows the exit prompt. Returning true
        // stops the system from closing the activity directly, so leaving always goes through
        // mensaje().
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            mensaje();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_requisito1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filtro menu item opens the help screen. The up arrow goes through the same exit
        // prompt as the back key.
        if (item.getItemId() == R.id.filtro) {
            Intent i = new Intent(activity, Ayuda2Activity.class);
            startActivity(i);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {

            mensaje();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks before leaving. Salir starts MainActivity and finishes this screen, and Cancelar only
     * closes the dialog, so form contents not stored with btnGuardar are dropped on exit.
     */
    public void mensaje() {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                ActivityRequisito1.this).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog
                .setMessage(Html
                        .fromHtml("<font color='#000000'>¿Desea salir? perdera todos los cambios realizados.</font>"));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Salir",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(activity, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
        alertDialog.show();
    }

    /**
     * Prepares the date picker, limited to the current time so that no future day can be chosen,
     * and fills editFecha with today's date. The dd/MM/yyyy pattern pads the day and the month to
     * two digits.
     */
    public void fecha() {

        dateFormatter2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        editFecha.setOnClickListener(ActivityRequisito1.this);

        Calendar newCalendar = Calendar.getInstance();
        fInicioDatePickerDialog = new DatePickerDialog(ActivityRequisito1.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, as Calendar.set expects, so it is passed
                        // through unchanged.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        editFecha.setText(dateFormatter2.format(newDate
                                .getTime()));

                    }
                }, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        fInicioDatePickerDialog.getDatePicker().setMaxDate(
                System.currentTimeMillis());

        editFecha.setText(dateFormatter2.format((newCalendar).getTime()));

        // fechota keeps the date from when the screen opened. Picking another date changes
        // editFecha but not fechota: DatosTask is given fechota, while guardar stores the text of
        // editFecha.
        fechota = dateFormatter2.format((newCalendar).getTime());

    }

    /**
     * Binds every view, prefills the NIC and the user email from local tables, and wires all the
     * listeners. Those listeners read the shared index fields and cursors, so what they do depends
     * on what the tasks have loaded by the time the user taps.
     */
    public void botones() {
        btnLugar = (ImageView) findViewById(R.id.btnLugar);
        check3 = (CheckBox) findViewById(R.id.check3);
        check4 = (CheckBox) findViewById(R.id.check4);
        editFecha = (EditText) findViewById(R.id.editFecha);
        editComen = (EditText) findViewById(R.id.editComen);
        EditDescrip = (EditText) findViewById(R.id.EditDescrip);
        EditNic = (EditText) findViewById(R.id.EditNic);
        spinnerDepar = (Spinner) findViewById(R.id.spinnerDepar);
        spinnerMuni = (Spinner) findViewById(R.id.spinnerMuni);
        spinerServicio = (Spinner) findViewById(R.id.spinerServicio);
        spinerCone = (Spinner) findViewById(R.id.spinerCone);
        btnGuardar = (Button) findViewById(R.id.btnGuardar);
        btnEnviar = (Button) findViewById(R.id.btnEnviar);
        btnGuardar2 = (Button) findViewById(R.id.btnGuardar2);
        btnEnviar2 = (Button) findViewById(R.id.btnEnviar2);
        textNombre = (TextView) findViewById(R.id.textNombre);
        textDui = (TextView) findViewById(R.id.textDui);
        textCorreo = (TextView) findViewById(R.id.textCorreo);
        textFecha = (TextView) findViewById(R.id.textFecha);
        parte1 = (LinearLayout) findViewById(R.id.parte1);
        part2 = (LinearLayout) findViewById(R.id.parte2);
        group1 = (RadioGroup) findViewById(R.id.group1);
        group2 = (RadioGroup) findViewById(R.id.group2);
        spinerPote = (EditText) findViewById(R.id.spinerPote);
        paso2 = (RelativeLayout) findViewById(R.id.paso2);
        paso3 = (RelativeLayout) findViewById(R.id.paso3);
        paso4 = (RelativeLayout) findViewById(R.id.paso4);
        paso5 = (RelativeLayout) findViewById(R.id.paso5);
        btnConsul = (TextView) findViewById(R.id.btnConsul);
        linea2 = (LinearLayout) findViewById(R.id.linea2);
        textnic = (EditText) findViewById(R.id.textnic);

        // The second column of the first stored NIC row prefills textnic. With no row, the field
        // keeps its layout default.
        cursornic = daoAccessRegistro.GetAllNic();
        if (cursornic.getCount() != 0) {
            cursornic.moveToFirst();
            textnic.setText(cursornic.getString(1));


        }
        cursornic.close();

        // Each step header opens its step only when cursor2 has a Requesito1 row, and then
        // finishes this screen. With no row it shows a toast instead; paso2 uses the pacont text
        // and the other steps use deconp.
        paso2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cursor2.getCount() == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.pacont), Toast.LENGTH_SHORT).show();

                } else {
                    Intent i = new Intent(activity, ActivityRequisito2.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        paso3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cursor2.getCount() == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.deconp), Toast.LENGTH_SHORT).show();

                } else {
                    Intent i = new Intent(activity, ActivityRequisito3.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        paso4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cursor2.getCount() == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.deconp), Toast.LENGTH_SHORT).show();

                } else {
                    Intent i = new Intent(activity, ActivityRequisito4.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        paso5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cursor2.getCount() == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.deconp), Toast.LENGTH_SHORT).show();

                } else {
                    Intent i = new Intent(activity, ActivityRequisito5.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        btnConsul.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes correo, which stays null if no registration row was found when botones()
                // ran.
                Intent i = new Intent(activity,
                        ActivityConsultaSolicitud.class);
                i.putExtra("correo", correo);
                startActivity(i);

            }
        });

        // Checks department, municipality, connection, service and address in that order, and
        // reports only the first missing one. The confirmation dialog appears only when all five
        // pass. Potencia is not required here, unlike in btnEnviar.
        btnGuardar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (depa == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.seledepa), Toast.LENGTH_SHORT).show();

                } else if (muni == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.selemuni), Toast.LENGTH_SHORT).show();

                } else if (cone == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.selecone), Toast.LENGTH_SHORT).show();

                } else if (servi == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.seleservi), Toast.LENGTH_SHORT).show();

                } else if (editComen.getText().toString().equals("")) {
                    Toast.makeText(activity, getResources().getString(R.string.ingredirecc), Toast.LENGTH_SHORT).show();

                } else {

                    confirmarGuardar();

                }
            }
        });

        btnLugar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity,
                        ActivityMapa.class);
                startActivity(i);

            }
        });

        // The email is column 8 of the first registration row. It is passed to the lookup screen
        // and sent as the user of the request.
        cursor = daoAccessRegistro.GetAllregistro();
        if (cursor.getCount() != 0) {

            cursor.moveToPosition(0);

            correo = cursor.getString(8);

        }

        // check1 sets servicio to "0" and shows the NIC field, check2 sets "1" and hides it, and
        // any change reveals linea2. requesito() calls group2.check, which runs this listener, so
        // a restored row also restores these visibilities.
        group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedid) {
                if (checkedid == R.id.check1) {

                    servicio = "0";
                    textnic.setVisibility(View.VISIBLE);

                } else if (checkedid == R.id.check2) {

                    servicio = "1";
                    textnic.setVisibility(View.GONE);

                }
                linea2.setVisibility(View.VISIBLE);

            }
        });

        // Rereads the email, then validates in this order: the five fields btnGuardar checks, a
        // nonempty potencia, potencia at most 10, and at least one stored place row.
        btnEnviar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Closing the old cursor before reassigning releases it instead of leaving it
                // open.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = daoAccessRegistro.GetAllregistro();
                if (cursor.getCount() != 0) {

                    cursor.moveToPosition(0);
                    correo = cursor.getString(8);

                }

                if (depa == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.seledepa), Toast.LENGTH_SHORT).show();

                } else if (muni == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.selemuni), Toast.LENGTH_SHORT).show();

                } else if (cone == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.selecone), Toast.LENGTH_SHORT).show();

                } else if (servi == 0) {
                    Toast.makeText(activity, getResources().getString(R.string.seleservi), Toast.LENGTH_SHORT).show();

                } else if (editComen.getText().toString().equals("")) {
                    Toast.makeText(activity, getResources().getString(R.string.ingredirecc), Toast.LENGTH_SHORT).show();


                } else if (spinerPote.getText().toString().equals("")) {
                    Toast.makeText(activity, "Ingrese potencia", Toast.LENGTH_SHORT).show();

                } else if (Double.parseDouble(spinerPote.getText().toString()) <= 10) {
                    // Reached only when potencia parses to 10 or less: "10" and "7.5" pass, and
                    // "10.5" reaches the toast in the last else.
                    if (cursorlu != null) {
                        cursorlu.close();
                    }
                    // Place rows are reloaded on every send, so a place chosen on the map screen
                    // after this screen opened is seen here.
                    cursorlu = access.GetAllLugar();
                    if (cursorlu.getCount() != 0) {
                        // With servicio "0", NicTask validates the NIC first and starts DatosTask
                        // on success. With "1", cursor2 is reloaded here so that DatosTask's nueva
                        // test sees the current saved row.
                        if (servicio.equals("0")) {
                            new NicTask(activity, textnic.getText().toString()).execute();
                        } else {
                            if (cursor2 != null) {
                                cursor2.close();
                            }
                            cursor2 = access.GetAllRequi1();
                            // Arguments in order: date, the three location codes at the chosen
                            // positions, editComen as the address, cod_empresa, the service and
                            // connection codes, potencia, EditDescrip as the comment, the email
                            // and the NIC text.
                            new DatosTask(activity, fechota, Cod_Departamento.get(depa),
                                    Cod_Municipio.get(muni), editComen.getText().toString(),
                                    cod_empresa, Cod_TipoServicio.get(servi), Cod_TipoConexion.get(cone),
                                    spinerPote.getText().toString(), EditDescrip.getText().toString(),
                                    correo, textnic.getText().toString()).execute();


                        }

                    } else {
                        Toast.makeText(activity,
                                "Seleccione lugar",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity,
                            "Potencia no debe ser mayor a 10",
                            Toast.LENGTH_SHORT).show();

                }


            }
        });

        // Ignores the placeholder. A real department starts MunicipioTask and resets muni to 0, so
        // a municipality position from the previous department cannot be saved against the new
        // one.
        spinnerDepar
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        if (arg2 != 0) {
                            new MunicipioTask(activity,
                                    Cod_Departamento.get(arg2)).execute();
                            depa = arg2;
                            muni = 0;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        // A real municipality starts EmpresaTask, which sets cod_empresa. Position 0 leaves both
        // muni and cod_empresa as they were.
        spinnerMuni
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        if (arg2 != 0) {
                            new EmpresaTask(activity,
                                    Cod_Municipio.get(arg2)).execute();
                            muni = arg2;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        spinerCone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Stores the position as it is, including 0, which both save buttons reject with
                // the selecone toast.
                cone = arg2;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinerServicio
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // Stores the position as it is, so 0 means the placeholder and is rejected
                        // on save.
                        servi = arg2;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

    }

    @Override
    protected void onResume() {
        // Records the screen name for analytics before calling super.onResume().
        new Analityclass(this)
                .analitics("Datos de la solicitud");
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // Only editFecha is registered with this listener, so any other view is ignored.
        if (v == editFecha) {
            fInicioDatePickerDialog.show();

        }
    }

    //    Selecciona en los spinners los valores guardados de la solicitud
    public void valores() {

        // Each loop compares the saved code with every list entry and does not stop early, so the
        // last match wins. An unmatched code leaves both the position and the spinner unchanged.
        // Columns 1, 6 and 7 hold the department, service and connection codes, and column 8 holds
        // potencia.
        if (cursor3.getCount() != 0) {
            cursor3.moveToFirst();

            for (int i = 0; i < Cod_Departamento.size(); i++) {
                if (cursor3.getString(1).equals(Cod_Departamento.get(i))) {

                    spinnerDepar.setSelection(i);
                    depa = i;
                }
            }
            for (int i = 0; i < Cod_TipoServicio.size(); i++) {

                if (cursor3.getString(6).equals(Cod_TipoServicio.get(i))) {
                    spinerServicio.setSelection(i);
                    servi = i;
                }
            }
            for (int i = 0; i < Cod_TipoConexion.size(); i++) {

                if (cursor3.getString(7).equals(Cod_TipoConexion.get(i))) {

                    spinerCone.setSelection(i);
                    cone = i;
                }

            }
            spinerPote.setText(cursor3.getString(8));

        }

    }

    /**
     * Loads cursor2 and refills the date, address, description and service radio from the saved
     * row. Step buttons and DatosTask read cursor2, so this must run before them.
     */
    public void requesito() {

        cursor2 = access.GetAllRequi1();

        if (cursor2.getCount() != 0) {
            cursor2.moveToFirst();

            editFecha.setText(cursor2.getString(0));
            editComen.setText(cursor2.getString(5));


            // "N/A" is what DatosTask sends in place of an empty description, so it is kept out of
            // EditDescrip.
            if (!cursor2.getString(4).equals("N/A")) {
                EditDescrip.setText(cursor2.getString(4));

            }
            // Column 11 holds servicio: "0" restores check1 and any other value restores check2.
            if (cursor2.getString(11).equals("0")) {
                group2.check(R.id.check1);
            } else {
                group2.check(R.id.check2);

            }

        }
    }

    /**
     * Shows a yes/no dialog. Only yes calls guardar(), and no just dismisses it.
     */
    public void confirmarGuardar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getResources().getString(R.string.datti));
        builder.setMessage(getResources().getString(R.string.deseda));
        builder.setPositiveButton(getResources().getString(R.string.si),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        guardar();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces the table contents with a single draft row. deleteAll runs first so there is at
     * most one row, which every GetAllRequi1 reader takes from the first position. Positions are
     * turned into codes through the parallel lists, and the two "0" arguments mark the row as not
     * yet sent.
     */
    public void guardar() {

        access.requesito1Dao.deleteAll();

        Requesito1 t1 = new Requesito1(

                editFecha.getText().toString(), Cod_Departamento.get(depa),
                Cod_Municipio.get(muni), cod_empresa, EditDescrip.getText().toString(), editComen.getText().toString(), Cod_TipoServicio.get(servi), Cod_TipoConexion.get(cone),
                spinerPote.getText().toString(), "0", "0", servicio);
        access.requesito1Dao.insert(t1);


    }

    // /************************
    // * Hilo para cargar departamentos, tipos de servicio y tipos de conexión
    // ************************/
    public class DepartamentoTask extends AsyncTask<Void, Void, Void> {
        /**
         * The context is kept for the progress dialog, the web helpers and the adapters.
         */
        Context context;
        AES_GetDepartamentos aes_getDepartamentos;
        AES_GetTipoConexion aes_getTipoConexion;
        AES_GetTipoServicio aes_getTipoServicio;

        public DepartamentoTask(Context context) {
            this.context = context;

        }

        /**
         * Shows a dialog that cannot be cancelled, which blocks input until onPostExecute
         * dismisses it.
         */
        protected void onPreExecute() {

            try {
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each AES_ helper's lists are read right after it is constructed, and codes and names are
         * copied with a placeholder in front. A call that returns 14 departments gives 15 entries,
         * and an empty result leaves that pair empty with no placeholder.
         */
        protected Void doInBackground(Void... arg0) {
            aes_getDepartamentos = new AES_GetDepartamentos(context);

            // The lists are appended to and never cleared, so each list holds one set of entries
            // only as long as this task runs once, from onCreate.
            for (int i = 0; i < aes_getDepartamentos.Cod_Departamento.size(); i++) {
                if (i == 0) {

                    Cod_Departamento.add("0");
                    Nombre_Departamaento.add("Seleccione un Departamento");

                }
                Cod_Departamento.add(aes_getDepartamentos.Cod_Departamento.get(i));
                Nombre_Departamaento.add(aes_getDepartamentos.Nombre_Departamaento.get(i));

            }


            aes_getTipoServicio = new AES_GetTipoServicio(context);
            for (int i = 0; i < aes_getTipoServicio.Cod_TipoServicio.size(); i++) {
                if (i == 0) {

                    Cod_TipoServicio.add("0");
                    Tipo_Servicio.add("Seleccione tipo de servicio");

                }
                Cod_TipoServicio.add(aes_getTipoServicio.Cod_TipoServicio.get(i));
                Tipo_Servicio.add(aes_getTipoServicio.Tipo_Servicio.get(i));

            }

            aes_getTipoConexion = new AES_GetTipoConexion(context);
            for (int i = 0; i < aes_getTipoConexion.Cod_TipoConexion.size(); i++) {
                if (i == 0) {

                    Cod_TipoConexion.add("0");
                    Tipo_Conexion.add("Seleccione el tipo de conexión");

                }
                Cod_TipoConexion.add(aes_getTipoConexion.Cod_TipoConexion.get(i));
                Tipo_Conexion.add(aes_getTipoConexion.Tipo_Conexion.get(i));

            }

            // The prompt is added when i is 1, before "1", giving the prompt followed by "1" to
            // "10".
            for (int i = 1; i <= 10; i++) {

                if (i == 1) {
                    Numeros.add("Seleccione potencia");
                }
                Numeros.add("" + i);

            }


            return null;

        }

        /**
         * Runs on the UI thread, so the spinners can be given adapters here and not in
         * doInBackground.
         */
        protected void onPostExecute(Void result) {

            try {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        R.layout.spinner_item, Nombre_Departamaento) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        // In the open dropdown the placeholder shows as blank gray text, and
                        // isEnabled returning false stops it from being picked. The closed spinner
                        // still shows the prompt text, because getView is not overridden.
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                            tv.setText("");

                        } else {
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                };
                adapter.setDropDownViewResource(R.layout.spinner_item);
                spinnerDepar.setAdapter(adapter);


                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
                        R.layout.spinner_item, Tipo_Servicio) {

                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView,
                                parent);
                        TextView tv = (TextView) view;
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                            tv.setText("");

                        } else {
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                };
                adapter1.setDropDownViewResource(R.layout.spinner_item);
                spinerServicio.setAdapter(adapter1);

                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context,
                        R.layout.spinner_item, Tipo_Conexion) {

                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView,
                                parent);
                        TextView tv = (TextView) view;
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                            tv.setText("");

                        } else {
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                };
                adapter2.setDropDownViewResource(R.layout.spinner_item);
                spinerCone.setAdapter(adapter2);

                // valores() must follow the adapter setup, because setSelection needs the items.
                // requesito() then sets cursor2, which the step buttons and sending depend on.
                valores();
                requesito();

            } catch (Exception e) {

            }

            // Runs after the try block, so the dialog is dismissed even when building the spinners
            // or restoring the row throws.
            loading.dismiss();
        }

    }


    /**
     * Takes a municipality code (codMunicipio) and resolves the company shown in group1.
     */
    public class EmpresaTask extends AsyncTask<Void, Void, Void> {
        Context context;
        String codMunicipio;
        AES_GetEmpresa aes_getEmpresa;

        public EmpresaTask(Context context, String codMunicipio) {
            this.context = context;
            this.codMunicipio = codMunicipio;

        }

        protected void onPreExecute() {

            try {
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Looks up the company for the municipality code off the UI thread. Its fields are read
         * only in onPostExecute.
         */
        protected Void doInBackground(Void... arg0) {
            aes_getEmpresa = new AES_GetEmpresa(context, codMunicipio);

            return null;

        }

        protected void onPostExecute(Void result) {

            try {
                // Three fixed names each select their own radio button, and any other name selects
                // the fourth button in the chain.
                if (aes_getEmpresa.Nombre_Empresa.equals("CAESS")) {
                    group1.check(R.id.radioCaess);
                } else if (aes_getEmpresa.Nombre_Empresa.equals("DEUSEM")) {
                    group1.check(R.id.radioDeusem);
                } else if (aes_getEmpresa.Nombre_Empresa.equals("EEO")) {
                    group1.check(R.id.radioEeo);
                } else {
                    group1.check(R.id.radioClesa);
                }
                // Cod_Unicom becomes cod_empresa, which both guardar and DatosTask send as the
                // company.
                cod_empresa = aes_getEmpresa.Cod_Unicom;

            } catch (Exception e) {
                // A failed lookup leaves cod_empresa at its previous value and asks the user,
                // through the seleot text, to choose again.
                e.printStackTrace();
                Toast.makeText(activity, getResources().getString(R.string.seleot), Toast.LENGTH_SHORT).show();
            }

            loading.dismiss();
        }

    }


    /**
     * Takes a department code (codDepartamento) and rebuilds the municipality spinner for it.
     */
    public class MunicipioTask extends AsyncTask<Void, Void, Void> {
        Context context;
        String codDepartamento;
        AES_GetMunicipios aes_getMunicipios;

        public MunicipioTask(Context context, String codDepartamento) {
            this.context = context;
            this.codDepartamento = codDepartamento;

        }

        protected void onPreExecute() {

            try {
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Void doInBackground(Void... arg0) {
            // Fetches the municipalities of the chosen department. The lists are copied only in
            // onPostExecute, on the UI thread.
            aes_getMunicipios = new AES_GetMunicipios(context, codDepartamento);

            return null;

        }

        protected void onPostExecute(Void result) {

            try {


                // Cleared first because each department change replaces the list, unlike the
                // department lists, which are filled once.
                Cod_Municipio.clear();
                Nombre_Municipio.clear();
                for (int i = 0; i < aes_getMunicipios.Cod_Municipio.size(); i++) {
                    if (i == 0) {

                        Cod_Municipio.add("0");
                        Nombre_Municipio.add("Seleccione un Municipio");

                    }
                    Cod_Municipio.add(aes_getMunicipios.Cod_Municipio.get(i));
                    Nombre_Municipio.add(aes_getMunicipios.Nombre_Municipio.get(i));

                }

                // The municipality spinner is made visible only after a department has produced a
                // list.
                spinnerMuni.setVisibility(View.VISIBLE);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        R.layout.spinner_item, Nombre_Municipio) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                            tv.setText("");

                        } else {
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                };
                adapter.setDropDownViewResource(R.layout.spinner_item);
                spinnerMuni.setAdapter(adapter);


                // Selects the saved municipality when the saved row's column 2 code appears in the
                // new list. After the user changes department the code usually does not match, so
                // muni stays at the 0 set by the department listener.
                if (cursor3.getCount() != 0) {
                    cursor3.moveToFirst();

                    for (int i = 0; i < Cod_Municipio.size(); i++) {

                        if (cursor3.getString(2).equals(Cod_Municipio.get(i))) {

                            spinnerMuni.setSelection(i);
                            muni = i;

                        }

                    }
                }


            } catch (Exception e) {

            }

            // Dismissed outside the try block, so the dialog closes even when building the list
            // throws.
            loading.dismiss();

        }

    }

    //*******************************************************************AsyncTask para validar el NIC
    public class NicTask extends AsyncTask<Void, Void, Void> {
        Context context;
        String nic;
        AES_ValidacionNic aes_validacionNic;

        public NicTask(Context context, String nic) {
            this.context = context;
            this.nic = nic;
        }

        /**
         * Shows no progress dialog, unlike the other tasks. DatosTask shows its own once
         * validation passes.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Logs the NIC being checked under the "log" tag.
            Log.i("log", nic + "");
            aes_validacionNic = new AES_ValidacionNic(context, nic);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Estado "1" counts as a valid NIC, and any other value shows the "NIC no valido"
                // toast.
                if (aes_validacionNic.Estado.equals("1")) {
                    Log.i("val", "ok");
                    // The form is read again at this point, so edits made while validation ran are
                    // included in what is sent.
                    new DatosTask(activity, fechota, Cod_Departamento.get(depa),
                            Cod_Municipio.get(muni), editComen.getText().toString(),
                            cod_empresa, Cod_TipoServicio.get(servi), Cod_TipoConexion.get(cone),
                            spinerPote.getText().toString(), EditDescrip.getText().toString(),
                            correo, textnic.getText().toString()).execute();

                } else {
                    Toast.makeText(activity, "NIC no valido", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    //*********************************************************************************************************************************************** AsyncTask para enviar los datos del requisito 1
    public class DatosTask extends AsyncTask<Void, Void, Void> {
        Context context;
        AES01_POSTSetDatosSolicitud aes01_postSetDatosSolicitud;
        /**
         * COMENTARIO holds the EditDescrip text and DIRECCION holds the editComen text. USUARIO is
         * the email.
         */
        String FECHA_ALTA, COD_DEPARTAMENTO, COD_MUNICIPIO, DIRECCION, EMPRESA, TIPO_SERVICIO, TIPO_CONEXION, POTENCIA, COMENTARIO, USUARIO, NIC;
        /** No saved row, or only the draft of guardar(), which has no request number yet ("0"). */
        boolean nueva = cursor2.getCount() == 0 || cursor2.moveToFirst() && cursor2.getString(10).equals("0");

        /**
         * Stores each value unchanged. doInBackground may later replace NIC and COMENTARIO.
         */
        public DatosTask(Context context, String FECHA_ALTA, String COD_DEPARTAMENTO, String COD_MUNICIPIO, String DIRECCION, String EMPRESA, String TIPO_SERVICIO, String TIPO_CONEXION, String POTENCIA, String COMENTARIO, String USUARIO, String NIC) {
            this.context = context;
            this.FECHA_ALTA = FECHA_ALTA;
            this.COD_DEPARTAMENTO = COD_DEPARTAMENTO;
            this.COD_MUNICIPIO = COD_MUNICIPIO;
            this.DIRECCION = DIRECCION;
            this.EMPRESA = EMPRESA;
            this.TIPO_SERVICIO = TIPO_SERVICIO;
            this.TIPO_CONEXION = TIPO_CONEXION;
            this.POTENCIA = POTENCIA;
            this.COMENTARIO = COMENTARIO;
            this.USUARIO = USUARIO;
            this.NIC = NIC;

        }

        /**
         * Shows a dialog that cannot be cancelled and is dismissed at the end of onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            try {
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the request only when no sent row exists (nueva). Otherwise the response
         * object stays unset and onPostExecute takes its local-save branch. An empty COMENTARIO is
         * sent as "N/A", which requesito() treats as "no description" when restoring the form.
         * When servicio is "1", the NIC is sent as "0".
         */
        @Override
        protected Void doInBackground(Void... voids) {
            if (nueva) {
                // A newly loaded cursor starts before its first row, so the move is needed before
                // columns 0 and 1 of the first place row are sent with the request.
                cursorlu.moveToFirst();
                if (servicio.equals("1")) {
                    NIC = "0";
                }
                if (COMENTARIO.equals("")) {
                    COMENTARIO = "N/A";
                }
                aes01_postSetDatosSolicitud = new AES01_POSTSetDatosSolicitud(FECHA_ALTA, COD_DEPARTAMENTO, COD_MUNICIPIO,
                        DIRECCION, EMPRESA, TIPO_SERVICIO, TIPO_CONEXION, POTENCIA, COMENTARIO, USUARIO,
                        cursorlu.getString(0), cursorlu.getString(1), NIC);
                // Performs the post. Num_Solicitud, read in onPostExecute, carries the result.
                aes01_postSetDatosSolicitud.PostSolicitud(context);

            }
            return null;
        }
        //******************************Validar la respuesta del WS********************************//

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // Two outcomes for a new request: a number of "0" or "" counts as a rejected
                // request and only shows an error, and any other number is stored and opens step
                // 2. With a saved row, nothing was posted, so the row is rewritten with the number
                // kept from column 10.
                if (nueva) {
                    if (aes01_postSetDatosSolicitud.Num_Solicitud.equals("0")) {
                        Toast.makeText(activity,
                                getResources().getString(R.string.errorCode1),
                                Toast.LENGTH_SHORT).show();
                    } else {

                        if (!aes01_postSetDatosSolicitud.Num_Solicitud.equals("")) {
                            // Replaces the draft with the sent row. The "1" and the returned
                            // number make later sends see nueva as false and skip the post.
                            access.requesito1Dao.deleteAll();

                            Requesito1 t1 = new Requesito1(FECHA_ALTA, COD_DEPARTAMENTO, COD_MUNICIPIO,
                                    EMPRESA, COMENTARIO, DIRECCION, TIPO_SERVICIO, TIPO_CONEXION,
                                    POTENCIA, "1", aes01_postSetDatosSolicitud.Num_Solicitud, servicio);
                            access.requesito1Dao.insert(t1);


                            // In this branch this screen stays on the back stack, while the
                            // saved-row branch below also calls finish().
                            Intent i = new Intent(activity, ActivityRequisito2.class);
                            startActivity(i);


                        } else {
                            Toast.makeText(activity,
                                    getResources().getString(R.string.errorCode1),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    access.requesito1Dao.deleteAll();
                    Requesito1 t1 = new Requesito1(FECHA_ALTA, COD_DEPARTAMENTO, COD_MUNICIPIO,
                            EMPRESA, COMENTARIO, DIRECCION, TIPO_SERVICIO, TIPO_CONEXION, POTENCIA, "1", cursor2.getString(10), servicio);
                    access.requesito1Dao.insert(t1);
                    Intent i = new Intent(activity, ActivityRequisito2.class);
                    startActivity(i);
                    finish();
                }
            } catch (Exception e) {

            }

            // Runs after the try block, so the progress dialog closes on every outcome, including
            // a rejected request.
            loading.dismiss();

        }


    }

}
