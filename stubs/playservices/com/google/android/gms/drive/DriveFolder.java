// Stand-in for Google Play services' DriveFolder: a directory under the local Drive folder.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
}
