/*
 * Sends the bitmap as video.jpg to one fixed package, or opens that package's store page when it
 * is not installed.
 */
package core.lib.base.app.image.io.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Sends the image to the slideshow video editor.
 */
public class VideoShare {

    public static final String videoEditorPackage = "videoeditor.videomaker.slideshow.fotoplay";

    public static void shareToVideoEditor(Activity activity, Bitmap bitmap) {
        ShareIntents.shareBitmapToPackage(activity, videoEditorPackage, "video", ShareFiles.createShareFile(activity), bitmap);
    }
}
