/*
 * Pixelates by filling each size x size block with the pixel at its centre, read from an unchanged
 * copy.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.normal;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

/** Replaces each pixel-size block by the colour at its centre. */
public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 1f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        int size = Math.max(1, (int) pixel);
        // A size of 1 would map each pixel to itself, so the pass is skipped.
        if (size == 1) return;
        int[] src = pixels.clone();
        for (int y = 0; y < height; y++) {
            // Partial blocks at the far edges clamp their centre inside the picture.
            int cy = Math.min(height - 1, y / size * size + size / 2);
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = src[cy * width + Math.min(width - 1, x / size * size + size / 2)];
            }
        }
    }
}
