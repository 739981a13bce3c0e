package com.mivador.aesoficina.alta2.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.Vector;

/**
 * MainAlta's grid of gestion types: cell i shows description i, the type whose code is codes[i].
 * It reads the caller's vector itself, so a refill in place shows.
 */
public class Gridadapter extends ArrayAdapter<String> {

    public Gridadapter(Activity activity, Vector<String> codes, Vector<String> descriptions) {
        super(activity, android.R.layout.simple_list_item_1, descriptions);
    }
}
