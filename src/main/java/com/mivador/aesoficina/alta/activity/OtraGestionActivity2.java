/*
 * Screen for filing a new service request for a customer number (nic) received through the
 * launching Intent, together with phone, comment and name. On creation it starts GetPeligrosTask,
 * which fills the parallel descripcion and tipo_gestion vectors and binds them to the main
 * spinner. The user taps one of two layouts to set who is affected and picks a spinner position.
 * The OK button then runs PostDataTask2. That task posts the request, always fires SETLOGTask to
 * log the attempt, and either forwards to OtraGestionActivity or shows an error toast. Back and Up
 * both return to EncuestaActivity with the same nic.
 */
package com.mivador.aesoficina.alta.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES07_GetPeligros2;
import com.mivador.aesoficina.alta.ws.AES_POSTReclamoFalta;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.ws.AES_SetPost;

import java.util.Vector;

/**
 * Fields are shared across the UI thread and the inner tasks; nreclamo is written by PostDataTask2
 * in the background and read back in its onPostExecute.
 */
public class OtraGestionActivity2 extends AppCompatActivity {
    TextView yo,misvecinos;
    TextView reclamo,re;
    Button btnok;
    Spinner spinner, spinePeligros;
    DaoAccessSplash daoAccessSplash;
    Cursor cursor;
    Cursor cursor2;
    AES_POSTReclamoFalta aesTipogestion;
    String nreclamo;
    String telefono;
    int val;
    String nic, comentario,tip,tipo,tereclamo,nom;
    int motivo2,motivo3;
    LinearLayout imagencasa,imagenvecino;
    ImageView imagencasas, imagenvecinos;
    EditText editEmail;
    /**
     * Parallel to tipo_gestion: the same index in both vectors describes one spinner entry, so
     * they must always be appended together.
     */
    public Vector<String> descripcion = new Vector<>();
    public Vector<String> tipo_gestion = new Vector<>();
    String dictamen;
    private ProgressDialog loading;
    Boolean ban =true, ban2 = true;
    String token;
    /**
     * Stays empty until one of the two affected-party layouts is tapped; the OK button refuses to
     * post while it is empty.
     */
    String motivo = "";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otragestion2);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Alta Gestion");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            imagencasa = (LinearLayout) findViewById(R.id.imagencasa);
            imagenvecino = (LinearLayout) findViewById(R.id.imagenvecino);
            yo = (TextView)findViewById(R.id.soloyotv);
            misvecinos = (TextView)findViewById(R.id.misvecinosyyotv);

            spinePeligros = (Spinner) findViewById(R.id.spinePeligros);
            Bundle extras = getIntent().getExtras();
            spinePeligros.setVisibility(View.GONE);
            // Started before the extras are read and the spinner is found; the task only touches
            // the spinner in onPostExecute, which runs on the UI thread after onCreate has
            // finished.
            new GetPeligrosTask().execute();
            telefono = (String) extras.get("telefono");
            nic = (String) extras.get("nic");
            comentario = (String) extras.get("comentario");
            tip = (String) extras.get("tip");
            nom = (String) extras.get("nom");
            daoAccessSplash = new DaoAccessSplash();
            daoAccessSplash.Instantiate(this);
            btnok = (Button) findViewById(R.id.btnok);
            spinner = (Spinner) findViewById(R.id.idtodo);
            // The selected position is kept as an index into descripcion and tipo_gestion, read
            // when OK is pressed.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the placeholder entry, which maps to tipo_gestion "0" if the
                    // user never changes it.
                    motivo2 = position;


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            spinePeligros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    motivo3 = position;


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });


            // Selects "only me": motivo becomes "0" and this label gets the highlight color while
            // the other turns black.
            imagencasa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ban = false;
                    ban2 = true;
                    motivo = "0";
                    yo.setTextColor(Color.parseColor("#3357D8"));
                    misvecinos.setTextColor(Color.parseColor("#000000"));
                }

            });

            // Selects "my neighbours and me": motivo becomes "1", with the highlighting swapped
            // relative to the other layout.
            imagenvecino.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ban = true;
                    ban2 = false;
                    motivo = "1";
                    misvecinos.setTextColor(Color.parseColor("#3357D8"));
                    yo.setTextColor(Color.parseColor("#000000"));
                }

            });

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Checks run in order. With a party chosen but no list loaded, a toast is
                    // shown. With a party chosen, the request is posted using the spinner index
                    // into both vectors. With no party, the user is asked to choose one.
                    if (!motivo.equals("") && descripcion.isEmpty())
                        Toast.makeText(OtraGestionActivity2.this, "No se pudieron cargar los peligros.", Toast.LENGTH_LONG).show();
                    else if (!motivo.equals(""))
                    new PostDataTask2(OtraGestionActivity2.this, nic, motivo, "" + motivo2, comentario, tipo_gestion.get(motivo2), descripcion.get(motivo2)).execute();
                    else
                        Toast.makeText(OtraGestionActivity2.this, "Seleccione los afectados.", Toast.LENGTH_LONG).show();

                }

            });

    }

    @Override
    protected void onResume() {
        // Records an analytics event tagged with the nic each time the screen comes to the
        // foreground.
        Analityclass analitis = new Analityclass(this);
        analitis.analitics("Alta de gestiones nic:" + nic+" "+tereclamo);

        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button leaves the same way as the hardware back key, reopening
            // EncuestaActivity with the nic and finishing this screen.
            case android.R.id.home:
                Intent intent = new Intent(OtraGestionActivity2.this, EncuestaActivity.class);
                intent.putExtra("nic", nic);
                startActivity(intent);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch( keyCode )
        {
            // Returning true consumes the back key so the default finish-only behaviour does not
            // run; every other key falls through to the superclass.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(OtraGestionActivity2.this, EncuestaActivity.class);
                intent.putExtra("nic", nic);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onKeyDown( keyCode, event );
    }


    /**
     * Posts the request off the UI thread behind a non-cancelable progress dialog. Its motivo
     * field hides the activity's motivo: here it holds the spinner position as a string, while
     * tiporeclamo receives the activity's "0"/"1" affected-party value.
     */
    public class PostDataTask2 extends AsyncTask<Void, Void, Void> {
        int error;
        String token;
        Context context;
        String NIC;
        String tiporeclamo;
        String motivo;
        String descrip;
        final AlertDialog.Builder dialogo4 = new AlertDialog.Builder(OtraGestionActivity2.this);
        String[] todos = {"Todo correcto", "Postes caídos", "Líneas en llamas Líneas en el suelo", "Línea rota", "Lluvias", "Otros"};
        String text,todor,tipo_gestion,vcomentario,idUsuario;

        public PostDataTask2(Context context, String nic, String tiporeclamo, String motivo, String text, String tipo_gestion, String descrip) {
            this.context = context;
            NIC = nic;
            this.tiporeclamo = tiporeclamo;
            this.motivo = motivo;
            this.text = text;
            this.tipo_gestion = tipo_gestion;
            this.descrip = descrip;
        }

        /**
         * The dialog is stored in the activity field loading and dismissed at the end of
         * onPostExecute, whichever result code arrives.
         */
        protected void onPreExecute() {
            loading = new ProgressDialog(OtraGestionActivity2.this);
            loading.setMessage(getResources().getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();

        }

        ;

        @Override
        protected Void doInBackground(Void... arg0) {
            // Maps the spinner position string to a fixed label; for example "3" gives "Líneas en
            // el suelo". Positions above 6 leave vcomentario unchanged.
            if (motivo.equals("0"))
                vcomentario = "Todo correcto";
            else if (motivo.equals("1"))
                vcomentario = "Postes caídos";
            else if (motivo.equals("2"))
                vcomentario = "Líneas en llamas";
            else if (motivo.equals("3"))
                vcomentario = "Líneas en el suelo";
            else if (motivo.equals("4"))
                vcomentario = "Línea rota";
            else if (motivo.equals("5"))
                vcomentario = "Lluvias";
            else if (motivo.equals("6"))
                vcomentario = "Otros";
            if (text.equals(""))
                text = "";
            todor = vcomentario + " " + text;
            aesTipogestion = new AES_POSTReclamoFalta();
            // The user's comment is passed in two argument positions; the result code and the
            // returned request number are read from the service object right after this blocking
            // call.
            aesTipogestion.PostSolicitud(NIC, telefono, text, context, tipo_gestion, tiporeclamo, descrip, text, nom);
            error = aesTipogestion.result;
            nreclamo = aesTipogestion.data;
            return null;
        }

        ;


        protected void onPostExecute(Void result) {

            // The log call is sent before the result is examined, so both successful and failed
            // attempts are logged with the request number that came back.
            new SETLOGTask("1", NIC, nreclamo).execute();

            // Code 0 is success: the request number is forwarded with val 1. Code 3 forwards a
            // "pending request of the same type" message with val 2. Codes 9 and 4 only show a
            // toast and keep this screen open; any other code shows nothing.
            if (error == 0) {
                Log.i("nic",NIC);
                Log.i("nic",nreclamo);
                Log.i("nic",tipo_gestion);
                Log.i("nic",tiporeclamo);
                Intent intent = new Intent(OtraGestionActivity2.this, OtraGestionActivity.class);
                intent.putExtra("nic", NIC);
                intent.putExtra("reclamo", nreclamo);
                intent.putExtra("tipo", tipo_gestion);
                intent.putExtra("tip","sin energía eléctrica");
                intent.putExtra("val", 1);

                startActivity(intent);
                finish();
            } else if (error == 3) {

                Intent intent = new Intent(OtraGestionActivity2.this, OtraGestionActivity.class);
                intent.putExtra("nic", NIC);
                intent.putExtra("reclamo", "Ya existe una gestion del mismo tipo pendiente de cierre");
                intent.putExtra("tipo", tipo_gestion);
                intent.putExtra("tip","sin energía eléctrica");
                intent.putExtra("val", 2);
                startActivity(intent);
                finish();
            } else if (error == 9) {
                Toast.makeText(OtraGestionActivity2.this, "Problemas con la conexión", Toast.LENGTH_SHORT).show();
            } else if (error == 4) {
                Toast.makeText(OtraGestionActivity2.this, "Error del servidor", Toast.LENGTH_SHORT).show();
            }

            loading.dismiss();
        }


    }


    /**
     * Loads the hazard list in the background and appends it to the activity's vectors, prefixing
     * a placeholder entry.
     */
    public class GetPeligrosTask extends AsyncTask<Void, Void, Void> {
        AES07_GetPeligros2 aes07_getPeligros;
        int error;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Any exception is swallowed, so a failure leaves the vectors with whatever had been
            // appended, possibly nothing.
            try {

                aes07_getPeligros = new AES07_GetPeligros2();
                aes07_getPeligros.AES07_GetPeligros(OtraGestionActivity2.this);
                error = aes07_getPeligros.error;

                if (error == 0) {
                    for (int i = 0; i < aes07_getPeligros.descripcion.size(); i++) {

                        // The placeholder is added only once, when the first source item is
                        // reached. So 3 source items give 4 entries, and spinner positions 1 to 3
                        // map to source items 0 to 2. An empty source adds no placeholder and
                        // leaves the vectors empty.
                        if (i == 0) {
                            descripcion.addElement("Seleccione un peligro");
                            tipo_gestion.addElement("0");
                        }
                        descripcion.addElement(aes07_getPeligros.descripcion.get(i));
                        tipo_gestion.addElement(aes07_getPeligros.tipo_gestion.get(i));
                    }
                }
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
                // The adapter wraps descripcion directly, so the spinner shows whatever the
                // background loop appended.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, descripcion) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        // The first entry is the placeholder and shows blank in the drop-down
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                            mTextView.setText("");
                        } else {
                            mTextView.setTextColor(Color.BLACK);
                        }
                        return mView;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        // Disabling position 0 keeps the placeholder from being picked from the
                        // drop-down; it can still be the initial selection.
                        if (position == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                };

                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                spinner.setAdapter(dataAdapter);
                // An empty list here means either the service failed or it returned no items; the
                // OK button makes the same check before posting.
                if (descripcion.isEmpty())
                    Toast.makeText(OtraGestionActivity2.this, "No se pudieron cargar los peligros.", Toast.LENGTH_LONG).show();



        }


    }

    /**
     * Sends one log record for the request attempt to the server. It uses fixed values ("3",
     * "pro_altaGestiones", "1", "0") plus the session, nic and request number given to the
     * constructor.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {


        AES_SetPost aes_setPost;
        int error;
        String sesion,nic,num_gest;

        public SETLOGTask(String sesion, String nic, String num_gest) {
            this.sesion = sesion;
            this.nic = nic;
            this.num_gest = num_gest;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Exceptions are swallowed; the error code is stored but no branch in onPostExecute
            // acts on it, so logging never affects the user flow.
            try {
                aes_setPost = new AES_SetPost(OtraGestionActivity2.this, "3", "pro_altaGestiones", "1", "0", nic, sesion, num_gest);
                aes_setPost.PostSolicitud();
                error = aes_setPost.result;
            } catch (Exception ex) {
            }

            return null;
        }


        protected void onPostExecute(Void result) {
            try {

                if (error != 0) {
                    if (error == 9) {
                    } else if (error == 4) {
                    }
                }

            }catch(Exception e){

            }

        }


    }
}
