/*
 * Lists invoice history rows from five parallel vectors, one row per index: consumption with a Kwh
 * suffix, date, amount with a dollar sign, receipt number and status. The row count comes from
 * csmo_fact alone, so the other vectors need at least as many entries. Rows are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.mivador.aesoficina.consulta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivador.aesoficina.R;

import java.util.Vector;

public class HistorialAdapter2 extends BaseAdapter{
	Context context;
	/**
	 * The constructor replaces these with the caller's vectors, so the adapter reads the same
	 * objects the caller holds and later changes there show up once the list is refreshed.
	 */
	public Vector<String> csmo_fact = new Vector<String>();
	public Vector<String> f_fact = new Vector<String>();
	public Vector<String> imp_fact = new Vector<String>();
	public Vector<String> status = new Vector<String>();
	public Vector<String> num_recibo = new Vector<String>();
	int count=0;
	LayoutInflater inflater;

	public HistorialAdapter2(Context context, Vector csmo_fact, Vector f_fact, Vector imp_fact, Vector status, Vector num_recibo)
	{
		this.context=context;
		this.csmo_fact=csmo_fact;
		this.f_fact=f_fact;
		this.imp_fact=imp_fact;
		this.status=status;
		this.num_recibo=num_recibo;

		inflater = LayoutInflater.from(context);
	}

	private class ViewHolder
	{
		LinearLayout colofondo;
		TextView textcsmo,txtItem,textimp,textrecibo,textstatus,textfac;
	}

	@Override
	public int getCount()
	{
		// csmo_fact alone sets the count; if f_fact, imp_fact, num_recibo or status is shorter,
		// getView throws for the missing positions.
		return csmo_fact.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns no item objects and the same id 0 for every row.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A row is inflated only when the list has no recycled view; the view lookups happen once
		// and are cached in the tag.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.list_getfactura,null);
			holder = new ViewHolder();
			holder.textcsmo=(TextView)convertView.findViewById(R.id.textcsmo);
			holder.txtItem=(TextView) convertView.findViewById(R.id.textfactura);
			holder.textimp =(TextView) convertView.findViewById(R.id.textimp);
			holder.textrecibo=(TextView) convertView.findViewById(R.id.textrecibo);
			holder.textstatus=(TextView) convertView.findViewById(R.id.textstatus);
			holder.textfac=(TextView) convertView.findViewById(R.id.textfac);
			holder.colofondo =(LinearLayout) convertView.findViewById(R.id.colofondo);

			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		// Example: a consumption of 150 and an amount of 23.40 show as 150Kwh and $23.40; the
		// strings are used as given, with no number formatting.
		holder.textcsmo.setText(csmo_fact.get(position)+"Kwh");
		holder.txtItem.setText(f_fact.get(position));
		holder.textimp.setText("$"+imp_fact.get(position));
		holder.textrecibo.setText(num_recibo.get(position));
		holder.textstatus.setText(status.get(position));

		return convertView;
	}

}
