// Stand-in for Google Play services' DriveContents: the opened content of a local Drive file, or new
// content being written to a hidden file.
package com.google.android.gms.drive;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {
    private final InputStream mInputStream;
    private final OutputStream mOutputStream;
    final File mFile;

    DriveContents(InputStream inputStream) {
        this(inputStream, null, null);
    }

    DriveContents(File file, OutputStream outputStream) {
        this(null, outputStream, file);
    }

    private DriveContents(InputStream inputStream, OutputStream outputStream, File file) {
        mInputStream = inputStream;
        mOutputStream = outputStream;
        mFile = file;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public OutputStream getOutputStream() {
        return mOutputStream;
    }
}
