/*
 * Builds the rows of a list view from two parallel string arrays. The row count comes from title,
 * and each row shows title[position] and img[position] in two text views inflated from
 * list_interrupcion. getItem and getItemId return no real data, so callers can only work with the
 * row position.
 */
package com.mivador.aesoficina.interrupcion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivador.aesoficina.R;

public class InterruptorAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	String[] title;
	String[] img;

	public InterruptorAdapter(Context context, String[] title, String[] img) {
		this.context = context;
		this.title = title;
		this.img = img;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The count is taken from title alone, so img needs at least as many entries, or getView
		// throws ArrayIndexOutOfBoundsException for the extra rows.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		TextView title;
		TextView textView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Siempre se infla una vista nueva, sin reutilizar la recibida
		View itemView = inflater.inflate(R.layout.list_interrupcion, null);
		ViewHolder holder = new ViewHolder();
		// Localiza los TextView de list_interrupcion.xml
		holder.title = (TextView) itemView.findViewById(R.id.textView4);
		holder.textView = (TextView) itemView.findViewById(R.id.textView5);
		// The holder is attached as the view's tag, but each call inflates a fresh view and builds
		// a new holder, so the tag is never read back here.
		itemView.setTag(holder);

		holder.title.setText(title[position]);
		holder.textView.setText(img[position]);
		return itemView;
	}

}
