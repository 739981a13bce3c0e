/*
 * Fetches parallel lists of titles and URLs from one of two web-service classes on a background
 * task, shows the titles in a ListView and reports a URL to the host activity through
 * OnURLSelectedListener. The first URL is reported as soon as a list is shown. Items whose URL is
 * "1" or "2" switch the list to the second or the first source. The loading field holds the dialog
 * of the most recently started task.
 */
package com.mivador.aesoficina.newrequisito.fragment;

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
import com.mivador.aesoficina.newrequisito.ws.AES_GetOtros;
import com.mivador.aesoficina.newrequisito.ws.AES_GetOtros2;

import java.util.List;

public class ListFragment extends Fragment {
	/**
	 * Set in onAttach; the host activity must implement the interface, or attaching fails.
	 */
	OnURLSelectedListener mListener;
	AES_GetOtros get;
	ProgressDialog loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each time the activity is created, the first source is loaded with r = 0, so the loading
		// dialog is shown.
		new GetDataTask(0).execute();
	}

	@Override
	public void onDestroy() {
		// A list still loading must not leave its dialog on the closed screen.
		loading.dismiss();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			// Without a container there is no view, so displayListView later fails on getView()
			// and only prints the exception.
			return null;
		}
		return inflater.inflate(R.layout.list_view, container, false);
	}

	public interface OnURLSelectedListener {
		public void onURLSelected(String position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnURLSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnURLSelectedListener");
		}
	}

	/**
	 * title and url are matched by position, so row n opens url.get(n); an empty url list throws
	 * at get(0), which the catch below prints.
	 */
	private void displayListView(List<String> title, List<String> url) {
		try {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.url_list, title);
		ListView listView = (ListView) getView().findViewById(
				R.id.listofURLs);

		listView.setAdapter(adapter);
		listView.setTextFilterEnabled(true);
		// Reporting the first URL right away fills the detail pane before the user taps anything.
		mListener.onURLSelected(url.get(0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item,
					int position, long rowid) {
				mListener.onURLSelected(url.get(position));
				// The URL is reported first; then "1" loads the second source and "2" reloads the
				// first, while any other value is only reported.
				if (url.get(position).equals("1")){
                    new GetDataTask2(0).execute();
                }else if(url.get(position).equals("2")){
					new GetDataTask(0).execute();
                }
			}
		});
		
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * r == 1 would skip the dialog in both callbacks; every caller here passes 0.
		 */
		int resultado, r;

		public GetDataTask(int r) {
			this.r = r;

		}

		@Override
		protected void onPreExecute() {
			if (r != 1) {
				try {
					loading = new ProgressDialog(getActivity());
					loading.setMessage(getResources().getString(
							R.string.cargando));
					loading.setCancelable(false);
					loading.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Creating the object performs the fetch; result is read from it afterwards.
			get = new AES_GetOtros(getActivity());
			resultado = get.result;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// This task displays the lists whatever resultado is, whereas GetDataTask2 displays
			// them only on 0; 15 additionally shows the no-internet message.
			displayListView(get.titulo, get.url1);
		if (resultado == 0) {

			} else if (resultado == 1) {

			} else if (resultado == 2) {

			} else if (resultado == 15) {
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.nointer),
						Toast.LENGTH_LONG).show();
			}
			if (r != 1) {
				loading.dismiss();
			}
		}
	}
	
	private class GetDataTask2 extends AsyncTask<Void, Void, Void> {
		/**
		 * Shadows the outer get field, so this task's data never replaces the first source's
		 * object.
		 */
		AES_GetOtros2 get;
		int resultado, r;

		public GetDataTask2(int r) {
			this.r = r;

		}

		@Override
		protected void onPreExecute() {
			if (r != 1) {
				try {
					loading = new ProgressDialog(getActivity());
					loading.setMessage(getResources().getString(
							R.string.cargando));
					loading.setCancelable(false);
					loading.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			get = new AES_GetOtros2(getActivity());
			resultado = get.result;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (resultado == 0) {
				displayListView(get.titulo, get.url1);
			} else if (resultado == 1) {

			} else if (resultado == 2) {

			} else if (resultado == 15) {
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.nointer),
						Toast.LENGTH_LONG).show();
			}
			if (r != 1) {
				// Dismisses the dialog this task created, which is also the one the outer loading
				// field currently holds.
				loading.dismiss();
			}
		}
	}
}
