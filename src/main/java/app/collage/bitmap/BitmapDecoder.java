package app.collage.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import midatix.github.com.base_libs.Utils.BitmapCache;

/** Returns a bitmap from the bitmap cache key or file path it is given. */
public class BitmapDecoder {
    public static Bitmap decode(String source) {
        if (source == null) {
            return null;
        }
        Bitmap cached = BitmapCache.getBitmap(source);
        return cached != null ? cached : BitmapFactory.decodeFile(source);
    }
}
