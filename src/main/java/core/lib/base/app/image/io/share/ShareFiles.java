package core.lib.base.app.image.io.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Temporary image files handed to other apps through the app's FileProvider.
 */
public class ShareFiles {

    /** The folder for images being shared: "share" in the app's cache, created when missing. */
    public static File createShareFile(Activity activity) {
        File dir = new File(activity.getCacheDir(), "share");
        dir.mkdirs();
        return dir;
    }

    /** Writes the bitmap as dir/name.jpg and returns its content uri. */
    static Uri writeBitmap(Activity activity, File dir, String name, Bitmap bitmap) throws IOException {
        File file = new File(dir, name + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("cannot encode " + file);
        } finally {
            out.close();
        }
        return FileProvider.getUriForFile(activity, activity.getPackageName(), file);
    }
}
