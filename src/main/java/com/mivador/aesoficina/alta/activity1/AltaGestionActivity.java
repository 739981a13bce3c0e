/*
 * Runs a form where the user types a NIC, picks a management type from a spinner and presses
 * consultar. Each edit to the NIC field updates isNicValid from the first character. Once the text
 * has seven or more characters, each edit also posts the NIC to GetDatosClientes, whose answer
 * sets isBajaNIC. The click handler reads isNicValid, isBajaNIC and the last nonzero spinner
 * position kept in value. A valid NIC that is not baja with value 1 opens AltaGestionSuministro,
 * any other value runs field checks that only show toasts, and a failed flag shows an error toast.
 * The flags are written by the text watcher and the network callback and are read only at click
 * time.
 */
package com.mivador.aesoficina.alta.activity1;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.mivador.aesoficina.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class AltaGestionActivity extends AppCompatActivity {


    EditText editNIC;
    EditText editTextComentario;
    Spinner spineOpcion;
    Button consultar;

    Vector<String> TIPO = new Vector<String>();
    String tipo;
    String nic;
    String comentario;
    /**
     * Last nonzero spinner position, 0 until an option is picked. Picking the placeholder again
     * hides the comment box but does not reset this, so the previous choice still drives the
     * click.
     */
    int value;
    /**
     * Written only by the GetDatosClientes callback. It starts false, so a NIC that was never
     * looked up, such as one shorter than seven characters, counts as not baja.
     */
    Boolean isBajaNIC = false;
    /**
     * Written only by the text watcher. It stays false until a character is typed, and clearing
     * the field keeps whatever the last non-empty text produced.
     */
    Boolean isNicValid = false;
    Boolean tieneAlcaldia = false;




    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_altagestion);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        spineOpcion = findViewById(R.id.spineOpcion);
        editNIC = (EditText) findViewById(R.id.editNIC);
        editTextComentario = (EditText) findViewById(R.id.editTextComentario);
        consultar = (Button) findViewById(R.id.consultar);


        // Position 0 is a placeholder prompt, and positions 1 to 4 are the selectable types whose
        // index ends up in value.
        List<String> espinnerArrays = new ArrayList<String>();

        espinnerArrays.add("Tipo de gestión");
        espinnerArrays.add("Falta suministro");
        espinnerArrays.add("Exceso de consumo");
        espinnerArrays.add("Factura no notificada");
        espinnerArrays.add("Otra gestion consumida");


        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.spinner_item, espinnerArrays); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spineOpcion.setAdapter(spinnerArrayAdapter);



        spineOpcion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position!=0) {
                    value = position;
                    // the comment box is only shown for options after the third one
                    if(value>3){
                        editTextComentario.setVisibility(View.VISIBLE);
                    } else{
                        editTextComentario.setVisibility(View.GONE);
                    }
                }else{
                    editTextComentario.setVisibility(View.GONE);
                }



            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        consultar.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {

                                             // The NIC check comes before the baja check, so an
                                             // invalid NIC shows ingrevalido even when the last
                                             // lookup marked the NIC as baja.
                                             if (isNicValid && !isBajaNIC) {
                                                // Value 1 is the first real option. Every other
                                                // value goes to the checks below, including 0 when
                                                // nothing was ever picked, and those checks only
                                                // show toasts.
                                                if (value == 1) {
                                                    Intent Siguente = new Intent(AltaGestionActivity.this, AltaGestionSuministro.class);
                                                    startActivity(Siguente);
                                                }else {
                                                    if (value != 1 && value != 1) {
                                                        nic = editNIC.getText().toString();
                                                        if (nic.equals("")) {
                                                            Toast.makeText(AltaGestionActivity.this, "Escriba un NIC", Toast.LENGTH_LONG).show();
                                                        } else {
                                                            if (tipo == null || tipo.equals("")) {
                                                                Toast.makeText(AltaGestionActivity.this, "Seleccione una opción", Toast.LENGTH_LONG).show();
                                                            } else {
                                                                if (comentario.equals("")) {
                                                                    Toast.makeText(AltaGestionActivity.this, "Escriba un comentario", Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                             } else if (!isNicValid) {
                                                Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.ingrevalido), Toast.LENGTH_LONG).show();
                                            } else if (isBajaNIC) {
                                                 Toast.makeText(AltaGestionActivity.this, getResources().getString(R.string.nicbaja), Toast.LENGTH_LONG).show();
                                             }
                                         }
                                     });

        editNIC.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                char c;
                try {
                    // Index 0 reads the first digit. An empty field falls back to '0', which
                    // counts as invalid.
                    c = s.charAt(0);
                } catch (Exception ex) {
                    c = '0';
                }
                // The flag is updated on every change that leaves at least one character.
                int nicLength = editNIC.getText().length();
                // a NIC is only valid if its first digit is between 1 and 5
                if (nicLength >= 1) {
                    // Example: for "4123" c is '4', so isNicValid is true; for "7123" or "0123" it
                    // is false.
                    if (c == '1' || c == '2' || c == '3' || c == '4' || c == '5') {
                        isNicValid = true;
                    } else {
                        isNicValid = false;
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String NIC_principal = editNIC.getText().toString();
                // Every edit that leaves seven or more characters starts a new lookup, so typing a
                // nine-digit NIC sends three requests. isBajaNIC ends up with whichever response
                // is handled last.
                if (NIC_principal.length() >= 7)  {
                   validarBajaNIC(NIC_principal);
                }
            }
        });

    }



        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Home is the up arrow enabled in onCreate and just finishes this activity. Any other
            // item goes to the superclass.
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }


    /**
     * Disables consultar while the lookup runs. It is re-enabled when a response is read
     * without an exception or when the request fails. After a response with no "Data", it stays
     * disabled.
     */
    public void validarBajaNIC(String nic) {
        consultar.setEnabled(false);
        String url = getResources().getString(R.string.urlPro);
        JSONObject jsonObject = new JSONObject();

        try {
            // The request body is {"Nic": nic}, posted to urlPro followed by "GetDatosClientes".
            jsonObject.put("Nic", nic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(url + "GetDatosClientes")
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // get throws when Data is absent. The catch only logs, so isBajaNIC
                            // keeps its previous value.
                            Log.e("2CODITY", response.get("Data").toString());

                            // A JSON null in "Data" prints as "null": no client data means the
                            // NIC is baja, which blocks consultar.
                            if (response.get("Data").toString().equals("null")){
                                isBajaNIC = true;
                                consultar.setEnabled(true);
                            }else{
                                isBajaNIC = false;
                                consultar.setEnabled(true);

                            }
                        } catch (Exception e) {
                            Log.e("3CODITY", e.toString());
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // Re-enables the button without touching isBajaNIC, so after a failed
                        // request the flag from the previous response still applies.
                        consultar.setEnabled(true);
                        Log.e("CODITY", String.valueOf(anError.getErrorBody()));
                        Log.e("CODITY", String.valueOf(anError.getErrorBody()));

                    }
                });

    }
}
