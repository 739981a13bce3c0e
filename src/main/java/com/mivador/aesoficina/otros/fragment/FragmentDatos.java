/*
 * Builds a customer contact form: it loads a customer's record by NIC and sends the edited contact
 * data back to the service. onActivityCreated binds the views and gives three dropdowns fixed
 * option arrays whose first entry is a hint. It starts TipoDocumentosTask, which fills the shared
 * Descripcion and Tipo lists and then the document-type dropdown. Buscar runs NICTask, which fills
 * the text fields and stores codiclien. Enviar checks the fields and the positions gene, civil and
 * doc recorded by the item listeners, then runs ContactoTask with values read on the UI thread.
 */
package com.mivador.aesoficina.otros.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetCondicionFiscal;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetTipoDocumentos;
import com.mivador.aesoficina.otros.ws.AES01_POSTUpdateContact;
import com.mivador.aesoficina.otros.ws.AES_GetContactbyNIC;

import java.util.ArrayList;
import java.util.List;

public class FragmentDatos extends Fragment {

    EditText editNic, editNit, editDoc, editHijos, editTel, editTelf, editFax, editVehi, editNomTitular;
    EditText editDireccion, editFace, editTwitter, editCorreo, editCorreo2, editProf, editPreferencia;
    /**
     * These dropdowns are not read by getSelectedItemPosition; the chosen positions are kept in
     * gene, civil and doc by item click listeners set up in onActivityCreated.
     */
    MaterialAutoCompleteTextView SpinnerGenero, SpinnerEstados, SpinnerPropietario, Spinnerdoc;
    Button btnBuscar, btnEnviar;
    LinearLayout lv_linea;

    /**
     * In each array index 0 is the hint and the real options start at 1. On submit the stored
     * position indexes straight into the array, so civil == 2 sends "Casado/a" and gene == 1 sends
     * "Masculino".
     */
    String[] estadoc = {"Seleccione estado civil", "Soltero/a", "Casado/a", "Comprometido/a", "Divorciado/a", "Viudo/a"};
    String[] genero = {"Selecciona genero", "Masculino", "Femenino"};
    String[] responsablePago = {"Seleccione el responsable de pago", "Propietario", "Inquilino"};
    /**
     * Parallel lists filled by TipoDocumentosTask: index i of Descripcion is the label shown in
     * Spinnerdoc and index i of Tipo is the code sent on submit, with index 0 holding the hint and
     * code "0".
     */
    public List<String> Descripcion = new ArrayList<String>();
    public List<String> Tipo = new ArrayList<String>();

    /**
     * A value of 0 means nothing has been picked, because the hint row at position 0 is disabled.
     * Enviar refuses to submit while any of the three is 0.
     */
    int gene = 0, civil = 0, doc = 0;

    /**
     * Customer code sent as _Cod_cli. It stays "0" until a NIC search succeeds far enough to reach
     * the assignment in NICTask.onPostExecute.
     */
    String codiclien = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_datos, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        editNic = (EditText) getView().findViewById(R.id.editNic);
        editNit = (EditText) getView().findViewById(R.id.editNit);
        editDoc = (EditText) getView().findViewById(R.id.editDoc);
        editHijos = (EditText) getView().findViewById(R.id.editHijos);
        editTel = (EditText) getView().findViewById(R.id.editTel);
        editTelf = (EditText) getView().findViewById(R.id.editTelf);
        editFax = (EditText) getView().findViewById(R.id.editFax);
        editVehi = (EditText) getView().findViewById(R.id.editVehi);
        editNomTitular = (EditText) getView().findViewById(R.id.editNomTitular);
        editDireccion = (EditText) getView().findViewById(R.id.editDireccion);
        editFace = (EditText) getView().findViewById(R.id.editFace);
        editTwitter = (EditText) getView().findViewById(R.id.editTwitter);
        editCorreo = (EditText) getView().findViewById(R.id.editCorreo);
        editCorreo2 = (EditText) getView().findViewById(R.id.editCorreo2);
        editProf = (EditText) getView().findViewById(R.id.editProf);
        btnBuscar = (Button) getView().findViewById(R.id.btnBuscar);
        btnEnviar = (Button) getView().findViewById(R.id.btnEnviar);
        SpinnerGenero = (MaterialAutoCompleteTextView) getView().findViewById(R.id.SpinnerGenero);
        Spinnerdoc = (MaterialAutoCompleteTextView) getView().findViewById(R.id.Spinnerdoc);
        SpinnerEstados = (MaterialAutoCompleteTextView) getView().findViewById(R.id.SpinnerEstados);
        SpinnerPropietario = (MaterialAutoCompleteTextView) getView().findViewById(R.id.SpinnerPropietario);
        editPreferencia = (EditText) getView().findViewById(R.id.editPreferencia);
        // This panel is made visible by NICTask once a search result comes back.
        lv_linea = (LinearLayout) getView().findViewById(R.id.linea);

