/*
 * Loads bitmaps from picked Uris, assets and file paths. loadBitmap opens the Uri three times:
 * once for the size, once for the pixels decoded at a power-of-two sample size, and once for the
 * EXIF orientation. It then applies the remaining scale and the rotation in a single matrix pass.
 * The async load methods give the same work to BitmapCropper, which runs loadBitmap on its worker
 * thread. The asset and file helpers decode at full size.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image loading: picked Uris downscaled to a size limit (sync or async), assets and files.
 */
public class BitmapLoader {

    /**
     * Decodes the Uri so that its longer side is at most {@code maxSize} px, turned upright by
     * its EXIF orientation. Returns null if it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // A bounds-only decode reads width and height without allocating pixels; a stream that
            // is not a decodable image leaves sizes that the next check turns into null.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while the halved image would still reach maxSize, so the
            // decoded bitmap is never below the limit. With longer 4000 and maxSize 1000 the size
            // goes 1, 2, 4 and stops at 4000/8 = 500, so the decode is 1000 px.
            while (longer / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            // The stream is opened again because the bounds pass used up the first one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) return null;
            Matrix m = new Matrix();
            // Sampling only reaches powers of two, so the exact fit is done here. 3000 px stops at
            // sample 2, decodes to 1500, and maxSize 1000 gives a scale of 0.667.
            float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            m.postScale(scale, scale);
            // Rotation is added after the scale, so both are applied in one createBitmap call.
            m.postRotate(exifDegrees(context, uri));
            // With no scale and no rotation, the decoded bitmap is returned without a copy.
            if (m.isIdentity()) return bitmap;
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // createBitmap may hand back its input; only a separate intermediate is recycled, so
            // the bitmap returned is never the recycled one.
            if (result != bitmap) bitmap.recycle();
            return result;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees for Matrix.postRotate. Flipped orientations and any
     * read failure give 0, so a bad tag never stops the load.
     */
    private static int exifDegrees(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return 0;
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Loads in the background; the listener is called on the main thread. */
    public static void load(Context context, Uri uri, int maxSize, OnBitmapCropFinishListener listener) {
        // Async form of loadBitmap: the listener receives the result, which may be null, on the
        // main thread.
        BitmapCropper.crop(context, uri, maxSize, listener);
    }

    public static void loadCroppedBitmap(Context context, Uri uri, int maxSize, OnBitmapCropFinishListener listener) {
        load(context, uri, maxSize, listener);
    }

    public static Bitmap loadFromAssets(Resources res, String path) {
        try (InputStream in = res.getAssets().open(path)) {
            // Also null when the asset exists but is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadFromStorage(Context context, String path) {
        // Decodes at full size; BitmapFactory returns null when the path cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
