/*
 * Collects a date range and an optional email, checks them, then requests a history report through
 * a chain of AsyncTasks that share the activity's fields. With an email, the user picks print or
 * email. Email posts the request straight away through PostDataTask with hidePrint set. Print, or
 * a blank email, runs GestionTask first to fetch a charge for the gestion. A non-zero charge needs
 * confirmation and a successful SetCargoVarioTask before PostDataTask runs, while a zero charge
 * goes straight to PostDataTask, which opens OtraGestionActivity on result 0 or 3.
 */
package com.mivador.aesoficina.alta.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES_POSTGetHistoricoAF;
import com.mivador.aesoficina.nuevorequisito.ws.AES01_POSTSetCargoVario;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetCargoVario;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HistoricoActivity extends AppCompatActivity implements View.OnClickListener {
	EditText fechaInicio, fechaFin, txtEmail;
	private DatePickerDialog fInicioDatePickerDialog, fFinDatePickerDialog;
	private Button btnEnviar;
	private SimpleDateFormat dateFormatter;
	/**
	 * Filled once from the launching intent's extras in onCreate; title is forwarded as both the
	 * "tipo" and "tip" extras, and reclamoVal as "reclamo" on success.
	 */
	private String title, nicVal, reclamoVal, tiporeclamoVal, numReclamoVal, gestionParam;
	AES_POSTGetHistoricoAF postGetHistoricoAF;
	ProgressDialog loading;
	/**
	 * Reset at the start of every button click and set by any failed check, so one failed attempt
	 * does not block the next.
	 */
	boolean hasError =false;
	String urlDownloadPDF;
	private int resultadoParam;
	Activity activity;
	String cargo;
	/**
	 * Becomes true only when the user picks the email button; PostDataTask reads it when it
	 * finishes to add the "hidePrint" extra.
	 */
	private boolean hidePrint = false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historico);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity = this;
		// getExtras assumes the intent carries extras; a missing int such as resultadoParam reads
		// as 0.
		Bundle bundle = getIntent().getExtras();
		gestionParam = bundle.getString("gestionParam");
		resultadoParam = bundle.getInt("resultadoParam");
		nicVal = bundle.getString("nic");
		reclamoVal = bundle.getString("reclamo");
		tiporeclamoVal = bundle.getString("tipo");
		numReclamoVal = bundle.getString("numReclamo");
		title = bundle.getString("tiporeclamo");
		fechaInicio = (EditText) findViewById(R.id.editFechaDesde);
		fechaFin = (EditText) findViewById(R.id.editFechaHasta);
		txtEmail = (EditText) findViewById(R.id.editNIC);
		btnEnviar = (Button) findViewById(R.id.consultar);
		fechaInicio.setOnClickListener(this);
		fechaFin.setOnClickListener(this);
		// The same dd/MM/yyyy pattern is what isValidDate parses, so the field text must stay in
		// this format.
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		Calendar newCalendar = Calendar.getInstance();
		Date currentDate = newCalendar.getTime();
		// Default range runs from the same day one year earlier up to today, matching the initial
		// dates of the two pickers below.
		newCalendar.add(Calendar.YEAR, -1);
		Date yearAgoDate = newCalendar.getTime();
		fechaInicio.setText(dateFormatter.format(yearAgoDate.getTime()));
		fechaFin.setText(dateFormatter.format(currentDate.getTime()));
		Calendar newDate = Calendar.getInstance();
		fInicioDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// Picker months are zero-based like Calendar.set; the current time of day remains
				// but the formatter drops it.
				newDate.set(year, monthOfYear, dayOfMonth);
				fechaInicio.setText(dateFormatter.format(newDate.getTime()));
			}

		}, newDate.get(Calendar.YEAR) - 1, newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
		// Capping at the current time keeps both pickers from choosing a future date.
		fInicioDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		fFinDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				fechaFin.setText(dateFormatter.format(newDate.getTime()));
			}

		}, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
		fFinDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

		btnEnviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("me diste click");
				hasError = false;
				hidePrint = false;
				try {
					if (fechaInicio.getText().toString().isEmpty()) {
						fechaInicio.setError("Es requerido");
						hasError = true;
						fechaInicio.requestFocus();
					}
					if (fechaFin.getText().toString().isEmpty()) {
						fechaFin.setError("Es requerido");
						hasError = true;
						fechaFin.requestFocus();
					} else {
						// Runs only when the end date is filled; an empty or unparsable start date
						// makes isValidDate return false, so the range toast shows too.
						if (!isValidDate(fechaInicio.getText().toString(), fechaFin.getText().toString())) {
							Toast.makeText(view.getContext(), "Rango de fechas invalido", Toast.LENGTH_LONG).show();
							hasError = true;
						}
					}
					// The pattern needs text, an @, text, a dot and letters at the end.
					// An empty field passes and means no email.
					if (!txtEmail.getText().toString().isEmpty() && !txtEmail.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")) {
						txtEmail.setError("Correo electrónico es invalido");
						hasError = true;
						txtEmail.requestFocus();
					}
					else if (!hasError) {

						if (!txtEmail.getText().toString().isEmpty()) {
							final AlertDialog.Builder dialogo4 = new AlertDialog.Builder(view.getContext());
							dialogo4.setTitle(getResources().getString(R.string.app_name));
							dialogo4.setMessage(Html.fromHtml("<font color='#000000'>" + "¿Enviar correo electrónico o imprimir?." + "</font>"));

							dialogo4.setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
									System.out.println("imprimir.....");
                                    // Print keeps hidePrint false and goes through the charge
                                    // check before any request is sent.
                                    new GestionTask(activity, gestionParam, resultadoParam).execute();
									dialogInterface.dismiss();
								}
							});
							dialogo4.setNegativeButton("Correo electrónico ", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
									System.out.println("correo....");
									// Set before PostDataTask starts so its onPostExecute sees the
									// email choice; this branch skips the charge check.
									hidePrint = true;
									dialogInterface.dismiss();

									new PostDataTask(activity, nicVal, tiporeclamoVal,numReclamoVal,
                                            fechaInicio.getText().toString(), fechaFin.getText().toString(), txtEmail.getText().toString()).execute();


								}

							});
							dialogo4.show();

						} else {
							// With no email the flow matches the print choice.
							new GestionTask(activity, gestionParam, resultadoParam).execute();
                        }
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

	}

	/**
	 * Looks up the charge for the gestion and either asks the user to accept it or, when it is
	 * "0", fetches the history directly.
	 */
	private class GestionTask extends AsyncTask<Void, Void, Void> {
		Context context;
		AES_GetCargoVario aes_getCargoVario;
		String gestion;
        int resultado;

		public GestionTask(Context context, String gestion, int resultado) {
			super();
			this.gestion = gestion;
			this.context = context;
			this.resultado = resultado;
		}

		@Override
		protected void onPreExecute() {
			try {
				loading = new ProgressDialog(context);
				loading.setMessage(getResources().getString(R.string.cargando));
				loading.setCancelable(false);
				loading.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Building AES_GetCargoVario does its work here on the background thread; only its
			// CARGO field is read later, on the UI thread.
			aes_getCargoVario = new AES_GetCargoVario(context,gestion);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			final ProgressDialog dialogoCarga = loading;
			// If CARGO is null the equals call inside the try throws, the catch logs it, no
			// request follows, and the loading dialog is still dismissed.
			cargo = aes_getCargoVario.CARGO;
			try {
				//Mostrar el cargo y enviar dependiendo de la respues del usuario
				if (!cargo.equals("0")) {
					//Mostrar cargo
					final AlertDialog.Builder dialogo4 = new AlertDialog.Builder(activity);
					dialogo4.setTitle(getResources().getString(R.string.app_name));
					dialogo4.setMessage(Html.fromHtml("<font color='#000000'>"+"La siguiente gestión tendrá un cargo de: $"+cargo+"."+"</font>"));

					dialogo4.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							// Accepting starts the charge post; the history request waits for its
							// result.
							new SetCargoVarioTask(activity, nicVal,gestion).execute();
						}

					});
					dialogo4.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					dialogo4.show();

				} else {
					// A charge of "0" means no confirmation is needed, so the history request
					// starts at once.
					new PostDataTask(activity, nicVal, tiporeclamoVal,numReclamoVal,
                            fechaInicio.getText().toString(), fechaFin.getText().toString(), txtEmail.getText().toString()).execute();
                }


			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// All three tasks share the loading field, and each onPreExecute replaces it. This
			// dismisses the dialog this task showed, kept before any later task replaced it.
			dialogoCarga.dismiss();
		}

	}

	@Override
	public void onClick(View view) {
		// Only the two date fields use this listener; the send button has its own anonymous one.
		if (view == fechaInicio) {
			fInicioDatePickerDialog.show();
		} else if (view == fechaFin) {
			fFinDatePickerDialog.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar's up arrow closes this screen instead of navigating to a parent.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * True when the end date equals or follows the start date; any parse failure is caught and
	 * gives false, so the declared ParseException never leaves the method.
	 */
	public boolean isValidDate(String inDate, String inDate2) throws ParseException {
		try {
			// A default SimpleDateFormat is lenient, so an out-of-range day rolls into the next
			// month instead of failing.
			Date dateStr = new SimpleDateFormat("dd/MM/yyyy").parse(inDate);
			Date date2Str = new SimpleDateFormat("dd/MM/yyyy").parse(inDate2);
			// Identical strings must be handled here because after() is strict and would reject a
			// same-day range.
			if (inDate.equals(inDate2)) {
				return true;
			} else if (date2Str.after(dateStr)) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public class PostDataTask extends AsyncTask<Void, Void, Void> {
		int error;
		Context context;
		String NIC, tiporeclamo, numGestion, fechaDesde, fechaHasta, email;
		/**
		 * Built when the task is constructed, from the activity field set in onCreate.
		 */
		final AlertDialog.Builder dialogo4 = new AlertDialog.Builder(activity);

		public PostDataTask(Context context, String NIC, String tiporeclamo,  String numGestion, String fechaDesde, String fechaHasta, String email) {
			super();this.NIC = NIC;
			this.tiporeclamo = tiporeclamo;
			this.numGestion = numGestion;
			this.fechaDesde = fechaDesde;
			this.fechaHasta = fechaHasta;
			this.email = email.trim();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Replaces the shared loading field; this task's onPostExecute dismisses whatever
			// loading holds at that time.
			loading = new ProgressDialog(activity);
			loading.setMessage(getResources().getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();


		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("gestion",tiporeclamo);
			// PostSolicitud blocks this background thread; result and data are read only after it
			// returns.
			postGetHistoricoAF = new AES_POSTGetHistoricoAF(NIC, fechaDesde, fechaHasta,tiporeclamo,numGestion, email);
			postGetHistoricoAF.PostSolicitud(activity);

			error = postGetHistoricoAF.result;
			urlDownloadPDF = postGetHistoricoAF.data;

			System.out.println("urldownload........");
			System.out.println(urlDownloadPDF);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 0 opens OtraGestionActivity with val 1 and the PDF URL; 3 means a gestion of the
			// same type is still open and opens it with val 2 and that message; any other code
			// only dismisses the dialog and stays here.
			if (error == 0) {
				Intent intent = new Intent(activity, OtraGestionActivity.class);
				intent.putExtra("nic", NIC);
				intent.putExtra("reclamo", reclamoVal);
				intent.putExtra("tipo", title);
				intent.putExtra("val", 1);
				intent.putExtra("tiporeclamo", tiporeclamo);
				intent.putExtra("tip", title);
				intent.putExtra("urlDownloadPDF", urlDownloadPDF);
				intent.putExtra("showNewElements", "true");
				// Reads the email field again when the task finishes rather than using the trimmed
				// copy held by the task.
				intent.putExtra("toEmail", txtEmail.getText().toString());
				if (hidePrint){
					intent.putExtra("hidePrint", "true");
				}

				startActivity(intent);
				// Finishing removes this form from the back stack, so back does not return to it.
				finish();
			} else if (error == 3) {
				Intent intent = new Intent(activity, OtraGestionActivity.class);
				intent.putExtra("nic", NIC);
				intent.putExtra("reclamo", "Ya existe una gestion del mismo tipo pendiente de cierre");
				intent.putExtra("tipo", title);
				intent.putExtra("val", 2);
				intent.putExtra("tiporeclamo", tiporeclamo);
				startActivity(intent);
				finish();
			}
			loading.dismiss();
		}
	}

	//Enviar Transaccion del cobro por gestion
	public class SetCargoVarioTask extends AsyncTask<Void, Void, Void> {
		Context context;
		String nic, estado, gestion;
		AES01_POSTSetCargoVario aes01_postSetCargoVario;

		public SetCargoVarioTask(Context context, String nic, String gestion) {
			super();
			this.context = context;
			this.nic = nic;
			this.gestion = gestion;
		}

		@Override
		protected void onPreExecute() {
			// Replaces the shared loading field; the copy taken in onPostExecute makes sure this
			// task's dialog is the one closed.
			loading = new ProgressDialog(activity);
			loading.setMessage(getResources().getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			aes01_postSetCargoVario = new AES01_POSTSetCargoVario(nic,gestion);
			aes01_postSetCargoVario.PostSolicitud(context);
			// ESTADO is read here and checked on the UI thread; only "1" lets the history request
			// go ahead.
			estado = aes01_postSetCargoVario.ESTADO;
			System.out.println("se mando el cobro.......");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			final ProgressDialog dialogoCarga = loading;
			if (estado.equals("1")) {
				// Passes gestion in the claim-type position, so the request and the "tiporeclamo"
				// extra carry the gestion value instead of tiporeclamoVal.
				new PostDataTask(activity, nicVal, gestion,numReclamoVal,
						fechaInicio.getText().toString(), fechaFin.getText().toString(), txtEmail.getText().toString()).execute();

            } else {
				// Any ESTADO other than "1" shows the charge error and sends no history request.
				Toast.makeText(activity, R.string.historicoCobroError, Toast.LENGTH_LONG).show();
			}
			dialogoCarga.dismiss();
		}
	}

}
