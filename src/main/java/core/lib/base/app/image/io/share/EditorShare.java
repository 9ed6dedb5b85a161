/*
 * Writes the bitmap as a JPEG into the cache share folder, then offers its content uri through a
 * chooser to apps that handle ACTION_EDIT for images.
 */
package core.lib.base.app.image.io.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Opens the image in another app's editor (ACTION_EDIT).
 */
public class EditorShare {

    public static void shareBitmap(Activity activity, Bitmap bitmap) {
        try {
            // The name is fixed, so each call overwrites share/edit.jpg in the cache.
            Uri uri = ShareFiles.writeBitmap(activity, ShareFiles.createShareFile(activity), "edit", bitmap);
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setDataAndType(uri, "image/*");
            // The chosen app gets both read and write access to the uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
