/*
 * Screen for a missing-supply report on one customer number (ni), built from the interruption
 * details passed in the intent extras. If existe holds the text for no known interruption, a
 * flag-0 request is filed at once and the print button is shown. Otherwise the screen shows a
 * notice and the detail rows, and Send files a flag-1 request that carries the typed comment. A
 * successful flag-0 request stores the returned number in reclamo and textnum1, which the print
 * dialog then shows. Printing renders part of the dialog to a bitmap and sends it to a Zebra
 * printer on a worker thread. After printing, Back, or Up, the screen moves to EncuestaActivity
 * with the nic.
 */
package com.mivador.aesoficina.alta.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.alta.ws.AES_TIPOGESTION;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.encuesta.activity.EncuestaActivity;
import com.mivador.aesoficina.util.Analityclass;
import com.mivador.aesoficina.util.SettingsHelper;
import com.mivador.aesoficina.util.UIHelper;
import com.vipul.hp_hp.library.Layout_to_Image;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityFaltaSuministro extends AppCompatActivity {
	/**
	 * Used by the print thread to show and hide its loading dialog and to show printer errors.
	 */
	private UIHelper helper = new UIHelper(this);
	/**
	 * reclamo stays null until a flag-0 request succeeds, and AlertInfo prints it as the gestion
	 * number.
	 */
	String Tipogestion,forma_public,areaafectada,fecha_normal,fecha_anterior,causa,fecha_inicio,reprogramada,reclamo,ni,tip,cliente,existe,direccion,telefono,densidad,empresa,elemnto_fallado;
	TextView textnum1,textreprogramada1,textforma1,textarea1,textcliente1,textcausa1,textfechanormal1,textfechainicio1,textdensidad1,textempresa1,textdireccion1,texttelefono1,textmotivo1,textaviso,textdescaviso;
    EditText editTextComentario;
    RelativeLayout RLpregunta;
	Button btnSend,btnCancel,btnimprimir;
    ProgressDialog loading;
    AES_TIPOGESTION postGestiones;
	DaoAccessSplash daoAccessSplash;
	Cursor cursor;
	private FirebaseAnalytics mFirebaseAnalytics;
	LinearLayout li1,li2,li3,li4,li5,li6,li7,li8,li9,li10,li11,li12,li13;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faltasuministro);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.faltasuministro);
		Bundle extras = getIntent().getExtras();
		// getExtras() returns null when the intent has no extras, so this screen needs to be
		// started with them; any missing key leaves its field null.
		ni = (String)extras.get("ni");
		cliente = (String)extras.get("cliente");
		direccion = (String)extras.get("direccion");
		telefono = (String)extras.get("telefono");
		densidad = (String)extras.get("densidad");
		existe = (String)extras.get("existe");
		empresa = (String)extras.get("empresa");
		fecha_inicio = (String)extras.get("fecha_inicio");
		fecha_normal = (String)extras.get("fecha_normal");
		causa = (String)extras.get("causa");
		areaafectada = (String)extras.get("areaafectada");
		forma_public = (String)extras.get("forma_public");
		reprogramada = (String)extras.get("reprogramada");
		fecha_anterior = (String)extras.get("fecha_anterior");
		elemnto_fallado = (String)extras.get("elemnto_fallado");
		Tipogestion = (String)extras.get("Tipogestion");
		tip = (String)extras.get("tip");
		textaviso=(TextView)findViewById(R.id.textaviso);
		textdescaviso=(TextView)findViewById(R.id.textdescaviso);
		textcliente1=(TextView)findViewById(R.id.textcliente1);
        textdireccion1=(TextView)findViewById(R.id.textdireccion1);
        texttelefono1=(TextView)findViewById(R.id.texttelefono1);
		textdensidad1=(TextView)findViewById(R.id.textdensidad1);
		textmotivo1=(TextView)findViewById(R.id.textmotivo1);
        textempresa1=(TextView)findViewById(R.id.textempresa1);
        textfechainicio1=(TextView)findViewById(R.id.textfechainicio1);
        textfechanormal1=(TextView)findViewById(R.id.textfechanormal1);
        textcausa1=(TextView)findViewById(R.id.textcausa1);
        textarea1=(TextView)findViewById(R.id.textarea1);
        textforma1=(TextView)findViewById(R.id.textforma1);
        textreprogramada1=(TextView)findViewById(R.id.textreprogramada1);
		editTextComentario=(EditText)findViewById(R.id.editTextComentario);
		textnum1=(TextView)findViewById(R.id.textnum1);
		RLpregunta = (RelativeLayout) findViewById(R.id.RLpregunta);

		btnSend = (Button) findViewById(R.id.btnSend);
        btnCancel = (Button) findViewById(R.id.btnCancel);
		btnimprimir = (Button) findViewById(R.id.btnimprimir);

		daoAccessSplash=new DaoAccessSplash();
		daoAccessSplash.Instantiate(this);
		// Only the first configuration row is read. Columns 0 and 1 go into the analytics screen
		// name, and getMacAddressFieldText reads column 2 of the same row.
		cursor=daoAccessSplash.GetAllConfiguracion();
		cursor.moveToFirst();
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this, "Falta de suministro id:"+cursor.getString(1)+" Correlativo:"+cursor.getString(0)+" nic:"+ni, null);
		cursor.close();

		li1=(LinearLayout)findViewById(R.id.li1);
		li2=(LinearLayout)findViewById(R.id.li2);
		li3=(LinearLayout)findViewById(R.id.li3);
		li4=(LinearLayout)findViewById(R.id.li4);
		li5=(LinearLayout)findViewById(R.id.li5);
		li6=(LinearLayout)findViewById(R.id.li6);
		li7=(LinearLayout)findViewById(R.id.li7);
		li8=(LinearLayout)findViewById(R.id.li8);
		li9=(LinearLayout)findViewById(R.id.li9);
		li10=(LinearLayout)findViewById(R.id.li10);
		li11=(LinearLayout)findViewById(R.id.li11);
		li12=(LinearLayout)findViewById(R.id.li12);
		li13=(LinearLayout)findViewById(R.id.li13);



        // existe is dereferenced here, so it needs to be non-null. An exact match of this text is
        // the only case that files a request without user input.
        if(existe.equals("No se encuentra en ninguna Interrupción")){
        	RLpregunta.setVisibility(View.GONE);
			textaviso.setVisibility(View.GONE);
			li13.setVisibility(View.VISIBLE);
			btnimprimir.setVisibility(View.VISIBLE);
			// Flag 0 with an empty comment, so on success the returned number is shown rather than
			// the screen closing.
			new PostTipoGestionTask(ActivityFaltaSuministro.this, ni, Tipogestion, "",0,telefono,cliente).execute();
		}else {
			textaviso.setVisibility(View.VISIBLE);
			// The last character of ni picks the notice text. For example, "4567893" shows te3,
			// while a last digit other than 1 to 3 leaves the layout's text in place. An empty ni
			// would throw here.
			if (ni.substring(ni.length() - 1).equals("1")) {
				textdescaviso.setText(getResources().getString(R.string.te1));
			} else if (ni.substring(ni.length() - 1).equals("2")) {
				textdescaviso.setText(getResources().getString(R.string.te2));
			} else if (ni.substring(ni.length() - 1).equals("3")) {
				textdescaviso.setText(getResources().getString(R.string.te3));
			}
			// Every detail row follows the same rule: it is hidden when its value is null, empty
			// or the literal text "null", and shown with the value otherwise.
			if(cliente == null || cliente.equals("") ||  cliente.equals("null")){
				li1.setVisibility(View.GONE);
			}else{
				li1.setVisibility(View.VISIBLE);
				textcliente1.setText(cliente);
			}

			if(direccion == null || direccion.equals("") ||  direccion.equals("null")){
				li2.setVisibility(View.GONE);
			}else{
				li2.setVisibility(View.VISIBLE);
				textdireccion1.setText(direccion);
			}

			if(telefono == null || telefono.equals("") ||  telefono.equals("null")){
				li3.setVisibility(View.GONE);
			}else{
				li3.setVisibility(View.VISIBLE);
				texttelefono1.setText(telefono);
			}

			if(densidad == null || densidad.equals("") ||  densidad.equals("null")){
				li4.setVisibility(View.GONE);
			}else{
				li4.setVisibility(View.VISIBLE);
				textdensidad1.setText(densidad);
			}

			if(existe == null || existe.equals("") ||  existe.equals("null")){
				li5.setVisibility(View.GONE);
			}else{
				li5.setVisibility(View.VISIBLE);
				textmotivo1.setText(existe);
			}

			if(empresa == null || empresa.equals("") ||  empresa.equals("null")){
				li6.setVisibility(View.GONE);
			}else{
				li6.setVisibility(View.VISIBLE);
				textempresa1.setText(empresa);
			}

			if(fecha_inicio == null || fecha_inicio.equals("") ||  fecha_inicio.equals("null")){
				li7.setVisibility(View.GONE);
			}else{
				li7.setVisibility(View.VISIBLE);
				textfechainicio1.setText(fecha_inicio);
			}

			if(fecha_normal == null || fecha_normal.equals("") ||  fecha_normal.equals("null")){
				li8.setVisibility(View.GONE);
			}else{
				li8.setVisibility(View.VISIBLE);
				textfechanormal1.setText(fecha_normal);
			}

			if(causa == null || causa.equals("") ||  causa.equals("null")){
				li9.setVisibility(View.GONE);
			}else{
				li9.setVisibility(View.VISIBLE);
				textcausa1.setText(causa);
			}

			if(areaafectada == null || areaafectada.equals("") ||  areaafectada.equals("null")){
				li10.setVisibility(View.GONE);
			}else{
				li10.setVisibility(View.VISIBLE);
				textarea1.setText(areaafectada);
			}

			if(forma_public == null || forma_public.equals("") ||  forma_public.equals("null")){
				li11.setVisibility(View.GONE);
			}else{
				li11.setVisibility(View.VISIBLE);
				textforma1.setText(forma_public);
			}

			if(reprogramada == null || reprogramada.equals("") ||  reprogramada.equals("null")){
				li12.setVisibility(View.GONE);
			}else{
				li12.setVisibility(View.VISIBLE);
				// Only the presence of reprogramada matters here, because the row shows a fixed
				// string rather than the value.
				textreprogramada1.setText(getResources().getString(R.string.reprogramada));
			}

			RLpregunta.setVisibility(View.VISIBLE);
			btnSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String motivo =editTextComentario.getText().toString();
					// Flag 1 makes a successful request close this screen.
					new PostTipoGestionTask(ActivityFaltaSuministro.this, ni, Tipogestion, motivo,1,telefono,cliente).execute();
				}
			});
		}

		// The listener is set in both branches, but this code makes the button visible only in the
		// no-interruption branch.
		btnimprimir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// reclamo is still null if the flag-0 request has not finished or has failed, and
				// string concatenation then shows "null".
				AlertInfo(ActivityFaltaSuministro.this,ni,"FALTA DE SUMINISTRO",reclamo);
			}
		});

    }
	/**
	 * Files one request through AES_TIPOGESTION. A result of 0 is success. A non-zero result shows
	 * a toast, hides the print button of a flag-0 request and leaves the screen open.
	 */
	public class PostTipoGestionTask extends AsyncTask<Void, Void, Void> {
		Context context;
		String NIC,tiporeclamo,motivo,idUsuario,token,nombre,telefono;
		int flag,error;

		public PostTipoGestionTask(Context context, String NIC,String tiporeclamo,String motivo,int flag,String telefonos,String cliente) {
			this.context = context;
			this.NIC=NIC;
			this.tiporeclamo=tiporeclamo;
			this.motivo=motivo;
			this.flag=flag;
			this.telefono=telefonos;
			this.nombre=cliente;
		}

		@Override
		protected void onPreExecute() {
			// The dialog lives in the activity's loading field and cannot be cancelled, so the
			// user waits until onPostExecute dismisses it.
			loading = new ProgressDialog(context);
			loading.setMessage(getResources().getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		@Override
		protected Void doInBackground(Void... params) {

			// Runs on the worker thread. PostSolicitud is called synchronously, and its result is
			// copied out so onPostExecute can act on it on the UI thread.
			postGestiones=new AES_TIPOGESTION(NIC, tiporeclamo,telefono, tiporeclamo,motivo,token,nombre,"");
			postGestiones.PostSolicitud(ActivityFaltaSuministro.this);
			error	= postGestiones.result;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (error == 0) {
				if(flag !=0){
					finish();
				}else{
					// The returned data is kept in reclamo so the print dialog can show the same
					// number later.
					reclamo=postGestiones.data;
					textnum1.setText(postGestiones.data);
				}
			} else {
				if (flag == 0) {
					btnimprimir.setVisibility(View.GONE);
				}
				Toast.makeText(context, getResources().getString(R.string.errorCode1),
						Toast.LENGTH_SHORT).show();

			}

			// Dismissed on success and on failure alike. When flag is non-zero, the activity is
			// already finishing.
			loading.dismiss();
		}
}

	@Override
	protected void onResume() {
		// Logs the screen visit every time the activity resumes, not only when it is first
		// created.
		new Analityclass(this).analitics("Falta de suministro");
		super.onResume();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up does not simply close the screen: it opens EncuestaActivity for the same nic
				// and then finishes.
				Intent intent = new Intent(this,EncuestaActivity.class);
				intent.putExtra("nic", ni);
				startActivity(intent);
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Builds and shows the receipt dialog. It shows the nic, the tip value, the current time and
	 * the gestion number, and its Imprimir button starts printing.
	 */
	public void AlertInfo(final Context context, final String nic, String motivo, final String gestion) {

		final LayoutInflater inflaterdialogo = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		AlertDialog.Builder builderdialogo = new AlertDialog.Builder(context);
		final View viewdialog = inflaterdialogo.inflate(R.layout.modal_exceso_procedente, (ViewGroup) findViewById(R.id.contenido));
		builderdialogo.setView(viewdialog);

		final AlertDialog alert = builderdialogo.create();

		final TextView txtvSaludo = (TextView) viewdialog.findViewById(R.id.idSaludo);
		final TextView txtvTipo = (TextView) viewdialog.findViewById(R.id.idTipo);
		final TextView txtvgestion = (TextView) viewdialog.findViewById(R.id.idgestion);
		final Button btnCancelar = (Button) viewdialog.findViewById(R.id.cancelar);
		final Button btnImprimir= (Button) viewdialog.findViewById(R.id.imprimir);
		ImageView imageView = (ImageView) viewdialog.findViewById(R.id.iconempresa);

		Calendar c1 = Calendar.getInstance();
		// The pattern uses a 12-hour clock (hh) with an AM/PM marker (a).
		SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
		String strDate = df1.format(c1.getTime());

		txtvSaludo.setText("Cliente con el NIC: " + nic);
		txtvTipo.setText("Tu gestión por " + tip + " ha sido registrada exitósamente en la fecha " + strDate);
		txtvgestion.setText("Tu número de gestión es:\n" + gestion);
		// cont is the part of the dialog that gets rendered to the printed bitmap.
		final LinearLayout cont = (LinearLayout) viewdialog.findViewById(R.id.cont);


		btnImprimir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before cont is converted, so the bitmap is taken from
				// views that are no longer on screen.
				alert.dismiss();
				Bitmap bitmap;
				bitmap = new Layout_to_Image(ActivityFaltaSuministro.this, cont).convert_layout();
				printPhotoFromExternal(bitmap);
			}
		});
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		alert.show();
	}


	private void printPhotoFromExternal(final Bitmap bitmap) {
		// Printing blocks, so it runs on its own thread. Looper.prepare gives that thread a looper
		// so helper can create its loading dialog there, and the finally block quits the looper
		// again.
		new Thread(new Runnable() {
			public void run() {
				Connection connection = null;
				try {
					// Saves the address and port used for this connection into the settings before
					// connecting.
					getAndSaveSettings();
					Looper.prepare();
					helper.showLoadingDialog("Sending image to printer");
					connection = getZebraPrinterConn();
					connection.open();
					ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);

					// The label length is set to 920 so it matches the image height passed to
					// printImage below.
					String printerProperties = "! U1 setvar \"zpl.label_length\" \"920\"\r\n";
					connection.write(printerProperties.getBytes());

					ZebraImageAndroid zebraimage = new ZebraImageAndroid(bitmap);
					// Prints at position 0,0, scaled to 570 by 920. The false argument prints the
					// image directly rather than inside a stored format.
					printer.printImage(zebraimage ,0,0,570,920,false);
					connection.close();
				} catch (ConnectionException e) {
					helper.showErrorDialogOnGuiThread(e.getMessage());
				} catch (ZebraPrinterLanguageUnknownException e) {
					helper.showErrorDialogOnGuiThread(e.getMessage());
				} finally {
					// A second close, made only while still connected. It covers a failure that
					// happens after open, when the close in the try block was skipped.
					if (connection != null && connection.isConnected()) {
						try {
							connection.close();
						} catch (ConnectionException e) {
						}
					}
					// The bitmap cannot be used again after this call.
					bitmap.recycle();

					helper.dismissLoadingDialog();
					Looper.myLooper().quit();
					// Whether printing worked or not, the screen always moves on to
					// EncuestaActivity for the same nic and then finishes.
					Intent intent = new Intent(ActivityFaltaSuministro.this,EncuestaActivity.class);
					intent.putExtra("nic", ni);
					startActivity(intent);
					finish();
				}
			}
		}).start();
	}
	private Connection getZebraPrinterConn() {
		// The port stays 0 when the text does not parse, and it is used only for a TCP connection.
		int port = 0;
		try {
			port = Integer.parseInt(getTcpPortNumber());
		} catch (NumberFormatException e) {
		}
		// isBluetoothSelected always returns true, so this always builds a Bluetooth connection to
		// the address read from the configuration.
		return isBluetoothSelected() ? new BluetoothConnection(getMacAddressFieldText()) :
				new TcpConnection(getTcpAddress(), port);
	}
	private void getAndSaveSettings() {
		SettingsHelper.saveBluetoothAddress(this, getMacAddressFieldText());
		SettingsHelper.saveIp(this, getTcpAddress());
		SettingsHelper.savePort(this, getTcpPortNumber());
	}
	private String getTcpAddress() {
		return "";
	}
	private String getTcpPortNumber() {
		return "";
	}
	private boolean isBluetoothSelected() {
		return true;
	}
	/**
	 * Opens a new DAO on each call and returns column 2 of the first configuration row, the same
	 * row onCreate reads.
	 */
	private String getMacAddressFieldText()
	{
		DaoAccessSplash dao =new DaoAccessSplash();
		dao.Instantiate(this);
		Cursor cursor;
		cursor=dao.GetAllConfiguracion();
		cursor.moveToFirst();

		String mac = cursor.getString(2);
		cursor.close();
		return mac ;}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like Up: it opens EncuestaActivity with the nic and finishes, rather than
		// returning to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,EncuestaActivity.class);
			intent.putExtra("nic", ni);
			startActivity(intent);
			finish();
			return true;
		} else
		return super.onKeyDown(keyCode, event);
	}
}
