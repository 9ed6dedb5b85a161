package app.bitmap;

import android.content.Context;
import android.net.Uri;

import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;

/** Loads a Uri into a bitmap no larger than maxSize, off the main thread. */
public class BitmapLoadUtils {
    public static void loadBitmap(Context context, Uri uri, int maxSize, OnBitmapCropFinishListener listener) {
        BitmapCropper.crop(context, uri, maxSize, listener);
    }
}
