/*
 * Maps a Uri to a file path. File Uris give their path directly, and content Uris are looked up in
 * the media DATA column.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Turns a content or file Uri into a file path where one is known. */
public class UriUtils {
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the file system path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor on every path out. A provider without the DATA
        // column throws or returns none, and both end in the fallback below.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no row, no column or an exception left no DATA value. The Uri's path
        // component is returned as is.
        return uri.getPath();
    }
}
