/*
 * Lazily builds one process-wide FileDownloadManager on the application context and injects its
 * download service, the Utils singleton and that context.
 */
package com.velnebex.smart24.manager;

import android.app.DownloadManager;
import android.content.Context;

import com.velnebex.smart24.common.Utils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileDownloadManager_
        extends FileDownloadManager {

    private Context context_;
    private static FileDownloadManager_ instance_;

    private FileDownloadManager_(Context context) {
        context_ = context;
    }

    /**
     * Only the first call creates and initialises the instance; later calls return the cached one
     * and ignore their argument.
     */
    public static FileDownloadManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared during construction and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context means the long-lived instance holds no activity context.
            instance_ = new FileDownloadManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        downloadManager = ((DownloadManager) context_.getSystemService(Context.DOWNLOAD_SERVICE));
        mUtils = Utils_.getInstance_(context_);
        context = context_;
    }

}
