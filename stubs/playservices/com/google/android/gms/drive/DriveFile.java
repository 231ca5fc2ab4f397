// Stand-in for Google Play services' DriveFile: a file under the local Drive folder, opened for reading.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    private final File mFile;
    private final DriveId mId;

    DriveFile(File file, DriveId id) {
        mFile = file;
        mId = id;
    }

    public DriveId getDriveId() {
        return mId;
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
        // Other modes throw in this stub, while Play services also opens files with
        // MODE_WRITE_ONLY and MODE_READ_WRITE.
        if (mode != MODE_READ_ONLY) {
            throw new IllegalArgumentException("Only MODE_READ_ONLY is served");
        }
        return new PendingResult<>(() -> {
            try {
                DriveContents contents = new DriveContents(new FileInputStream(mFile));
                if (listener != null) {
                    listener.onProgress(mFile.length(), mFile.length());
                }
                return new DriveApi.DriveContentsResult(DriveApi.SUCCESS, contents);
            } catch (IOException e) {
                return new DriveApi.DriveContentsResult(DriveApi.ERROR, null);
            }
        });
    }

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }
}
