package mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Blow-out: brightness and contrast pushed up so the light parts burn out to white. */
public class GPUImageEdgeFilter extends GPUImageFilter {
    /** Strength 0..200. */
    public static int progress = 100;

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float s = progress / 100f, c = 1 + 0.6f * s, o = 127.5f * (1 - c) + 60 * s;
        PixelOps.matrix(pixels, new float[]{c, 0, 0, 0, o, 0, c, 0, 0, o, 0, 0, c, 0, o, 0, 0, 0, 1, 0});
    }
}
