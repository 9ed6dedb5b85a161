/*
 * Adds an offset to red, green and blue through a colour matrix in the 4x5 layout of
 * ColorMatrix.getArray, leaving alpha as it is.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Adds brightness (-1..1, 0 = unchanged) to each channel. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setLevel(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        setLevel(brightness);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // The level is scaled to the 0..255 channel range, so 0.05 adds 12.75 and a channel of 100
        // becomes 112.75.
        float o = brightness * 255f;
        PixelOps.matrix(pixels, new float[]{1, 0, 0, 0, o, 0, 1, 0, 0, o, 0, 0, 1, 0, o, 0, 0, 0, 1, 0});
    }
}
