// Stand-in for Play services' DriveApi: Drive is the folder named by system property smart24.drive.dir, else <files dir>/drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders are directories and files are files; a title is a file name, the modified date the file's.
 * A file's mime type is its entry in the ".mimetypes" properties file of its folder (title=mime type),
 * else guessed from its name.
 */
public class DriveApi {
    static final Status SUCCESS = new Status(0);
    static final Status ERROR = new Status(13);

    DriveApi() {
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return getFolder(client, new DriveId(""));
    }

    public DriveFolder getFolder(GoogleApiClient client, DriveId id) {
        return new DriveFolder(root(client), id);
    }

    public DriveFile getFile(GoogleApiClient client, DriveId id) {
        return new DriveFile(new File(root(client), id.mPath), id);
    }

    /** New, empty contents: a hidden file in the Drive folder until DriveFolder.createFile names it. */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        File root = root(client);
        return new PendingResult<>(() -> {
            try {
                File file = File.createTempFile(".contents", null, root);
                return new DriveContentsResult(SUCCESS, new DriveContents(file, new FileOutputStream(file)));
            } catch (IOException e) {
                return new DriveContentsResult(ERROR, null);
            }
        });
    }

    private static File root(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        String dir = System.getProperty("smart24.drive.dir");
        File root = dir != null ? new File(dir) : new File(client.getContext().getFilesDir(), "drive");
        root.mkdirs();
        return root;
    }

    public static final class MetadataBufferResult implements Result {
        private final Status mStatus;
        private final MetadataBuffer mBuffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            mStatus = status;
            mBuffer = buffer;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        public MetadataBuffer getMetadataBuffer() {
            return mBuffer;
        }
    }

    public static final class DriveContentsResult implements Result {
        private final Status mStatus;
        private final DriveContents mContents;

        DriveContentsResult(Status status, DriveContents contents) {
            mStatus = status;
            mContents = contents;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        public DriveContents getDriveContents() {
            return mContents;
        }
    }
}
