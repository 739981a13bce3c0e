/*
 * Lets a user register a service request for a NIC. It reads the request type code and labels from
 * the launching intent, loads incident options and a header image, and shows or hides the photo,
 * contact and incident controls depending on that code. While the NIC is typed, its first digit
 * sets isNicValid, and once it has seven or more characters a remote lookup sets isBajaNIC. The
 * send button then routes by type code either to another screen or to one of the inner AsyncTask
 * classes that post through web-service wrappers. PostDataTask logs the result, uploads the
 * captured photos against the returned number and opens a result screen. The tasks share the
 * activity's fields, notably loading, nreclamo and encodedImage2.
 */
package com.mivador.aesoficina.alta.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES01_POSTHasDataHistorico;
import com.mivador.aesoficina.alta.ws.AES01_POSTSetDatosBasicos;
import com.mivador.aesoficina.alta.ws.AES01_POSTSetDocumentosGestion;
import com.mivador.aesoficina.alta.ws.AES_GestgestionesN;
import com.mivador.aesoficina.alta.ws.AES_GetDatosBasicos;
import com.mivador.aesoficina.alta.ws.AES_GetIncidente;
import com.mivador.aesoficina.alta.ws.AES_POSTConsumo;
import com.mivador.aesoficina.alta.ws.AES_POSTFacturaAnalisis;
import com.mivador.aesoficina.alta.ws.AES_TIPOGESTION;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.hurto.activity.HurtoActivity;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.ws.AES01_POSTSetCargoVario;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.ws.AES_SetPost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private and are written both from UI callbacks and from the inner tasks,
 * which reach them through their implicit outer reference.
 */
