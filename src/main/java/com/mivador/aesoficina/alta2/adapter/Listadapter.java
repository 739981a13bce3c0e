package com.mivador.aesoficina.alta2.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * MainAlta's category list: one row of text per category.
 */
public class Listadapter extends ArrayAdapter<String> {

    public Listadapter(Activity activity, String[] categorias) {
        super(activity, android.R.layout.simple_list_item_1, categorias);
    }
}
