/*
 * Packs a list of files into a flat zip and unpacks a zip into one folder, streaming every entry
 * through a shared 8 KB copy loop. Both directions drop directory structure: entries are named,
 * and later restored, by bare file name.
 */
package com.velnebex.smart24.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs the backup files into one zip, each under its own name, and unpacks it again.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Each file becomes one entry named only by its file name, so two inputs with the same name
     * give a duplicate entry name, which ZipOutputStream rejects with an exception; the zip is
     * closed in finally either way.
     */
    public static void zipFiles(List<File> files, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }

    /**
     * Unpacks every entry into the folder, by the entry's file name only.
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Directory entries are skipped because no subfolders are recreated.
                if (entry.isDirectory()) {
                    continue;
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(folderPath, new File(entry.getName()).getName())));
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // On a ZipInputStream, read returns -1 at the end of the current entry, so one call copies
        // exactly one entry.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
