// Stand-in for Play services' Drive Metadata: title, mime type and modified date of a local file or folder.
package com.google.android.gms.drive;

import java.io.File;
import java.net.URLConnection;
import java.util.Date;

public class Metadata {
    private final DriveId mDriveId;
    private final String mTitle;
    private final String mMimeType;
    private final Date mModifiedDate;

    Metadata(DriveId id, File file, String mimeType) {
        mDriveId = id;
        mTitle = file.getName();
        if (file.isDirectory()) {
            mimeType = "application/vnd.google-apps.folder";
        } else if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(mTitle);
        }
        mMimeType = mimeType != null ? mimeType : "application/octet-stream";
        mModifiedDate = new Date(file.lastModified());
    }

    public DriveId getDriveId() {
        return mDriveId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public Date getModifiedDate() {
        return mModifiedDate;
    }
}
