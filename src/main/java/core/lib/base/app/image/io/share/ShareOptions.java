/*
 * Both methods write the bitmap as a JPEG into the cache share folder and pass its content uri on:
 * one through the ACTION_SEND chooser of ShareIntents, the other through an ACTION_VIEW chooser
 * that grants read access only.
 */
package core.lib.base.app.image.io.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Hands the image to any app (chooser) or opens it in a photo viewer.
 */
public class ShareOptions {

    public static void shareWithChooser(Activity activity, Bitmap bitmap) {
        try {
            // The fixed name share.jpg is replaced on every call.
            ShareIntents.shareUri(activity, ShareFiles.writeBitmap(activity, ShareFiles.createShareFile(activity), "share", bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareToPhotoApp(Activity activity, Bitmap bitmap) {
        try {
            // photo.jpg is kept apart from share.jpg and edit.jpg, so the three share paths never
            // overwrite each other's file.
            Uri uri = ShareFiles.writeBitmap(activity, ShareFiles.createShareFile(activity), "photo", bitmap);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
