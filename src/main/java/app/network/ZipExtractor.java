/*
 * Unpacks a zip archive into a directory one entry at a time, using a single 8 KB buffer for every
 * copy. Each entry's path is resolved canonically and rejected with an IOException when it falls
 * outside the destination, so names with .. segments cannot write above destDir.
 */
package app.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    /** Unpacks zipFile into destDir (created if missing). */
    public static void unzip(String zipFile, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // The trailing separator makes the prefix check exact: with dest /a/b, an entry resolving
        // to /a/bc/x would otherwise pass startsWith.
        String destPath = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // One rejected entry aborts the whole unzip, and files already written stay on
                // disk.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("Zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because an archive may list a file before its
                // directory entry, or without one.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(in, os, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        // read returns -1 at the end of the current entry, so each copy stops at the entry
        // boundary, not at the end of the archive.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
