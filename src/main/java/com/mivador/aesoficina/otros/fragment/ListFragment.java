package com.mivador.aesoficina.otros.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mivador.aesoficina.R;
import com.mivador.aesoficina.otros.ws.AES_GetOtros;

import java.util.List;

/**
 * A fragment showing a list of URLs.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnURLSelectedListener}
 * interface.
 */
public class ListFragment extends Fragment {
    AES_GetOtros get;
    ProgressDialog loading;
    GetDataTask task;
    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of interactions.
     */
    public interface OnURLSelectedListener {
        public void onURLSelected(String url);
    }
    OnURLSelectedListener mListener;

    /**
     * Mandatory empty constructor
     */
    public ListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing 0 makes the task show the loading dialog and dismiss it later. Only r == 1 skips
        // both.
        task = new GetDataTask(0);
        task.execute();
    }

    @Override
    public void onDestroy() {
        // A load still running ends with the fragment: its dialog closes and onPostExecute, which
        // needs the fragment's view, does not run. A new fragment loads the list again.
        task.cancel(false);
        loading.dismiss();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is inflated.
        if (container == null) {
            return null;
        }
        // Inflate the fragment layout
        return inflater.inflate(R.layout.list_view, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnURLSelectedListener. Otherwise attaching fails
            // with a ClassCastException naming the activity.
            mListener = (OnURLSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement OnURLSelectedListener");
        }
    }

    // Build and display the ListView
    private void displayListView(final List<String> titulo, final List<String> url) {

        // Built-in adapter for binding a list to TextViews in ListView
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.url_list_white, titulo);

        // Get and associate adapter with listview
        ListView lv = (ListView) getView().findViewById(R.id.listofURLs);
        // titulo and url are parallel: a row's position picks the URL at the same index. url needs
        // at least as many entries as titulo, and at least one for the initial selection.
        lv.setAdapter(adapter);
        lv.setTextFilterEnabled(true);
        // select the first URL initially
        mListener.onURLSelected(url.get(0));
        
        // listen for user clicks on list items
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Notify the activity of the clicked item's URL
                mListener.onURLSelected(url.get(position));
            }
        });
    }

    /**
     * Loads the list in the background. r == 1 runs without the progress dialog.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        int resultado;
        int r;

        public GetDataTask(int r) {
            this.r = r;
        }

        @Override
        protected void onPreExecute() {
            if (r!= 1) {
                try {
                    loading = new ProgressDialog(getActivity());
                    loading.setMessage(getResources().getString(R.string.cargando));
                    // The user can't dismiss the dialog. It stays until onPostExecute.
                    loading.setCancelable(false);
                    loading.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            get = new AES_GetOtros(getActivity());

            resultado = get.result;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only result 0 builds the list, and only 15 shows the nointer message. Codes 1, 2 and
            // any other code show nothing.
            if (resultado == 0) {
                displayListView(get.titulo, get.url1);
            }  else if (resultado == 1) {

            }  else if (resultado == 2) {

            }  else if (resultado == 15) {
                Toast.makeText(getActivity(), getResources().getString(R.string.nointer), Toast.LENGTH_LONG).show();
            }

            // Dismissed for every result code whenever r != 1, matching the show in onPreExecute.
            if (r != 1) {
                loading.dismiss();
            }
        }
    }
}
