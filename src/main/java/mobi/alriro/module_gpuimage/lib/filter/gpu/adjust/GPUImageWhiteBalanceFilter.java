package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/**
 * Colour temperature in kelvin-like units: 5000 leaves the picture as it is, higher values warm
 * it (more red, less blue), lower values cool it. Tint above 0 adds magenta, below 0 green.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature;
    private final float tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }

    public void setLevel(float temperature) {
        this.temperature = temperature;
    }

    public void setWhiteBalance(float temperature) {
        setLevel(temperature);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float t = Math.max(-1f, Math.min(1f, (temperature - 5000f) / 2000f)) * 0.25f;
        float g = 1 - Math.max(-1f, Math.min(1f, tint / 100f)) * 0.15f;
        PixelOps.matrix(pixels, new float[]{1 + t, 0, 0, 0, 0, 0, g, 0, 0, 0, 0, 0, 1 - t, 0, 0, 0, 0, 0, 1, 0});
    }
}
