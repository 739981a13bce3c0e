/*
 * Edits the branch configuration record: a tablet number, a branch code paired with a company from
 * a fixed list, and a MAC address typed as six two-character pairs. When a record exists, onCreate
 * loads it, splits the stored code and company apart to preselect the spinner, and relabels the
 * save button. Saving validates the fields in order, deletes every configuration row and inserts
 * one new row, then opens MainActivity and finishes. A second button opens ChangePasswordActivity.
 */
package com.mivador.aesoficina.configuracion.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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

import com.mivador.aesoficina.Main.activity.MainActivity;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.configuracion.db.DBConfiguracion;
import com.mivador.aesoficina.db.DaoAccessSplash;

import java.util.Arrays;
import java.util.List;

public class SucursalConfigActivity extends AppCompatActivity {
    DaoAccessSplash daoAccessSplash;
    Cursor cursor;
    EditText identificador, par1, par2, par3, par4, par5, par6, editIdentificador2;
    Button btnAgregar, btnCambiar;
    Spinner spinnerA;
    ArrayAdapter<String> adapter;
    /**
     * Spinner choices. Their order defines the positions stored in idx, so reordering them changes
     * which item a saved record preselects.
     */
    String[] unicom = {"CLESA", "CAESS", "DEUSEM", "EEO"};
    /**
     * Spinner position to restore. It stays 0, the first company, when no record exists, and
     * becomes -1 when the saved company text matches no entry.
     */
    Integer idx = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Configuración");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(this);
        par1 = findViewById(R.id.par1);
        par2 = findViewById(R.id.par2);
        par3 = findViewById(R.id.par3);
        par4 = findViewById(R.id.par4);
        par5 = findViewById(R.id.par5);
        par6 = findViewById(R.id.par6);
        spinnerA=findViewById(R.id.spinnerA);
        identificador = findViewById(R.id.editIdentificador);
        editIdentificador2 = findViewById(R.id.editIdentificador2);
        btnAgregar = findViewById(R.id.btnIngresar);
        btnCambiar = findViewById(R.id.btnCambiar);
        // Fields are filled only when a record exists. The cursor is read without moving it, so
        // the row at its current position is used.
        if (daoAccessSplash.ConfiguracionCount()!=0){
            cursor=daoAccessSplash.GetAllConfiguracion();
            // Column 0 is the tablet number, column 1 is "code company", and column 2 is the MAC
            // joined by colons.
            editIdentificador2.setText(cursor.getString(0));
            // For example, "0123 CAESS" splits into ["0123", "CAESS"] and element 0 fills the code
            // field. String.split drops trailing empty strings, so the array is empty only when
            // the stored value is all spaces; the raw value is shown in that case.
            String[] rawdata=cursor.getString(1).split(" ");
            if (rawdata.length!=0){
                identificador.setText(rawdata[0]);
            }else{
                identificador.setText(cursor.getString(1));
            }
            btnAgregar.setText("Actualizar");
            // Exactly six colon-separated parts are expected: "AA:BB:CC:DD:EE:FF" fills par1 to
            // par6. A stored value with fewer parts throws ArrayIndexOutOfBoundsException at the
            // first missing index.
            String[] data=cursor.getString(2).split(":");
            par1.setText(data[0]);
            par2.setText(data[1]);
            par3.setText(data[2]);
            par4.setText(data[3]);
            par5.setText(data[4]);
            par6.setText(data[5]);
            final List<String> strUnicom= Arrays.asList(unicom);
            //Seleccionar en el spinner la empresa guardada
            String rawData=cursor.getString(1);
            // The company is recovered by removing every digit and then every space: "0123 CAESS"
            // becomes "CAESS". Any letters in the branch code would stay in the result, and
            // indexOf would then return -1.
            String inc=rawData.replaceAll("\\d","");
            String inc2=inc.replaceAll(" ","");
            Log.e("ERROR",inc2);
            idx=strUnicom.indexOf(inc2);
            cursor.close();
        }

        btnAgregar.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              //Obtenemos valores de los Edittext de la mac address
                                              String mac = par1.getText() + ":" + par2.getText() + ":" + par3.getText() + ":" + par4.getText() + ":" + par5.getText() + ":" + par6.getText();

