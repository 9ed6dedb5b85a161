package app.editor.main.tools;

import android.graphics.Bitmap;

/** Scales the picked-colour snapshot to the size of the view it is read against. */
public class StrawBitmapHelper {
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
