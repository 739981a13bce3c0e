/*
 * Shows one loading dialog, kept in a field, and any number of separate error dialogs. Each method
 * posts its work with runOnUiThread, which runs it at once when called on the UI thread and queues
 * it otherwise. A caller shows the loading dialog, then dismisses it or shows an error.
 */
package com.mivador.aesoficina.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

/**
 * Shows the printing screens' loading and error dialogs on the activity's UI thread, whatever
 * thread calls it.
 */
public class UIHelper {

    private final Activity activity;
    /**
     * Read and written only inside the runnables, all of which run on the UI thread.
     */
    private ProgressDialog loadingDialog;

    public UIHelper(Activity activity) {
        this.activity = activity;
    }

    public void showLoadingDialog(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog has no progress amount and cannot be cancelled by the user, so only
                // dismissLoadingDialog closes it.
                loadingDialog = ProgressDialog.show(activity, null, message, true, false);
            }
        });
    }

    public void showErrorDialogOnGuiThread(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("Error")
                        .setMessage(message != null ? message : "Error")
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    public void dismissLoadingDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no dialog was shown or it is already closed; the field is
                // cleared in every case.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        });
    }
}
