// Stand-in for Google Play services' DriveFolder: a directory under the local Drive folder, where
// folders and files can be created.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DriveFolder {
    private final File mRoot;
    private final DriveId mId;

    DriveFolder(File root, DriveId id) {
        mRoot = root;
        mId = id;
    }

    public DriveId getDriveId() {
        return mId;
    }

    /** The children that pass the query's filters, in its sort order. */
    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        return new PendingResult<>(() -> {
            File dir = new File(mRoot, mId.mPath);
            File[] files = dir.listFiles();
            List<Metadata> children = new ArrayList<>();
            if (files == null) {
                return new DriveApi.MetadataBufferResult(DriveApi.ERROR, new MetadataBuffer(children));
            }
            Properties mimeTypes = new Properties();
            File types = new File(dir, ".mimetypes");
            if (types.isFile()) {
                try (InputStream in = new FileInputStream(types)) {
                    mimeTypes.load(in);
                } catch (IOException e) {
                    return new DriveApi.MetadataBufferResult(DriveApi.ERROR, new MetadataBuffer(children));
                }
            }
            for (File f : files) {
                if (!f.getName().startsWith(".")) {
                    children.add(new Metadata(mId.child(f.getName()), f, mimeTypes.getProperty(f.getName())));
                }
            }
            return new DriveApi.MetadataBufferResult(DriveApi.SUCCESS, new MetadataBuffer(query.select(children)));
        });
    }

    /** A subfolder of the change set's title; an existing one of that title is reused. */
    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
        return new PendingResult<>(() -> {
            File dir = child(changeSet.mTitle);
            // An existing folder of that title is reused in this stub, where Drive makes another
            // folder with the same title.
            if (dir == null || !(dir.mkdir() || dir.isDirectory())) {
                return new DriveFolderResult(DriveApi.ERROR, null);
            }
            return new DriveFolderResult(DriveApi.SUCCESS, new DriveFolder(mRoot, mId.child(changeSet.mTitle)));
        });
    }

    /**
     * Moves the written contents into this folder under the change set's title, replacing a file of
     * that title, and records its mime type in the folder's ".mimetypes".
     */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        return new PendingResult<>(() -> {
            File file = child(changeSet.mTitle);
            if (file == null || contents == null || contents.mFile == null || file.isDirectory()) {
                return new DriveFileResult(DriveApi.ERROR, null);
            }
            try {
                contents.getOutputStream().close();
                if (changeSet.mMimeType != null) {
                    Properties mimeTypes = new Properties();
                    File types = new File(file.getParentFile(), ".mimetypes");
                    if (types.isFile()) {
                        try (InputStream in = new FileInputStream(types)) {
                            mimeTypes.load(in);
                        }
                    }
                    mimeTypes.setProperty(changeSet.mTitle, changeSet.mMimeType);
                    try (OutputStream out = new FileOutputStream(types)) {
                        mimeTypes.store(out, null);
                    }
                }
            } catch (IOException e) {
                return new DriveFileResult(DriveApi.ERROR, null);
            }
            // A file of the same title is replaced here, while Drive keeps both, as titles need
            // not be unique there.
            file.delete();
            if (!contents.mFile.renameTo(file)) {
                return new DriveFileResult(DriveApi.ERROR, null);
            }
            return new DriveFileResult(DriveApi.SUCCESS, new DriveFile(file, mId.child(changeSet.mTitle)));
        });
    }

    /** The file of that title in this folder, or null for a title that is not a plain visible name. */
    private File child(String title) {
        // Titles that start with a dot or contain a slash fail in this stub, while Drive takes
        // them as plain titles.
        if (title == null || title.isEmpty() || title.startsWith(".") || title.contains("/")) {
            return null;
        }
        return new File(new File(mRoot, mId.mPath), title);
    }

    public static final class DriveFolderResult implements Result {
        private final Status mStatus;
        private final DriveFolder mFolder;

        DriveFolderResult(Status status, DriveFolder folder) {
            mStatus = status;
            mFolder = folder;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        public DriveFolder getDriveFolder() {
            return mFolder;
        }
    }

    public static final class DriveFileResult implements Result {
        private final Status mStatus;
        private final DriveFile mFile;

        DriveFileResult(Status status, DriveFile file) {
            mStatus = status;
            mFile = file;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        public DriveFile getDriveFile() {
            return mFile;
        }
    }
}
