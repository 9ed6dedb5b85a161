package mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe;

import mobi.alriro.module_gpuimage.lib.filter.gpu.normal.GPUImagePixelationFilter;

/** Square pixel blocks; the block size grows with progress. */
public class GPUImageMosaicFilter extends GPUImagePixelationFilter {
    /** Block size control 0..200. */
    public static int progress = 100;

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        setPixel(Math.max(2f, Math.min(width, height) * progress / 4000f));
        super.filterPixels(pixels, width, height);
    }
}
