/*
 * Queues a file download through the system DownloadManager into the public Downloads folder, then
 * lets callers check whether a download id finished successfully or remove it by id. The fields
 * are injected by AndroidAnnotations in the subclass before any method runs. Before a new download
 * is queued, startDownload deletes any existing Downloads file with the same name.
 */
package com.velnebex.smart24.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean(scope = EBean.Scope.Singleton)
public class FileDownloadManager {

    @Bean
    Utils mUtils;

    @SystemService
    DownloadManager downloadManager;

    @RootContext
    Context context;

    public void startDownload(String url, String title) {

        // The name is whatever follows the last slash, so "a/b/app.apk" gives "app.apk"; with no
        // slash, lastIndexOf returns -1, and the whole string is used.
        String filename = url.substring(url.lastIndexOf('/') + 1);
        if (mUtils.isFileExistsInDownloads(filename)) {
            mUtils.deleteFileInDownloads(filename);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Every download is marked with the same MIME type, whatever the server sends.
        request.setMimeType(Constants.APK_MIME_TYPE);
        request.setTitle(title);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // The id that enqueue returns is not kept, so the other two methods need the id from
        // another source.
        downloadManager.enqueue(request);
    }

    public boolean isDownloadSuccessful(Context context, long id) {

        // Replaces the shared field with the service taken from the given context before the
        // query.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
                .setFilterById(id);
        Cursor cursor = downloadManager.query(query);

        try {
            // A row exists only if the id matches and its status is successful, so a download that
            // is pending, failed or unknown gives false.
            if (cursor.getCount() > 0) {
                return true;
            }
            return false;
        } finally {
            // Runs on both return paths so the cursor is always closed.
            cursor.close();
        }
    }

    public void removeDownloadFromList(long id) {
        // DownloadManager.remove also stops a running download and deletes its file, whether
        // partial or complete.
        downloadManager.remove(id);
    }
}
