/*
 * Builds a levels lookup table on every filtering call and hands it to PixelOps.curve.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Levels: input black/white points and gamma (mid), then the output range; values 0..1. */
public class GPUImageLevelsFilter extends GPUImageFilter {
    private float min = 0f, mid = 1f, max = 1f, minOut = 0f, maxOut = 1f;

    public void setMin(float min, float mid, float max, float minOut, float maxOut) {
        this.min = min;
        this.mid = mid;
        this.max = max;
        this.minOut = minOut;
        this.maxOut = maxOut;
    }

    /**
     * Keeps the input settings and resets the output range to the full 0..1.
     */
    public void setMin(float min, float mid, float max) {
        setMin(min, mid, max, 0f, 1f);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++) {
            // The 1e-6 floors stop a division by zero when max equals min or when mid is 0. With
            // min 0.2, max 0.8, mid 2 and v 128: t = (0.502 - 0.2) / 0.6 = 0.503, then 0.503^(1/2)
            // = 0.709, which gives about 181.
            double t = Math.max(0, Math.min(1, (v / 255.0 - min) / Math.max(1e-6, max - min)));
            lut[v] = PixelOps.clamp((float) ((Math.pow(t, 1 / Math.max(1e-6, mid)) * (maxOut - minOut) + minOut) * 255));
        }
        PixelOps.curve(pixels, lut);
    }
}
