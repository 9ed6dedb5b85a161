package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static bitmap helpers: decode from assets or files, mirror, scale, blur, gradients, recycle.
 * A path that starts with "/" is a file; any other path is an asset.
 */
public class BitmapUtils {
    private static final int GRADIENT_SIZE = 512;

    /** Decodes an asset or file; {@code options} may be null. Returns null if it cannot be read. */
    protected static Bitmap decode(Resources res, String path, BitmapFactory.Options options) {
        if (path == null) return null;
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path, options);
        }
        try (InputStream in = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected static BitmapFactory.Options sample(int sampleSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sampleSize;
        return o;
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return decode(context.getResources(), path, null);
    }

    public static Bitmap getAssetBitmap(Resources res, String path) {
        return decode(res, path, null);
    }

    /** Background thumbnails: decoded at half size. */
    public static Bitmap getBackgroundBitmap(Resources res, String path) {
        return decode(res, path, sample(2));
    }

    /** A mutable ARGB_8888 copy (the caller may draw on it). */
    public static Bitmap convertBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap blur(Bitmap bitmap, int radius, boolean reuse) {
        return BlurUtils.fastBlur(bitmap, radius, reuse);
    }

    public static Bitmap processBitmap(Context context, Bitmap bitmap, int radius, boolean reuse) {
        return blur(bitmap, radius, reuse);
    }

    /**
     * Clears the view. The bitmap it showed is left to its owner: callers show shared ones (Glide's,
     * BackgroundView.scaledBitmap) that are drawn again after the row is reused.
     */
    public static void recycle(ImageView view) {
        if (view == null) return;
        view.setImageDrawable(null);
    }

    public static void recycleImageView(ImageView view) {
        recycle(view);
    }

    public static Bitmap mirror(Bitmap bitmap, boolean horizontal) {
        Matrix m = new Matrix();
        if (horizontal) {
            m.setScale(-1, 1);
        } else {
            m.setScale(1, -1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static Bitmap mirrorHorizontal(Bitmap bitmap) {
        return mirror(bitmap, true);
    }

    public static Bitmap mirrorVertical(Bitmap bitmap) {
        return mirror(bitmap, false);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * A square bitmap filled with a linear gradient of the comma-separated colours, top to bottom
     * for orientation 0, left to right otherwise.
     */
    public static Bitmap createGradient(String colors, int orientation) {
        String[] parts = colors.split(",");
        int[] c = new int[parts.length];
        for (int i = 0; i < parts.length; i++) c[i] = Color.parseColor(parts[i].trim());
        Bitmap bitmap = Bitmap.createBitmap(GRADIENT_SIZE, GRADIENT_SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(orientation == 0
                ? new LinearGradient(0, 0, 0, GRADIENT_SIZE, c, null, Shader.TileMode.CLAMP)
                : new LinearGradient(0, 0, GRADIENT_SIZE, 0, c, null, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, GRADIENT_SIZE, GRADIENT_SIZE, paint);
        return bitmap;
    }
}
