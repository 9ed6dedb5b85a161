package core.lib.base.app.image.io.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import app.store.StoreIntents;

/**
 * Sends an image to other apps with ACTION_SEND.
 */
public class ShareIntents {

    static Intent sendIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Lets the user choose the app that receives the image. */
    public static void shareUri(Activity activity, Uri uri) {
        activity.startActivity(Intent.createChooser(sendIntent(uri), null));
    }

    /**
     * Writes the bitmap as dir/tag.jpg and sends it to one app; when that app is not installed its
     * store page opens instead.
     */
    public static void shareBitmapToPackage(Activity activity, String packageName, String tag, File dir, Bitmap bitmap) {
        if (!StoreIntents.isPackageInstalled(activity, packageName)) {
            StoreIntents.openStore(activity, packageName);
            return;
        }
        try {
            Intent intent = sendIntent(ShareFiles.writeBitmap(activity, dir, tag, bitmap));
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
