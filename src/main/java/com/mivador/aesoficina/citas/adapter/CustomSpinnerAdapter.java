/*
 * Spinner adapter that draws each string into the textSpinner view, using spinner_item or a layout
 * the caller passes, and hides the last string.
 */
package com.mivador.aesoficina.citas.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivador.aesoficina.R;

import java.util.List;

/**
 * Clase custom para individualizar el adapter del spinner y ocultar el ultimo item
 */

public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context ctx, List<String> txt){
        super(ctx, R.layout.spinner_item, R.id.textSpinner, txt);
    }
    public CustomSpinnerAdapter(Context ctx, List<String> txt, int txl){
        super(ctx, txl, R.id.textSpinner, txt);
    }
    @Override
    public int getCount(){
        int count = super.getCount();
        // With 3 strings it reports 2; an empty list stays at 0 instead of becoming -1.
        return count>0 ? count-1 : count ;
    }
}
