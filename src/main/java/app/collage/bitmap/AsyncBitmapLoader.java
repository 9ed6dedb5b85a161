/*
 * Wraps BitmapCropper.crop and turns its finish callback into OnBitmapLoadedListener, so callers
 * need not depend on the library's listener type.
 */
package app.collage.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;

/** Loads a Uri into a bitmap no larger than maxSize, off the main thread. */
public class AsyncBitmapLoader {
    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static void loadBitmap(Context context, Uri uri, int maxSize, final OnBitmapLoadedListener listener) {
        BitmapCropper.crop(context, uri, maxSize, new OnBitmapCropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // The bitmap is passed on unchecked, and listener is called without a null check,
                // so it must not be null.
                listener.onBitmapLoaded(bitmap);
            }
        });
    }
}