public class AltaGestionActivity extends AppCompatActivity {
    /**
     * Holds this activity. HasDataHistoricoTask uses it for its progress dialog, and PostDataTask
     * passes it on as that task's context.
     */
    private Activity activity;
    Spinner spineOpcion,spineOpcion1;
EditText editNombre,editCorreo,editCorreoCOn,editTelCon;
Button btnEnviarAlta;
/**
 * The send handler reads comentario, nic, valueTel and valueNom from the form on each click, while
 * tgestion, tipo and numero come from the launching intent. PostDataTask's background thread
 * writes nreclamo, which is read after that task finishes, including by HasDataHistoricoTask.
 * imagen holds the file path of the capture in progress, and encodedImage holds the Base64 of the
 * latest photo.
 */
String   nreclamo,nic,tgestion,valueNom,valueTel,comentario,encodedImage,tipo,imagen;
EditText spineNic,editTextComentario,editTel;
    DaoAccessSplash daoAccessSplash;
    /**
     * Working values for onActivityResult: scaleRatio is height over width of the oriented photo,
     * and scaledHeight is that ratio times the 600-pixel target width.
     */
    double scaleRatio, scaledHeight;
    /**
     * Index chosen in spineOpcion. 0 is the disabled placeholder, and the send handler refuses
     * ZO103 and ZO053 while the index stays 0.
     */
    int incidente_=0;
    /**
     * TipoGestionTask fills these two in step, placeholder first: Incidente holds the labels shown
     * in spineOpcion, and Cod_Incidente holds the codes at the same indexes, with an empty code
     * for the placeholder.
     */
    public List<String> Cod_Incidente=new ArrayList<>();
    public List<String> Incidente=new ArrayList<>();
    /**
     * TIPO holds the labels TipoGestionTask2 puts into spineOpcion, placeholder first. Tipogestion
     * receives the type value for each label.
     */
    Vector<String> Tipogestion=new Vector<>();
    Vector<String> TIPO=new Vector<>();
    int value;
    Cursor cursor,cursor2;
    ImageView btnatrasn;
    TextView txt1;
    ImageView imagen1,btnLupa;
    /**
     * Options for spineOpcion1. Each index matches the entry at the same index in codigo_, and
     * index 0 is a disabled prompt.
     */
    String[] gestiones = { "Seleccione una gestión",
            "Gestion con pre análisis-reclamos","Gestion con pre análisis-solicitud",
            "Gestion con documentacion-reclamo","Gestion con documentacion-solicitud"};
    /**
     * Read from the launching intent and only passed on to HistoricoActivity by
     * HasDataHistoricoTask.
     */
    private int resultadoParam;
    private String gestionParam;
    /**
     * Request code that ties the camera result in onActivityResult back to captureImage.
     */
    private static final int CAMERA_PIC_REQUEST = 1111;
    /**
     * Replaced by the intent's "numero" extra in onCreate. When it equals "1", the send handler
     * takes the branch that also starts HistoricoTask2, except for ZO476 and ZO477.
     */
    String numero="0";
    /**
     * Holds one Base64 JPEG per successful capture, in capture order. PostDataTask uploads each
     * entry once it receives a request number and names each file by its index.
     */
    public Vector<String> encodedImage2 = new Vector<String>();
    int imageResId;
    /**
     * Codes parallel to gestiones. Selecting position 2 in spineOpcion1 sends "PRE_SOL" to
     * TipoGestionTask2; the "0" at index 0 is never sent because the listener skips position 0.
     */
    String [] codigo_={"0",
            "PRE_REC","PRE_SOL",
            "DOC_REC","DOC_SOL"};
    /**
     * requiresPhoto is 1 only for the type codes listed in onCreate, and photoTaken becomes 1 in
     * onActivityResult. Together they gate the generic send path.
     */
    int requiresPhoto=0,photoTaken=0;
    AES_TIPOGESTION postGestiones;
    AES_POSTConsumo aes_postConsumo;
    AES_POSTFacturaAnalisis aes_postFacturaAnalisis;
    ImageView imagenalta;
    Access access;
    AES_SetPost aes_setPost;
    TextView textletras;
    /**
     * The dialog-showing tasks HasDataHistoricoTask, PostDataTask, ConsumoTask and FacturaTask
     * share loading. Each onPreExecute replaces it, and each onPostExecute dismisses whatever it
     * holds at that moment. loading2 belongs to TipoGestionTask2.
     */
    ProgressDialog loading,loading2;
    /**
     * isNicValid follows the first digit of the NIC field, and isBajaNIC follows the last response
     * seen by validarBajaNIC. The send handler proceeds only when the first is true and the second
     * is false.
     */
    Boolean isBajaNIC=false,isNicValid=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_altagestion);
        activity = this;
        // The action bar is configured and then hidden, so on-screen back navigation goes through
        // btnatrasn, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.altagestion);
        getSupportActionBar().hide();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spineOpcion = (Spinner)findViewById(R.id.spineOpcion);
        spineNic =(EditText)findViewById(R.id.editNIC);
        editTextComentario=(EditText)findViewById(R.id.editTextComentario);
        editTel=(EditText)findViewById(R.id.editTel);
        editNombre=(EditText)findViewById(R.id.editNombre);
        btnEnviarAlta=findViewById(R.id.consultar);
        spineOpcion1 = (Spinner)findViewById(R.id.spineOpcion1);
        textletras=(TextView)findViewById(R.id.textletras);
        imagenalta=(ImageView)findViewById(R.id.imagenalta);
        editCorreo=(EditText)findViewById(R.id.editCorreo);
        editCorreoCOn=(EditText)findViewById(R.id.editCorreoCOn);
        editTelCon=(EditText)findViewById(R.id.editTelCon);
        btnLupa=findViewById(R.id.btnLupa);
        imagen1=findViewById(R.id.imagen1);
        txt1=findViewById(R.id.txt2);
        btnatrasn=findViewById(R.id.btnatrasn);
        // Position 0 of gestiones is a prompt. isEnabled blocks choosing it, and getDropDownView
        // draws it blank and gray in the open list, while the closed spinner still shows its text
        // as the initial selection.
        ArrayAdapter<String> spinner_adapter
                = new ArrayAdapter<String>(
            getApplicationContext(), R.layout.spinner_item, gestiones) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Desactivamos el primer elemento
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    // Desactivamos el primer elemento del Spinner
                    mTextView.setTextColor(Color.GRAY);
                    mTextView.setText("");
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

        };
        spinner_adapter.setDropDownViewResource(R.layout.spinner_item);
        spineOpcion1.setAdapter(spinner_adapter);
        daoAccessSplash= new DaoAccessSplash();
        // The DAO must be instantiated with this context before GetAllConfiguracion is called on
        // it further down.
        daoAccessSplash.Instantiate(this);
        spineOpcion1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Spinner also reports the initial selection here. Position 0 is skipped, so only a
            // real choice starts a fetch, and TipoGestionTask2 then replaces the adapter of
            // spineOpcion with the types for the chosen code.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position != 0) {
                    String tipoSeleccionado= codigo_[position];
                    new TipoGestionTask2(AltaGestionActivity.this,tipoSeleccionado).execute();
                }
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
        spineOpcion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the index is kept; the send handler reads the label at this index when it
                // posts.
                incidente_=i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
        // The launching intent must carry extras holding at least "id_tipo", since tgestion is
        // compared with equals right below. getInt returns 0 when "resultadoParam" is absent.
        Bundle extras = getIntent().getExtras();
        tgestion = extras.getString("id_tipo");
        tipo=extras.getString("nom_tipo");
        numero=extras.getString("numero");
        gestionParam=extras.getString("gestionParam");
        resultadoParam=extras.getInt("resultadoParam");
        // Loads the incident list for this type in the background and places it into spineOpcion
        // when it is done. A later pick in spineOpcion1 replaces that list through
        // TipoGestionTask2.
        new TipoGestionTask(this,tgestion).execute();
        // Only ZO103 and ZO053 show the incident spinner from the start, and the send handler
        // requires an incident pick for exactly these two.
        if(tgestion.equals("ZO103")||tgestion.equals("ZO053") ){
            spineOpcion.setVisibility(View.VISIBLE);
        }
        // The photo prompt and requiresPhoto=1 apply only to the ten codes listed. Any other code
        // hides both views and lets the generic send path post without a photo.
        if(!tgestion.equals("ZO470")&&!tgestion.equals("ZO155")&&!tgestion.equals("ZO210")&&!tgestion.equals("ZO045")&&!tgestion.equals("ZO483")&&!tgestion.equals("ZO474") &&
                !tgestion.equals("ZO107")&& !tgestion.equals("ZO486") && !tgestion.equals("ZO151") && !tgestion.equals("ZO049")){
            txt1.setVisibility(View.GONE);
            imagen1.setVisibility(View.GONE);
            requiresPhoto=0;
        }else{
            imagen1.setVisibility(View.VISIBLE);
            txt1.setVisibility(View.VISIBLE);
            requiresPhoto=1;

        }
        // ZO110 also shows the contact fields and the lookup button, and BasicDatosTask sends
        // those field values alongside the request.
        if(tgestion.equals("ZO110")){
            editCorreo.setVisibility(View.VISIBLE);
            editCorreoCOn.setVisibility(View.VISIBLE);
            editTelCon.setVisibility(View.VISIBLE);
            btnLupa.setVisibility(View.VISIBLE);
        }
        btnatrasn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnLupa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup needs a non-empty NIC. GetDatosBasicosTask then fills in the contact
                // fields the service returns.
                if (spineNic.getText().toString().equals("")) {
                    Toast.makeText(AltaGestionActivity.this,"Ingrese un NIC",Toast.LENGTH_SHORT).show();
                }else{
                    String nic = spineNic.getText().toString();
                    new GetDatosBasicosTask(AltaGestionActivity.this,nic).execute();
                }
            }
        });
        cursor2=daoAccessSplash.GetAllConfiguracion();
        cursor2.moveToFirst();
        cursor2.close();
        access =new Access();
        // Access must be instantiated before GetGestion. The row for tgestion supplies the name of
        // a mipmap resource in column 2, which becomes the header image; with no row, the header
        // keeps the image the layout set.
        access.Instantiate(this);
        cursor= access.GetGestion(tgestion);
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            imageResId = getResources().getIdentifier(cursor.getString(2), "mipmap", getPackageName());
            imagenalta.setImageResource(imageResId);
        }
        cursor.close();

        // Tapping the photo prompt starts the camera, and the captured image is handled in
        // onActivityResult.
        imagen1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captureImage();
            }
        });
        // Shows the type label received in the "nom_tipo" extra.
        textletras.setText(tipo);
        btnEnviarAlta.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v)
        {
        // All four inputs are read again on each click, so edits made after a failed attempt are
        // used.
        comentario=editTextComentario.getText().toString();
        nic = spineNic.getText().toString();
        valueTel=editTel.getText().toString();
        valueNom=editNombre.getText().toString();
            // Everything below needs isNicValid true and isBajaNIC false. validarBajaNIC disables
            // this button while its lookup is pending.
            if(isNicValid && !isBajaNIC) {
                // ZO104 opens the theft report with the extras the other sub-screens get.
                if (tgestion.equals("ZO104")) {
                    // This path skips the empty-field and length checks below and passes a fixed
                    // token of "0".
                    Intent intent = new Intent(AltaGestionActivity.this, HurtoActivity.class);
                    intent.putExtra("nic", nic);
                    intent.putExtra("telefono", valueTel);
                    intent.putExtra("tgestion", tgestion);
                    intent.putExtra("tip", tipo);
                    intent.putExtra("comentario", comentario);
                    intent.putExtra("nom", valueNom);
                    intent.putExtra("token", "0");
                    startActivity(intent);
                    finish();
                } else {
                    // The checks run in order, and only the first failure is reported. For
                    // example, "1234" passes the first-digit test but is shorter than seven
                    // characters, so the nitValido message is shown and nothing is sent.
                    if (nic.equals("")) {

                        Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.INIC), Toast.LENGTH_LONG).show();
                    } else if (nic.length() < 7) {

                        Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.nitValido), Toast.LENGTH_LONG).show();
                    } else if (tipo.equals("")) {
                        Toast.makeText(AltaGestionActivity.this, "Seleccione una gestión", Toast.LENGTH_LONG).show();
                    } else if (valueNom.equals("")) {
                        Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ingrenomb), Toast.LENGTH_LONG).show();
                    } else if (valueTel.equals("")) {

                        Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ingretelefo), Toast.LENGTH_LONG).show();
                    } else if (numero.equals("1") && !tgestion.equals("ZO476") && !tgestion.equals("ZO477")) {
                        // This branch and the else branch below route by type code in the same
                        // way. The only difference is this HistoricoTask2, which posts in the
                        // background while routing continues without waiting for or checking its
                        // result.
                        new HistoricoTask2(AltaGestionActivity.this, nic, tgestion).execute();
                        if (tgestion.equals("ZO400")) {
                            Intent intent = new Intent(AltaGestionActivity.this, OtraGestionActivity2.class);
                            intent.putExtra("nic", nic);
                            intent.putExtra("telefono", valueTel);
                            intent.putExtra("comentario", comentario);
                            intent.putExtra("nom", valueNom);
                            intent.putExtra("tip", tipo);
                            intent.putExtra("tiporeclamo", "ZO400");
                            startActivity(intent);
                            finish();
                        } else if (tgestion.equals("ZO011")) {
                            // ConsumoTask and FacturaTask post their own analysis request and
                            // choose the next screen from its error code, without going through
                            // PostDataTask.
                            new ConsumoTask(AltaGestionActivity.this, nic, valueTel, tipo, comentario).execute();
                        } else if (tgestion.equals("ZO214")) {
                            new FacturaTask(AltaGestionActivity.this, nic, valueTel, tipo, comentario).execute();
                        } else if (tgestion.equals("ZO500")) {
                            Intent intent = new Intent(AltaGestionActivity.this, ActivityProblemas.class);
                            intent.putExtra("nic", nic);
                            intent.putExtra("telefono", valueTel);
                            intent.putExtra("tgestion", tgestion);
                            intent.putExtra("tip", tipo);
                            intent.putExtra("nom", valueNom);
                            intent.putExtra("comentario", comentario);
                            startActivity(intent);
                            finish();
                        } else if (tgestion.equals("ZO110")) {
                            // Both tasks are started with execute(), which uses AsyncTask's
                            // default serial executor, so the contact-data post runs before the
                            // request post. The contact fields are read straight from the views
                            // here.
                            new BasicDatosTask(AltaGestionActivity.this, editTelCon.getText().toString(), editTel.getText().toString(), editCorreoCOn.getText().toString(), editCorreo.getText().toString(), nic, editNombre.getText().toString()).execute();
                            new PostDataTask(AltaGestionActivity.this, nic, tgestion, comentario, valueTel, tipo, valueNom, valueTel, "").execute();
                        } else if (tgestion.equals("ZO103") || tgestion.equals("ZO053")) {
                            // Index 0 is the placeholder, so a real incident must be chosen. The
                            // value sent is the text shown at that index, not its code.
                            if (incidente_ != 0) {
                                new PostDataTask(AltaGestionActivity.this, nic, tgestion, comentario, valueTel, tipo, valueNom, valueTel, spineOpcion.getItemAtPosition(incidente_).toString()).execute();
                            } else {
                                Toast.makeText(AltaGestionActivity.this, "Seleccione un incidente", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // On the generic path, a type that needs a photo is held back until
                            // onActivityResult has set photoTaken. Otherwise the request posts
                            // with an empty incident.
                            if (requiresPhoto==0) {
                                new PostDataTask(AltaGestionActivity.this, nic, tgestion, comentario, valueTel, tipo, valueNom, valueTel, "").execute();
                            } else if (photoTaken == 0) {
                                Toast.makeText(AltaGestionActivity.this, "Debe tomar una foto", Toast.LENGTH_SHORT).show();
                            } else {
                                new PostDataTask(AltaGestionActivity.this, nic, tgestion, comentario, valueTel, tipo, valueNom, valueTel, "").execute();
                            }
                        }
                    } else {
                        // Same routing as above, without the charge started by HistoricoTask2.
                        if (tgestion.equals("ZO400")) {
                            Intent intent = new Intent(AltaGestionActivity.this, OtraGestionActivity2.class);
                            intent.putExtra("nic", nic);
                            intent.putExtra("telefono", valueTel);
                            intent.putExtra("comentario", comentario);
                            intent.putExtra("nom", valueNom);
                            intent.putExtra("tip", tipo);
                            intent.putExtra("tiporeclamo", "ZO400");
                            startActivity(intent);
                            finish();
                        } else if (tgestion.equals("ZO011")) {
                            new ConsumoTask(AltaGestionActivity.this, nic, valueTel, tipo, comentario).execute();
                        } else if (tgestion.equals("ZO214")) {
                            new FacturaTask(AltaGestionActivity.this, nic, valueTel, tipo, comentario).execute();
                        } else if (tgestion.equals("ZO500")) {

                            Intent intent = new Intent(AltaGestionActivity.this, ActivityProblemas.class);
                            intent.putExtra("nic", nic);
                            intent.putExtra("telefono", valueTel);
                            intent.putExtra("tgestion", tgestion);
                            intent.putExtra("tip", tipo);
                            intent.putExtra("nom", valueNom);
                            intent.putExtra("comentario", comentario);
                            startActivity(intent);
                            finish();

                        } else if (tgestion.equals("ZO110")) {
                            new BasicDatosTask(AltaGestionActivity.this, editTelCon.getText().toString(), editTel.getText().toString(), editCorreoCOn.getText().toString(), editCorreo.getText().toString(), nic, editNombre.getText().toString()).execute();
                            new PostDataTask(AltaGestionActivity.this, nic, tgestion, comentario, valueTel, tipo, valueNom, valueTel, "").execute();
                        } else if (tgestion.equals("ZO103") || tgestion.equals("ZO053")) {
                            if (incidente_ != 0) {
                                new PostDataTask(AltaGestionActivity.this, nic, tgestion, comentario, valueTel, tipo, valueNom, valueTel, spineOpcion.getItemAtPosition(incidente_).toString()).execute();
                            } else {
                                Toast.makeText(AltaGestionActivity.this, "Seleccione un incidente", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (requiresPhoto==0) {
                                new PostDataTask(AltaGestionActivity.this, nic, tgestion, comentario, valueTel, tipo, valueNom, valueTel, "").execute();
                            } else if (photoTaken == 0) {
                                Toast.makeText(AltaGestionActivity.this, "Debe tomar una foto", Toast.LENGTH_SHORT).show();
                            } else {
                                new PostDataTask(AltaGestionActivity.this, nic, tgestion, comentario, valueTel, tipo, valueNom, valueTel, "").execute();
                            }
                        }
                    }
                }
            }else{
                // Reached when the NIC is invalid or flagged as baja. A valid NIC here is always
                // flagged, and an invalid one gets the ingrevalido message whatever the lookup
                // said.
                if(isNicValid){
                if(isBajaNIC){
                    Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.nicbaja), Toast.LENGTH_LONG).show();
                }
                }else{
                    Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ingrevalido), Toast.LENGTH_LONG).show();

                }
            }
}
        });
        // onTextChanged updates isNicValid on each edit, and afterTextChanged may start a remote
        // lookup.
        spineNic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence quePasas, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence quePasas, int i, int i1, int i2) {
                // The default of '0' counts as an invalid digit when the field is empty.
                char data='0';
                // charAt(0) throws on empty text; the catch keeps the default '0'.
                try {
                    data = quePasas.charAt(0);
                } catch (Exception ex) {

                }
                // isNicValid is recomputed on every change while the field is not empty, so the
                // first digit decides it: 1 to 5 are valid, anything else is not.
                if (spineNic.getText().length() >= 1) {
                    if(data=='1' || data=='2' || data=='3' || data=='4' || data=='5'){
                        isNicValid=true;
                    }else{
                        isNicValid=false;

                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // A lookup starts on every edit once the NIC has seven or more characters, so
                // typing an eighth character starts another request. Each call disables the send
                // button until a response arrives.
                String nic = spineNic.getText().toString();
                if(nic.length()>=7){
                validarBajaNIC(nic);
                }
            }
        });

        }
