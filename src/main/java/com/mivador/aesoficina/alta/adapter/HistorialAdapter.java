/*
 * Shows five parallel string vectors as rows of the list_getfactura layout, one row per index:
 * consumption with a "Kwh" suffix, a date, an amount prefixed with "$", a receipt number and a
 * status. The row count comes from csmo_fact alone, so each other vector needs at least as many
 * entries, or Vector.get throws for the missing index. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.mivador.aesoficina.alta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivador.aesoficina.R;

import java.util.Vector;

public class HistorialAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    public Vector<String> csmo_fact = new Vector<String>();
    public Vector<String> f_fact = new Vector<String>();
    public Vector<String> imp_fact = new Vector<String>();
    public Vector<String> status = new Vector<String>();
    public Vector<String> num_recibo = new Vector<String>();



    /**
     * Keeps references to the caller's vectors, not copies, so later getView calls read whatever
     * the caller has put in them since.
     */
    public HistorialAdapter(Context context,Vector _csmo_fact,Vector _f_fact,Vector _imp_fact,Vector _status, Vector _num_recibo) {
        this.context = context;
        this.csmo_fact = _csmo_fact;
        this.f_fact = _f_fact;
        this.imp_fact = _imp_fact;
        this.status = _status;
        this.num_recibo= _num_recibo;

        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return csmo_fact.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so row data is reachable only through the
     * public vectors.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout params are ignored. The
            // holder is set as the tag so a recycled view skips the findViewById calls.
            convertView = inflater.inflate(R.layout.list_getfactura, null);
            holder = new ViewHolder();
            holder.textcsmo = (TextView) convertView.findViewById(R.id.textcsmo);
            holder.txtItem = (TextView) convertView.findViewById(R.id.textfactura);
            holder.textimp = (TextView) convertView.findViewById(R.id.textimp);
            holder.textrecibo = (TextView) convertView.findViewById(R.id.textrecibo);
            holder.textstatus = (TextView) convertView.findViewById(R.id.textstatus);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: csmo_fact "250" shows "250Kwh" with no space, and imp_fact "12.50" shows
        // "$12.50".
        holder.textcsmo.setText(csmo_fact.get(position)+ "Kwh");
        holder.txtItem.setText(f_fact.get(position));
        holder.textimp.setText("$" +imp_fact.get(position));
        holder.textrecibo.setText(num_recibo.get(position));
        holder.textstatus.setText(status.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView textcsmo;
        TextView txtItem;
        TextView textimp;
        TextView textrecibo;
        TextView textstatus;
    }



}
