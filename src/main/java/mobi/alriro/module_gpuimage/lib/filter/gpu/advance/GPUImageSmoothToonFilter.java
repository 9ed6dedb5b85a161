/*
 * Softens the picture with a 3x3 box blur and then runs the inherited toon pass with five colour
 * levels, so both the edge test and the posterizing see the blurred pixels.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.advance;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Toon filter on a softened picture, with fewer colour levels. */
public class GPUImageSmoothToonFilter extends GPUImageToonFilter {
    public static int progress = 100;

    public GPUImageSmoothToonFilter() {
        levels = 5f;
    }

    @Override
    protected int strength() {
        // This class's own static progress sets the edge threshold, separate from the parent's.
        return progress;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float n = 1f / 9;
        PixelOps.convolve(pixels, width, height, new float[]{n, n, n, n, n, n, n, n, n});
        super.filterPixels(pixels, width, height);
    }
}
