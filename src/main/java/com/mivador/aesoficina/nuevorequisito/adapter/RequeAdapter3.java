/*
 * Backs a list with one row per name, showing the name and an icon chosen from how many rows
 * Access.Getreque5 returns for that row's key. The constructor stores both arrays and prepares one
 * Access helper. Each time getView binds a row, it queries that helper with the matching key,
 * picks the icon from the cursor's count and closes the cursor.
 */
package com.mivador.aesoficina.nuevorequisito.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.nuevorequisito.Access;

/**
 * One row per entry of nombres; claves gives the lookup key for the same position, so it
 * must be at least as long as nombres.
 */
public class RequeAdapter3 extends BaseAdapter {
    LayoutInflater inflater;
    Activity context;
    Access access;
    Cursor cursor;
    int counter=0;
    String[] nombres;
    String[] claves;
    String valor;

    public RequeAdapter3(Activity context, String[] arr1,String[] arr2,String valor) {
        this.nombres = arr1;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.claves = arr2;
        this.valor = valor;

        // Created once per adapter and reused by every getView call, so binding a row never builds
        // a new helper.
        access = new Access();
        access.Instantiate(context);

    }

    @Override
    public int getCount() {
        // The row count comes from nombres alone.
        return nombres.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row looks up its child views; a recycled row reuses the ViewHolder stored
        // in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_paso3, null);
            holder = new ViewHolder();
            holder.textNombre = (TextView) view.findViewById(R.id.textNombre);
            holder.btn2 = (TextView) view.findViewById(R.id.btn2);
            holder.imagen2 = (ImageView) view.findViewById(R.id.imagen2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.textNombre.setText(nombres[position]);
        // The query runs again each time a row is bound, including when a row scrolled out of view
        // comes back.
        cursor =  access.Getreque5(claves[position]);

        // Marks the requirement as done when the database holds a record for it
        if (cursor.getCount()!=0){
            holder.imagen2.setImageResource(R.mipmap.check_nuevo_icon);
        } else if (cursor.getCount()==0){
            holder.imagen2.setImageResource(R.mipmap.ques_icon);
        }
        // Closed right after the count is read, so the field only ever holds the last, already
        // closed cursor.
        cursor.close();

        return view;
    }

    private class ViewHolder {
        TextView textNombre;
        TextView btn2;
        ImageView imagen2;
    }
}
