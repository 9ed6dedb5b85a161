package app.resource;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it is ready.
 */
public interface BitmapCallback {
    void accept(Bitmap bitmap);
}
