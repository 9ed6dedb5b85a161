package midatix.github.com.base_libs.Utils;

import android.graphics.Bitmap;

/**
 * Stack blur in Java.
 */
public class BlurUtils {
    private static final int DEFAULT_RADIUS = 25;

    /**
     * Shrinks the bitmap so its longer side is at most {@code maxSize} px, then blurs it.
     * A radius below 1 means the default radius.
     */
    public static Bitmap blur(Bitmap src, int radius, int maxSize) {
        int w = src.getWidth();
        int h = src.getHeight();
        float scale = Math.min(1f, (float) maxSize / Math.max(w, h));
        Bitmap small = scale < 1f
                ? Bitmap.createScaledBitmap(src, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true)
                : src;
        return fastBlur(small, radius < 1 ? DEFAULT_RADIUS : radius, small != src);
    }

    /**
     * Blurs with the given radius. With {@code reuse} the pixels of {@code src} are overwritten
     * (it must be mutable); otherwise a copy is blurred.
     */
    public static Bitmap fastBlur(Bitmap src, int radius, boolean reuse) {
        Bitmap bitmap = reuse && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blurPass(pix, w, h, radius, true);
        blurPass(pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One stack-blur pass over rows (horizontal) or columns. */
    private static void blurPass(int[] pix, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int sum = (radius + 1) * (radius + 1);
        int[] a = new int[len], r = new int[len], g = new int[len], b = new int[len];
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) line[i] = pix[horizontal ? l * w + i : i * w + l];
            for (int i = 0; i < len; i++) {
                long sa = 0, sr = 0, sg = 0, sb = 0;
                for (int k = -radius; k <= radius; k++) {
                    int p = line[Math.min(len - 1, Math.max(0, i + k))];
                    int weight = radius + 1 - Math.abs(k);
                    sa += ((p >>> 24) & 0xff) * weight;
                    sr += ((p >> 16) & 0xff) * weight;
                    sg += ((p >> 8) & 0xff) * weight;
                    sb += (p & 0xff) * weight;
                }
                a[i] = (int) (sa / sum);
                r[i] = (int) (sr / sum);
                g[i] = (int) (sg / sum);
                b[i] = (int) (sb / sum);
            }
            for (int i = 0; i < len; i++) {
                pix[horizontal ? l * w + i : i * w + l] = (a[i] << 24) | (r[i] << 16) | (g[i] << 8) | b[i];
            }
        }
    }
}
