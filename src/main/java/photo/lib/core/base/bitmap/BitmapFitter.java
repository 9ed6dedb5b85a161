/*
 * Resizes a bitmap to the requested size without distortion by cropping the excess equally from
 * both sides.
 */
package photo.lib.core.base.bitmap;

import android.graphics.Bitmap;

/** Centre-crops a bitmap to the width:height shape and scales it to that size. */
public class BitmapFitter {
    public static Bitmap fitSquare(Bitmap bitmap, int width, int height) {
        // A null bitmap, or a width or height of zero or less, returns the input unchanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The larger ratio makes the bitmap cover the target. For example, 400×300 to 100×100
        // gives scale 1/3 and a 300×300 crop from x 50, which is then scaled to 100×100.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cw = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int ch = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cw) / 2, (bitmap.getHeight() - ch) / 2, cw, ch);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
