package mobi.alriro.module_gpuimage.lib.filter.gpu.father;

import android.graphics.Bitmap;

/** Pixel arithmetic shared by the filters' Java path (ARGB ints, alpha kept). */
public final class PixelOps {
    private PixelOps() {
    }

    /** Maps a destination pixel (x, y) to the source point to sample; writes it to out[0..1]. */
    public interface CoordMap {
        void map(float x, float y, float[] out);
    }

    public static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    public static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
    }

    public static int argb(int a, float r, float g, float b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /** Luminance 0..255 with the weights of the shaders (0.3, 0.59, 0.11). */
    public static float lum(int c) {
        return ((c >> 16) & 255) * 0.3f + ((c >> 8) & 255) * 0.59f + (c & 255) * 0.11f;
    }

    /** 4x5 colour matrix as android.graphics.ColorMatrix lays it out (rows r, g, b, a). */
    public static void matrix(int[] px, float[] m) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            px[i] = argb(c >>> 24,
                    m[0] * r + m[1] * g + m[2] * b + m[4],
                    m[5] * r + m[6] * g + m[7] * b + m[9],
                    m[10] * r + m[11] * g + m[12] * b + m[14]);
        }
    }

    /** Same tone curve (256 entries) on each colour channel. */
    public static void curve(int[] px, int[] lut) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xff000000) | (lut[(c >> 16) & 255] << 16) | (lut[(c >> 8) & 255] << 8) | lut[c & 255];
        }
    }

    /** dst = src + (dst - src) * amount. */
    public static void mix(int[] src, int[] dst, float amount) {
        for (int i = 0; i < dst.length; i++) {
            int s = src[i], d = dst[i];
            dst[i] = argb(d >>> 24,
                    lerp((s >> 16) & 255, (d >> 16) & 255, amount),
                    lerp((s >> 8) & 255, (d >> 8) & 255, amount),
                    lerp(s & 255, d & 255, amount));
        }
    }

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** Moves pixels: each destination takes the source point given by map (clamped to the edge). */
    public static void remap(int[] px, int w, int h, CoordMap map) {
        int[] src = px.clone();
        float[] p = new float[2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                map.map(x, y, p);
                px[y * w + x] = src[index(p[0], p[1], w, h)];
            }
        }
    }

    public static int index(float x, float y, int w, int h) {
        int ix = Math.max(0, Math.min(w - 1, (int) x));
        int iy = Math.max(0, Math.min(h - 1, (int) y));
        return iy * w + ix;
    }

    /** 3x3 convolution (kernel row by row), edge pixels repeated. */
    public static void convolve(int[] px, int w, int h, float[] k) {
        int[] src = px.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0, g = 0, b = 0;
                for (int j = -1; j <= 1; j++) {
                    for (int i = -1; i <= 1; i++) {
                        int c = src[index(x + i, y + j, w, h)];
                        float f = k[(j + 1) * 3 + i + 1];
                        r += f * ((c >> 16) & 255);
                        g += f * ((c >> 8) & 255);
                        b += f * (c & 255);
                    }
                }
                px[y * w + x] = argb(src[y * w + x] >>> 24, r, g, b);
            }
        }
    }

    /** Edge strength 0..255 of each pixel's luminance (Sobel). */
    public static float[] sobel(int[] px, int w, int h) {
        float[] l = new float[px.length];
        for (int i = 0; i < px.length; i++) l[i] = lum(px[i]);
        float[] e = new float[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float tl = l[index(x - 1, y - 1, w, h)], t = l[index(x, y - 1, w, h)], tr = l[index(x + 1, y - 1, w, h)];
                float le = l[index(x - 1, y, w, h)], ri = l[index(x + 1, y, w, h)];
                float bl = l[index(x - 1, y + 1, w, h)], b = l[index(x, y + 1, w, h)], br = l[index(x + 1, y + 1, w, h)];
                float gx = -tl - 2 * le - bl + tr + 2 * ri + br;
                float gy = -tl - 2 * t - tr + bl + 2 * b + br;
                e[y * w + x] = Math.min(255f, (float) Math.sqrt(gx * gx + gy * gy));
            }
        }
        return e;
    }
}
