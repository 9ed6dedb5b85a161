/*
 * Builds Android's saturation matrix for the current level on every call and applies it to the
 * pixels.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Saturation (0 = grey, 1 = unchanged, above 1 = stronger colours). */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setLevel(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        setLevel(saturation);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        ColorMatrix m = new ColorMatrix();
        // ColorMatrix.setSaturation mixes each channel with luminance-weighted grey: 0 gives
        // greyscale and 1 gives the identity matrix. The array has the same 4x5 layout that the
        // other adjust filters build by hand.
        m.setSaturation(saturation);
        PixelOps.matrix(pixels, m.getArray());
    }
}
