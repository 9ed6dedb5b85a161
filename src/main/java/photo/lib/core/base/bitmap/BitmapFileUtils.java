/*
 * Thin static wrappers over BitmapCache. saveBitmap stores a bitmap in the cache under a key, and
 * saveToFile passes compression to a file path on to the cache.
 */
package photo.lib.core.base.bitmap;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.BitmapCache;

/** Keyed bitmap hand-over between screens and bitmap files, on top of {@link BitmapCache}. */
public class BitmapFileUtils {
    /**
     * Reuses the cache's own crop key so both classes name the same entry.
     */
    public static final String cropKey = BitmapCache.cropKey;
    public static final String filterKey = "filter_bitmap";
    public static final String adjustKey = "adjust_bitmap";
    public static final String mosaicKey = "mosaic_bitmap";

    public static void saveBitmap(String key, Bitmap bitmap) {
        BitmapCache.put(key, bitmap);
    }

    public static boolean saveToFile(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return BitmapCache.saveBitmap(path, bitmap, format, quality);
    }
}