        // Adapter whose row 0 acts as a placeholder. The spinner_item2 layout must be a single
        // TextView, because getDropDownView casts each row to one.
        ArrayAdapter<String> sp_estadoCivil = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item2, estadoc) {
            @Override
            public boolean isEnabled(int position) {
                // Returning false for position 0 makes the hint row unselectable, so a recorded
                // position of 0 can only mean nothing was chosen.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            // Rows are recycled, and super.getDropDownView sets the row text again each time. The
            // else branch must set black explicitly, or a row reused from the hint would stay
            // gray.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    // Set the hint text color gray
                    mTextView.setTextColor(Color.GRAY);
                    // The hint row is blanked in the dropdown list, so it shows as an empty
                    // disabled row instead of repeating the prompt.
                    mTextView.setText("");
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };
        sp_estadoCivil.setDropDownViewResource(R.layout.spinner_item2);

        SpinnerEstados.setAdapter(sp_estadoCivil);


        // Same hint-at-0 pattern as the marital-status adapter, over the genero array.
        ArrayAdapter<String> sp_genero = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item2, genero) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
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
                    // Set the hint text color gray
                    mTextView.setTextColor(Color.GRAY);
                    mTextView.setText("");
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };
        sp_genero.setDropDownViewResource(R.layout.spinner_item2);

        SpinnerGenero.setAdapter(sp_genero);

        // Same hint-at-0 pattern, over responsablePago. No item listener is registered for this
        // dropdown.
        ArrayAdapter<String> sp_responsablePago = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item2, responsablePago) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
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
                    // Set the hint text color gray
                    mTextView.setTextColor(Color.GRAY);
                    mTextView.setText("");
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };
        sp_responsablePago.setDropDownViewResource(R.layout.spinner_item2);

        SpinnerPropietario.setAdapter(sp_responsablePago);

        // The document-type load starts as soon as the views are bound. Spinnerdoc has no adapter
        // until this task finishes, and until then Tipo may be empty.
        TipoDocumentosTask tarea = new TipoDocumentosTask(getActivity());
        tarea.execute();

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected; a NIC made only of spaces still starts a
                // search.
                if(!editNic.getText().toString().equals("")) {
                    NICTask tarea = new NICTask(getActivity(), editNic.getText().toString());
                    tarea.execute();
                }else {
                    Toast.makeText(getActivity(), "Ingrese un NIC", Toast.LENGTH_SHORT).show();
                }
            }
        });

        SpinnerGenero.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the adapter and matches the index into genero, which
                // Enviar relies on.
                gene = position;
            }
        });

        SpinnerEstados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                civil = position;
            }
        });

        Spinnerdoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because Spinnerdoc's adapter is built over Descripcion, this position is also
                // the index into Tipo.
                doc = position;
            }
        });


        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first failing one shows its toast and stops.
                // Nothing is sent until every check passes.
                if (editNic.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Ingrese NIC", Toast.LENGTH_SHORT).show();
                } else if (editNit.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Ingrese NIT", Toast.LENGTH_SHORT).show();
                } else if (gene == 0) {
                    Toast.makeText(getActivity(), "Seleccione género", Toast.LENGTH_SHORT).show();
                } else if (civil == 0) {
                    Toast.makeText(getActivity(), "Seleccione estado civil", Toast.LENGTH_SHORT).show();
                } else if (doc <= 0 || doc >= Tipo.size()) {
                    Toast.makeText(getActivity(), "Seleccione tipo de documento de identidad", Toast.LENGTH_SHORT).show();
                } else if (editDoc.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Ingrese documento de identidad", Toast.LENGTH_SHORT).show();
                } else if (editTel.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Ingrese número de teléfono", Toast.LENGTH_SHORT).show();
                }
                else if(!editCorreo.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z._-]+\\.+[a-zA-Z]+")) {
                    Toast.makeText(getActivity(), "Correo primario inválido", Toast.LENGTH_SHORT).show();
                }
                else if(!editCorreo2.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z._-]+\\.+[a-zA-Z]+")) {
                    Toast.makeText(getActivity(), "Correo de contacto inválido", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity(), "Enviando datos", Toast.LENGTH_SHORT).show();

                    // Arguments are positional and must match ContactoTask's constructor order.
                    // editTel is passed as both _Cel_contacto and _Tel_contacto, and editTelf as
                    // _Cel_contacto_1. "pendiente" fills _F_modificacion, and empty strings fill
                    // _Ind_msj_celular, _Pago_factura and _Tfno_cli_ofi. The selected positions
                    // turn into text through estadoc, genero and Tipo.
                    ContactoTask tarea = new ContactoTask(editTel.getText().toString(), editTelf.getText().toString(),
                            codiclien, editFace.getText().toString(), editTwitter.getText().toString(), editDoc.getText().toString(),
                            editCorreo.getText().toString().trim(), editCorreo2.getText().toString().trim(), estadoc[civil], "pendiente",
                            editFax.getText().toString(), "", editNic.getText().toString(), editNit.getText().toString(),
                            editHijos.getText().toString(), editVehi.getText().toString(), "",
                            editNomTitular.getText().toString(), editProf.getText().toString(), editDireccion.getText().toString(),
                            genero[gene], editTel.getText().toString(), "", Tipo.get(doc));

                    tarea.execute();
                }
            }
        });
    }


    /**
     * Holds a snapshot of the form taken on the UI thread when Enviar is pressed, so the
     * background thread never reads the views. Each click builds a new task, because an AsyncTask
     * can run only once.
     */
    public class ContactoTask extends AsyncTask<Void, Void, Void> {

        Context context;

        AES01_POSTUpdateContact aes01_postUpdateContact;

        public String _Cel_contacto;
        public String _Cel_contacto_1;
        public String _Cod_cli;
        public String _Cuenta_facebook_cli;
        public String _Cuenta_twitter_cli;
        public String _Doc_id;
        public String _Email;
        public String _Email_contacto;
        public String _Est_civil;
        public String _F_modificacion;
        public String _Fax_cli;
        public String _Ind_msj_celular;
        public String _Nic;
        public String _Nit_cli;
        public String _No_hijos_cli;
        public String _No_vehiculos_cli;
        public String _Pago_factura;
        public String _Pers_contacto;
        public String _Profesion_cli;
        public String _Pto_ref;
        public String _Sexo;
        public String _Tel_contacto;
        public String _Tfno_cli_ofi;
        public String _Tipo_doc;
        String nic_;

        /**
         * Stores each argument in the field of the same name. The order here is the contract that
         * the call in btnEnviar and the AES01_POSTUpdateContact constructor both follow.
         */
        public ContactoTask(String _Cel_contacto, String _Cel_contacto_1,
                            String _Cod_cli, String _Cuenta_facebook_cli,  String _Cuenta_twitter_cli,
                            String _Doc_id, String _Email, String _Email_contacto, String _Est_civil,
                            String _F_modificacion, String _Fax_cli, String _Ind_msj_celular,
                            String _Nic, String _Nit_cli, String _No_hijos_cli, String _No_vehiculos_cli,
                            String _Pago_factura, String _Pers_contacto, String _Profesion_cli,
                            String _Pto_ref, String _Sexo, String _Tel_contacto, String _Tfno_cli_ofi,
                            String _Tipo_doc){
            this._Cel_contacto = _Cel_contacto;
            this._Cel_contacto_1 = _Cel_contacto_1;
            this._Cod_cli = _Cod_cli;
            this._Cuenta_facebook_cli = _Cuenta_facebook_cli;
            this._Cuenta_twitter_cli = _Cuenta_twitter_cli;
            this._Doc_id = _Doc_id;
            this._Email = _Email;
            this._Email_contacto = _Email_contacto;
            this._Est_civil = _Est_civil;
            this._F_modificacion = _F_modificacion;
            this._Fax_cli = _Fax_cli;
            this._Ind_msj_celular = _Ind_msj_celular;
            this._Nic = _Nic;
            this._Nit_cli = _Nit_cli;
            this._No_hijos_cli = _No_hijos_cli;
            this._No_vehiculos_cli = _No_vehiculos_cli;
            this._Pago_factura = _Pago_factura;
            this._Pers_contacto = _Pers_contacto;
            this._Profesion_cli = _Profesion_cli;
            this._Pto_ref = _Pto_ref;
            this._Sexo = _Sexo;
            this._Tel_contacto = _Tel_contacto;
            this._Tfno_cli_ofi = _Tfno_cli_ofi;
            this._Tipo_doc = _Tipo_doc;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs off the main thread. It builds the request from the captured fields and posts
            // it with the hosting activity. The object is kept in a field so onPostExecute can
            // read its result.
            aes01_postUpdateContact = new AES01_POSTUpdateContact(_Cel_contacto, _Cel_contacto_1,
                    _Cod_cli, _Cuenta_facebook_cli, _Cuenta_twitter_cli, _Doc_id, _Email, _Email_contacto,
                    _Est_civil, _F_modificacion, _Fax_cli, _Ind_msj_celular, _Nic, _Nit_cli,
                    _No_hijos_cli, _No_vehiculos_cli, _Pago_factura, _Pers_contacto, _Profesion_cli,
                    _Pto_ref, _Sexo, _Tel_contacto, _Tfno_cli_ofi, _Tipo_doc);
            aes01_postUpdateContact.PostSolicitud(getActivity());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Any exception raised while reading the result or showing the toast is caught, and
            // the failure message is shown instead.
            try {
                // Result 0 means the update went through; any other shows the failure message.
                Toast.makeText(getActivity(), aes01_postUpdateContact.result == 0 ? "Datos actualizados con éxito" : "No se pudo actualizar", Toast.LENGTH_SHORT).show();
            }catch (Exception e) {
                Toast.makeText(getActivity(), "No se pudo actualizar", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


    /**
     * Looks up a contact by NIC on a background thread and copies the response into the form on
     * the UI thread. It also sets codiclien, which a later submit depends on.
     */
    public class NICTask extends AsyncTask<Void, Void, Void> {

        Context context;

        AES_GetContactbyNIC aes_getContactbyNIC;
        AES_GetTipoDocumentos aes_getTipoDocumentos;

        String nic_;

        public NICTask(Context context, String nic_) {
            this.context = context;
            this.nic_ = nic_;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // No further call is made on this object; onPostExecute reads its public fields
            // directly. Whatever the constructor leaves in those fields is what the form receives.
            aes_getContactbyNIC = new AES_GetContactbyNIC(getActivity(), nic_);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The panel is shown before any result field is read, so it appears even if
                // filling the fields fails below.
                lv_linea.setVisibility(View.VISIBLE);

                // toString() on a null Tel_contacto throws here. Control then jumps to the catch,
                // skipping codiclien and every setText below, so the form and the customer code
                // keep their previous values.
                Log.e("DATOS", "--->" +aes_getContactbyNIC.Tel_contacto.toString());

                // Saved for ContactoTask, which sends it as _Cod_cli. Submitting without a
                // successful search sends the initial "0".
                codiclien = aes_getContactbyNIC.Cod_cli;

                // Only the text fields are filled from the response. The gender, marital-status
                // and document-type positions are left as they were, so the user still has to pick
                // them before Enviar passes its checks.
                editNic.setText(aes_getContactbyNIC.Nic);
                editNit.setText(aes_getContactbyNIC.Nit_cli);
                editDoc.setText(aes_getContactbyNIC.Doc_id);
                editHijos.setText(aes_getContactbyNIC.No_hijos_cli);
                editTel.setText(aes_getContactbyNIC.Tel_contacto);
                editTelf.setText(aes_getContactbyNIC.Cel_contacto);
                editFax.setText(aes_getContactbyNIC.Fax_cli);
                editVehi.setText(aes_getContactbyNIC.No_vehiculos_cli);
                editFace.setText(aes_getContactbyNIC.Cuenta_facebook_cli);
                editTwitter.setText(aes_getContactbyNIC.Cuenta_twitter_cli);
                editCorreo.setText(aes_getContactbyNIC.Email);
                editCorreo2.setText(aes_getContactbyNIC.Email_contacto);
                editNomTitular.setText(aes_getContactbyNIC.Pers_contacto);
                editDireccion.setText(aes_getContactbyNIC.Pto_ref);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the identity-document types on a background thread and installs them as Spinnerdoc's
     * options on the UI thread. Descripcion and Tipo are shared with the Enviar checks and the
     * submit call.
     */
    public class TipoDocumentosTask extends AsyncTask<Void, Void, Void> {

        Context context;

        AES_GetCondicionFiscal aes_getCondicionFiscal;
        AES_GetTipoDocumentos aes_getTipoDocumentos;

        public TipoDocumentosTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Both lists are emptied on the UI thread before the background fill. This keeps
            // Descripcion and Tipo the same length and stops a second load from adding to the
            // first.
            Descripcion.clear();
            Tipo.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The response's Descripcion and Tipo are read pairwise with the same index, so the
            // loop expects Tipo to be at least as long as Descripcion.
            aes_getTipoDocumentos = new AES_GetTipoDocumentos(context);

            // The hint pair is inserted only on the first pass, so an empty result leaves both
            // lists empty with no hint. Both lists are emptied before each load. For
            // example, two returned types give three entries: the hint at 0 and the types at 1 and
            // 2.
            for (int i = 0; i < aes_getTipoDocumentos.Descripcion.size(); i++) {
                if (i ==0 ) {
                    Descripcion.add("Seleccione el tipo de documento");
                    Tipo.add("0");
                }

                Descripcion.add(aes_getTipoDocumentos.Descripcion.get(i));
                Tipo.add(aes_getTipoDocumentos.Tipo.get(i));

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The adapter wraps Descripcion itself. A dropdown position is therefore the same
                // index that Enviar passes to Tipo.get, with row 0 as the disabled hint.
                ArrayAdapter<String> adaptador =new ArrayAdapter<String>(context , R.layout.spinner_item2 , Descripcion){
                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            // Disable the first item from Spinner
                            // First item will be use for hint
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
                            // Set the hint text color gray
                            mTextView.setTextColor(Color.GRAY);
                            mTextView.setText("");
                        } else {
                            mTextView.setTextColor(Color.BLACK);
                        }
                        return mView;
                    }
                };
                adaptador. setDropDownViewResource(R.layout.spinner_item2);
                // Any exception here is swallowed and the dropdown keeps no options. doc then
                // stays 0, and Enviar stops at the document-type check.
                Spinnerdoc.setAdapter(adaptador);
            }catch (Exception e) {

            }
        }
    }
}
