/*
 * Adds further entry points over the BitmapUtils helpers. These are path loaders that go through
 * the shared decode, with optional subsampling, loaders by resource id, mirror aliases and a
 * matrix rotation. The path rules come from decode: an absolute path is a file, any other path is
 * an asset, and a null path gives null.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Decode and transform helpers under the names the editor uses; shares {@link BitmapUtils}.
 */
public class BitmapRecycler extends BitmapUtils {

    public static Bitmap loadBitmap(Resources res, String path) {
        // No options, so the decode is at full size.
        return decode(res, path, null);
    }

    public static Bitmap loadBitmap(Resources res, String path, int sampleSize) {
        // sampleSize becomes inSampleSize: 2 halves each side and 4 quarters it, while 1 or less
        // decodes at full size.
        return decode(res, path, sample(sampleSize));
    }

    public static Bitmap loadAssetBitmap(Resources res, String path) {
        return decode(res, path, null);
    }

    public static Bitmap g(Resources res, String path) {
        return loadAssetBitmap(res, path);
    }

    public static Bitmap loadAssetBitmapScaled(Resources res, String path, int sampleSize) {
        return decode(res, path, sample(sampleSize));
    }

    public static Bitmap decodeAsset(Resources res, String path, int sampleSize) {
        return decode(res, path, sample(sampleSize));
    }

    /** Bundled pattern images (assets, or files for absolute paths). */
    public static Bitmap loadResBitmap(Resources res, String path) {
        // This goes through decode, so it reads an asset or an absolute file path, not an Android
        // resource id.
        return decode(res, path, null);
    }

    public static Bitmap loadResourceBitmap(Resources res, int id) {
        // Decodes a drawable resource by its id, with the density scaling that BitmapFactory
        // applies to resources.
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeBitmap(Context context, String path) {
        // The context is used only for its Resources; the asset and file rules of decode apply.
        return decode(context.getResources(), path, null);
    }

    public static Bitmap decodeBitmap(Resources res, String path) {
        return decode(res, path, null);
    }

    /**
     * options may be null; options that are given are passed to BitmapFactory as they are.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, BitmapFactory.Options options) {
        return decode(context.getResources(), path, options);
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        return mirrorHorizontal(bitmap);
    }

    public static Bitmap flipBitmapH(Bitmap bitmap) {
        return mirrorHorizontal(bitmap);
    }

    public static Bitmap flipVertical(Bitmap bitmap) {
        return mirrorVertical(bitmap);
    }

    public static Bitmap flipBitmapV(Bitmap bitmap) {
        return mirrorVertical(bitmap);
    }

    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        // A multiple of 360, including 0 and -360, returns the input object itself rather than a
        // copy, so the caller may get back what it passed in.
        if (degrees % 360 == 0) return bitmap;
        Matrix m = new Matrix();
        m.setRotate(degrees);
        // A filtered rotation into a new bitmap sized to the rotated bounds; 90 degrees on a
        // 400x300 bitmap gives 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        return rotate(bitmap, degrees);
    }
}
