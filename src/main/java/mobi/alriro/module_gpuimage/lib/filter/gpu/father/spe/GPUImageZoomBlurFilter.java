/*
 * Radial blur: each output pixel averages eight samples taken from an unchanged copy along the
 * line from that pixel towards the picture's centre. The pixel keeps its own alpha.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Speed effect: each pixel averages samples on the line towards the centre. */
public class GPUImageZoomBlurFilter extends GPUImageFilter {
    /** Blur length 0..200. */
    public static int progress = 100;

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // Progress 0 or below makes len zero or negative, and the picture is left as it is.
        float len = 0.04f * progress / 100f;
        if (len <= 0) return;
        int[] src = pixels.clone();
        float cx = width / 2f, cy = height / 2f;
        int n = 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0;
                for (int i = 0; i < n; i++) {
                    // t runs from 1 down to 1 - len*7/8. At progress 100 (len 0.04) the last
                    // sample lies 3.5 % of the way to the centre, so a pixel 1000 px away samples
                    // as far as 35 px inward.
                    float t = 1 - len * i / n;
                    int c = src[PixelOps.index(cx + (x - cx) * t, cy + (y - cy) * t, width, height)];
                    r += (c >> 16) & 255;
                    g += (c >> 8) & 255;
                    b += c & 255;
                }
                pixels[y * width + x] = PixelOps.argb(src[y * width + x] >>> 24, r / n, g / n, b / n);
            }
        }
    }
}
