/*
 * First registration screen, which collects a first name, two surnames and an identity document
 * type and number. Choosing a document type in the spinner reshapes the number field and records
 * which type was picked in flag. The next-step menu item checks the fields in a fixed order, turns
 * flag into a document type code and passes everything as extras to RegistroActivity2. Both the up
 * arrow and the back key return to LoginActivity. On creation, the first configuration row read
 * through DaoAccessSplash names the screen reported to Firebase Analytics.
 */
package com.mivador.aesoficina.registro.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.login.activity.LoginActivity;
import com.mivador.aesoficina.util.Analityclass;

public class RegistroActivity1 extends AppCompatActivity{

	EditText editNombre,editApellido,editSegundoApellido,textNdocumento;
	Spinner Spdocumento;
	String anchoDocumento;
	String tipo, valor;
    Cursor cursor2;
	/**
	 * Set by the spinner listener: 1 for "Dui", 2 for "Carnet Residencial" and 3 for "Pasaporte".
	 * Other entries leave the previous value in place, and onOptionsItemSelected reads it to pick
	 * the Tipo code.
	 */
	Integer flag;
	/**
	 * Assigned only in the "Carnet Residencial" branch, and sent as Tipo when flag is 2.
	 */
	String tipoDocumento;
	DaoAccessSplash daoAccessSplash;
	private FirebaseAnalytics mFirebaseAnalytics;


	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registro1);
		
		getSupportActionBar().setTitle(R.string.registro);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		editNombre = (EditText) findViewById(R.id.editNombre);
		editApellido = (EditText) findViewById(R.id.editApellido);
		editSegundoApellido = (EditText) findViewById(R.id.editSegundoApellido);
		Spdocumento = (Spinner) findViewById(R.id.spdocumento);
		textNdocumento = (EditText) findViewById(R.id.textNdocumento);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.documentos, android.R.layout.simple_spinner_item);   
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spdocumento.setAdapter(adapter);

		daoAccessSplash = new DaoAccessSplash();
		daoAccessSplash.Instantiate(this);
		// Columns 1 and 0 of the first configuration row are read into the analytics screen name.
		// moveToFirst must come before getString, and the cursor is closed at once rather than
		// kept as a field.
		cursor2 = daoAccessSplash.GetAllConfiguracion();
		cursor2.moveToFirst();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this, "Registro id:"+cursor2.getString(1)+" Correlativo:"+cursor2.getString(0), null);
		cursor2.close();

		// Each selection re-enables the number field. For the three known types it clears the
		// text, so a number typed for one type is not carried over to another.
		Spdocumento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                textNdocumento.setEnabled(true);
                try {

                   // These checks compare the spinner's literal display text, so they depend on
                   // the exact entries in R.array.documentos.
                   if(Spdocumento.getSelectedItem().toString().equals("Dui")){
                        textNdocumento.setText("");
                        // Dui allows at most 10 characters with numeric input, while Pasaporte
                        // drops all filters and accepts free text.
                        textNdocumento.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                        flag = 1;
                       textNdocumento.setInputType(InputType.TYPE_CLASS_NUMBER);

                    } else if(Spdocumento.getSelectedItem().toString().equals("Pasaporte")){
                       textNdocumento.setText("");
                       textNdocumento.setFilters(new InputFilter[0]);
                       textNdocumento.setInputType(InputType.TYPE_CLASS_TEXT);
                        flag = 3;
                    }  else if(Spdocumento.getSelectedItem().toString().equals("Carnet Residencial")){
                        textNdocumento.setText("");
                       textNdocumento.setInputType(InputType.TYPE_CLASS_NUMBER);
                       tipoDocumento =  "TD003";
                       flag = 2;
                    }
                   
                }catch (Exception e){
                   // Any exception while reconfiguring the field shows the generic error toast
                   // instead of ending the listener with that exception.
                   Toast.makeText(RegistroActivity1.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                } catch (ExceptionInInitializerError errr)
					{
				}
			}
			@Override
            public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	
	@Override
	protected void onResume(){

		// Reports the "Registro" screen on every resume, before the superclass call.
		new Analityclass(this).analitics("Registro");
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_siguiente, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow explicitly opens LoginActivity and finishes this screen, matching the
		// back-key handling below.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			finish();
			return true;
		} 
		
		else if(item.getItemId() == R.id.siguiente){
			Intent intent = new Intent(this, RegistroActivity2.class);
			tipo =Spdocumento.getSelectedItem().toString();

			// Fields are checked in this order: first name, first surname, a type other than the
			// placeholder, then a non-empty number. The first failure shows its own toast and
			// stops; the second surname is never required.
			if(!editNombre.getText().toString().equals("")){
				if(!editApellido.getText().toString().equals("")){
					if(!tipo.equals("Selecciona un tipo de documento"))
						{if(!textNdocumento.getText().toString().equals(""))
							{anchoDocumento = textNdocumento.getText().toString();
								// The flag chooses the Tipo extra. For example, choosing Pasaporte
								// sets flag to 3, which sends "TD002", while Dui sends "TD008".
								// The other extras are the same in every branch.
								if(flag==1){
									intent.putExtra("Nombre", editNombre.getText().toString());
									intent.putExtra("apellido", editApellido.getText().toString());
									if(editSegundoApellido.getText().toString().equals("")){
										editSegundoApellido.setText("");
									}
									// May be an empty string, since the second surname is
									// optional.
									intent.putExtra("Sapellido", editSegundoApellido.getText().toString());
									Log.i("apellido", editSegundoApellido.getText().toString());
									intent.putExtra("Tipo", "TD008");
									intent.putExtra("numero",textNdocumento.getText().toString());
									startActivity(intent);
									// Finishing removes this screen once the next activity has
									// been started.
									finish();
								} else if(flag ==2){
									intent.putExtra("Nombre", editNombre.getText().toString());
									intent.putExtra("apellido", editApellido.getText().toString());
									if(editSegundoApellido.getText().toString().equals("")){
										editSegundoApellido.setText("");
									}
									intent.putExtra("Sapellido", editSegundoApellido.getText().toString());
									Log.i("apellido", editSegundoApellido.getText().toString());
									intent.putExtra("Tipo", tipoDocumento);
									intent.putExtra("numero",textNdocumento.getText().toString());
									startActivity(intent);
									finish();
								}else if(flag == 3){
									intent.putExtra("Nombre", editNombre.getText().toString());
									intent.putExtra("apellido", editApellido.getText().toString());
									if(editSegundoApellido.getText().toString().equals("")){
										editSegundoApellido.setText("");
									}
									intent.putExtra("Sapellido", editSegundoApellido.getText().toString());
									Log.i("apellido", editSegundoApellido.getText().toString());
									intent.putExtra("Tipo", "TD002");
									intent.putExtra("numero",textNdocumento.getText().toString());
									startActivity(intent);
									finish();
								}
							}else{
								Toast.makeText(RegistroActivity1.this, getResources().getString(R.string.Idocumento), Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(RegistroActivity1.this, getResources().getString(R.string.Tdocumento), Toast.LENGTH_SHORT).show();
						}
					
				}else{
					Toast.makeText(RegistroActivity1.this, getResources().getString(R.string.Iapellido), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(RegistroActivity1.this, getResources().getString(R.string.Inombre), Toast.LENGTH_SHORT).show();
			}
			// Returns true whether or not validation passed, so the item always counts as handled.
			return true;
		} 
		
		else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press of a held back key. Every other key
		// event goes to the default handling.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
