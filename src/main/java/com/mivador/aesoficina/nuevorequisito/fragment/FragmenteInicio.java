/*
 * Inflates the start screen and, each time its view is created, starts a background LoginTask that
 * sends a login request through Logueo_usuario with fixed user and password strings. The task
 * returns nothing and its pre- and post-execute hooks are empty, so the screen never reacts to the
 * outcome.
 */
package com.mivador.aesoficina.nuevorequisito.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.nuevorequisito.soapservicios.Logueo_usuario;

public class FragmenteInicio extends Fragment {
    View rootView;
    Logueo_usuario logueo_usuario;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_inicio, container, false);
        Log.i("ok","Si");
        new FragmenteInicio.LoginTask().execute();


        return rootView;
    }

    public class LoginTask extends AsyncTask<Void, Void, Void> {

        int resultado = 0;
        String user;
        int r;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.i("ok","No");



            logueo_usuario = new Logueo_usuario();
            // The reply is handled only inside Logueo_usuario's callback; nothing is passed back
            // to this task.
            logueo_usuario.getWS(getActivity(), "user@example.com", "PASSWORD_PLACEHOLDER");


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {




        }
    }
}
