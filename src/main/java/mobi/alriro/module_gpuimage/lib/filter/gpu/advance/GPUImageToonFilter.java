/*
 * Turns the picture into a cartoon: Sobel edge strength decides for each pixel between black and a
 * posterized colour. Black pixels keep their own alpha, and posterizing rounds each channel to a
 * multiple of 255/levels. Subclasses change the look through levels and strength().
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.advance;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Cartoon look: colours reduced to a few levels and strong edges drawn black. */
public class GPUImageToonFilter extends GPUImageFilter {
    /** Edge threshold control 0..200 (higher draws more edges). */
    public static int progress = 100;
    protected float levels = 8f;

    protected int strength() {
        return progress;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float[] e = PixelOps.sobel(pixels, width, height);
        // Progress 100 gives a threshold of 145, and 200 drops it to 35, so weaker edges also turn
        // black.
        float threshold = 255f - strength() * 1.1f;
        // With 8 levels the step is about 31.9, so a channel value of 100 rounds to 3 steps, which
        // is about 96.
        float step = 255f / levels;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            if (e[i] > threshold) {
                pixels[i] = c & 0xff000000;
            } else {
                pixels[i] = PixelOps.argb(c >>> 24, Math.round(((c >> 16) & 255) / step) * step,
                        Math.round(((c >> 8) & 255) / step) * step, Math.round((c & 255) / step) * step);
            }
        }
    }
}
