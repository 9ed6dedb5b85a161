package mobi.alriro.module_gpuimage.lib.filter.gpu.normal;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Grey edge image: bright lines where the luminance changes, black elsewhere. */
public class GPUImageSobelEdgeDetection extends GPUImageFilter {
    /** Edge strength 0..200 (100 = plain Sobel). */
    public static int progress = 100;

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float[] e = PixelOps.sobel(pixels, width, height);
        float k = progress / 100f;
        for (int i = 0; i < pixels.length; i++) {
            float v = e[i] * k;
            pixels[i] = PixelOps.argb(pixels[i] >>> 24, v, v, v);
        }
    }
}
