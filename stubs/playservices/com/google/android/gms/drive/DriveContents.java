// Stand-in for Google Play services' DriveContents: the opened content of a local Drive file.
package com.google.android.gms.drive;

import java.io.InputStream;

public class DriveContents {
    private final InputStream mInputStream;

    DriveContents(InputStream inputStream) {
        mInputStream = inputStream;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }
}
