/*
 * Binds a list of ItemSolicitud rows to cards in a RecyclerView and wires each card's buttons. The
 * cancel button reports the row to the caller's OnItemClickListener, and two other buttons open
 * ActivityDatos or CitasOficina2Activity. The search icon starts SolicitudDatoTask, which fetches
 * the full request in the background. On the UI thread, the task then replaces the stored rows in
 * four local tables, opens ActivityRequisito1 and finishes the host Activity. The ProgressDialog
 * field is shared between the adapter and its tasks, which create and dismiss it.
 */
package com.mivador.aesoficina.consultaSolicitud.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.citas.activity.CitasOficina2Activity;
import com.mivador.aesoficina.db_.Lugar;
import com.mivador.aesoficina.db_.Requesito1;
import com.mivador.aesoficina.db_.Requesito2;
import com.mivador.aesoficina.db_.Requesito4;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityDatos;
import com.mivador.aesoficina.nuevorequisito.activity.ActivityRequisito1;
import com.mivador.aesoficina.nuevorequisito.ws.AES_GetSolicitudDato;

import java.util.List;

public class MyRecyclerViewAdapter  extends RecyclerView.Adapter<MyRecyclerViewAdapter.CustomViewHolder> {

    private List<ItemSolicitud> feedItemList;
    private Activity mContext;
    private final OnItemClickListener listener;
    ProgressDialog loading;
    Access access;
    /**
     * Lets the host decide what cancelling a request does; the adapter only passes the bound item.
     */
    public static interface OnItemClickListener {
        void onItemClick(ItemSolicitud item);
    }
    /**
     * The context must be an Activity because SolicitudDatoTask finishes it. One Access is shared
     * by every task this adapter starts.
     */
    public MyRecyclerViewAdapter(Activity context, List<ItemSolicitud> feedItemList, OnItemClickListener listener) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.listener=listener;
        access=new Access();
        access.Instantiate(mContext);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_solicitud, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Visibility is set in both branches of each check because holders are recycled, so a row
        // must undo what a previous item set. The state is compared as exact text: only "Proceso
        // de Contratación" shows the numSolicitudD icon, and only "Incompleta" hides the cancel
        // button. A null state throws here.
        final ItemSolicitud feedItem = feedItemList.get(i);
        customViewHolder.numSolicitud.setText(feedItem.getNum_Solicitud());
        customViewHolder.fechaSolicitud.setText(feedItem.getFecha_Alta());
        customViewHolder.estadoSolicitud.setText(feedItem.getEstado());
        if(feedItem.getEstado().equals("Proceso de Contratación")){
            customViewHolder.numSolicitudD.setVisibility(View.VISIBLE);
        }else if(!feedItem.getEstado().equals("Proceso de Contratación")){
            customViewHolder.numSolicitudD.setVisibility(View.GONE);
        }
        if(feedItem.getEstado().equals("Incompleta")) {
            customViewHolder.btnAnularSolicitud.setVisibility(View.GONE);
        }else{
            customViewHolder.btnAnularSolicitud.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind so each click uses the item now shown, not the one
        // the holder first displayed.
        customViewHolder.btnAnularSolicitud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(feedItem);
            }
        });
        customViewHolder.btnBuscarSolicitud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's Activity rather than the view's context, because
                // onPostExecute later finishes it.
                new SolicitudDatoTask(mContext,feedItem.getNum_Solicitud()).execute();
            }
        });
        customViewHolder.btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityDatos.class);
                // ActivityDatos receives the request number under the key "uni".
                intent.putExtra("uni", feedItem.getNum_Solicitud());
                mContext.startActivity(intent);

            }
        });
        customViewHolder.numSolicitudD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CitasOficina2Activity.class);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView numSolicitud;
        protected TextView fechaSolicitud;
        protected TextView estadoSolicitud;
        protected ImageView numSolicitudD,btnBuscarSolicitud,btnBuscar;
        protected Button btnAnularSolicitud;

        public CustomViewHolder(View view) {
            super(view);
            this.numSolicitud = (TextView) view.findViewById(R.id.numSolicitud);
            this.fechaSolicitud = (TextView) view.findViewById(R.id.fechaSolicitud);
            this.estadoSolicitud = (TextView) view.findViewById(R.id.estadoSolicitud);
            this.numSolicitudD = (ImageView) view.findViewById(R.id.numSolicitudD);
            this.btnBuscarSolicitud = (ImageView) view.findViewById(R.id.btnBuscarSolicitud);
            this.btnAnularSolicitud = (Button) view.findViewById(R.id.btnAnularSolicitud);
            this.btnBuscar = (ImageView) view.findViewById(R.id.btnBuscar);
        }
    }
    /**
     * Each click creates a new task, since an AsyncTask instance can be executed only once.
     */
    public class SolicitudDatoTask extends AsyncTask<Void, Void, Void> {
        AES_GetSolicitudDato aes_getSolicitudDato;
        String soli;
        Context context;
        public SolicitudDatoTask(Context context,String soli){
            this.soli=soli;
            this.context=context;
        }
        @Override
        protected void onPreExecute() {
            try {
                // Stores the dialog in the adapter's loading field, which onPostExecute dismisses;
                // failures while showing it are only logged.
                loading = new ProgressDialog(context);
                loading.setMessage(mContext.getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // Constructing AES_GetSolicitudDato is the only background work; onPostExecute reads
            // its public fields on the UI thread after this returns.
            aes_getSolicitudDato= new AES_GetSolicitudDato(context,soli);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                // Each table is cleared before its insert, so after a successful load each of the
                // four tables holds just this request's row. If any step throws, the rest are
                // skipped, a toast is shown and the activity stays open, with the earlier tables
                // already rewritten.
                access.requesito1Dao.deleteAll();
                // Besides the fetched fields, Requesito1 gets the literal "1" and the request
                // number, and TIPO_SERVICIO is passed twice.
                Requesito1 requesito1=new Requesito1(aes_getSolicitudDato.FECHA_ALTA,aes_getSolicitudDato.COD_DEPARTAMENTO,
                        aes_getSolicitudDato.COD_MUNICIPIO,aes_getSolicitudDato.EMPRESA,aes_getSolicitudDato.COMENTARIO,
                        aes_getSolicitudDato.DIRECCION,aes_getSolicitudDato.TIPO_SERVICIO,aes_getSolicitudDato.TIPO_CONEXION,
                        aes_getSolicitudDato.POTENCIA,"1",soli,aes_getSolicitudDato.TIPO_SERVICIO);
                access.requesito1Dao.insert(requesito1);

                /*Lugar*/
                access.lugarDao.deleteAll();
                // Latitude and longitude are stored as text, and IND_CARGO_CONEX and
                // CANTIDAD_CUOTAS are joined with a dash, so values "A" and "12" become "A-12".
                Lugar l=new Lugar(aes_getSolicitudDato.LATITUD+"",
                        aes_getSolicitudDato.LONGITUD+"",aes_getSolicitudDato.IND_CARGO_CONEX+"-"+aes_getSolicitudDato.CANTIDAD_CUOTAS);
                access.lugarDao.insert(l);
                /*Representante*/
                access.requesito4Dao.deleteAll();

                Requesito4 requesito4 = new Requesito4(aes_getSolicitudDato.NOMBRE_REPRE, aes_getSolicitudDato.APELLIDO1_REPRE,
                            aes_getSolicitudDato.APELLIDO2_REPRE,aes_getSolicitudDato.DOMICILIO_REPRE,
                            aes_getSolicitudDato.PROFESION_REPRE,aes_getSolicitudDato.TIPO_DOC_REPRE,aes_getSolicitudDato.NUM_DOC_REPRE,aes_getSolicitudDato.NIT_REPRE,soli);
                access.requesito4Dao.insert(requesito4);
                access.requesito2Dao.deleteAll();
                // Requesito2 stores the applicant's fields plus the request number and the literal
                // "0".
                Requesito2 requesito2=new Requesito2(aes_getSolicitudDato.TIPO,aes_getSolicitudDato.CONDICION_FISCAL,
                        aes_getSolicitudDato.APELLIDO1,aes_getSolicitudDato.APELLIDO2,aes_getSolicitudDato.NOMBRES,
                        aes_getSolicitudDato.TIP_DOC,aes_getSolicitudDato.NUM_DOC,aes_getSolicitudDato.PROFESION,
                        aes_getSolicitudDato.TIPO_CLIENTE,aes_getSolicitudDato.TEL,aes_getSolicitudDato.CEL,aes_getSolicitudDato.FAX,
                        aes_getSolicitudDato.CORREO,aes_getSolicitudDato.NIT,soli,"0");
                access.requesito2Dao.insert(requesito2);
                // Opens the first form step and finishes the host, so going back from it does not
                // return to this list.
                Intent intent=new Intent(mContext,ActivityRequisito1.class);
                mContext.startActivity(intent);
                mContext.finish();
            }catch (Exception ex){
                ex.printStackTrace();
                Toast.makeText(mContext, "No se pudo cargar la solicitud", Toast.LENGTH_LONG).show();
            }

            // Sits outside the try so the dialog closes whether loading succeeded or failed.
            loading.dismiss();
        }
    }
}
