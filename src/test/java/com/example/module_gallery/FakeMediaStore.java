/*
 * Stands in for the device media store. install registers it under MediaStore's authority.
 * addImage writes a solid-colour JPEG or PNG file, inserts the matching row and registers a stream
 * supplier so the content resolver can read the file back. Queries and deletes run as SQL against
 * a single in-memory images table, matching _id when the uri ends in a numeric id and using the
 * caller's selection otherwise. openFile looks up a row's _data path and opens that file.
 */
package com.example.module_gallery;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test host part: the device's media store, registered for MediaStore's authority. Rows live in
 * an in-memory SQLite table, so the app's selections and sort orders run as real SQL, and each
 * row points at a real image file the test wrote.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Created in onCreate, so each provider instance starts with an empty table.
     */
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is discarded when closed.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, width INTEGER, height INTEGER, mime_type TEXT)");
        return true;
    }

    /** Writes a w x h image file at path and adds its row; time is in seconds. Returns the row uri. */
    public Uri addImage(File file, int w, int h, long time) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The colour comes from time; for example time 1000 gives red 1000 % 256 = 232, so images
        // added at different times have different pixels.
        bitmap.eraseColor(Color.rgb((int) (time % 256), 80, 160));
        // Only a .png suffix, in any letter case, selects PNG; every other name, .gif included, is
        // written as JPEG.
        boolean png = file.getName().toLowerCase().endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        // The size is read after the try block has closed the stream, so it is the length of the
        // finished file.
        values.put("_size", file.length());
        values.put("date_added", time);
        values.put("date_modified", time);
        values.put("width", w);
        values.put("height", h);
        // The mime type follows the name alone, so a .gif file gets image/gif even though its
        // bytes were written as JPEG.
        values.put("mime_type", png ? "image/png" : file.getName().endsWith(".gif") ? "image/gif" : "image/jpeg");
        // Goes through this provider's own insert rather than the resolver, and gets back a uri
        // ending in the new row id.
        Uri row = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // openInputStream reads the file directly: Robolectric's ParcelFileDescriptor cannot be
        // closed on this JVM without --add-opens java.base/java.io.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(row, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // If the file has been removed since, the supplier yields a null stream instead of
                // throwing.
                return null;
            }
        });
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A uri without an images path segment gets no cursor.
        if (!uri.getPathSegments().contains("images")) return null;
        // A numeric last segment means a single row; the caller's selection and sort order are not
        // used in that case.
        if (isRow(uri)) {
            return db.query("images", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // An empty insert adds a row, as on a device.
        long id = db.insert("images", "_data", values == null ? new ContentValues() : values);
        // The returned uri is always under the external images uri, whatever uri was passed in.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return isRow(uri) ? db.delete("images", "_id = ?", new String[]{uri.getLastPathSegment()})
                : db.delete("images", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Rows are matched by the uri's last segment; selection and selectionArgs are not
        // consulted.
        return db.update("images", values, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.query("images", new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
            // A missing row, or a row with no path, is reported as a missing file.
            if (!c.moveToFirst() || c.getString(0) == null) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    private static boolean isRow(Uri uri) {
        String last = uri.getLastPathSegment();
        // Only an all-digit last segment counts as a row id; a null or non-numeric segment means
        // the whole table.
        return last != null && last.matches("\\d+");
    }
}
