/*
 * Overlay-blends the second image, scaled to the picture's size, onto each pixel channel by
 * channel and keeps the picture's alpha. With no second image the pixels stay untouched.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.blend;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageTwoInputFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Overlay blend of the second image over the picture; without a second image nothing changes. */
public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageOverlayBlendFilter() {
        super(NO_FILTER_FRAGMENT_SHADER);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        int[] over = secondPixels(width, height);
        if (over == null) return;
        for (int i = 0; i < pixels.length; i++) {
            int b = pixels[i], o = over[i];
            pixels[i] = PixelOps.argb(b >>> 24, overlay((b >> 16) & 255, (o >> 16) & 255),
                    overlay((b >> 8) & 255, (o >> 8) & 255), overlay(b & 255, o & 255));
        }
    }

    private static float overlay(int base, int top) {
        // Dark base values (below 128) multiply and lighter ones screen, so base 64 with top 200
        // gives 2*64*200/255, about 100.4.
        return base < 128 ? 2f * base * top / 255f : 255f - 2f * (255 - base) * (255 - top) / 255f;
    }
}
