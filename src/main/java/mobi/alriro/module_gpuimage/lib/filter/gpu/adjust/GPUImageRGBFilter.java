/*
 * Multiplies red, green and blue by fixed factors through a diagonal colour matrix, with alpha
 * unchanged.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Multiplies the red, green and blue channels (1 = unchanged). */
public class GPUImageRGBFilter extends GPUImageFilter {
    private final float red, green, blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // With factors 1.1, 1.05 and 0.85, a pixel of 200, 200, 200 becomes 220, 210, 170.
        PixelOps.matrix(pixels, new float[]{red, 0, 0, 0, 0, 0, green, 0, 0, 0, 0, 0, blue, 0, 0, 0, 0, 0, 1, 0});
    }
}