                                              if (identificador.getText().equals("")) {
                                                  Toast.makeText(SucursalConfigActivity.this, "Ingresar el código de agencia", Toast.LENGTH_SHORT).show();
                                              } else if (par1.getText().equals("") || par1.getText().length() < 2) {
                                                  Toast.makeText(SucursalConfigActivity.this, "Ingrese correctamente la MAC ADDRESS", Toast.LENGTH_SHORT).show();
                                              } else if (par2.getText().equals("") || par2.getText().length() < 2) {
                                                  Toast.makeText(SucursalConfigActivity.this, "Ingrese correctamente la MAC ADDRESS", Toast.LENGTH_SHORT).show();
                                              } else if (par3.getText().equals("") || par3.getText().length() < 2) {
                                                  Toast.makeText(SucursalConfigActivity.this, "Ingrese correctamente la MAC ADDRESS", Toast.LENGTH_SHORT).show();
                                              } else if (par4.getText().equals("") || par4.getText().length() < 2) {
                                                  Toast.makeText(SucursalConfigActivity.this, "Ingrese correctamente la MAC ADDRESS", Toast.LENGTH_SHORT).show();
                                              } else if (par5.getText().equals("") || par5.getText().length() < 2) {
                                                  Toast.makeText(SucursalConfigActivity.this, "Ingrese correctamente la MAC ADDRESS", Toast.LENGTH_SHORT).show();
                                              } else if (par6.getText().equals("") || par6.getText().length() < 2) {

                                                  Toast.makeText(SucursalConfigActivity.this, "Ingrese correctamente la MAC ADDRESS", Toast.LENGTH_SHORT).show();
                                              } else if (!mac.matches("([\\da-fA-F]{1,2}(?:\\:|$)){6}")) {
                                                  Toast.makeText(SucursalConfigActivity.this, "Ingrese correctamente la MAC ADDRESS", Toast.LENGTH_SHORT).show();
                                              } else if (identificador.getText().toString().equals("")) {
                                                  Toast.makeText(SucursalConfigActivity.this, "Ingrese id de la sucursal", Toast.LENGTH_SHORT).show();
                                              } else if (editIdentificador2.getText().toString().equals("")) {
                                                  Toast.makeText(SucursalConfigActivity.this, "Ingrese el corrrelativo de la tablet", Toast.LENGTH_SHORT).show();
                                              } else {
                                                  // All rows are removed first, so the table holds
                                                  // only the row inserted below, which onCreate later
                                                  // reads back.
                                                  daoAccessSplash.configuracionDao.deleteAll();
                                                  // parseLong throws NumberFormatException on text
                                                  // that is not a whole number, such as "12a".
                                                  Long incIdentificador=Long.parseLong(editIdentificador2.getText().toString());
                                                  // Stored as "code company": code "0123" with CAESS
                                                  // selected gives "0123 CAESS". onCreate splits this
                                                  // on the space and strips digits to restore both
                                                  // fields.
                                                  String cifra=identificador.getText().toString()+" "+spinnerA.getSelectedItem().toString();
                                                  DBConfiguracion dbConfiguracion = new DBConfiguracion(incIdentificador, cifra, mac);
                                                  daoAccessSplash.configuracionDao.insert(dbConfiguracion);
                                                  //Traer cursor hasta insert data
                                                  cursor=daoAccessSplash.GetAllConfiguracion();
                                                  cursor.close();
                                                  Toast.makeText(SucursalConfigActivity.this, "Sucursal guardada", Toast.LENGTH_LONG).show();
                                                  // MainActivity is started, and finish removes this
                                                  // screen so Back does not return to it.
                                                  Intent i= new Intent(SucursalConfigActivity.this, MainActivity.class);
                                                  startActivity(i);
                                                  finish();
                                              }
                                          }
                                      }
        );
        btnCambiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(SucursalConfigActivity.this, ChangePasswordActivity.class);
                startActivity(i);
            }
        });
        // The adapter is attached after the record has been loaded, so idx already holds its final
        // value when the selection is applied.
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textSpinner,unicom);
        spinnerA.setAdapter(adapter);
        spinnerA.setSelection(idx);
        spinnerA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i("iden",""+spinnerA.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerA.setSelection(idx);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen without saving; other items go to the superclass.
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
