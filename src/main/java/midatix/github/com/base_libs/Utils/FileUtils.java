/*
 * Copies and deletes files and folder trees, and turns a picked Uri into a readable File. Folder
 * copy and delete recurse through listFiles, and every byte copy runs through one buffered loop
 * shared by copyFile and getFileFromUri. Failures come back as false or null after the stack trace
 * is printed. copyFolder returns nothing and carries on past files that fail to copy.
 */
package midatix.github.com.base_libs.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and delete helpers.
 */
public class FileUtils {

    /** Copies the contents of {@code src} into {@code dst}, sub-folders included. */
    public static void copyFolder(File src, File dst) {
        // listFiles is null when src is not a folder or cannot be read; then nothing is copied and
        // dst is not created.
        File[] files = src.listFiles();
        if (files == null) return;
        // Created before the loop, so an empty source folder still gives an empty destination
        // folder.
        dst.mkdirs();
        for (File f : files) {
            File target = new File(dst, f.getName());
            if (f.isDirectory()) {
                copyFolder(f, target);
            } else {
                // The copy result is ignored, so one failed file does not stop the rest.
                copyFile(f, target);
            }
        }
    }

    public static boolean copyFile(File src, File dst) {
        File parent = dst.getParentFile();
        // Missing parent folders are created, so opening the output in a new path does not fail.
        if (parent != null) parent.mkdirs();
        // An existing dst is overwritten from the start, not appended to.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        // For a plain file listFiles is null. For a folder the children go first, because
        // File.delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        // The result covers only this entry: if a child could not be removed, the folder stays and
        // false is returned.
        return file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(new File(path));
    }

    /**
     * The file behind a picked Uri. A "file" Uri is used as it is; content is copied into the
     * app cache folder first.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri already names a path, so no copy is made.
            return new File(uri.getPath());
        }
        String name = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the last name segment is kept, so a display name holding slashes still puts the
        // copy directly in the cache folder.
        if (name != null) name = new File(name).getName();
        // An empty name, a dot or dot-dot name, or a failed query falls back to "picked_" followed
        // by the current milliseconds.
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) name = "picked_" + System.currentTimeMillis();
        // A cached file of the same name is overwritten.
        File out = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // With no stream from the resolver, null is returned instead of a File.
            if (in == null) return null;
            copy(in, os);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // Stops at end of stream, where read returns -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
