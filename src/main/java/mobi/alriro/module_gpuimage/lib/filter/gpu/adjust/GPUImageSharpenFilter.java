package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Sharpens with a 3x3 unsharp kernel (0 = unchanged; negative values soften). */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    /** The second argument is the uniform slot of the GL path; the Java path does not need it. */
    public void setSharpness(float sharpness, int slot) {
        this.sharpness = sharpness;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (sharpness == 0) return;
        float s = sharpness;
        PixelOps.convolve(pixels, width, height, new float[]{0, -s, 0, -s, 1 + 4 * s, -s, 0, -s, 0});
    }
}
