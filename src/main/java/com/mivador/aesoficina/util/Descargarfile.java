/*
 * Downloads a PDF through the system DownloadManager to a fixed aes.pdf location and then opens it
 * in a PDF viewer. downloadFile shows a progress dialog, deletes the previous copy, enqueues the
 * request and registers a receiver for completion broadcasts. The receiver matches the download
 * id, unregisters itself, dismisses the dialog, checks the status and launches an ACTION_VIEW
 * intent. The dialog and receiver live in fields, so a new call replaces those stored by the
 * previous one.
 */
package com.mivador.aesoficina.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.mivador.aesoficina.R;

import java.io.File;

public class Descargarfile {
    ProgressDialog loading2;
    BroadcastReceiver onComplete;

    public void downloadFile(String pdfurl, final Activity activity) {
        try {
            loading2 = new ProgressDialog(activity);
            loading2.setMessage(activity.getResources().getString(R.string.cargando));
            loading2.setCancelable(false);
            loading2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("url", "" + pdfurl);
        Uri uri = Uri.parse(pdfurl);
        final DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("");
        // The title is the name shown in the system download notification.
        request.setTitle("aes.pdf");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            // Keeps the notification visible after the download finishes, on API 11 and above.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir("/pdf/", "aes.pdf");
        final DownloadManager manager = (DownloadManager)activity. getSystemService(Context.DOWNLOAD_SERVICE);
        // Clears a previous "/pdf/aes.pdf" at the external storage root before the download is
        // enqueued.
        deleteFile();
        //Download manager starts the download
        final long downloadId = manager.enqueue(request);
        //BroadcastReceiver whho waits untill download is completed
        onComplete=new BroadcastReceiver() {
            // Fires for any completed download while registered. Broadcasts whose id differs from
            // the enqueued one are ignored.
            public void onReceive(Context ctxt, Intent intent) {
                // A broadcast without the extra yields 0, which never matches the id returned by
                // enqueue, so it is ignored.
                long id=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (id != downloadId) {
                    return;
                }
                // Unregistering first means the receiver acts at most once for this download.
                activity.unregisterReceiver(this);
                // Dismissed here, so the dialog also closes on the early returns below.
                loading2.dismiss();
                DownloadManager.Query query=new DownloadManager.Query();
                query.setFilterById(id);

                Cursor c=manager.query(query);

                // An empty cursor, for example after the download was removed, ends the handling
                // with no viewer.
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }

                c.moveToFirst();
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                c.close();

                // A failed or unfinished download only logs a warning; the user sees no message.
                if (DownloadManager.STATUS_SUCCESSFUL != status) {
                    Log.w("Error", "Download Failed");

                    return;
                }

                // The viewer is given external storage + "/pdf/aes.pdf".
                File file= new File(Environment.getExternalStorageDirectory()+"/pdf/aes.pdf");

                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/pdf");
                intent1.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent1, 1);
            }
        };

        //register receiver for when the download is complete
        activity.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    /**
     * Removes the fixed external-storage path. The boolean result of delete is ignored, so a
     * missing file is simply skipped.
     */
    public void deleteFile(){
        Log.i("url", "ok");
        File fdelete = new File(Environment.getExternalStorageDirectory() +"/pdf/aes.pdf");
        fdelete.delete();

    }
}
