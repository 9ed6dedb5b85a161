/*
 * Darkens alternate pairs of rows by scaling their colour channels, with alpha kept.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Scan lines: every other pair of rows is darkened. */
public class GPUImagegegeFilter extends GPUImageFilter {
    /** Darkness of the lines 0..200. */
    public static int progress = 100;

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // The scale is 0.5 at progress 100 and 0 (black) from 200 up. Progress 0 leaves the rows
        // unchanged.
        float k = 1f - Math.min(1f, 0.5f * progress / 100f);
        for (int y = 0; y < height; y++) {
            // Rows 0-1 are skipped, rows 2-3 darkened, rows 4-5 skipped, and so on.
            if ((y / 2) % 2 == 0) continue;
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                pixels[y * width + x] = PixelOps.argb(c >>> 24, ((c >> 16) & 255) * k, ((c >> 8) & 255) * k, (c & 255) * k);
            }
        }
    }
}
