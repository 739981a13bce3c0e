/*
 * Listens for the system's download-complete broadcast and looks the finished download up in
 * DownloadManager. When the download succeeded, it rebroadcasts the file's local path under the
 * action broadCastName, with the path in the extra message. Receivers registered for that action
 * get a plain filesystem path instead of a file URI.
 */
package com.mivador.aesoficina.alta.ws;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class CheckDownloadComplete extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing id extra yields 0, which is then used as the query filter.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager dm = (DownloadManager) context.
                    getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = dm.query(query);
            if (c.moveToFirst()) {
                if (c.getCount() > 0) {
                    int columnIndex = c
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {

                        String path = c.getString(c.getColumnIndex(
                                DownloadManager.COLUMN_LOCAL_URI));
                        path = path.replace("file://", "");

                        try {
                            // Exceptions while sending are only printed, so the cursor below is
                            // still closed.
                            Intent intentBroadcast = new Intent("broadCastName");
                            intentBroadcast.putExtra("message", path);
                            context.sendBroadcast(intentBroadcast);
                        } catch (Exception e) {
                        e.printStackTrace();
                            }
                          } //End if STATUS_SUCCESSFUL
                     }//End if >0
                } // End if move to first
            // The cursor is closed whether or not a row or a successful status was found.
            c.close();
        }
    }
}
