// Stand-in for Play services' DriveId: a path under the local Drive folder, as "DriveId:" + URL-safe Base64.
package com.google.android.gms.drive;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DriveId {
    private static final String PREFIX = "DriveId:";

    final String mPath;

    DriveId(String path) {
        mPath = path;
    }

    DriveId child(String title) {
        return new DriveId(mPath.isEmpty() ? title : mPath + "/" + title);
    }

    public String encodeToString() {
        return PREFIX + Base64.encodeToString(mPath.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static DriveId decodeFromString(String s) {
        if (s == null || !s.startsWith(PREFIX)) {
            throw new IllegalArgumentException("Invalid DriveId: " + s);
        }
        String path = new String(Base64.decode(s.substring(PREFIX.length()), Base64.URL_SAFE), StandardCharsets.UTF_8);
        // Any ".." segment is rejected, so "a/../b" throws, because here the id is a path in a
        // local folder rather than a Play services Drive id.
        if (("/" + path + "/").contains("/../")) {
            throw new IllegalArgumentException("Invalid DriveId: " + s);
        }
        return new DriveId(path);
    }
}
