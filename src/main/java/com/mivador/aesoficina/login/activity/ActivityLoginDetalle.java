/*
 * Shows login details received in the launching intent's extras. Each string extra is copied into
 * a field and then set on the matching TextView of activity_logindetalle, and the raw JSON text
 * goes into txtJSON. Nothing is fetched, checked or stored here, so the screen mirrors exactly
 * what the caller put in the intent.
 */
package com.mivador.aesoficina.login.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;

public class ActivityLoginDetalle extends AppCompatActivity {

    TextView txtJSON,email,id_usuario,nombre,numero_documento,primer_apellido,segundo_apellido,telefono,tipo_documento,ErrorMsg,ErrorCode;
    String jsonObject,stremail,strid_usuario,strnombre,strnumero_documento,strprimer_apellido,strsegundo_apellido,strtelefono,strtipo_documento,strerrormsg,strerrorcode;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logindetalle);

        // getExtras returns null when the intent carries no extras, and the get calls below would
        // then throw NullPointerException. Each present key must hold a String or the cast throws
        // ClassCastException. A missing key just gives null.
        Bundle extras = getIntent().getExtras();

        stremail = (String) extras.get("email");
        strid_usuario = (String) extras.get("id_usuario");
        strnombre = (String) extras.get("nombre");
        strnumero_documento = (String) extras.get("numero_documento");
        strprimer_apellido = (String) extras.get("primer_apellido");
        strsegundo_apellido = (String) extras.get("segundo_apellido");
        strtelefono = (String) extras.get("telefono");
        strtipo_documento = (String) extras.get("tipo_documento");
        // The extra keys are lowercase "errormsg" and "errorcode", unlike the TextViews they end
        // up in.
        strerrormsg = (String) extras.get("errormsg");
        strerrorcode = (String) extras.get("errorcode");
        jsonObject = (String) extras.get("jsonObject");


        // The lookups must follow setContentView, because findViewById searches only the inflated
        // layout and would return null before it.
        txtJSON = (TextView) findViewById(R.id.txtJSON);
        email = (TextView) findViewById(R.id.email);
        id_usuario = (TextView) findViewById(R.id.id_usuario);
        nombre = (TextView) findViewById(R.id.nombre);
        numero_documento = (TextView) findViewById(R.id.numero_documento);
        primer_apellido = (TextView) findViewById(R.id.primer_apellido);
        segundo_apellido = (TextView) findViewById(R.id.segundo_apellido);
        telefono = (TextView) findViewById(R.id.telefono);
        tipo_documento = (TextView) findViewById(R.id.tipo_documento);
        ErrorMsg = (TextView) findViewById(R.id.ErrorMsg);
        ErrorCode = (TextView) findViewById(R.id.ErrorCode);

        txtJSON.setText(jsonObject);
        email.setText(stremail);
        id_usuario.setText(strid_usuario);
        nombre.setText(strnombre);
        numero_documento.setText(strnumero_documento);
        primer_apellido.setText(strprimer_apellido);
        segundo_apellido.setText(strsegundo_apellido);
        telefono.setText(strtelefono);
        tipo_documento.setText(strtipo_documento);
        ErrorMsg.setText(strerrormsg);
        ErrorCode.setText(strerrorcode);


    }

}
