/*
 * Spinner adapter for branch offices: it reads the name at each position from agencias and a
 * company code at the same position from empresas, and draws both into a list_sucursal row, with
 * the code selecting one of four images. Position 0 acts as a placeholder: it cannot be selected
 * and its dropdown row is blank, while getView still shows its text in the closed spinner. Both
 * vectors must be at least as long as agencias, since getCount uses agencias alone.
 */
package com.mivador.aesoficina.citas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivador.aesoficina.R;

import java.util.Vector;

public class adapterSucursal extends BaseAdapter {
    LayoutInflater inflater;
    public Vector <String> agencias = new Vector<String>();
    public Vector <String> empresas = new Vector<String>();
    public Vector <String> imp_fact = new Vector<String>();

    Context context;

    /**
     * Row images indexed by company code: code "2" uses index 0, "3" index 1, "4" index 2 and "5"
     * index 3.
     */
    int[] imgs = {
            R.mipmap.caees,
            R.mipmap.eeo,
            R.mipmap.deuseum,
            R.mipmap.clesa
    };



    /**
     * Keeps references to the caller's vectors rather than copies, so changes the caller makes to
     * them are what the next redraw shows.
     */
    public adapterSucursal(Context context, Vector agencias, Vector empresas) {
        this.context = context;
        this.agencias = agencias;
        this.empresas = empresas;

        this.imp_fact=imp_fact;
        inflater = LayoutInflater.from(this.context);
    }
    @Override
    public boolean isEnabled(int position) {
        // Disabling position 0 keeps the placeholder from being picked in the dropdown.
        if(position==0) //hold the first item static
        {
            return false;
        }
        return true;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_sucursal, null);

            viewHolder = new ViewHolder();

            viewHolder.txtSucursal = (TextView) convertView.findViewById(R.id.textSucursal);
            viewHolder.imgEmpresa = (ImageView) convertView.findViewById(R.id.imageEmpresa);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clearing both the text and the image matters here because a recycled row may still hold
        // another branch's content.
        if(position==0){
            viewHolder.txtSucursal.setText("");
            viewHolder.imgEmpresa.setImageResource(0);
        }else{
            viewHolder.imgEmpresa.setVisibility(View.VISIBLE);
            viewHolder.txtSucursal.setText(agencias.get(position));
            if(empresas.get(position).equals("2")){//caess
                viewHolder.imgEmpresa.setImageResource(imgs[0]);
            }else if(empresas.get(position).equals("3")){
                viewHolder.imgEmpresa.setImageResource(imgs[1]);
            }else if(empresas.get(position).equals("4")){
                viewHolder.imgEmpresa.setImageResource(imgs[2]);
            }else if(empresas.get(position).equals("5")){
                viewHolder.imgEmpresa.setImageResource(imgs[3]);
            }
        }
        return convertView;
    }
    @Override
    public int getCount() {
        // Counts from agencias only, and position 0 is included in this count.
        return agencias.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_sucursal, null);

            viewHolder = new ViewHolder();

            viewHolder.txtSucursal = (TextView) convertView.findViewById(R.id.textSucursal);
            viewHolder.imgEmpresa = (ImageView) convertView.findViewById(R.id.imageEmpresa);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Unlike the dropdown, the closed spinner shows the text at position 0 as well, so
        // agencias.get(0) is what appears before a choice is made.
        viewHolder.txtSucursal.setText(agencias.get(i));
        if(empresas.get(i).equals("2")){//caess
            viewHolder.imgEmpresa.setImageResource(imgs[0]);
        }else if(empresas.get(i).equals("3")){
            viewHolder.imgEmpresa.setImageResource(imgs[1]);
        }else if(empresas.get(i).equals("4")){
            viewHolder.imgEmpresa.setImageResource(imgs[2]);
        }else if(empresas.get(i).equals("5")){
            viewHolder.imgEmpresa.setImageResource(imgs[3]);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView txtSucursal;
        ImageView imgEmpresa;
    }

}
