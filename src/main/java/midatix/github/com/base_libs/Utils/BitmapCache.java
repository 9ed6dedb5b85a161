/*
 * Keeps bitmaps in one static HashMap keyed by the string constants below. Every read and write
 * goes through the synchronized get and put; the many aliases only forward to them. init and clear
 * both empty the map. Stored bitmaps stay referenced until they are replaced or cleared.
 */
package midatix.github.com.base_libs.Utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key to Bitmap store shared by the editor screens, plus writing a bitmap to a file.
 */
public class BitmapCache {
    public static final String sourceKey = "source_bitmap";
    public static final String mainKey = "main_bitmap";
    public static final String cropKey = "crop_bitmap";
    public static final String blurKey = "blur_bitmap";
    public static final String cropResultKey = "crop_result_bitmap";
    public static final String originalImageName = "original_bitmap";
    public static final String cutoutBitmap = "cutout_bitmap";
    public static final String stickerBitmap = "sticker_bitmap";
    public static final String frameBitmap = "frame_bitmap";
    public static final String patternBitmap = "pattern_bitmap";

    /**
     * Guarded by the class lock through the synchronized get, put, init and clear. get returns
     * null for an absent key.
     */
    private static final Map<String, Bitmap> cache = new HashMap<>();

    public static synchronized void init() {
        cache.clear();
    }

    public static synchronized void clear() {
        cache.clear();
    }

    public static synchronized Bitmap get(String key) {
        return cache.get(key);
    }

    public static Bitmap getBitmap(String key) {
        return get(key);
    }

    public static Bitmap getCachedBitmap(String key) {
        return get(key);
    }

    public static Bitmap readBitmap(String key) {
        return get(key);
    }

    public static Bitmap load(String key) {
        return get(key);
    }

    public static Bitmap cacheKey(String key) {
        return get(key);
    }

    public static synchronized void put(String key, Bitmap bitmap) {
        // A repeated key replaces the earlier bitmap, and the old one is not recycled.
        cache.put(key, bitmap);
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    public static void save(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    /** Stores a copy, so the caller may recycle its bitmap afterwards. */
    public static void overwriteBitmap(String key, Bitmap bitmap) {
        // The copy keeps the source config and is mutable, so holders can draw on it.
        put(key, bitmap.copy(bitmap.getConfig(), true));
    }

    /** Writes the bitmap to {@code path}, creating missing folders. */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is ignored. If the folders cannot be made, FileOutputStream throws
        // FileNotFoundException, which is an IOException, and the method returns false.
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Returns compress's own success flag, and try-with-resources closes the stream either
            // way. quality has no effect for lossless formats such as PNG.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean save(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return saveBitmap(path, bitmap, format, quality);
    }
}
