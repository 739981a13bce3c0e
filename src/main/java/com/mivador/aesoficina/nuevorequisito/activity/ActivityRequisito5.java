/*
 * Runs the fifth step of a multi-step request form, where the user picks how a connection charge
 * is paid and, for one option, a number of instalments. On creation it shows the saved request
 * number and checks a radio option from the local request tables, then CargosTask loads the charge
 * types into the spinner and restores any earlier choice. The send button validates the form and
 * starts PostCargosTask, which posts the choice, stores it locally on success and opens
 * ActivityDatos. Both tasks share the loading field and the parallel Descripcion and Tipo lists,
 * and the step tabs, back key and home button return to earlier steps.
 */
package com.mivador.aesoficina.nuevorequisito.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.ws.AES01_POSTSetCargosSolicitud;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetCargosConexion;
import com.mivador.aesoficina.util.Analityclass;

import java.util.ArrayList;
import java.util.List;

public class ActivityRequisito5 extends AppCompatActivity {

    RelativeLayout paso1,paso2,paso3,paso4;
    Activity activity=this;
    RadioGroup group1;
    EditText EditSo,textcoutas;
    TextView textnumero;
    Button btnEnviar;
    Access access;
    Cursor cursor,cursor2,cursor3,cursor5;
    DaoAccessSplash daoAccessSplash;
    Spinner checkFinan;
    ProgressDialog loading;
    /**
     * couta is the instalment count sent on submit; tipofin is the selected spinner index and is
     * used directly as an index into Tipo.
     */
    int couta=0;int tipofin=0;
    /**
     * Descripcion holds the spinner labels and Tipo the matching type codes, index for index, with
     * a placeholder at index 0 of each once CargosTask has run.
     */
    public List<String> Descripcion = new ArrayList<String>();
    public List<String> Tipo = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitud_5);
        // The up arrow is handled in onOptionsItemSelected, which goes back to step 4.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        access=new Access();
        access.Instantiate(activity);
        botones();
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(activity);
        cursor5 = daoAccessSplash.GetAllConfiguracion();
        cursor5.moveToFirst();
        cursor5.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check makes a held back key navigate only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent in=new Intent(activity, ActivityRequisito4.class);
            startActivity(in);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        // Logs the screen name on every resume, so returning from ActivityDatos logs it again.
        Analityclass analityclass=new Analityclass(ActivityRequisito5.this);
        analityclass.analitics("Pago por servicio");
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            Intent in=new Intent(activity, ActivityRequisito4.class);
            startActivity(in);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void botones(){
        group1=(RadioGroup)findViewById(R.id.group1);
        EditSo=(EditText)findViewById(R.id.EditSo);
        textcoutas=(EditText)findViewById(R.id.textcoutas);
        textnumero=(TextView) findViewById(R.id.textnumero);
        btnEnviar=(Button)findViewById(R.id.btnEnviar);
        paso1=(RelativeLayout)findViewById(R.id.paso1);
        paso2=(RelativeLayout)findViewById(R.id.paso2);
        paso3=(RelativeLayout)findViewById(R.id.paso3);
        paso4=(RelativeLayout)findViewById(R.id.paso4);
        checkFinan=(Spinner) findViewById(R.id.checkFinan);

        // The task fills the spinner when it finishes, so until then the spinner is empty and
        // tipofin stays 0.
        CargosTask mTask = new CargosTask(activity);mTask.execute();

        cursor=access.GetAllRequi2();

        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            // Column 14 of the first saved row is the value later sent as NUM_SOL and passed on as
            // the "uni" extra, so it is locked. With no saved row the field stays empty and
            // editable, and the send button refuses to post until it is filled.
            EditSo.setText(cursor.getString(14));
            EditSo.setEnabled(false);


        }
        cursor.close();


        cursor2=access.GetAllRequi1();
        if(cursor2.getCount()!=0){
            cursor2.moveToFirst();
            // A saved value of "0" checks chechCone and any other value checks checkCargo; with no
            // saved row neither option is checked by this code.
            if (cursor2.getString(11).equals("0")){
                group1.check(R.id.chechCone);
            }else{
                group1.check(R.id.checkCargo);
            }
        }
        cursor2.close();



        checkFinan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {



                // tipofin holds the spinner position, so it is 0 while the placeholder is shown.
                tipofin=position;

                    if (position==1){
                        textcoutas.setVisibility(View.VISIBLE);
                        textnumero.setVisibility(View.VISIBLE);
                    }else{
                        textcoutas.setVisibility(View.GONE);
                        textnumero.setVisibility(View.GONE);
                        textcoutas.setText("");
                    }




            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty request number, then the placeholder still
                // selected, then the instalment count.
                if (EditSo.getText().toString().equals("")) {
                    Toast.makeText(activity, getResources().getString(R.string.ingres), Toast.LENGTH_SHORT).show();
                } else {
                    if (tipofin==0){
                        Toast.makeText(activity, getResources().getString(R.string.selemetopa), Toast.LENGTH_SHORT).show();}
                    else{
                        // If the instalments field is empty and a type other than 1 is chosen, the
                        // request goes out with 0 instalments and no range check.
                        if (textcoutas.getText().toString().equals("")&&tipofin!=1){
                            couta=0;
                            // Tipo.get(tipofin) reads the entry of Tipo at the chosen spinner
                            // position.
                            PostCargosTask mTask=new PostCargosTask(activity,couta+"",Tipo.get(tipofin),EditSo.getText().toString());mTask.execute();
                        }else{
                            // an empty or non-numeric entry falls through to the range check below
                            try {
                                couta=Integer.parseInt(textcoutas.getText().toString());
                            } catch (NumberFormatException e) {
                                couta=0;
                            }
                            // Only 2 to 12 inclusive is accepted: "6" posts with couta 6, while
                            // "1", "13" or "abc" (parsed as 0) show the coutval message and post
                            // nothing.
                            if(couta>=2&&couta<=12){
                                PostCargosTask mTask=new PostCargosTask(activity,couta+"",Tipo.get(tipofin),EditSo.getText().toString());mTask.execute();
                            }else{
                                Toast.makeText(activity, getResources().getString(R.string.coutval), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                }
            }
        });

        // Each step tab opens its step and finishes this screen, so nothing entered here is kept
        // unless it was already posted and saved.
        paso1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(activity,ActivityRequisito1.class);
                startActivity(in);
                finish();
            }
        });

        paso2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(activity,ActivityRequisito2.class);
                startActivity(in);
                finish();
            }
        });
        paso3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(activity,ActivityRequisito3.class);
                startActivity(in);
                finish();
            }
        });
        paso4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(activity,ActivityRequisito4.class);
                startActivity(in);
                finish();
            }
        });


    }

    /**
     * Posts the chosen charge type, instalment count and request number on a background thread
     * and, when the reply state is "1", saves the choice locally and moves to ActivityDatos.
     */
    public class PostCargosTask extends AsyncTask<Void, Void, Void> {
        public String CANTIDAD_CUOTAS , IND_CARGO_CONEX , NUM_SOL;
        AES01_POSTSetCargosSolicitud aes01_postSetCargosSolicitud;
        Context context;


        public PostCargosTask(Context context,String CANTIDAD_CUOTAS , String IND_CARGO_CONEX , String NUM_SOL) {
            this.CANTIDAD_CUOTAS=CANTIDAD_CUOTAS;
            this.IND_CARGO_CONEX=IND_CARGO_CONEX;
            this.NUM_SOL=NUM_SOL;
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            // If the dialog cannot be created or shown, the error is printed and the task still
            // goes on to post.
            try {
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Type "3" always posts an instalment count of "0", whatever was entered, and that "0"
            // is also what gets saved locally.
            if(IND_CARGO_CONEX.equals("3")){
                CANTIDAD_CUOTAS= "0";
            }

            aes01_postSetCargosSolicitud = new AES01_POSTSetCargosSolicitud(CANTIDAD_CUOTAS , IND_CARGO_CONEX , NUM_SOL);
            // PostSolicitud runs on the background thread; its result is read from estado only in
            // onPostExecute.
            aes01_postSetCargosSolicitud.PostSolicitud(context);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // Any other state leaves the local record unchanged and keeps the user on this
                // screen with just the dialog dismissed.
                if(aes01_postSetCargosSolicitud.estado.equals("1")){
                    // Stored as "type-instalments", e.g. "1-6". CargosTask splits this value on
                    // "-" to restore the form, so the two parts must keep this order.
                    access.UpdateDetalleLugar(IND_CARGO_CONEX+"-"+CANTIDAD_CUOTAS);
                    Toast.makeText(context, "cambio realizado",
                            Toast.LENGTH_SHORT).show();
                    Intent in=new Intent(activity,ActivityDatos.class);
                    in.putExtra("uni",EditSo.getText().toString());
                    startActivity(in);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // loading is the activity field also assigned by CargosTask, so this dismisses
            // whichever dialog was created last; it runs after the try block, so an exception
            // above still closes it.
            loading.dismiss();
        }

    }

    /**
     * Loads the charge types into Descripcion and Tipo in the background, then binds them to the
     * spinner and restores a previously saved type and instalment count.
     */
    public class CargosTask extends AsyncTask<Void, Void, Void> {
        AES_GetCargosConexion aes_getCargosConexion;
        Context context;



        public CargosTask(Context context) {
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            try {
                loading = new ProgressDialog(context);
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The Descripcion and Tipo lists of the response object are read by the same index i,
            // so the two lists here stay aligned.
            aes_getCargosConexion = new AES_GetCargosConexion(context);

            for (int i=0;i<aes_getCargosConexion.Descripcion.size();i++){
                if(i==0){
                    // The placeholder is added only on the first pass, so if the response has no
                    // types both lists stay empty and the spinner shows nothing.
                    Descripcion.add("Seleccione una opción");
                    Tipo.add("0");
                }
                Descripcion.add(aes_getCargosConexion.Descripcion.get(i));
                Tipo.add(aes_getCargosConexion.Tipo.get(i));
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Position 0 is the placeholder: isEnabled makes it unselectable in the drop-down
                // and getDropDownView blanks and greys its row, while the closed spinner still
                // shows its label.
                ArrayAdapter<String> cargosAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, Descripcion) {
                    @Override
                    public boolean isEnabled(int position){

                        if(position == 0)
                        {
                            return false;
                        }
                        else
                        {
                            return true;
                        }
                    }
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;


                        if(position == 0){
                            mTextView.setTextColor(Color.GRAY);
                            mTextView.setText("");

                        }
                        else {
                            mTextView.setTextColor(Color.BLACK);
                        }

                        return mView;
                    }
                };

                cargosAdapter.setDropDownViewResource(R.layout.spinner_item);
                checkFinan.setAdapter(cargosAdapter);


                // Column 2 of the first place row holds the saved "type-instalments" value, read
                // only after the spinner has its items so a matching position exists.
                cursor3=access.GetAllLugar();
                if(cursor3.getCount()!=0) {
                    cursor3.moveToFirst();
                    // "0" means nothing has been saved yet. Otherwise dats[0] is the type and
                    // dats[1] the instalment count written by PostCargosTask.
                    if(!cursor3.getString(2).equals("0")){
                        // For a saved "1-6", dats[0] is "1" and dats[1] is "6"; the loop selects
                        // the last index whose Tipo equals "1".
                        String dats[] = cursor3.getString(2).split("-");
                        textcoutas.setText(dats[1]);
                        for (int i=0;i<Tipo.size();i++){
                            if (Tipo.get(i).equals(dats[0])){
                                // Selecting a position runs the spinner listener, which keeps the
                                // restored count visible only when that position is 1 and
                                // otherwise hides and clears it.
                                checkFinan.setSelection(i);
                            }
                        }

                    }




                }
                cursor3.close();




            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissed after the try block so the dialog closes even if binding or restoring the
            // saved choice fails.
            loading.dismiss();
        }

    }
}
