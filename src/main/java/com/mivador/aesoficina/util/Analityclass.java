/*
 * Reports a screen view to Firebase Analytics, labelled with the given code and the first row of
 * the configuration table read through DaoAccessSplash. The constructor sets up the DAO for the
 * activity, so analitics can be called repeatedly. When the table has no rows, nothing is sent.
 */
package com.mivador.aesoficina.util;

import android.app.Activity;
import android.database.Cursor;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.db.DaoAccessSplash;

import java.util.Calendar;
import java.util.Date;

public class Analityclass {
    private FirebaseAnalytics mFirebaseAnalytics;
    DaoAccessSplash daoAccessSplash;
    Cursor cursor;
    Activity activity;
    public Analityclass(Activity activity){
        this.activity = activity;
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(activity);
    }
    public void analitics(String cod){
        Date dt;
        dt=(Calendar.getInstance()).getTime();
        cursor = daoAccessSplash.GetAllConfiguracion();
        if (cursor.getCount()!=0){
            cursor.moveToFirst();
            // Column 1 must contain a space, because token[1] is used below. For example, "abc
            // def" gives token[1] = "def".
            String token[]=cursor.getString(1).split(" ");
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics
                    .setCurrentScreen(activity, cod+" id:"+cursor.getString(1)+" Correlativo:"+cursor.getString(0), null);
            // The second call sets the same screen name but adds a class override built from
            // token[1], the current date and the code.
            mFirebaseAnalytics
                    .setCurrentScreen(activity, cod+" id:"+cursor.getString(1)+" Correlativo:"+cursor.getString(0), (token[1]+" "+dt+"COD-:"+cod+" "+cursor.getString(1)));
        }
        cursor.close();
    }
}
