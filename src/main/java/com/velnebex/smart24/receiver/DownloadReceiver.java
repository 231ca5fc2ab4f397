package com.velnebex.smart24.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.manager.FileDownloadManager;
import com.velnebex.smart24.manager.FileDownloadManager_;

/**
 * Registered for DownloadManager.ACTION_DOWNLOAD_COMPLETE: opens the package installer on an apk
 * that downloaded, and drops a failed download from the system's list.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        FileDownloadManager fileDownloadManager = FileDownloadManager_.getInstance_(context);
        if (fileDownloadManager.isDownloadSuccessful(context, id)) {
            Uri apk = getLocalUri(context, id);
            if (apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, Constants.APK_MIME_TYPE);
                // A receiver has no task of its own to start the installer in.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }
        } else {
            fileDownloadManager.removeDownloadFromList(id);
        }
    }

    /**
     * The file:// uri the download was saved to, which the installer of a targetSdk 23 app reads
     * on every version.
     */
    private Uri getLocalUri(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        try {
            if (cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                return localUri != null ? Uri.parse(localUri) : null;
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
