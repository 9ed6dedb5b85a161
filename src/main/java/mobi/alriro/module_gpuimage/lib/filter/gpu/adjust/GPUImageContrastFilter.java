/*
 * Scales each colour channel around 127.5 with a 4x5 colour matrix and leaves alpha alone.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Scales each channel around mid grey (1 = unchanged, -1 = inverted). */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setLevel(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        setLevel(contrast);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // c * v + 127.5 * (1 - c) equals 127.5 + c * (v - 127.5), so mid grey stays fixed; with c
        // 1.2, 200 becomes 214.5 and 55 becomes 40.5.
        float c = contrast, o = 127.5f * (1 - c);
        PixelOps.matrix(pixels, new float[]{c, 0, 0, 0, o, 0, c, 0, 0, o, 0, 0, c, 0, o, 0, 0, 0, 1, 0});
    }
}