@Override
protected void onResume() {
        // Reports a screen view under a fixed name each time the activity resumes.
        new Analityclass(this).analitics("Alta de gestiones");
        super.onResume();
        }
/**
 * Home finishes the activity, and every other item is also reported as handled.
 */
public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case android.R.id.home:
                finish();
                return true;
                }
                return true;
                }
/**
 * Back finishes the activity at once; other keys get the default handling.
 */
public boolean onKeyDown(int keyCode, KeyEvent event)
        {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
                {
                        finish();
                        return true;

                        }

                        return super.onKeyDown(keyCode, event);
                        }
    /**
     * Creates an empty MediaStore image entry first and hands its URI to the camera as
     * EXTRA_OUTPUT, so the full-size photo is written there. Its file path is kept in imagen
     * because onActivityResult reads and then deletes that file. Without a camera app, a toast is
     * shown and nothing is stored.
     */
    private void captureImage() {
        Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(iCamera.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Dui_frontal");
            Uri fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imagen = ""+getRealPathFromURI(this,fileUri);
            iCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            iCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            iCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(iCamera, CAMERA_PIC_REQUEST);
        } else {
            Toast.makeText(this,"no",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the DATA column, which holds the file path, for a MediaStore URI. The cursor is
     * closed in finally even when the query or the read throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A cancelled capture (RESULT_CANCELED) changes nothing, and super is not called for it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(resultCode!=Activity.RESULT_CANCELED) {
            try {
                double newHeight;
                int newWidth;
                // Only the camera request is processed; other request codes still reach super
                // below.
                if (requestCode == CAMERA_PIC_REQUEST) {
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // imagen is the path captureImage saved for this capture.
                    File f = new File(imagen);
                    // The photo is decoded at roughly 1000 pixels per side and rotated to match
                    // its EXIF orientation. It is then scaled to 600 pixels wide, keeping its
                    // aspect ratio.
                    Bitmap source = decodeSampledBitmapFromFile(f.getAbsolutePath(), 1000, 1000);
                    int rotation = resolveBitmapOrientation(f);
                    source = applyOrientation(source, rotation);
                    newHeight = source.getHeight();
                    newWidth = source.getWidth();
                    // Worked example: an oriented photo 750 wide and 1000 high gives scaleRatio
                    // 1000/750 = 1.333 and scaledHeight 800, so the result is 600 x 800.
                    scaleRatio =  (newHeight / newWidth);
                    scaledHeight =  (600 * scaleRatio);
                    Bitmap mark = Bitmap.createScaledBitmap(source, 600, (int) scaledHeight, true);
                    // Setting photoTaken lets the generic send path pass its photo check.
                    photoTaken = 1;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Compressed as JPEG at quality 80, then Base64-encoded with the default
                    // flags, which insert line breaks.
                    mark.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    byte[] imageBytes = baos.toByteArray();

                    setEncodedImage(Base64.encodeToString(imageBytes, Base64.DEFAULT));
                    // Each capture is appended, so several photos can be uploaded with one
                    // request.
                    encodedImage2.add(getEncodedImage());
                    Toast.makeText(AltaGestionActivity.this, "Foto agregada", Toast.LENGTH_SHORT).show();
                    // The camera's file is removed once its Base64 copy is kept.
                    f.delete();

                }
            } catch (Exception e) {
                // Any failure, such as an unreadable file or EXIF block, is reported with a
                // generic error toast. A failure before the append leaves encodedImage2 unchanged.
                e.printStackTrace();
                Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_SHORT).show();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turns an EXIF orientation value into degrees and rotates the bitmap. Only the three plain
     * rotations change it; mirrored or unknown values return the bitmap as it is. A 90 or 270
     * degree turn swaps width and height, which is why the caller measures the bitmap only after
     * this step.
     */
    private Bitmap applyOrientation(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        switch (rotation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return bitmap;

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;

            default:
                return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        matrix.postRotate(rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return bitmap;
    }

    /**
     * Reads the EXIF orientation tag and defaults to normal when the tag is absent. An unreadable
     * file throws IOException, which the caller's catch handles.
     */
    private int resolveBitmapOrientation(File file) throws IOException {
        int rotation;
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        return rotation;

    }

    public String getEncodedImage() {
        return encodedImage;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only reads the size; the second
     * decodes with a sample size chosen so the result lands near the requested box. For a 4000 x
     * 3000 photo and a 1000 box: height 3000 gives 3, width 4000/3 = 1333 is still over 1000, so
     * the size becomes round(4.0) = 4 and the result is 1000 x 750.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imgPath, int reqWidth,
                                                     int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        // Calculate inSampleSize
        final int height = options.outHeight;
        final int width = options.outWidth;
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 1;

        if (height > reqHeight) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }
        int expectedWidth = width / inSampleSize;

        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }

        // BitmapFactory rounds a sample size that is not a power of two down to one, so a value
        // like 3 decodes at 2 and gives a result larger than the box.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    /**
     * Asks the history service whether the NIC has data for this type. It opens HistoricoActivity
     * when the answer is "S", and otherwise the result screen flagged noData. PostDataTask starts
     * it for ZO476 and ZO477, passing the type code as tipo and the label as tiporeclamo.
     */
    public class HasDataHistoricoTask extends AsyncTask<Void, Void, Void> {

        String data,nic,tipo,tiporeclamo;
        AES01_POSTHasDataHistorico aes01_POSTHasDataHistorico;
        Context context;
        public HasDataHistoricoTask(Context context, String nic, String tipo,String tiporeclamo){
            this.context=context;
            this.nic=nic;
            this.tipo=tipo;
            this.tiporeclamo=tiporeclamo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared loading dialog, which PostDataTask dismissed just before
            // starting this task.
            loading=new ProgressDialog(activity);
            loading.setMessage(getResources().getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            aes01_POSTHasDataHistorico= new AES01_POSTHasDataHistorico(nic,tipo);
            aes01_POSTHasDataHistorico.PostSolicitud(context);
            data=aes01_POSTHasDataHistorico.data;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(data.equals("S")){
                Intent intent = new Intent(AltaGestionActivity.this, HistoricoActivity.class);
                intent.putExtra("nic", nic);
                intent.putExtra("reclamo", nreclamo);
                intent.putExtra("tipo", tipo);
                intent.putExtra("tiporeclamo",tiporeclamo);
                intent.putExtra("gestionParam",gestionParam);
                intent.putExtra("resultadoParam",resultadoParam);
                if(nreclamo!=null && !nreclamo.equals("")){
                    // nreclamo is expected to hold a label and a number separated by ':'. The
                    // trimmed text after the first ':' is sent, so "Gestion: 12" gives "12".
                    String[] parts = nreclamo.split(":");
                    intent.putExtra("numReclamo",parts[1].trim());
                }
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(AltaGestionActivity.this, OtraGestionActivity.class);
                intent.putExtra("nic", nic);
                intent.putExtra("reclamo", nreclamo);
                intent.putExtra("tipo", tipo);
                intent.putExtra("val", 2);
                intent.putExtra("tip", tipo);
                intent.putExtra("tiporeclamo",tiporeclamo);
                intent.putExtra("noData","true");
                startActivity(intent);
                finish();
            }
            // The dialog is dismissed after finish(), which only schedules the end of the
            // activity.
            loading.dismiss();
        }
    }

    /**
     * Posts a charge for the NIC and type through AES01_POSTSetCargoVario. It shows no dialog and
     * reads no result; the send handler starts it and carries on at once.
     */
    public class HistoricoTask2 extends AsyncTask<Void, Void, Void> {
        String fecha2;
        int error;
        String nic;
        String gestion;
        AES01_POSTSetCargoVario aes01_postSetCargoVario;

        Context context;
        public HistoricoTask2(Context context,String nic,String gestion){
            this.context=context;
            this.nic=nic;
            this.gestion=gestion;
        }

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected Void doInBackground(Void... voids) {
            aes01_postSetCargoVario= new AES01_POSTSetCargoVario(nic,gestion);
            aes01_postSetCargoVario.PostSolicitud(context);
            System.out.println("se mando el cobro.......");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /**
     * Posts the new request through AES_TIPOGESTION. Then, on the UI thread, it logs the request,
     * uploads the queued photos against the returned number and opens the result screen chosen by
     * the error code.
     */
    public class PostDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Fixed at "0" and sent with every request.
         */
        String token="0";
        int error;
        String NIC,motivo,numero,tipo,nombre,telefono,tiporeclamo,incidente,telc,correo,correoCon;
        final AlertDialog.Builder dialogo4 = new AlertDialog.Builder(AltaGestionActivity.this);
        Context context;

        /**
         * Every caller passes the phone value as both numero and telefono. incidente is an empty
         * string except for ZO103 and ZO053.
         */
        public PostDataTask(Context context, String nic, String tiporeclamo, String motivo, String numero, String tipo, String nombre, String telefono, String incidente){
            this.context=context;
            this.NIC=nic;
            this.tiporeclamo=tiporeclamo;
            this.motivo=motivo;
            this.numero=numero;
            this.tipo=tipo;
            this.nombre=nombre;
            this.telefono=telefono;
            this.incidente=incidente;
        }
        public PostDataTask(Context context, String nic, String tiporeclamo, String motivo, String numero, String tipo, String nombre, String telefono, String incidente,String telc,String correo,String correoCon){
            this.context=context;
            this.NIC=nic;
            this.tiporeclamo=tiporeclamo;
            this.motivo=motivo;
            this.numero=numero;
            this.tipo=tipo;
            this.nombre=nombre;
            this.telefono=telefono;
            this.incidente=incidente;
            this.telc=telc;
            this.correo=correo;
            this.correoCon=correoCon;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading=new ProgressDialog(AltaGestionActivity.this);
            loading.setMessage(getResources().getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The arguments follow AES_TIPOGESTION's order: NIC, type code, phone, the constant
            // "ZP015", comment, token, name and incident.
            postGestiones = new AES_TIPOGESTION(NIC,tiporeclamo,numero,"ZP015",motivo,token,nombre,incidente);
            postGestiones.PostSolicitud(context);
            error = postGestiones.result;
            // result and data are copied into error and into the shared nreclamo, which are read
            // only after doInBackground returns.
            nreclamo=postGestiones.data;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // loading is shared by all tasks in this class. Each onPreExecute overwrites it, so it
            // is dismissed here before any task started below can replace it.
            loading.dismiss();
            try {
                // A non-empty number is logged, and each captured photo is uploaded against it as
                // Documento_0.jpg, Documento_1.jpg and so on. An empty number is logged as "NA",
                // and no photo is sent.
                if (!nreclamo.equals("")) {
                    new SETLOGTask("1", nic, postGestiones.data).execute();
                    if (encodedImage2.size() != 0) {
                        for (int i = 0; i < encodedImage2.size(); i++) {
                            new FotoTask(encodedImage2.get(i), nreclamo, i).execute();
                        }
                    }
                } else {
                    new SETLOGTask("1", nic, "NA").execute();
                }
                // Error 0 opens the result screen with val 1, except for ZO476 and ZO477, which
                // check history first. Error 3 opens it with val 2 and a fixed pending message,
                // error 4 shows nreclamo in a toast, and any other value leaves the user on this
                // screen.
                if (error == 0) {
                    if (tgestion.equals("ZO476") || tgestion.equals("ZO477")) {
                        new HasDataHistoricoTask(activity, NIC, tgestion, tipo).execute();
                    } else {
                        Intent intent = new Intent(AltaGestionActivity.this, OtraGestionActivity.class);
                        intent.putExtra("nic", NIC);
                        intent.putExtra("reclamo", nreclamo);
                        intent.putExtra("tipo", tiporeclamo);
                        intent.putExtra("val", 1);
                        intent.putExtra("tip", tipo);
                        intent.putExtra("nom", nombre);
                        intent.putExtra("telefono", telefono);
                        intent.putExtra("tiporeclamo", tiporeclamo);
                        startActivity(intent);
                        finish();
                    }
                } else if (error == 3) {
                    Intent intent = new Intent(AltaGestionActivity.this, OtraGestionActivity.class);
                    intent.putExtra("nic", NIC);
                    intent.putExtra("reclamo", "Ya existe una gestion del mismo tipo pendiente de cierre");
                    intent.putExtra("tipo", tipo);
                    intent.putExtra("val", 2);
                    intent.putExtra("tip", tipo);
                    intent.putExtra("nom", nombre);
                    intent.putExtra("telefono", telefono);
                    intent.putExtra("tiporeclamo", tiporeclamo);
                    startActivity(intent);
                    finish();
                } else if (error == 4) {
                    Toast.makeText(AltaGestionActivity.this, nreclamo, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // A null nreclamo makes the first equals call throw, which lands here with the
                // verify-NIC toast.
                Toast.makeText(AltaGestionActivity.this, "Por favor verificar NIC", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }

    }

    /**
     * Posts a consumption-analysis request. Error 0 or 20 opens ExcesoConsumoActivity with the
     * code passed on as errorcode, errors 3, 4 and 9 show toasts, and other codes only close the
     * dialog.
     */
    public class ConsumoTask extends AsyncTask<Void, Void, Void> {
        /**
         * This nreclamo belongs to the task and shadows the activity's field, so the shared
         * request number is left untouched.
         */
        String dictamen,descripcion,nreclamo;
        int error;
        String NIC,motivo,telefono,tip;
        Context context;
        public ConsumoTask(Context context, String nic, String telefono, String tip, String motivo){
            this.context=context;
            this.NIC=nic;
            this.motivo=motivo;
            this.telefono=telefono;
            this.tip=tip;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading=new ProgressDialog(AltaGestionActivity.this);
            loading.setMessage(getResources().getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            aes_postConsumo = new AES_POSTConsumo(NIC,telefono,motivo);
            aes_postConsumo.PostSolicitud(context);
            dictamen=aes_postConsumo.dictamen;
            descripcion=aes_postConsumo.descripcion;
            nreclamo=aes_postConsumo.numero_reclamo;
            error=aes_postConsumo.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(error==0 || error==20){
                Intent intent = new Intent(AltaGestionActivity.this, ExcesoConsumoActivity.class);
                intent.putExtra("nic",NIC);
                intent.putExtra("dictamen",dictamen);
                intent.putExtra("reclamo",nreclamo);
                intent.putExtra("descripcion",descripcion);
                intent.putExtra("errorcode",error);
                intent.putExtra("tip", tip);
                startActivity(intent);
                finish();
            }else if(error==4){
                Toast.makeText(AltaGestionActivity.this, "NIC no existe, favor verificar" , Toast.LENGTH_SHORT).show();

            }else if(error==9){
                Toast.makeText(AltaGestionActivity.this, "No hay conexión a internet" , Toast.LENGTH_SHORT).show();

            }
            // This is a separate if, outside the chain above, and it matches only error 3.
            if(error==3){
                Toast.makeText(AltaGestionActivity.this, "Existe un reclamo del mismo tipo sin cerrar" , Toast.LENGTH_SHORT).show();

            }
            // The dialog is dismissed for every code, after any screen change.
            loading.dismiss();


        }


    }
    /**
     * Same shape as ConsumoTask, for invoice analysis. Error 0 or 20 opens NoNotificadaActivity,
     * error 1 shows a verify-NIC toast, and other codes only close the dialog.
     */
    private class FacturaTask extends AsyncTask<Void, Void, Void> {
        String descripcion,nreclamo,dictamen,correo,telefono;
        int error;
        String NIC,motivo,tip;
        final AlertDialog.Builder dialogo2 = new AlertDialog.Builder(AltaGestionActivity.this);

        Context context;
        public FacturaTask(Context context, String nic, String telefono, String tip, String motivo){
            this.context=context;
            this.NIC=nic;
            this.motivo=motivo;
            this.telefono=telefono;
            this.tip=tip;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading=new ProgressDialog(AltaGestionActivity.this);
            loading.setMessage(getResources().getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            aes_postFacturaAnalisis = new AES_POSTFacturaAnalisis(NIC,telefono,motivo);
            aes_postFacturaAnalisis.PostSolicitud(context);
            dictamen=aes_postFacturaAnalisis.dictamen;
            nreclamo=aes_postFacturaAnalisis.numero_reclamo;
            descripcion=aes_postFacturaAnalisis.descripcion;
            error=aes_postFacturaAnalisis.error;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(error==0 || error==20){
                Intent intent = new Intent(AltaGestionActivity.this, NoNotificadaActivity.class);
                intent.putExtra("nic",NIC);
                intent.putExtra("dictamen",dictamen);
                intent.putExtra("reclamo",nreclamo);
                intent.putExtra("descripcion",descripcion);
                intent.putExtra("errorcode",error);
                intent.putExtra("tip", tip);
                startActivity(intent);
                finish();
            }else if(error==1){
                Toast.makeText(AltaGestionActivity.this, "Por favor verificar NIC", Toast.LENGTH_LONG).show();

            }
            loading.dismiss();

        }


    }

    /**
     * Uploads one Base64 photo under a file name built from its index, such as Documento_0.jpg for
     * index 0, against the given request number. Exceptions are dropped, and nothing is reported.
     */
    public class FotoTask extends AsyncTask<Void, Void, Void> {
        int error = 0;
        String num_doc,imagen;
        int i;
        AES01_POSTSetDocumentosGestion postSetDocumentosGestion;
        public FotoTask(String imagen, String num_doc, int i){
            this.imagen=imagen;
            this.num_doc=num_doc;
            this.i=i;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... strings) {

            try {
                postSetDocumentosGestion = new AES01_POSTSetDocumentosGestion(imagen,"Documento_"+i+".jpg",num_doc);
                postSetDocumentosGestion.PostSolicitud(AltaGestionActivity.this);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /**
     * Sends one log entry for this screen with fixed arguments plus the given session, NIC and
     * request number. Exceptions are dropped, and error is not read afterwards.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {
        int error;
        String sesion,nic,num_gest;
        public SETLOGTask(String sesion, String nic, String num_gest){
            this.sesion=sesion;
            this.nic=nic;
            this.num_gest=num_gest;
        }

        @Override
        protected Void doInBackground(Void... strings) {
            try{
                aes_setPost = new AES_SetPost(AltaGestionActivity.this,"3","pro_altaGestiones", "1", "0", nic, sesion,num_gest);
                aes_setPost.PostSolicitud();
                error = aes_setPost.result;
            }catch (Exception e){
            }
            return null;
        }
        protected void onPostExecute(Void aVoid) {
        }
    }

    /**
     * Fetches the incidents for tgestion, appends them to Incidente and Cod_Incidente, and then
     * builds spineOpcion's adapter from Incidente. With two incidents A and B the lists become
     * [placeholder, A, B] and ["", code of A, code of B]. With none, no placeholder is added and
     * the spinner stays empty.
     */
    private class TipoGestionTask extends AsyncTask<Void, Void, Void> {
    int finalito;
        Context context;
        String tgestion;
        AES_GetIncidente getIncidente;

        public TipoGestionTask(Context context, String tgestion ) {
            this.context = context;
            this.tgestion=tgestion;

        }
        @Override
        protected Void doInBackground(Void... params) {
            // The wrapper's lists are read right after construction, on this background thread.
            getIncidente = new AES_GetIncidente(context,tgestion);
            finalito=getIncidente.Cod_Incidente.size();
            for (int i = 0; i < getIncidente.Cod_Incidente.size(); i++) {
                if(i==0){
                    Incidente.add("Seleccione gestión");
                    Cod_Incidente.add("");
                }
                Cod_Incidente.add(getIncidente.Cod_Incidente.get(i));
                Incidente.add(getIncidente.Incidente.get(i));
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Same prompt handling as the adapter in onCreate: row 0 cannot be chosen and shows
            // blank in the open list.
            ArrayAdapter<String> spinner_adapter
                    = new ArrayAdapter<String>(
                    getApplicationContext(), R.layout.spinner_item, Incidente) {
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        // Desactivamos el primer elemento
                        return false;
                    } else {
                        return true;
                    }
                }
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        // Desactivamos el primer elemento del Spinner
                        mTextView.setTextColor(Color.GRAY);
                        mTextView.setText("");
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }
            };
            spinner_adapter.setDropDownViewResource(R.layout.spinner_item);
            spineOpcion.setAdapter(spinner_adapter);

        }

        @Override
        protected void onPreExecute() {
        }
    }
    /**
     * Fetches the types for the code chosen in spineOpcion1. When the error is 0, it replaces
     * spineOpcion's adapter with them and shows the spinner. Codes 1, 2, 4, 5 and 7 show toasts,
     * and 5 also closes the screen.
     */
    private class TipoGestionTask2 extends AsyncTask<Void, Void, Void> {
        AES_GestgestionesN gestgestionesN;
        int resultado;
        Context context;
        String gestion;
        public TipoGestionTask2(Context context, String gestion){
            this.context=context;
            this.gestion=gestion;
        }
        @Override
        protected Void doInBackground(Void... params) {
            gestgestionesN = new AES_GestgestionesN();
            gestgestionesN.GetSolicitud(context,gestion);
            resultado=gestgestionesN.error;
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Each new adapter reuses TIPO, so it is cleared first to keep labels from an earlier
            // pick out of the list.
            TIPO.clear();
            for(int i = 0; i < gestgestionesN.descripcion.size(); i++)
            {
                if(i==0){
                    TIPO.add("Seleccione Incidente");
                    Tipogestion.add("");
                }
                TIPO.add(gestgestionesN.descripcion.get(i));
                Tipogestion.add(gestgestionesN.tipo.get(i));
            }
            if(resultado==0){
                ArrayAdapter<String> spinner_adapter
                        = new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.spinner_item, TIPO) {
                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            // Desactivamos el primer elemento
                            return false;
                        } else {
                            return true;
                        }
                    }
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        if (position == 0) {
                            // Desactivamos el primer elemento del Spinner
                            mTextView.setTextColor(Color.GRAY);
                            mTextView.setText("");
                        } else {
                            mTextView.setTextColor(Color.BLACK);
                        }
                        return mView;
                    }
                };
                spinner_adapter.setDropDownViewResource(R.layout.spinner_item);
                spineOpcion.setAdapter(spinner_adapter);
                spineOpcion.setVisibility(View.VISIBLE);
            }else if(resultado==1){
                Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            }else if(resultado==2){
                Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
            }else if(resultado==4){
                Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            }else if(resultado==5){
                Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
                finish();
            }else if(resultado==7){
                Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.novalido), Toast.LENGTH_LONG).show();
            }
            // loading2 is the dialog this task's onPreExecute created.
            loading2.dismiss();

        }

        @Override
        protected void onPreExecute() {
            // Dialog setup sits inside a try, so a failure there is only logged and the fetch
            // still runs.
            try{
                super.onPreExecute();
                loading2=new ProgressDialog(context);
                loading2.setMessage(getResources().getString(R.string.cargando));
                loading2.setCancelable(false);
                loading2.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the stored contact data for a NIC. Only the construction of AES_GetDatosBasicos runs
     * in the background; its fields are read in onPostExecute.
     */
    public class GetDatosBasicosTask extends AsyncTask<Void, Void, Void> {
        String Tipogestion;AES_GetDatosBasicos aes_getDatosBasicos;

        String tip;
        Context context;
        String nic;

        public GetDatosBasicosTask(Context context, String nic) {
            this.context=context;
            this.nic=nic;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            aes_getDatosBasicos = new AES_GetDatosBasicos(context,nic);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing is filled unless CELULAR_CONTACTO is non-empty. Each field is then copied
            // only when it is neither a single space nor "0", so the current text stays for those
            // values.
            if(!aes_getDatosBasicos.CELULAR_CONTACTO.equals("")) {
                if(!aes_getDatosBasicos.EMAIL_TITULAR.equals(" ")){
                    if(!aes_getDatosBasicos.EMAIL_TITULAR.equals("0")){
                        editCorreo.setText(aes_getDatosBasicos.EMAIL_TITULAR);
                    }
                }
                if(!aes_getDatosBasicos.EMAIL_CONTACTO.equals(" ")){
                    if(!aes_getDatosBasicos.EMAIL_CONTACTO.equals("0")) {
                        editCorreoCOn.setText(aes_getDatosBasicos.EMAIL_CONTACTO);
                    }
                }
                // The titular mobile goes to editTel, and PERSONA_CONTACTO goes to editNombre.
                if(!aes_getDatosBasicos.CELULAR_TITULAR.equals(" ")) {
                    if (!aes_getDatosBasicos.CELULAR_TITULAR.equals("0")) {
                        editTel.setText(aes_getDatosBasicos.CELULAR_TITULAR);
                    }
                }
                if(!aes_getDatosBasicos.CELULAR_CONTACTO.equals(" ")) {
                    if (!aes_getDatosBasicos.CELULAR_CONTACTO.equals("0")) {
                        editTelCon.setText(aes_getDatosBasicos.CELULAR_CONTACTO);
                    }
                }
                if(!aes_getDatosBasicos.PERSONA_CONTACTO.equals(" ")) {
                    if (!aes_getDatosBasicos.PERSONA_CONTACTO.equals("0")) {
                        editNombre.setText(aes_getDatosBasicos.PERSONA_CONTACTO);
                    }
                }
            }
            super.onPostExecute(aVoid);
        }

    }

    /**
     * Posts the contact data for ZO110. The send handler passes editTelCon, editTel,
     * editCorreoCOn, editCorreo, the NIC and editNombre, matching the constructor's order: contact
     * mobile, titular mobile, contact email, titular email, NIC and contact person.
     */
    public class BasicDatosTask extends AsyncTask<Void, Void, Void> {
        String Tipogestion;AES01_POSTSetDatosBasicos aes01_postSetDatosBasicos;

        String tip,CELULAR_CONTACTO,CELULAR_TITULAR,EMAIL_CONTACTO ,EMAIL_TITULAR,NIC,PERSONA_CONTACTO;
        Context context;
        public BasicDatosTask(Context context, String CELULAR_CONTACTO,String CELULAR_TITULAR,String EMAIL_CONTACTO ,String EMAIL_TITULAR,String NIC,String PERSONA_CONTACTO) {
            this.context=context;
            this.CELULAR_CONTACTO=CELULAR_CONTACTO;
            this.CELULAR_TITULAR=CELULAR_TITULAR;
            this.EMAIL_CONTACTO=EMAIL_CONTACTO;
            this.EMAIL_TITULAR=EMAIL_TITULAR;
            this.NIC=NIC;
            this.PERSONA_CONTACTO=PERSONA_CONTACTO;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            aes01_postSetDatosBasicos = new AES01_POSTSetDatosBasicos(CELULAR_CONTACTO,CELULAR_TITULAR,EMAIL_CONTACTO ,EMAIL_TITULAR,NIC,PERSONA_CONTACTO);
            aes01_postSetDatosBasicos.PostSolicitud(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Disables send, then POSTs {"Nic": nic} as JSON to the urlPro base plus "GetDatosClientes". A
     * response whose Data is JSON null, whose string form is "null", marks the NIC as baja; any
     * other Data clears the flag. Both outcomes re-enable send.
     */
    public void validarBajaNIC(String nic) {
        btnEnviarAlta.setEnabled(false);
        String urls = getResources().getString(R.string.urlPro);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Nic", nic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(urls + "GetDatosClientes")
                .addJSONObjectBody(jsonObject) // posting json
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("2CODITY", response.get("Data").toString());
                            if (response.get("Data").toString().equals("null")) {
                                isBajaNIC = true;
                                btnEnviarAlta.setEnabled(true);
                            } else {
                                isBajaNIC = false;
                                btnEnviarAlta.setEnabled(true);
                            }
                        } catch (Exception ex) {
                            // A response without a Data key makes get throw and lands here. Only
                            // the toast is shown, and isBajaNIC and the button keep their current
                            // state.
                            Log.e("3CODITY", ex.toString());
                            Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // A failed request only logs and shows an error toast; isBajaNIC and the
                        // button are not changed.
                        Log.e("CODITY", String.valueOf(error.getErrorBody()));
                        Log.e("CODITY", String.valueOf(error.getErrorBody()));
                        Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ErrorOcurrido), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
